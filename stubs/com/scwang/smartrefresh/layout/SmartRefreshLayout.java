// Stand-in for SmartRefreshLayout 1.x: a ViewGroup around one content child; pulling down past the top
// refreshes, pulling up past the bottom (or reaching it, with auto load-more) loads more, and both can be
// started and finished from code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only the first child is measured, laid out and watched here; no header or footer is drawn and
 * nothing follows the finger while dragging, unlike the real layout.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;
    private long mLastOpenTime;
    private final int mTouchSlop;
    private float mDownY;
    private final Runnable mAutoLoadCheck = new Runnable() {
        @Override
        public void run() {
            View content = getContent();
            if (mEnableAutoLoadMore && content != null && !content.canScrollVertically(1)
                    && content.canScrollVertically(-1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    removeCallbacks(mAutoLoadCheck);
                    post(mAutoLoadCheck);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) width = content.getMeasuredWidth();
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (content == null || mState != RefreshState.None) return false;
                if (dy > mTouchSlop && !content.canScrollVertically(-1)) return true;
                return dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !content.canScrollVertically(1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            // Any nonzero vertical move between down and up starts a refresh or load-more here,
            // with no slop check; the real layout needs the pull to pass the header or footer
            // trigger height.
            if (dy > 0) autoRefresh();
            else if (dy < 0) autoLoadMore();
        }
        return true;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns load-more on unless it was switched off by hand. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) return false;
        mState = RefreshState.Refreshing;
        mLastOpenTime = System.currentTimeMillis();
        mNoMoreData = false;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) return false;
        mState = RefreshState.Loading;
        mLastOpenTime = System.currentTimeMillis();
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Clears the state at once; the real finishRefresh() waits, like finishLoadMore() here,
        // until at least 300 ms have passed since the refresh started.
        if (mState == RefreshState.Refreshing) mState = RefreshState.None;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        int delay = Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - mLastOpenTime)), 300);
        return finishLoadMore(delay << 16, true, false);
    }

    /** The delay is the sum of the upper and the lower 16 bits, in ms. */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        int delay = (delayed >>> 16) + (delayed & 0xFFFF);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) mState = RefreshState.None;
                mNoMoreData = noMoreData;
            }
        }, delay);
        return this;
    }

    /** Time the last refresh or load-more started, in ms. */
    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
