/* Stand-in for the XRefreshView library: a pull-to-refresh container that hosts one content view
 * (usually a RecyclerView), shows a header while pulling down / refreshing and drives the
 * XRefreshViewFooter of a BaseRecyclerAdapter for load-more. Only the members the app calls, plus
 * startRefresh() / notifyLoadMore() as the programmatic triggers. */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {

    private TextView mHeaderView;
    private View mContentView;
    private View mEmptyView;
    private XRefreshViewListener mListener;

    private int mHeaderHeight;
    private int mTouchSlop;
    private int mPinnedTime;
    private boolean mPinnedContent;
    private boolean mMoveForHorizontal;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mAutoLoadMore;
    private boolean mReleaseToLoadMore;
    private boolean mRecyclerViewPullUp = true;
    private boolean mPullUpWhenLoadCompleted;
    private boolean mHideFooterWhenComplete;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mLoadComplete;
    private boolean mLoadFailed;

    private float mDownX;
    private float mDownY;
    private boolean mPullingDown;
    private boolean mPullingUp;
    private int mPullDistance;
    private XRefreshViewFooter mBoundFooter;

    private final Runnable mCollapseHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                setHeaderOffset(0);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(Color.parseColor("#999999"));
        mHeaderView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mHeaderView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        notifyLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        XRefreshViewFooter footer = findFooter();
        if (footer != mBoundFooter) {
            mBoundFooter = footer;
            if (footer != null) {
                footer.setOnLoadMoreClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyLoadMore();
                    }
                });
            }
            updateFooter();
        }
    }

    // ---- settings ----

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setPinnedContent(boolean pinnedContent) {
        mPinnedContent = pinnedContent;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        mPullUpWhenLoadCompleted = enable;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        mHideFooterWhenComplete = hide;
        updateFooter();
    }

    /**
     * Keeps the view to show for an empty list. As in the library, it is only kept here; the
     * content view stays in place until enableEmptyView(true).
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /** Shows the kept empty view in place of the content view, or the content view again. */
    public void enableEmptyView(boolean enable) {
        if (mEmptyView == null) {
            return;
        }
        if (enable && mEmptyView.getParent() == null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView.setVisibility(enable ? VISIBLE : GONE);
        if (mContentView != null) {
            mContentView.setVisibility(enable ? GONE : VISIBLE);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    // ---- state ----

    /** Shows the refreshing header and calls the listener's onRefresh, as a finished pull does. */
    public void startRefresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean isPullDown) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        removeCallbacks(mCollapseHeader);
        mHeaderView.setText("正在刷新...");
        setHeaderOffset(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(isPullDown);
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setText("刷新完成");
        removeCallbacks(mCollapseHeader);
        if (mPinnedTime > 0 && mHeaderView.getVisibility() == VISIBLE) {
            postDelayed(mCollapseHeader, mPinnedTime);
        } else {
            setHeaderOffset(0);
        }
    }

    /** Starts loading more, as pulling up at the end of the list or tapping the footer does. */
    public void notifyLoadMore() {
        if (!mPullLoadEnable || mLoading || mLoadComplete || mRefreshing) {
            return;
        }
        mLoading = true;
        mLoadFailed = false;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    public void stopLoadMore(boolean success) {
        mLoading = false;
        mLoadFailed = !success;
        updateFooter();
    }

    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoading = false;
            mLoadFailed = false;
        }
        updateFooter();
    }

    private XRefreshViewFooter findFooter() {
        if (mContentView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) mContentView).getAdapter();
            if (adapter instanceof BaseRecyclerAdapter) {
                View footer = ((BaseRecyclerAdapter) adapter).getCustomLoadMoreView();
                if (footer instanceof XRefreshViewFooter) {
                    return (XRefreshViewFooter) footer;
                }
            }
        }
        return null;
    }

    private void updateFooter() {
        XRefreshViewFooter footer = findFooter();
        if (footer == null) {
            return;
        }
        if (!mPullLoadEnable || (mLoadComplete && mHideFooterWhenComplete)) {
            footer.show(false);
            return;
        }
        footer.show(true);
        if (mLoadComplete) {
            footer.onStateComplete();
        } else if (mLoading) {
            footer.onStateLoading();
        } else if (mLoadFailed) {
            footer.onStateFailed();
        } else {
            footer.onStateNormal();
        }
    }

    // ---- touch ----

    private boolean canContentScrollUp() {
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return mContentView != null && mContentView.canScrollVertically(1);
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        if (dy > mTouchSlop && mPullRefreshEnable && !mRefreshing && !canContentScrollUp()) {
            mPullingDown = true;
        } else if (dy < -mTouchSlop && !mRefreshing && !canContentScrollDown()) {
            mPullingUp = true;
        }
        return mPullingDown || mPullingUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullingDown = false;
                mPullingUp = false;
                mPullDistance = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullingDown = false;
                mPullingUp = false;
                mPullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPullingDown && !mPullingUp && !checkDragStart(ev)) {
                    return true;
                }
                mPullDistance = (int) (Math.abs(ev.getY() - mDownY) / 2);
                if (mPullingDown) {
                    mHeaderView.setText(mPullDistance >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    setHeaderOffset(mPullDistance);
                } else {
                    boolean canLoad = mPullLoadEnable && !mLoading && !mLoadComplete;
                    if (mRecyclerViewPullUp && mContentView != null
                            && (!mLoadComplete || mPullUpWhenLoadCompleted)) {
                        mContentView.setTranslationY(-mPullDistance);
                    }
                    if (canLoad && mPullDistance >= mTouchSlop) {
                        if (mReleaseToLoadMore) {
                            XRefreshViewFooter footer = findFooter();
                            if (footer != null) {
                                footer.onStateReady();
                            }
                        } else {
                            mPullingUp = false;
                            if (mContentView != null) {
                                mContentView.setTranslationY(0);
                            }
                            notifyLoadMore();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullingDown) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= mHeaderHeight) {
                        startRefresh(true);
                    } else if (!mRefreshing) {
                        setHeaderOffset(0);
                    }
                } else if (mPullingUp) {
                    if (mContentView != null) {
                        mContentView.setTranslationY(0);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mReleaseToLoadMore
                            && mPullDistance >= mTouchSlop) {
                        notifyLoadMore();
                    } else {
                        updateFooter();
                    }
                }
                mPullingDown = false;
                mPullingUp = false;
                return true;
            default:
                return true;
        }
    }

    private void setHeaderOffset(int offset) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = offset;
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
        if (mContentView != null) {
            mContentView.setTranslationY(mPinnedContent ? 0 : offset);
        }
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
