/*
 * Binds each type tab: its name, plus the select_v indicator and text colour according to select.
 * A tap on base_ll reports the tab's position.
 */
package com.brivovo.examine.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.examine.entity.TitleEntity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

/**
 * Tab strip of question-bank types. The selected type shows the select_v indicator and red text.
 */
@ContentView(R.layout.tab_title_adapter)
public class TabTitleAdapter extends FastBaseAdapter<TitleEntity> {

    @Override
    protected void convert(BaseViewHolder holder, TitleEntity item) {
        // Both branches set the indicator and colour, so a recycled tab never keeps a stale
        // selection.
        if (item.isSelect()) {
            holder.setVisible(R.id.select_v, true);
            holder.setTextColor(R.id.name_tv, Color.parseColor("#FF4538"));
        } else {
            holder.setVisible(R.id.select_v, false);
            holder.setTextColor(R.id.name_tv, Color.parseColor("#666666"));
        }
        holder.setText(R.id.name_tv, item.getName());
        // The whole tab is the click target.
        clickListener(holder, R.id.base_ll);
    }
}
