/*
 * Shows a list of assessment subjects, each row carrying its number, its text and a nested
 * AssessListView of answer options. getView inflates or reuses a row and reads the subject for
 * that position, and initAnswerAdapter builds a fresh AssessSubjectAdapter from that subject's
 * items, answer and type. getCount and getItem read the subList field while it is non-null, so
 * setSubList can swap the data without touching the ArrayAdapter's own list.
 */
package com.brivovo.learningapp.adapter.assess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.assess.AssessItem;
import com.brivovo.learningapp.bean.assess.AssessSubject;
import com.velrovik.ldzp.R;

import java.util.List;

public class AssessMulSubjectAdapter extends ArrayAdapter<AssessSubject> {
    private List<AssessItem> itemList;


    private AssessSubjectAdapter questionSubjectAdapter;
    private String myAnswer;
    private  String queType;
    /**
     * Row views by index: 0 is the number label, 1 the subject text and 2 the nested list, so the
     * array needs at least three entries.
     */
    private int[] viewIds;
    private int resourceId;
    List<AssessSubject> subList;

    public static class ViewHolder {

        TextView numContent;
        TextView content;

        com.brivovo.learningapp.view.assess.AssessListView listView;

    }

    public AssessMulSubjectAdapter(Context context, int resource,
                                    int[] viewIds, List<AssessSubject> subList) {
        super(context, resource, subList);
        this.viewIds = viewIds;
        this.resourceId = resource;
        this.subList = subList;
    }

    @Override
    public int getCount() {
        if (subList != null) {
            return subList.size();
        }
        // Reached only after setSubList(null); the count then comes from the list given to the
        // constructor.
        return super.getCount();
    }

    /**
     * Reads the same list that getCount counts, so a list set through setSubList is shown.
     */
    @Override
    public AssessSubject getItem(int position) {
        if (subList != null) {
            return subList.get(position);
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but is replaced by the tagged one whenever convertView
        // is reused.
        com.brivovo.learningapp.adapter.assess.AssessMulSubjectAdapter.ViewHolder holder = new AssessMulSubjectAdapter.ViewHolder();
        View menuView = convertView;
        if (menuView == null) {
            menuView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder.numContent = (TextView) AbViewHolder.get(menuView, viewIds[0]);
            holder.content = (TextView) AbViewHolder.get(menuView, viewIds[1]);
            holder.listView = (com.brivovo.learningapp.view.assess.AssessListView) AbViewHolder.get(menuView, viewIds[2]);

            menuView.setTag(holder);
        } else {
            holder = (com.brivovo.learningapp.adapter.assess.AssessMulSubjectAdapter.ViewHolder) menuView.getTag();
        }

        AssessSubject subject = getItem(position);
        // Position 0 shows as "1." and position 4 as "5."; a null subject leaves the row's
        // previous contents in place.
        if (subject != null) {
            holder.numContent.setText((position + 1) + ".");
            holder.content.setText(subject.getName());
            initAnswerAdapter(subject, holder);


        }
        return menuView;
    }

    /**
     * Builds a new answer adapter on every bind and overwrites itemList and
     * questionSubjectAdapter, so those fields hold whichever row was bound last.
     */
    public void initAnswerAdapter(AssessSubject subject, AssessMulSubjectAdapter.ViewHolder holder) {
         itemList = subject.getItems_();
        questionSubjectAdapter = new AssessSubjectAdapter(getContext(),
                R.layout.assess_answer_item,
                new int[]{R.id.questionnaire_answer_item,
                        R.id.questionnaire_anwser_content,R.id.questionnaire_linear_type,
                        R.id.questionnaire_input,
                        R.id.questionnaire_option_normal}, itemList);
        questionSubjectAdapter.setQuestion(subject);
        questionSubjectAdapter.setMyAnswer(subject.getAnswer_());
        questionSubjectAdapter.setQueType(subject.getType());
        holder.listView.setSubjectAdapter(
                questionSubjectAdapter);


    }



    public List<AssessSubject> getSubList() {
        return subList;
    }

    /**
     * Only swaps the reference; the rows change once the adapter is told to redraw, for example
     * through notifyDataSetChanged.
     */
    public void setSubList(List<AssessSubject> subList) {
        this.subList = subList;
    }
    public String getMyAnswer() {
        return myAnswer;
    }

    /**
     * Stored for callers only; getView takes each row's answer and type from its own subject
     * instead.
     */
    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }
    public String getQueType() {
        return queType;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }
}
