package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassQuestionBank;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Rows of the pre-exam practice banks of a training class. viewIds must hold six TextView ids in
 * this order: title, action, update time, question count, user count, price. The banks carry no
 * count of questions or users, so those two views are hidden.
 */
public class TrainClassQuestionBankAdapter extends ArrayAdapter<TrainClassQuestionBank> {
    private int resourceId;
    private int[] viewIds;

    public TrainClassQuestionBankAdapter(Context context, int resourceId, int[] viewIds, List<TrainClassQuestionBank> banks) {
        super(context, resourceId, banks);
        this.resourceId = resourceId;
        this.viewIds = viewIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        TrainClassQuestionBank bank = getItem(position);
        if (bank != null) {
            // ispay_ 2: to be paid, at price; otherwise free.
            bindRow(convertView, viewIds, bank.getTikuname(), bank.getUpdate_time(),
                    bank.getIspay_() == 2 ? "¥" + bank.getPrice() : "免费", bank.get_statuts());
        }
        return convertView;
    }

    /**
     * Fills one bank row. The action follows the bank's local state: 0 not downloaded,
     * 1 downloaded, 2 the local copy is out of date.
     */
    static void bindRow(View row, int[] viewIds, String name, String updateTime, String price, int status) {
        Context context = row.getContext();
        TextView praitype = AbViewHolder.get(row, viewIds[1]);
        ((TextView) AbViewHolder.get(row, viewIds[0])).setText(StringHelper.toTrim(name));
        ((TextView) AbViewHolder.get(row, viewIds[2])).setText("更新时间：" + StringHelper.toTrim(updateTime));
        AbViewHolder.get(row, viewIds[3]).setVisibility(View.GONE);
        AbViewHolder.get(row, viewIds[4]).setVisibility(View.GONE);
        ((TextView) AbViewHolder.get(row, viewIds[5])).setText(price);
        if (status == 1) {
            praitype.setText("开始练习");
            praitype.setTextColor(context.getResources().getColor(R.color.black));
            praitype.setBackgroundResource(R.drawable.shape_button_grep_white);
        } else if (status == 2) {
            praitype.setText("更新");
            praitype.setTextColor(context.getResources().getColor(R.color.red));
            praitype.setBackgroundResource(R.drawable.shape_button_corner_white);
        } else {
            praitype.setText("下载");
            praitype.setTextColor(context.getResources().getColor(R.color.red));
            praitype.setBackgroundResource(R.drawable.shape_button_corner_white);
        }
    }
}
