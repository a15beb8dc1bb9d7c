/*
 * Binds plain string rows without showing the string. It only registers tv_lianxi as a child click
 * target, so the adapter's child-click listener receives taps on it.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.velrovik.ldzp.R;

import java.util.List;

public class DingxiHomeGwtkInAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DingxiHomeGwtkInAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {

        holder.addOnClickListener(R.id.tv_lianxi);

    }
}
