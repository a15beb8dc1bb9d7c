/*
 * Lets only one reload or load-more run at a time through mRefreshing and mLoading, which
 * onFinishRefresh clears. The header is a text row whose height follows a downward drag at the top
 * of the list. Released past mHeaderHeight, it stays open and the listener reloads; otherwise it
 * folds back to 1 px. Load-more starts when scrolling stops on the adapter's last position, or at
 * once through setstatus, which waits for a listener if none is set yet. Both rows are built here
 * but enter the list only through a HeaderAndFooterWrapper.
 */
package com.brivovo.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.shortvideo.adapter.HeaderAndFooterWrapper;
import com.brivovo.shortvideo.callback.ScrollCalculatorHelper;

/**
 * The short-video list: pulling down at the top past the header's height asks the listener to
 * reload (onPullDownRefresh), reaching the footer at the end asks it for more (onLoadingMore);
 * onFinishRefresh puts both back. setCount tells how many rows are loaded (none: no load-more).
 * A ScrollCalculatorHelper, if set, plays the row's video once scrolling stops.
 */
public class RefreshRecyclerView extends RecyclerView {

    private static final int HEADER_DP = 50;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mHeaderHeight;
    /**
     * -1 means no drag start has been seen; a move without one takes its own position as the
     * start.
     */
    private float mDownY = -1;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mLoadPending;
    /**
     * 0 blocks load-more and shows the empty text in the footer.
     */
    private int mCount;
    private OnRefreshListener mOnRefreshListener;
    private ScrollCalculatorHelper mScrollCalculatorHelper;

    public RefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_DP,
                context.getResources().getDisplayMetrics());
        mHeaderView = makeText(context, "下拉刷新");
        // Starts folded at 1 px, the same floor setHeaderHeight keeps.
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mFooterView = makeText(context, "上拉加载更多");
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private static TextView makeText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(text);
        return view;
    }

    public TextView getHeaderView() {
        return mHeaderView;
    }

    public TextView getFooterView() {
        return mFooterView;
    }

    public void addHeaderView(android.view.View view, HeaderAndFooterWrapper wrapper) {
        wrapper.addHeaderView(view);
        // Tells the wrapper its rows changed so the new row is laid out.
        wrapper.notifyDataSetChanged();
    }

    public void addFooterView(android.view.View view, HeaderAndFooterWrapper wrapper) {
        wrapper.addFooterView(view);
        wrapper.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        if (mLoadPending) {
            mLoadPending = false;
            // Posted, so the pending load starts from the view's message queue after the current
            // call returns.
            post(new Runnable() {
                @Override
                public void run() {
                    startLoadingMore();
                }
            });
        }
    }

    public void setScrollCalculatorHelper(ScrollCalculatorHelper helper) {
        mScrollCalculatorHelper = helper;
    }

    /** The number of rows loaded. */
    public void setCount(int count) {
        mCount = count;
        mFooterView.setText(count > 0 ? "上拉加载更多" : "暂无数据");
    }

    /** The list opens on its last loaded row, so more rows are asked for straight away. */
    public void setstatus() {
        if (mOnRefreshListener != null) {
            startLoadingMore();
        } else {
            mLoadPending = true;
        }
    }

    /** Reloading or loading more has ended: the header closes and the footer is ready again. */
    public void onFinishRefresh(boolean finished) {
        mRefreshing = false;
        mLoading = false;
        setHeaderHeight(1);
        mHeaderView.setText("下拉刷新");
        mFooterView.setText(mCount > 0 ? "上拉加载更多" : "暂无数据");
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = Math.max(1, height);
        mHeaderView.setLayoutParams(params);
    }

    private void startLoadingMore() {
        // The flags stop a second request while one runs, and a list without rows or without a
        // listener has nothing to continue.
        if (mLoading || mRefreshing || mCount == 0 || mOnRefreshListener == null) {
            return;
        }
        mLoading = true;
        mFooterView.setText("正在加载...");
        mOnRefreshListener.onLoadingMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = e.getRawY();
                }
                // Measured in raw screen coordinates from the down point, so it follows the finger
                // even as the header grows under it.
                float dy = e.getRawY() - mDownY;
                // Only a downward drag with the list already at its top opens the header;
                // returning true keeps the list from scrolling with it.
                if (!mRefreshing && dy > 0 && !canScrollVertically(-1)) {
                    // Half the drag: with a 50 dp header at density 3 (150 px), a 400 px drag
                    // opens it to 200 px and shows the release text, and a 250 px drag opens it to
                    // 125 px.
                    setHeaderHeight((int) (dy / 2));
                    mHeaderView.setText(dy / 2 > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (!mRefreshing) {
                    // The header's height decides: 200 px beats 150, so it snaps to 150 px and a
                    // reload starts; 125 px folds back to 1 px.
                    if (mHeaderView.getLayoutParams().height > mHeaderHeight && mOnRefreshListener != null) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderView.setText("正在刷新...");
                        mOnRefreshListener.onPullDownRefresh();
                    } else {
                        setHeaderHeight(1);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mScrollCalculatorHelper != null) {
            mScrollCalculatorHelper.onScrollStateChanged(this, state);
        }
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // Checked only when scrolling stops, so a fling to the end asks once, and mLoading
            // blocks repeats until onFinishRefresh.
            if (last == getAdapter().getItemCount() - 1) {
                startLoadingMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mScrollCalculatorHelper != null) {
            // Runs on each scroll step so a playing row is stopped as soon as it is no longer
            // among the list's children.
            mScrollCalculatorHelper.onScroll(this);
        }
    }

    /** Told when the list is pulled down at its top and when its end is reached. */
    public interface OnRefreshListener {
        void onPullDownRefresh();

        void onLoadingMore();
    }
}
