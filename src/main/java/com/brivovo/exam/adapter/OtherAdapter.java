package com.brivovo.exam.adapter;

import android.content.Context;

import com.brivovo.exam.bean.QuestionStation;

import java.util.List;

/**
 * The grid of bank types not chosen yet on the bank manager screen: the same cells, adding and
 * removing as DragAdapter, without the dragging.
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<QuestionStation> channelList) {
		super(context, channelList);
	}
}
