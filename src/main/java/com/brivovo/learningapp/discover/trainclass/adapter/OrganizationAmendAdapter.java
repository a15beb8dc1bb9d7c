/*
 * Fills each BaseQuickAdapter row with the name of an OrganizationAmendBean.DataDTO. A flagged
 * item shows in red and any other item in #FE6E4A.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.graphics.Color;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.OrganizationAmendBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class OrganizationAmendAdapter extends BaseQuickAdapter<OrganizationAmendBean.DataDTO,BaseViewHolder> {
    public OrganizationAmendAdapter(int layoutResId, List<OrganizationAmendBean.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizationAmendBean.DataDTO item) {
        helper.setText(R.id.tv_name,item.getName());
        // Setting a color in each branch keeps a recycled row from carrying over a flagged item's
        // red to an unflagged one.
        if (item.isFlag()){
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF0000"));
        }else {
            helper.setTextColor(R.id.tv_name,Color.parseColor("#FE6E4A"));
        }

    }
}
