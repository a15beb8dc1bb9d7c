// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry). The
// served 2.0.5 kernel (com.scwang.smart.refresh.layout) is built on the old android.support
// classes, which this androidx app lacks, so it cannot be extended here; the pulling is done by
// the AndBase stand-in AbPullToRefreshView instead: pull down at the content's top to refresh,
// pull up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.AbPullToRefreshView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends AbPullToRefreshView implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        setPullRefreshEnable(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        setLoadMoreEnable(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        setOnHeaderRefreshListener(listener == null ? null : new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        setOnFooterLoadListener(listener == null ? null : new OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** Ends a refresh; the list starts over, so there may be more to load again. */
    @Override
    public RefreshLayout finishRefresh() {
        onHeaderRefreshFinish();
        setNoMoreData(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        onFooterLoadFinish();
        return this;
    }

    /** Ends loading; from now until the next refresh, pulling up only says there is no more. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        onFooterLoadFinish();
        return this;
    }
}
