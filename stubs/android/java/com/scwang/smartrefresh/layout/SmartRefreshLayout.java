// Stand-in for SmartRefreshLayout: hosts one content view; pull down refreshes, pull up or scrolling to the end loads more, calling the listeners and keeping the state until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Implements no nested scrolling, unlike the library's layout, so a pull starts only through
 * onInterceptTouchEvent when the content cannot scroll further that way.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final TextView mHeader;
    private RefreshFooter mFooter;
    private boolean mFooterInitialized;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mDragging;
    private boolean mCouldScrollDown;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownY;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mDefaultHeight;
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::loadMoreAtEnd;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF666666);
        mHeader.setText("下拉可以刷新");
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mDefaultHeight));
    }

    private View footerView() { return mFooter == null ? null : mFooter.getView(); }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != footerView()) return child;
        }
        return null;
    }

    private int footerHeight() {
        View footer = footerView();
        return footer == null || footer.getMeasuredHeight() == 0 ? mDefaultHeight : footer.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (View edge : new View[]{mHeader, footerView()}) {
            if (edge == null) continue;
            int lpHeight = edge.getLayoutParams() == null ? 0 : edge.getLayoutParams().height;
            edge.measure(exactWidth, lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        View footer = footerView();
        if (footer != null) {
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
            if (!mFooterInitialized) {
                mFooterInitialized = true;
                mFooter.onInitialized(() -> this, footerHeight(), footerHeight());
            }
        }
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(mSpinner);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
        if (spinner > 0 && mState == RefreshState.PullDownToRefresh) {
            mHeader.setText(spinner >= mHeader.getMeasuredHeight() ? "释放立即刷新" : "下拉可以刷新");
        } else if (spinner < 0 && mFooter != null && mState == RefreshState.PullUpToLoad) {
            mFooter.onPulling(-spinner / (float) footerHeight(), -spinner, footerHeight(), footerHeight());
        }
    }

    private void animateSpinner(int to, Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            mSpinner = (Integer) animation.getAnimatedValue();
            applySpinner();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mFooter != null && old != state) mFooter.onStateChanged(this, old, state);
    }

    private void backToNone() { animateSpinner(0, () -> setState(RefreshState.None)); }

    private boolean startDrag(float dy) {
        View content = content();
        if (mState != RefreshState.None || content == null) return false;
        if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1)) {
            setState(RefreshState.PullUpToLoad);
        } else {
            return false;
        }
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        return mDragging = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDrag(ev.getY() - mDownY)) return true;
                int spinner = (int) ((ev.getY() - mDownY) / 2);
                moveSpinner(mState == RefreshState.PullDownToRefresh ? Math.max(spinner, 0) : Math.min(spinner, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.PullDownToRefresh && mSpinner >= mHeader.getMeasuredHeight()) {
                        startRefresh();
                    } else if (mState == RefreshState.PullUpToLoad && -mSpinner >= footerHeight() && !mNoMoreData) {
                        startLoadMore();
                    } else {
                        mHeader.setText("下拉可以刷新");
                        backToNone();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        mHeader.setText("正在刷新...");
        animateSpinner(mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : mDefaultHeight, null);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onReleased(this, footerHeight(), footerHeight());
            mFooter.onStartAnimator(this, footerHeight(), footerHeight());
        }
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    private void loadMoreAtEnd() {
        View content = content();
        if (content == null) return;
        boolean couldScrollDown = mCouldScrollDown;
        mCouldScrollDown = content.canScrollVertically(1);
        if (couldScrollDown && !mCouldScrollDown && mState == RefreshState.None && mEnableLoadMore && !mNoMoreData) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footerView() != null) removeView(footerView());
        mFooter = footer;
        mFooterInitialized = false;
        if (footer != null) {
            View view = footer.getView();
            LayoutParams lp = view.getLayoutParams();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            mHeader.setText("刷新完成");
            animateSpinner(0, () -> {
                mHeader.setText("下拉可以刷新");
                setState(RefreshState.None);
            });
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(this::backToNone, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore();
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        // as the library: the header opens first, the refresh starts once it is open
        setState(RefreshState.PullDownToRefresh);
        animateSpinner(mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : mDefaultHeight, this::startRefresh);
        return true;
    }

    @Override
    public RefreshState getState() { return mState; }
}
