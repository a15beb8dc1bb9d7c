/*
 * Shows one organization entry per row, with its name in tv_name and the entry's flag choosing the
 * text color.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.dingxi.bean.DXOrganizationAmendBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class DXOrganizationAmend1Adapter extends BaseQuickAdapter<DXOrganizationAmendBean.DataDTO, BaseViewHolder> {
    public DXOrganizationAmend1Adapter(int layoutResId, List<DXOrganizationAmendBean.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DXOrganizationAmendBean.DataDTO bean) {

        holder.setText(R.id.tv_name, bean.getName());
        // Selected rows turn #FF0000 and others #444444. Because each bind writes one of the two,
        // a reused view always matches its current entry.
        if (bean.isFlag()){
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF0000"));
        }else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#444444"));
        }
    }
}
