/*
 * Shows each reply as "sender 回复 recipient:" followed by the reply content, with a date line under
 * it. Both names are wrapped in PraiseInfoView spans built from that user's name and id. The
 * content is run through ChatUtils.handler and appended after the colon. A ViewHolder stored in
 * the row's tag avoids repeated view lookups when rows are recycled.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.bean.ReplyList;
import com.brivovo.learningapp.view.PraiseInfoView;
import com.brivovo.learningapp.view.TextViewFixTouch;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ChatUtils;

import java.util.List;

public class ReplyAdapter extends ArrayAdapter<ReplyList> {

	public ReplyAdapter(Context context, int textViewResourceId,
			List<ReplyList> objects) {
		super(context, textViewResourceId, objects);

	}

	/**
	 * Caches the three views looked up when a row is first inflated.
	 */
	class ViewHolder {

		TextView contentReply;
		TextView timeReply;
		View lineReply;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		LayoutInflater inflater = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.reply_list_item, null);

			holder = new ViewHolder();

			holder.contentReply = (TextView) convertView
					.findViewById(R.id.share_index_content_reply);

			holder.timeReply = (TextView) convertView
					.findViewById(R.id.time_reply);
			holder.lineReply = convertView.findViewById(R.id.reply_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReplyList shareIndex = getItem(position);

		SpannableString spanReplyName = new SpannableString(
				shareIndex.getReplyUserName());
		PraiseInfoView lrNameReply = new PraiseInfoView(
				shareIndex.getReplyUserName(), shareIndex.getReplyUserId(),
				getContext());
		// The span covers the whole name, from 0 to its length, and is inclusive at the start and
		// exclusive at the end.
		spanReplyName.setSpan(lrNameReply, 0, shareIndex.getReplyUserName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString spanReplyToName = new SpannableString(
				shareIndex.getReplyToUserName());
		PraiseInfoView lrToNameReply = new PraiseInfoView(
				shareIndex.getReplyToUserName(), shareIndex.getReplyToUserId(),
				getContext());
		spanReplyToName.setSpan(lrToNameReply, 0,
				shareIndex.getReplyToUserName().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// setText comes first so that text left over from a recycled row is replaced before the
		// appends add to it.
		holder.contentReply.setText(spanReplyName);
		holder.contentReply.append(" 回复  ");
		holder.contentReply.append(spanReplyToName);
		holder.contentReply.append(":");
		SpannableStringBuilder ssContent = ChatUtils.handler(getContext(),
				holder.contentReply, shareIndex.getContentReply());
		holder.contentReply.append(ssContent);
		// Installed on every bind so the text view handles touches on the name spans through this
		// movement method.
		holder.contentReply.setMovementMethod(TextViewFixTouch.LocalLinkMovementMethod.getInstance());
		// When the time is null, the time view is hidden.
		if (shareIndex.getTimeReply() != null) {

			holder.timeReply.setVisibility(View.VISIBLE);
			holder.lineReply.setVisibility(View.VISIBLE);
			holder.timeReply.setText(shareIndex.getTimeReply());
		} else {
			holder.timeReply.setVisibility(View.GONE);
		}

		return convertView;
	}

}
