/*
 * Renders the same title-list entries as DXClass1Adapter, but marks selection by text color alone
 * and never touches the background.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.dingxi.bean.DingxiAllClassBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class DXClassAdapter extends BaseQuickAdapter<DingxiAllClassBean.DataDTO.TittleListDTO, BaseViewHolder> {
    public DXClassAdapter(int layoutResId, List<DingxiAllClassBean.DataDTO.TittleListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DingxiAllClassBean.DataDTO.TittleListDTO bean) {

        holder.setText(R.id.tv_name, bean.getName());
        // Flagged entries show #FF0000 and the rest #FE6E4A. The color is written on every bind,
        // so a recycled row cannot carry a stale color.
        if (bean.isFlag()){
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF0000"));
        }else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FE6E4A"));
        }
    }
}
