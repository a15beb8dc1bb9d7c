/*
 * Renders the left-hand list of child question types. The selected entry shows the select_v marker
 * and red text on #F2F2F2; every other entry hides the marker and uses #444444 text on white. Taps
 * on base_ll go through clickListener.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxTitleEntity;
import com.velrovik.ldzp.R;

@ContentView(R.layout.left_item_adapter)
public class DxLeftItemAdapter extends FastBaseAdapter<DxTitleEntity.DataDTO.ChildQuetypeListDTO> {
    @Override
    protected void convert(BaseViewHolder helper, DxTitleEntity.DataDTO.ChildQuetypeListDTO item) {
        helper.setText(R.id.name_tv,item.getName());
        // Both branches set the marker, the text color and the background, so a recycled row drops
        // any earlier selection look.
        if (item.isSelect()){
            helper.setVisible(R.id.select_v,true);
            helper.setTextColor(R.id.name_tv,Color.parseColor("#FF0000"));
            helper.setBackgroundColor(R.id.base_ll, Color.parseColor("#F2F2F2"));
        }else{
            helper.setVisible(R.id.select_v,false);
            helper.setTextColor(R.id.name_tv,Color.parseColor("#444444"));
            helper.setBackgroundColor(R.id.base_ll,Color.parseColor("#FFFFFF"));
        }

        // The whole row, base_ll, is the click target, registered on every bind.
        clickListener(helper,R.id.base_ll);
    }
}
