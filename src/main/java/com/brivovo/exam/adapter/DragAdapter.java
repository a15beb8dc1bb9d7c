/*
 * Backs a reorderable list of QuestionStation items and lets callers move, add and delete them
 * while showing placeholders during the gesture. exchange moves an item and resorts the list,
 * setRemove marks one cell as blank before remove deletes it, and the setVisible, setShowDropItem
 * and setIsCheckMove flags change how getView draws cells. Any change to the list sets
 * isListChanged so callers can tell whether it must be saved. getView inflates a new row on each
 * call and decorates it from the item's recommend value.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionStation;
import com.velrovik.ldzp.R;

import java.util.Collections;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	/** TAG */
	private final static String TAG = "DragAdapter";
	/** 是否显示底部的ITEM */
	private boolean isItemShow = false;
	private Context context;
	/** 控制的postion */
	private int holdPosition;
	/** 是否改变 */
	private boolean isChanged = false;

	/**
	 * Set by addItem, exchange and remove; nothing in this class clears it.
	 */
	private boolean isListChanged = false;
	/** 是否可见 */
	boolean isVisible = true;
	/** 可以拖动的列表（即用户选择的频道列表） */
	public List<QuestionStation> channelList;
	/** TextView 频道内容 */
	private TextView item_text;
	/**
	 * When true, items whose recommend value is 2 get a right-side drawable.
	 */
	private boolean isCheckMove;
	/** 要删除的position */
	public int remove_position = -1;
	
	public DragAdapter(Context context, List<QuestionStation> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public QuestionStation getItem(int position) {
		// An empty or null list yields null, which getView skips.
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取列表
	 */
	public List<QuestionStation> getChannnelLst() {
		return channelList;
	}

	/**
	 * 添加频道列表
	 */
	public void addItem(QuestionStation channel) {
		// The new item's sortnum is the current size, so appending to 4 items gives it sortnum 4
		// and it sorts last.
		channel.setSortnum(channelList == null ? 0 : channelList.size());
		channelList.add(channel);
		isListChanged = true;
		notifyDataSetChanged();
	}

	public void setListDate(List<QuestionStation> list) {
		channelList = list;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated every call and convertView is ignored, so item_text always
		// refers to the row inflated most recently.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_index_a_channel_item, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		QuestionStation channel = getItem(position);
		if (channel != null) {
			String channelName = channel.getName();
			int channelFlag = channel.getRecommend();
			item_text.setText(channelName);
			if(isCheckMove && channelFlag==2) {
				Drawable img_off = context.getResources().getDrawable(
						R.drawable.activity_index_a_channel_managerr_1);
				item_text.setCompoundDrawablesWithIntrinsicBounds(null, null,
						img_off, null);
			}
			// recommend 1 draws grey text and 2 black; other values keep the layout's default
			// color.
			if(channelFlag == 1){
				item_text.setTextColor(context.getResources().getColor(R.color.grey));
			}else{
				if(channelFlag == 2){
					item_text.setTextColor(context.getResources().getColor(R.color.black));
				}
			}

			// After an exchange the cell at the drop target is drawn blank and selected once, then
			// isChanged is cleared so the next bind draws it normally; this is skipped while the
			// drop item is shown.
			if (isChanged && (position == holdPosition) && !isItemShow) {
				item_text.setText("");
				item_text.setSelected(true);
				isChanged = false;
			}
			
			// While not visible, the last cell is drawn blank and selected.
			if (!isVisible && (position == -1 + channelList.size())) {
				item_text.setText("");
				item_text.setSelected(true);
			}
			// The cell marked by setRemove shows no text until remove deletes it.
			if (remove_position == position) {
				item_text.setText("");
			}
		}
		return view;
	}

	/**
	 * 拖动变更频道排序
	 * @param startPostion
	 * @param endPosition
     */
	public void exchange(int startPostion, int endPosition) {
		// The moved item is inserted at its target and then the original slot is removed. Moving
		// forward inserts one further on, because the earlier removal shifts it back: for
		// [a,b,c,d,e], start 1 and end 3 gives [a,b,c,d,b,e] then [a,c,d,b,e]. Moving back removes
		// start+1, since the insert shifted the original right.
		holdPosition = endPosition;
		QuestionStation endChannel = getItem(startPostion);
		Log.d(TAG, "startPostion=" + startPostion + ";endPosition=" + endPosition);
		if (startPostion < endPosition) {
			endChannel.setSortnum(endPosition+1);//根据拖动重新排序
			channelList.add(endPosition + 1, endChannel);
			channelList.remove(startPostion);
		} else {
			endChannel.setSortnum(endPosition);//根据拖动重新排序
			channelList.add(endPosition, endChannel);
			channelList.remove(startPostion + 1);
		}
		isChanged = true;
		isListChanged = true;

		// Only the moved item's sortnum was changed, so the final order is what QuestionStation's
		// natural ordering makes of the new and old sortnum values.
		Collections.sort(channelList);//排序

		notifyDataSetChanged();
	}

	/**
	 * 设置删除的position
	 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**
	 * 删除频道列表
	 */
	public void remove() {
		// Out-of-range marks, including the default -1, leave the list untouched.
		if (remove_position >= channelList.size()) {
			return;
		}
		if (remove_position < 0) {
			return;
		}
		channelList.remove(remove_position);
		remove_position = -1;
		isListChanged = true;
		notifyDataSetChanged();
	}

	public boolean isVisible() {
		return isVisible;
	}

	public boolean isListChanged(){
		return isListChanged;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public void setIsCheckMove(boolean isCheckMove) {
		this.isCheckMove = isCheckMove;
	}
	
}
