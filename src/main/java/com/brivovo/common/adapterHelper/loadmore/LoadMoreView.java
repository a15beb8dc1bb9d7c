package com.brivovo.common.adapterHelper.loadmore;

/**
 * The "load more" footer of a list: the layout it uses and the ids of its three states
 * (loading, failed, no more data). Subclasses supply the resources.
 */
public abstract class LoadMoreView {

    /** Layout of the footer. */
    public abstract int getLayoutId();

    /** View shown while the next page loads. */
    protected abstract int getLoadingViewId();

    /** View shown when loading the next page failed. */
    protected abstract int getLoadFailViewId();

    /** View shown when there is nothing more to load. */
    protected abstract int getLoadEndViewId();

}
