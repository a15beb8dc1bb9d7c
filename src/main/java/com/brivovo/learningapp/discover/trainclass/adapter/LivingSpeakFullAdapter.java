/*
 * Renders live-chat messages for the full-screen view, one text line per row from a single layout.
 * The constructor copies the given list, and setmChatMessageList replaces and redraws it. A data
 * "type" of 1 shows the message content. Other types show the sender prefix followed by the like
 * marker "[点赞]", which turns yellow only when the type is 2. Sender prefixes use the blue_talk
 * colour, and teacher messages start with a bracketed role tag.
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

public class LivingSpeakFullAdapter extends BaseAdapter {
    List<ChatMessage> mChatMessageList;
    LayoutInflater inflater;
    Context context;

    public LivingSpeakFullAdapter(Context context, List<ChatMessage> mChatMessageList) {
        this.mChatMessageList = new ArrayList<>();
        this.mChatMessageList.clear();
        this.mChatMessageList.addAll(mChatMessageList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Type 1 maps to view type 0 and every other type to 1; getView reads the type from the data
     * map instead, and both view types use the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mChatMessageList.get(position).getType();
        if (type == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Replaces the adapter's copy and calls notifyDataSetChanged so the list redraws with the new
     * messages.
     */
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
        // The cast needs a Double; a missing "type" entry throws on unboxing.
        double type = (double) object.get("type");
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Both branches inflate the same layout and bind the same TextView, so a recycled row
            // fits either message type.
            if (type == 1) {
                convertView = inflater.inflate(R.layout.train_speak_full_living, parent, false);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_name);
            } else {
                convertView = inflater.inflate(R.layout.train_speak_full_living, parent, false);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_name);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Prefix length with the full-width colon, e.g. org "AB" and sender "CD" give "AB-CD：", 6
        // characters.
        int length = (chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：").length();//name length

        SpannableString str;
        if (type == 1) {
            if (chatMessage.getTeacherFlag() == 0) {
                str = new SpannableString(chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：" + object.get("content"));
            } else {
                str = new SpannableString("[" + chatMessage.getRoleNames() + "] " + chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：" + object.get("content"));
            }
        } else {  //点赞
            if (chatMessage.getTeacherFlag() == 0) {
                str = new SpannableString(chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：[点赞]");
            } else {
                str = new SpannableString("[" + chatMessage.getRoleNames() + "] " + chatMessage.getOrgName() + "-" + chatMessage.getFromName() + "：[点赞]");
            }
        }

        if (chatMessage.getTeacherFlag() == 0) {
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_talk)),
                    0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // The tag "[" + roles + "] " is 3 characters longer than the role names, e.g. "[TA] "
            // is 5, so the tag colour spans 0 to 5 and blue_talk spans 5 to 5 + length.
            int icon = chatMessage.getRoleNames().length();
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.talkblue)),
                    0, (3 + icon), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_talk)),
                    (3 + icon), (3 + icon) + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The marker "[点赞]" is 4 characters, brackets plus two, so the last 4 indexes colour
        // exactly the marker; e.g. a 10-character string gets yellow on indexes 6 to 10.
        if (type == 2) {
            str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.talk_yellow)),
                    str.length() - 4, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        viewHolder.tv_content.setText(str);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_content;
    }
}
