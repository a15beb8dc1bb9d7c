/*
 * Renders each RepBean as one TextView line. The user name becomes a SpannableString with a
 * PraiseInfoView span over all of it. A reply then appends the target name with its own span and
 * the content passed through ChatUtils.handler. A link movement method is set so the spans can
 * receive taps. The time and divider show only when a create time is present.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.RepBean;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.brivovo.learningapp.view.TextViewFixTouch;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * The replies under one learn comment, one text line each: "name 回复 target: content" for a reply
 * (flag 1), "name : 赞" otherwise. The names are clickable. mTo must hold three view ids, in this
 * order: line text, time, divider.
 */
public class CommentRepAdapter extends ArrayAdapter<RepBean> {
    private int mResource;
    private int[] mTo;
    private LayoutInflater mInflater;
    /**
     * The same list that is handed to super, which ArrayAdapter uses as its backing list, so
     * getView and getCount read the same items.
     */
    private List<RepBean> mData;
    private Context mContext;

    public CommentRepAdapter(Context context, List<RepBean> data, int resource, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the row gets the list's layout
            // params.
            v = mInflater.inflate(mResource, parent, false);
        } else {
            v = convertView;
        }
        RepBean bean = mData.get(position);
        // mTo needs at least three entries; a shorter array throws ArrayIndexOutOfBoundsException
        // here.
        TextView contentView = AbViewHolder.get(v, mTo[0]);
        TextView timeView = AbViewHolder.get(v, mTo[1]);
        View lineView = AbViewHolder.get(v, mTo[2]);

        String userName = StringHelper.toTrim(bean.getUser_name());
        SpannableString ss = new SpannableString(userName);
        // INCLUSIVE_EXCLUSIVE keeps text appended after the name out of the span, so " 回复  " and
        // the content are not part of the clickable name.
        ss.setSpan(new PraiseInfoView(userName, bean.getUser_id(), getContext()), 0, userName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each line starts with setText, so a recycled view never keeps the old appended text.
        contentView.setText(ss);
        if (bean.getFlag() == 1) {
            String replyName = StringHelper.toTrim(bean.getReply_username());
            // An empty target name skips the reply part, so the line reads "name: content".
            if (!replyName.equals("")) {
                SpannableString repss = new SpannableString(replyName);
                repss.setSpan(new PraiseInfoView(replyName, bean.getReply_user(), getContext()), 0,
                        replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.append(" 回复  ");
                contentView.append(repss);
            }
            contentView.append(": ");
            // handler receives the TextView together with the raw content, and the text it returns
            // is appended after the colon.
            contentView.append(ChatUtils.handler(mContext, contentView, bean.getContent()));
        } else {
            contentView.append(" : 赞 ");
        }
        // Set after the text is built; without a movement method that passes taps to spans, the
        // name spans would not respond.
        contentView.setMovementMethod(TextViewFixTouch.LocalLinkMovementMethod.getInstance());

        // A non-null time is the only case in which both the time and the divider are set visible.
        if (bean.getCreate_time() != null) {
            timeView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            timeView.setText(bean.getCreate_time());
        } else {
            timeView.setVisibility(View.GONE);
        }
        return v;
    }
}
