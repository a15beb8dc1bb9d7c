/*
 * Acts as a non-scrolling list by stacking one vertical wrapper per comment, building each row
 * through TalkAdapter1.getView with no recycled view. Child views are kept in step with the
 * comment list by index. Both setCommentlist and setCommentAdapter must be called before any add
 * or refresh method, because getCount reads the list and every row comes from the adapter.
 * getViewByPageRow appends rows for list entries beyond the current child count, clearing
 * everything first for page 1. The notify methods rebuild one row, or a tail of rows, by removing
 * the old child and inserting a new one at the same index.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivovo.shortvideo.bean.ShortChatItemBean;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ShortVideoTalkLinearAdapter extends LinearLayout {
	private List<ShortChatItemBean> commentlist;
	private TalkAdapter1 commentAdapter;

	public ShortVideoTalkLinearAdapter(Context context) {
		super(context);
	}

	public ShortVideoTalkLinearAdapter(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ShortVideoTalkLinearAdapter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Throws a NullPointerException if setCommentlist has not supplied a list yet.
	 */
	private int getCount() {
		return commentlist.size();

	}

	/**
	 * 在最上方添加一项
	 */
	public void addViewOnIndex() {
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout mLayout = new LinearLayout(getContext());
		mLayout.setLayoutParams(mParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// Builds the new top row from adapter item 0, so the new comment must already be at the
		// front of the list.
		View view = commentAdapter.getView(0, null, null);
		mLayout.addView(view);
		addView(mLayout, 0);
	}

	/**
	 * 根据当前页添加item
	 * 
	 * @param pageno
	 *            当页
	 */
	public void getViewByPageRow(int pageno) {
		// For page 1 all rows are cleared first; on later pages the loop starts at the existing
		// child count. For example, with 10 children and a list of 20 it builds rows 10 through
		// 19.
		if (pageno == 1) {
			removeAllViews();
		}
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = getChildCount(); i < getCount(); i++) {
			LinearLayout mLayout = new LinearLayout(getContext());
			mLayout.setLayoutParams(mParams);
			mLayout.setOrientation(LinearLayout.VERTICAL);
			View view = commentAdapter.getView(i, null, null);
			// The wrapper is tagged with the list index it was built from.
			mLayout.setTag(i);
			mLayout.addView(view);

			addView(mLayout, i);
		}
	}

	/**
	 * 更新当前项数据
	 * 
	 * @param index
	 *            当前更新item
	 */
	public void notifyDataSetChanged(int index) {
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout mLayout = new LinearLayout(getContext());
		mLayout.setLayoutParams(mParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		View view = commentAdapter.getView(index, null, null);
		mLayout.addView(view);
		// Removing and then inserting at the same index keeps the order of the other rows; index
		// must name an existing child.
		removeViewAt(index);
		addView(mLayout, index);
	}

	/**
	 * 更新从当前项直到最后一项的所有数据
	 * 
	 * @param index
	 *            当前更新item
	 */
	public void notifyDataSetChangedAll(int index) {
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Rebuilds every row from index to the end of the list. For example, index 3 with 6
		// comments replaces rows 3, 4 and 5.
		for (int i = index; i < getCount(); i++) {
			LinearLayout mLayout = new LinearLayout(getContext());
			mLayout.setLayoutParams(mParams);
			mLayout.setOrientation(LinearLayout.VERTICAL);
			View view = commentAdapter.getView(i, null, null);
			mLayout.addView(view);
			View itemView = getChildAt(i);
			removeView(itemView);
			addView(mLayout, i);
		}
	}

	/**
	 * Only removes the child view; the comment list is left unchanged, so the caller must keep the
	 * two in step.
	 */
	public void removeViewByIndex(int position) {
		View itemView = getChildAt(position);
		removeView(itemView);
	}

	public List<ShortChatItemBean> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<ShortChatItemBean> commentlist) {
		this.commentlist = commentlist;
	}

	public TalkAdapter1 getCommentAdapter() {
		return commentAdapter;
	}

	public void setCommentAdapter(TalkAdapter1 commentAdapter) {
		this.commentAdapter = commentAdapter;
	}

}
