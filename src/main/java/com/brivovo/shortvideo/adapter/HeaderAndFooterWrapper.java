/*
 * Shows fixed header and footer views around the rows of an inner adapter in one RecyclerView.
 * Positions fall into three ranges: headers, then inner rows, then footers. getItemViewType
 * encodes a header or footer as its index added to a base type, onCreateViewHolder turns that
 * index back into the stored view inside a FixedHolder, and onBindViewHolder skips FixedHolders
 * and passes every other row on. The add methods notify nothing, so a view added after the list is
 * shown appears only once the owner notifies a change.
 */
package com.brivovo.shortvideo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views before and footer views after the rows of another adapter. The inner
 * adapter binds its rows with its own positions (the position here less the headers).
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type TYPE_HEADER + i and footer j gets TYPE_FOOTER + j. If the inner adapter
     * used a type inside these ranges, its rows would be taken for headers or footers.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * List order is display order; the add methods refuse null and a view already present.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
        }
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers and 5 inner rows: positions 0-1 give 100000-100001, positions 2-6
        // reach the inner adapter as 0-4, and position 7 gives 200000.
        if (position < getHeadersCount()) {
            return TYPE_HEADER + position;
        }
        if (position >= getHeadersCount() + getRealItemCount()) {
            return TYPE_FOOTER + position - getHeadersCount() - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A footer type also passes the header test's lower bound, so footers are matched first.
        // The size bound sends any type with no stored view to the inner adapter.
        if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < mFooterViews.size()) {
            return new FixedHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < mHeaderViews.size()) {
            return new FixedHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A view can have only one parent, and Android's addView throws if the child already has one.
     * A header or footer view is therefore removed from its former parent before being wrapped
     * again.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed content, so there is nothing to bind.
        if (holder instanceof FixedHolder) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }

    /**
     * Marks a header or footer row; onBindViewHolder tells these rows apart by this class alone.
     */
    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
