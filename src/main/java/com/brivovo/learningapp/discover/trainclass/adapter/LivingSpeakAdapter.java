/*
 * Shows live-chat messages as one coloured line each. The constructor copies the given list, and
 * setmChatMessageList replaces the copy and notifies the list, so changes to the caller's list
 * appear only through that method. getView reads each message's data map. A "type" of 1 appends
 * the "content" text, while any other type shows the tv_pic view and only the sender prefix. The
 * prefix is grey, and for teachers a bracketed role tag in another colour precedes it.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.websocket.ChatMessage;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LivingSpeakAdapter extends BaseAdapter {
    List<ChatMessage> mChatMessageList;
    LayoutInflater inflater;
    Context context;

    public LivingSpeakAdapter(Context context, List<ChatMessage> mChatMessageList) {
        this.mChatMessageList = new ArrayList<>();
        this.mChatMessageList.clear();
        this.mChatMessageList.addAll(mChatMessageList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Messages of type 1 map to view type 0 and all others to 1, matching the two types reported
     * by getViewTypeCount; both still inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mChatMessageList.get(position).getType();
        if (type == 1) {
            return 0;
        }
        return 1;
    }

    public void setmChatMessageList(List<ChatMessage> mChatMessageList) {
        this.mChatMessageList.clear();
        this.mChatMessageList.addAll(mChatMessageList);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mChatMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ChatMessage chatMessage = mChatMessageList.get(position);
        Map<String, Object> object = (Map<String, Object>) chatMessage.getData();
        // The cast needs a Double; a missing "type" entry makes the unboxing throw
        // NullPointerException.
        double type = (double) object.get("type");
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.train_speak_living, parent, false);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_pic = (TextView) convertView.findViewById(R.id.tv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Length of the org-sender prefix with its full-width colon, e.g. org "AB" and sender "CD"
        // give "AB-CD：", 6 characters.
        int length = (chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：").length();//name length

        SpannableString str;
        if (type == 1) {
            // Visibility is set on both paths because a row view may be reused between text and
            // picture messages.
            viewHolder.tv_pic.setVisibility(View.GONE);
            if (chatMessage.getTeacherFlag() == 0) {
                str = new SpannableString(chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：" + object.get("content"));
            } else {
                str = new SpannableString("[" + chatMessage.getRoleNames() + "] " + chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：" + object.get("content"));
            }
        } else {  //图片
            viewHolder.tv_pic.setVisibility(View.VISIBLE);
            if (chatMessage.getTeacherFlag() == 0) {
                str = new SpannableString(chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：");
            } else {
                str = new SpannableString("[" + chatMessage.getRoleNames() + "] " + chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：");
            }
        }

        if (chatMessage.getTeacherFlag() == 0) {
            // For ordinary senders the grey span covers exactly the prefix, indexes 0 to length,
            // leaving the content in the view's default colour.
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                    0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // The role tag is "[" + roles + "] ", 3 characters more than the role names: roles
            // "TA" give "[TA] ", so the tag colour spans 0 to 5 and grey spans 5 to 5 + length.
            int icon = chatMessage.getRoleNames().length();
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.talkblue)),
                    0, (3 + icon), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                    (3 + icon), (3 + icon) + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        viewHolder.tv_content.setText(str);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_content;
        private TextView tv_pic;
    }
}
