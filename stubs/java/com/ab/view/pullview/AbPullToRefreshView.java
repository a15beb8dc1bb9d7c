// Stand-in for AndBase's AbPullToRefreshView (library not served by any registry): a vertical
// LinearLayout that wraps the views given to it in a layout. Pulling down while the content is
// at its top shows a header and, released far enough, calls OnHeaderRefreshListener; pulling up
// while the content is at its end shows a footer and calls OnFooterLoadListener. The caller ends
// each with onHeaderRefreshFinish() / onFooterLoadFinish().
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class AbPullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /** The header and footer move by this part of the finger's way. */
    private static final float PULL_RESISTANCE = 0.5f;

    private final AbListViewHeader mHeaderView;
    private final AbListViewFooter mFooterView;
    /** Holds the children given in the layout. */
    private final LinearLayout mContentLayout;
    private final Scroller mScroller;
    private final int mTouchSlop;

    private boolean mPullRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    private int mPullMode = PULL_NONE;
    private float mDownX;
    private float mDownY;
    private int mStartScrollY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderView = new AbListViewHeader(context);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(VERTICAL);
        mFooterView = new AbListViewFooter(context);
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mContentLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Views from the layout (or added later) go into the content area, in order. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children are taken here without any check of their type. AndBase's AbPullToRefreshView
        // instead looks for an AdapterView or ScrollView among its children and throws
        // IllegalArgumentException when it finds neither.
        mContentLayout.addView(child, index, params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public AbListViewHeader getHeaderView() {
        return mHeaderView;
    }

    /** Ends a refresh: the header goes back out of sight. Harmless when none is running. */
    public void onHeaderRefreshFinish() {
        mRefreshing = false;
        if (mPullMode != PULL_DOWN) {
            mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
            if (getScrollY() < 0) {
                smoothScrollTo(0);
            }
        }
    }

    /** Ends a load: the footer goes back out of sight. Harmless when none is running. */
    public void onFooterLoadFinish() {
        mLoading = false;
        if (mPullMode != PULL_UP) {
            mFooterView.setState(mNoMoreData ? AbListViewFooter.STATE_NO_MORE : AbListViewFooter.STATE_NORMAL);
            if (getScrollY() > 0) {
                smoothScrollTo(0);
            }
        }
    }

    /** While set, pulling up only shows that there is nothing more and loads nothing. */
    protected void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (!mLoading) {
            mFooterView.setState(noMoreData ? AbListViewFooter.STATE_NO_MORE : AbListViewFooter.STATE_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentLayout, widthMeasureSpec, heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChild(mHeaderView, widthMeasureSpec, unspecified);
        measureChild(mFooterView, widthMeasureSpec, unspecified);
        int width = resolveSize(mContentLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mContentLayout.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** The content fills the view; the header sits just above it and the footer just below. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        mContentLayout.layout(left, top, left + mContentLayout.getMeasuredWidth(), top + mContentLayout.getMeasuredHeight());
        mHeaderView.layout(left, -mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), 0);
        mFooterView.layout(left, height, left + mFooterView.getMeasuredWidth(), height + mFooterView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullMode == PULL_NONE) {
                    mPullMode = startPull(ev);
                }
                return mPullMode != PULL_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullMode == PULL_NONE) {
                    mPullMode = startPull(ev);
                }
                if (mPullMode != PULL_NONE) {
                    movePull(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releasePull();
                break;
            default:
                break;
        }
        return true;
    }

    /** Decides from a move whether it starts pulling the header down or the footer up. */
    private int startPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (mRefreshing || mLoading || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return PULL_NONE;
        }
        int mode = PULL_NONE;
        if (dy > 0 && mPullRefreshEnable && mOnHeaderRefreshListener != null && !canScroll(mContentLayout, -1)) {
            mode = PULL_DOWN;
        } else if (dy < 0 && mLoadMoreEnable && mOnFooterLoadListener != null && !canScroll(mContentLayout, 1)) {
            mode = PULL_UP;
        }
        if (mode != PULL_NONE) {
            mScroller.forceFinished(true);
            mDownY = ev.getY();
            mStartScrollY = getScrollY();
        }
        return mode;
    }

    private void movePull(float dy) {
        int y = mStartScrollY - (int) (dy * PULL_RESISTANCE);
        if (mPullMode == PULL_DOWN) {
            y = Math.min(y, 0);
            scrollTo(0, y);
            mHeaderView.setState(-y >= mHeaderView.getHeight()
                    ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
        } else {
            y = Math.max(y, 0);
            scrollTo(0, y);
            if (mNoMoreData) {
                mFooterView.setState(AbListViewFooter.STATE_NO_MORE);
            } else {
                mFooterView.setState(y >= mFooterView.getHeight()
                        ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
            }
        }
    }

    private void releasePull() {
        int mode = mPullMode;
        mPullMode = PULL_NONE;
        if (mode == PULL_DOWN) {
            if (mHeaderView.getState() == AbListViewHeader.STATE_READY) {
                mRefreshing = true;
                mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
                smoothScrollTo(-mHeaderView.getHeight());
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else {
                smoothScrollTo(0);
            }
        } else if (mode == PULL_UP) {
            if (mFooterView.getState() == AbListViewFooter.STATE_READY) {
                mLoading = true;
                mFooterView.setState(AbListViewFooter.STATE_LOADING);
                smoothScrollTo(mFooterView.getHeight());
                mOnFooterLoadListener.onFooterLoad(this);
            } else {
                smoothScrollTo(0);
            }
        }
    }

    /** Whether the view or one of its descendants can still scroll its content that way. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
