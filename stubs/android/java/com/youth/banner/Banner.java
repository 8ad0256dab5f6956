// Stand-in for the Banner library's Banner: pages of images shown through the app's ImageLoader, dot indicator, auto play and tap listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mDelayTime = 2000;
    private boolean mStarted;
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // Wraps by jumping back from the last page to the first. The library pads its pages so
            // it keeps moving forward, and it pauses auto play while the banner is touched, which
            // this stub never does.
            if (count > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        int pad = dp(8);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { markDot(position); }
        });
    }

    private int dp(float value) { return (int) (value * getResources().getDisplayMetrics().density + 0.5f); }

    public void setBannerStyle(int bannerStyle) { mStyle = bannerStyle; }

    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) mImages.addAll(images);
    }

    public void setDelayTime(int delayTime) { mDelayTime = delayTime; }

    public void setImageLoader(ImageLoader imageLoader) { mImageLoader = imageLoader; }

    public void setOnBannerListener(OnBannerListener listener) { mListener = listener; }

    public void setOffscreenPageLimit(int limit) { mPager.setOffscreenPageLimit(limit); }

    public void start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return mImages.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(v -> {
                    if (mListener != null) mListener.OnBannerClick(position);
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mImageLoader != null) mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        mDots.removeAllViews();
        // Only the circle style gets dots, and only for two or more images. Any other style value
        // shows no indicator here, where the library's number and title styles draw one.
        if (mStyle == BannerConfig.CIRCLE_INDICATOR && mImages.size() > 1) {
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                dot.setBackground(shape);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
        }
        markDot(mPager.getCurrentItem());
        mStarted = true;
        removeCallbacks(mAutoPlay);
        if (isAttachedToWindow()) postDelayed(mAutoPlay, mDelayTime);
    }

    private void markDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mAutoPlay);
        if (mStarted) postDelayed(mAutoPlay, mDelayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
