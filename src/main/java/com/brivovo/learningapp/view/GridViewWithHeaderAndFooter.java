package com.brivovo.learningapp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items, like ListView.addHeaderView. Each header takes a
 * whole row. Item clicks report positions in the caller's adapter (headers not counted), so
 * position can index the caller's list directly; taps on headers are left to the header itself.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headerViews = new ArrayList<View>();
    private final List<HeaderRow> headerRows = new ArrayList<HeaderRow>();
    private HeaderGridAdapter wrapperAdapter;
    private int lastNumColumns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a full-width view above the items. Call it before setAdapter, or call setAdapter again
     * afterwards.
     */
    public void addHeaderView(View v) {
        headerViews.add(v);
        headerRows.add(new HeaderRow(getContext(), v));
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = adapter == null ? null : new HeaderGridAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemPosition = position - getHeaderCellCount();
                if (itemPosition >= 0) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    /** Columns in use; before the first measure with auto-fit this falls back to 1. */
    private int getColumns() {
        int n = getNumColumns();
        return n > 0 ? n : lastNumColumns;
    }

    private int getHeaderCellCount() {
        return headerViews.size() * getColumns();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int n = getNumColumns();
        if (n > 0 && n != lastNumColumns) {
            // the number of cells the headers take depends on the column count
            lastNumColumns = n;
            if (wrapperAdapter != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (wrapperAdapter != null) {
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /** Grid content width: the width a header row spans. */
    private int getRowWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Cell in the first column of a header row: measures itself as wide as the whole grid so the
     * header spans every column.
     */
    private class HeaderRow extends FrameLayout {
        HeaderRow(Context context, View header) {
            super(context);
            addView(header);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rowWidth = getRowWidth();
            if (rowWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header row, as tall as the header. */
    private static class PlaceholderCell extends View {
        private final View header;

        PlaceholderCell(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** Puts the header cells before the caller's items. */
    private class HeaderGridAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return getHeaderCellCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int itemPosition = position - getHeaderCellCount();
            return itemPosition >= 0 ? adapter.getItem(itemPosition) : null;
        }

        @Override
        public long getItemId(int position) {
            int itemPosition = position - getHeaderCellCount();
            return itemPosition >= 0 ? adapter.getItemId(itemPosition) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int itemPosition = position - getHeaderCellCount();
            return itemPosition >= 0 && adapter.isEnabled(itemPosition);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int itemPosition = position - getHeaderCellCount();
            if (itemPosition < 0) {
                // header cells are kept by the grid itself, not recycled
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(itemPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                int columns = getColumns();
                int row = position / columns;
                if (position % columns == 0) {
                    return headerRows.get(row);
                }
                return new PlaceholderCell(getContext(), headerRows.get(row));
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }
    }
}
