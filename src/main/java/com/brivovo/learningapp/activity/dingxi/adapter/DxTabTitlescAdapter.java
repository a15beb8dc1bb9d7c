/*
 * Binds one tab title row for the nested question-list entries, using the same tab_title_adapter
 * layout as the other tab adapter. The select flag toggles the marker view and switches the name
 * between the highlight and grey colors. Taps on the root layout go through clickListener.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxTitlescEntity;
import com.velrovik.ldzp.R;

@ContentView(R.layout.tab_title_adapter)
public class DxTabTitlescAdapter extends FastBaseAdapter<DxTitlescEntity.DataDTO.QueListDTO> {

    @Override
    protected void convert(BaseViewHolder holder, DxTitlescEntity.DataDTO.QueListDTO item) {
        // Setting both views in each branch keeps recycled rows from showing a stale selection.
        if (item.isSelect()){
            holder.setVisible(R.id.select_v,true);
            holder.setTextColor(R.id.name_tv, Color.parseColor("#FF4538"));
        }else {
            holder.setVisible(R.id.select_v,false);
            holder.setTextColor(R.id.name_tv, Color.parseColor("#666666"));
        }
        holder.setText(R.id.name_tv,item.getName());
        clickListener(holder,R.id.base_ll);
    }
}
