/*
 * Shows every row of a ListAdapter as a child of a vertical LinearLayout, with no scrolling and no
 * recycling. Setting an adapter registers an observer; each data change then clears all children
 * and asks the adapter for every row again.
 */
package com.brivovo.learningapp.view.assess;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Answer options of one assessment question, stacked vertically inside the question's list row.
 * Every option row comes from the subject adapter and is rebuilt when the adapter's data changes.
 */
public class AssessListView extends LinearLayout {

    private ListAdapter subjectAdapter;
    /**
     * Both change and invalidation rebuild all rows, so the shown rows always match the adapter's
     * current count.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public AssessListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AssessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubjectAdapter(ListAdapter adapter) {
        // Detaching from the old adapter keeps its later changes from rebuilding this view.
        if (subjectAdapter != null) {
            subjectAdapter.unregisterDataSetObserver(observer);
        }
        subjectAdapter = adapter;
        if (subjectAdapter != null) {
            subjectAdapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    private void fillRows() {
        removeAllViews();
        if (subjectAdapter == null) {
            return;
        }
        for (int i = 0; i < subjectAdapter.getCount(); i++) {
            // No old row is offered for reuse because all children were just removed, so the
            // adapter must build each row new.
            View row = subjectAdapter.getView(i, null, this);
            // Rows without layout params fill the width and wrap their height.
            if (row.getLayoutParams() == null) {
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                addView(row);
            }
        }
    }
}
