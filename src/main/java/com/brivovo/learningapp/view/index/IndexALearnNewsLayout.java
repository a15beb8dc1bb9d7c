/*
 * Builds a row of tappable text items from a list of knowledge points and marks at most one as
 * selected. The caller sets the click listener and then calls initClassification_listView, which
 * can be called again to rebuild the row. A tap changes the selection inside the row and forwards
 * the knowledge id with its list index.
 */
package com.brivovo.learningapp.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.brivovo.learningapp.index.interfaces.IndexItemKnowledgeClick;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Header of a channel page: a horizontally scrolling row of second-level knowledge points. One of
 * them is marked as selected; tapping another selects it and reports its id and position to the
 * IndexItemKnowledgeClick.
 */
public class IndexALearnNewsLayout extends LinearLayout {

    private LinearLayout itemsLayout;
    private IndexItemKnowledgeClick indexItemKnowledgeClick;

    public IndexALearnNewsLayout(Context context) {
        super(context);
        init(context);
    }

    public IndexALearnNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflates the layout into this view itself (attachToRoot true), so the items container
        // can be found on this view straight after.
        LayoutInflater.from(context).inflate(R.layout.view_index_a_learn_news, this, true);
        itemsLayout = (LinearLayout) findViewById(R.id.view_index_a_learn_news_items);
    }

    public void setIndexItemKnowledgeClick(IndexItemKnowledgeClick indexItemKnowledgeClick) {
        this.indexItemKnowledgeClick = indexItemKnowledgeClick;
    }

    /**
     * Shows one entry per knowledge point, the one at selectedPosition marked as selected.
     */
    public void initClassification_listView(List<Knowledge> list, int selectedPosition) {
        // Old items are removed first so each call replaces the row; a null list leaves the row
        // empty.
        itemsLayout.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            final Knowledge knowledge = list.get(i);
            if (knowledge == null) {
                // Null entries are skipped but i still advances, so position stays the list index.
                // For [A, null, C], C is the second child but reports position 2, and
                // selectedPosition is matched against the list index in the same way.
                continue;
            }
            final int position = i;
            // Inflated with attachToRoot false so the parent's layout params apply; the item is
            // added by hand below.
            TextView item = (TextView) inflater.inflate(R.layout.view_index_a_learn_news_item, itemsLayout, false);
            item.setText(StringHelper.toTrim(knowledge.getName()));
            item.setSelected(i == selectedPosition);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every item before marking the tapped one, so only one stays selected.
                    for (int c = 0; c < itemsLayout.getChildCount(); c++) {
                        itemsLayout.getChildAt(c).setSelected(false);
                    }
                    v.setSelected(true);
                    if (indexItemKnowledgeClick != null) {
                        indexItemKnowledgeClick.OnItemKnowledgeClick(knowledge.getId(), position);
                    }
                }
            });
            itemsLayout.addView(item);
        }
    }
}
