/*
 * Binds each subtype row: its name, and according to select, the select_v marker, the text colour
 * and the row background. base_ll taps go to the click listener, which AllQuestionBankActivity
 * uses to switch the selected subtype.
 */
package com.brivovo.examine.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.examine.entity.TitleEntity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

/**
 * Left-hand list of subtypes. The selected entry shows the marker view, red text and a grey
 * background.
 */
@ContentView(R.layout.left_item_adapter)
public class LeftItemAdapter extends FastBaseAdapter<TitleEntity.ChildQuetypeListBean> {

    @Override
    protected void convert(BaseViewHolder helper, TitleEntity.ChildQuetypeListBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // Both branches set all three properties, so a recycled row that showed a selected item
        // loses its highlight.
        if (item.isSelect()) {
            helper.setVisible(R.id.select_v, true);
            helper.setTextColor(R.id.name_tv, Color.parseColor("#FF0000"));
            helper.setBackgroundColor(R.id.base_ll, Color.parseColor("#F2F2F2"));
        } else {
            helper.setVisible(R.id.select_v, false);
            helper.setTextColor(R.id.name_tv, Color.parseColor("#444444"));
            helper.setBackgroundColor(R.id.base_ll, Color.parseColor("#FFFFFF"));
        }
        clickListener(helper, R.id.base_ll);
    }
}
