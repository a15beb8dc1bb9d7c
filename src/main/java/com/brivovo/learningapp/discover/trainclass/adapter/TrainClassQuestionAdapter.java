package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brivovo.exam.bean.QuestionBank;

import java.util.List;

/**
 * Rows of the question banks of a training class, laid out as TrainClassQuestionBankAdapter's:
 * viewIds holds title, action, update time, question count, user count, price.
 */
public class TrainClassQuestionAdapter extends ArrayAdapter<QuestionBank> {
    private int resourceId;
    private int[] viewIds;

    public TrainClassQuestionAdapter(Context context, int resourceId, int[] viewIds, List<QuestionBank> banks) {
        super(context, resourceId, banks);
        this.resourceId = resourceId;
        this.viewIds = viewIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        QuestionBank bank = getItem(position);
        if (bank != null) {
            // ispay_ 2: to be paid; otherwise free.
            TrainClassQuestionBankAdapter.bindRow(convertView, viewIds, bank.getName(), bank.getUpdate_time(),
                    bank.getIspay_() == 2 ? "付费" : "免费", bank.get_statuts());
        }
        return convertView;
    }
}
