// Stand-in for support-dynamic-animation's DynamicAnimation: frame-driven animation of a view property, with start and cancel.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> implements Choreographer.FrameCallback {
    public abstract static class ViewProperty {
        abstract void setValue(View view, float value);

        abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        void setValue(View view, float value) { view.setTranslationY(value); }

        @Override
        float getValue(View view) { return view.getTranslationY(); }
    };

    final View mView;
    final ViewProperty mProperty;
    float mValue;
    float mVelocity;
    private boolean mRunning;
    private long mLastFrameNanos;

    DynamicAnimation(View view, ViewProperty property) {
        mView = view;
        mProperty = property;
    }

    /**
     * Unlike the library, which throws when start or cancel is called off the main thread, neither
     * method checks the thread here.
     */
    public void start() {
        if (mRunning) return;
        mRunning = true;
        mValue = mProperty.getValue(mView);
        mLastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void cancel() {
        if (!mRunning) return;
        mRunning = false;
        mVelocity = 0;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mRunning) return;
        long elapsedMs = mLastFrameNanos == 0 ? 16 : Math.min((frameTimeNanos - mLastFrameNanos) / 1_000_000L, 64);
        mLastFrameNanos = frameTimeNanos;
        boolean done = step(elapsedMs);
        mProperty.setValue(mView, mValue);
        if (done) {
            mRunning = false;
            mVelocity = 0;
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    abstract boolean step(long elapsedMs);
}
