/*
 * Fills each hot-search row from a SearchHotBean, writing a 1-based rank and the bean's title into
 * the two TextViews named in mTo. Ranks 1 to 3 use the salmon colour resource. The rank view's
 * layout colours are captured once and reused to reset recycled rows.
 */
package com.brivovo.learningapp.adapter.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.search.SearchHotBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class HotSearchAdapter extends ArrayAdapter<SearchHotBean>{
	
	/**
	 * Expects two view ids: index 0 for the rank view, index 1 for the title view.
	 */
	private int[] mTo;
	private int mResource;
	private List<SearchHotBean> mData;
	private LayoutInflater mInflater;
	private ColorStateList mDefaultIdColor;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param objects 显示数据的List
	 * @param textViewResourceId 每行的布局ID
	 * @param to 要显示数据的控件ID集合
	 */
	public HotSearchAdapter(Context context, List<SearchHotBean> objects, int textViewResourceId, int[] to) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mData = objects;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View myView;
		if (convertView == null) {
			myView = mInflater.inflate(mResource, parent, false);
		} else {
			myView = convertView;
		}
		
		SearchHotBean bean = mData.get(position);
		
		TextView hotSearchIdView = AbViewHolder.get(myView, mTo[0]);
		TextView hotSearchTitleView = AbViewHolder.get(myView, mTo[1]);
		// Captured only from a freshly inflated row, before any colour is set, so it holds the
		// layout's own colours. Recycled rows that once showed a top-three rank are reset with it.
		if (convertView == null && mDefaultIdColor == null) {
			mDefaultIdColor = hotSearchIdView.getTextColors();
		}
		// Position 0 shows "1", position 2 shows "3".
		hotSearchIdView.setText(position+1+"");
		hotSearchTitleView.setText(bean.getTitle());
		if(position<3){
			hotSearchIdView.setTextColor(getContext().getResources().getColor(R.color.salmon));
		} else if (mDefaultIdColor != null) {
			hotSearchIdView.setTextColor(mDefaultIdColor);
		}
		return myView;
	}

}
