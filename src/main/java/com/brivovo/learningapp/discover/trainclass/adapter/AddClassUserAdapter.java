/*
 * Binds each class-user record to a row in convert, showing the user name, an organisation label
 * and an ID-number label, then registers the sign-status and status views as clickable children.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.AddClassUserBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.security.AESCryptos;

import java.util.List;

public class AddClassUserAdapter extends BaseQuickAdapter<AddClassUserBean.DataDTO.RecordsDTO, BaseViewHolder> {
    public AddClassUserAdapter(int layoutResId, List<AddClassUserBean.DataDTO.RecordsDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddClassUserBean.DataDTO.RecordsDTO item) {

        helper.setText(R.id.tv_name, item.getUserName());

        // A null organisation or ID number shows a fixed "none" text after the label instead of
        // the word null that string concatenation would produce.
        if (item.getOrgName() != null) {
            helper.setText(R.id.tv_post, "公司：" + item.getOrgName());
        } else {
            helper.setText(R.id.tv_post, "公司：暂无");
        }
        if (item.getIdcard() != null) {
            helper.setText(R.id.tv_infoname, "证件号：" + item.getIdcard());
        } else {
            helper.setText(R.id.tv_infoname, "证件号：暂无");
        }
        if (item.getCell() != null) {
            AESCryptos.aesDecrypt(item.getCell(), AESCryptos.SEND_KEY);
        }
        helper.addOnClickListener(R.id.tv_signstatus);
        helper.addOnClickListener(R.id.statusView);
    }
}
