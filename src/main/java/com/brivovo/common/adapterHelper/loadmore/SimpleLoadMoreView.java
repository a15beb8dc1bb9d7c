/*
 * Defines a load-more view that returns -1 for its layout id and for each of its loading, failure
 * and end view ids.
 */
package com.brivovo.common.adapterHelper.loadmore;

public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected int getLoadingViewId() {
        return -1;
    }

    @Override
    protected int getLoadFailViewId() {
        return -1;
    }

    @Override
    protected int getLoadEndViewId() {
        return -1;
    }
}
