/*
 * Binds organization entries the same way as DXOrganizationAmend1Adapter, differing only in the
 * color used for unselected rows.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.dingxi.bean.DXOrganizationAmendBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class DXOrganizationAmendAdapter extends BaseQuickAdapter<DXOrganizationAmendBean.DataDTO, BaseViewHolder> {
    public DXOrganizationAmendAdapter(int layoutResId, List<DXOrganizationAmendBean.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DXOrganizationAmendBean.DataDTO bean) {

        holder.setText(R.id.tv_name, bean.getName());
        // A flagged entry is drawn in #FF0000 and any other in #FE6E4A. The color is set on every
        // bind, so recycled rows reset correctly.
        if (bean.isFlag()){
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF0000"));
        }else {
            holder.setTextColor(R.id.tv_name, Color.parseColor( "#FE6E4A" ));
        }
    }
}
