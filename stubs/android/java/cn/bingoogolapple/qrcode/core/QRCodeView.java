// Stand-in for BGAQRCode's QRCodeView: no camera here (a dark preview with the scan frame); decodeQRCode of a picture decodes it and reports through the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private boolean mCameraOn;
    private boolean mSpotting;
    private boolean mFlashlightOn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) { mDelegate = delegate; }

    public void startCamera() {
        mCameraOn = true;
        invalidate();
    }

    public void stopCamera() {
        mCameraOn = false;
        mSpotting = false;
        mFlashlightOn = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        startCamera();
        mSpotting = true;
        invalidate();
    }

    /**
     * Switches no torch, unlike the library; the flag only turns the drawn scan frame yellow.
     */
    public void openFlashlight() {
        if (mCameraOn) mFlashlightOn = true;
        invalidate();
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Decodes on the calling thread, unlike the library's background task; only the result is
     * posted to the main thread.
     */
    public void decodeQRCode(String picturePath) {
        if (picturePath == null) {
            deliver(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1200) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        deliver(bitmap == null ? null : processBitmapData(bitmap));
    }

    public void decodeQRCode(Bitmap bitmap) { deliver(bitmap == null ? null : processBitmapData(bitmap)); }

    protected abstract String processBitmapData(Bitmap bitmap);

    private void deliver(final String result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCameraOn || !mSpotting) return;
        float size = Math.min(getWidth(), getHeight()) * 0.65f;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        mPaint.setColor(mFlashlightOn ? Color.YELLOW : Color.WHITE);
        canvas.drawRect(left, top, left + size, top + size, mPaint);
    }
}
