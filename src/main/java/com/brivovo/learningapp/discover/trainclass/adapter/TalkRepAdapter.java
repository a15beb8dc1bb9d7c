/*
 * Renders each entry of a lesson discussion as one line of text built from name spans wrapping
 * PraiseInfoView objects. getView reuses a recycled row when one is passed in and finds its text
 * view by the first id in the to array through AbViewHolder. It then writes either "A 回复 B:
 * content" for a reply or "A : 赞" for a like, based on the bean's flag. Names are trimmed with
 * StringHelper before they become span text.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class TalkRepAdapter extends ArrayAdapter<TrainLessonTalkBean.TrainLessonTalkRepItemBean> {
    private int mResource;
    /**
     * Only mTo[0] is read: the id of the TextView inside the row layout.
     */
    private int[] mTo;
    private LayoutInflater mInflater;
    private List<TrainLessonTalkBean.TrainLessonTalkRepItemBean> mData;
    private Context mContext;

    public TalkRepAdapter(Context context, List<TrainLessonTalkBean.TrainLessonTalkRepItemBean> data,
                          int resource,
                          int[] to) {
        super(context, resource, data);
        mContext =context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row's layout params without
            // adding it to the parent, since the list adds the row itself.
            v = mInflater.inflate(mResource, parent, false);
        } else {
            v = convertView;
        }
        TrainLessonTalkBean.TrainLessonTalkRepItemBean bean = mData.get(position);
        TextView textView = AbViewHolder.get(v, mTo[0]);

        // The span's end is the length of the same trimmed name, so it covers exactly the text
        // that was placed in the SpannableString.
        SpannableString ss = new SpannableString(StringHelper.toTrim(bean.getUserName()));
        //设置自定义的click事件
        ss.setSpan(new PraiseInfoView(StringHelper.toTrim(bean.getUserName()), bean.getUserId(), getContext()), 0, StringHelper.toTrim(bean.getUserName()).length(), 17);

        // Flag 1 marks a reply; any other value renders the entry as a like.
        if (bean.getFlag() == 1) {
            SpannableString repss = new SpannableString(StringHelper.toTrim(bean.getRepUserName()));
            //设置自定义的click事件
            repss.setSpan(new PraiseInfoView(StringHelper.toTrim(bean.getRepUserName()), bean.getRepUserId(), getContext()), 0, StringHelper.toTrim(bean.getRepUserName()).length(), 17);
            // setText runs before the appends so a recycled row's earlier text is replaced rather
            // than added to.
            textView.setText(ss);
            textView.append(" 回复  ");
            textView.append(repss);
            textView.append(": ");
            // ChatUtils.handler is given the context, the TextView and the raw reply content;
            // whatever it returns is appended as the last piece of the line.
            textView.append(ChatUtils.handler(mContext,textView, bean.getRepContent()));

        } else {
            textView.setText(ss);
            textView.append(" : 赞 ");
        }
        return v;
    }
}
