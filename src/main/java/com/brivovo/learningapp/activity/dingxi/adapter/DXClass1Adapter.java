/*
 * Binds each title-list entry from the all-class response as a chip: the entry's name goes into
 * tv_name, and its flag chooses between a highlighted look and a plain one.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.dingxi.bean.DingxiAllClassBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class DXClass1Adapter extends BaseQuickAdapter<DingxiAllClassBean.DataDTO.TittleListDTO, BaseViewHolder> {
    public DXClass1Adapter(int layoutResId, List<DingxiAllClassBean.DataDTO.TittleListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DingxiAllClassBean.DataDTO.TittleListDTO bean) {

        holder.setText(R.id.tv_name, bean.getName());
        // A flagged entry gets white text on the shape_textview_dx_bg drawable; any other gets
        // #444444 text on a flat #F0EFF5 background. Both branches set the text color and the
        // background, so a recycled row never keeps the previous entry's highlight.
        if (bean.isFlag()){
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffffff"));
            holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_textview_dx_bg);
        }else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#444444"));
            holder.setBackgroundColor(R.id.tv_name, Color.parseColor("#F0EFF5"));
        }
    }
}
