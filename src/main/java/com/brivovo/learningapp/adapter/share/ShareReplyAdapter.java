package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.brivovo.learningapp.view.TextViewFixTouch;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * The replies under one share, one line each: "name 回复 target: content", names clickable.
 * viewIds must hold three ids, in this order: reply text, "more"/"shrink up" text, divider.
 * <p>
 * With more than SHOW_SIZE replies one extra row is added as a toggle. isMore true (the default)
 * means collapsed: SHOW_SIZE replies and then "more". false means expanded: every reply and then
 * "shrink up".
 */
public class ShareReplyAdapter extends ArrayAdapter<ShareRepBean> {
    /** Replies shown while collapsed. */
    private static final int SHOW_SIZE = 5;

    private int resourceId;
    private int[] viewIds;
    private List<ShareRepBean> replyList;
    private boolean isMore = true;

    public ShareReplyAdapter(Context context, int resourceId, int[] viewIds, List<ShareRepBean> replyList) {
        super(context, resourceId, replyList);
        this.resourceId = resourceId;
        this.viewIds = viewIds;
        this.replyList = replyList;
    }

    @Override
    public int getCount() {
        int size = replyList == null ? 0 : replyList.size();
        if (size > SHOW_SIZE) {
            return isMore ? SHOW_SIZE + 1 : size + 1;
        }
        return size;
    }

    /**
     * True for the extra last row that toggles between collapsed and expanded.
     */
    public boolean isToggleRow(int position) {
        int size = replyList == null ? 0 : replyList.size();
        return size > SHOW_SIZE && position == getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        TextView contentReply = AbViewHolder.get(view, viewIds[0]);
        TextView loadMore = AbViewHolder.get(view, viewIds[1]);
        View line = AbViewHolder.get(view, viewIds[2]);

        if (isToggleRow(position)) {
            contentReply.setVisibility(View.GONE);
            loadMore.setVisibility(View.VISIBLE);
            loadMore.setText(isMore ? R.string.more : R.string.desc_shrinkup);
            line.setVisibility(View.GONE);
            return view;
        }
        contentReply.setVisibility(View.VISIBLE);
        loadMore.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);

        ShareRepBean bean = replyList.get(position);
        String userName = StringHelper.toTrim(bean.getUser_name());
        SpannableString ss = new SpannableString(userName);
        ss.setSpan(new PraiseInfoView(userName, bean.getUser_id(), getContext()), 0, userName.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText first, so a recycled view never keeps the old appended text.
        contentReply.setText(ss);
        String replyName = StringHelper.toTrim(bean.getReply_username());
        if (!replyName.equals("")) {
            SpannableString repss = new SpannableString(replyName);
            repss.setSpan(new PraiseInfoView(replyName, bean.getReply_user(), getContext()), 0,
                    replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentReply.append(" 回复  ");
            contentReply.append(repss);
        }
        contentReply.append(": ");
        contentReply.append(ChatUtils.handler(getContext(), contentReply, bean.getContent()));
        contentReply.setMovementMethod(TextViewFixTouch.LocalLinkMovementMethod.getInstance());
        return view;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }
}
