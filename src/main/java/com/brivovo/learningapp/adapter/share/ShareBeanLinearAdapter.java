/*
 * A vertical LinearLayout that adds ShareBeanAdapter rows directly as children, each wrapped in
 * its own vertical LinearLayout, instead of using a ListView. Child i is meant to match item i of
 * shareBeanList. Both setShareBeanList and setShareBeanAdapter must be called before any method
 * that builds rows. Paging appends only the items beyond the current child count, and the other
 * methods insert, replace or remove single rows by index.
 */
package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brivovo.learningapp.bean.share.ShareBean;

import java.util.List;

public class ShareBeanLinearAdapter extends LinearLayout {
	private ShareBeanAdapter shareBeanAdapter;
	private List<ShareBean> shareBeanList;
	
	public ShareBeanLinearAdapter(Context context) {
		super(context);
	}
	
	public ShareBeanLinearAdapter(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	/**
	 * 返回bean的List大小
	 */
	private int getCount(){
		// Throws NullPointerException if setShareBeanList has not been called.
		return shareBeanList.size();
	}
	/**
	 * 该方法主要用于在最前面插入一个数据
	 */
	public void addViewOnIndex(){
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout linear=new LinearLayout(getContext());
		linear.setLayoutParams(lp);
		linear.setOrientation(LinearLayout.VERTICAL);
		// Builds the view for item 0, so the new item must already be at the front of the list.
		linear.addView(shareBeanAdapter.getView(0, null, null));
		this.addView(linear, 0);
	}
	/**
	 * 该方法主要用于处理分页加载的问题
	 * @param pageNow 当前页码
	 */
	public void getViewByPageRow(int pageNow){
		//如果是第一页加载，那就移除所有子View，因为要重启加载。
		if(pageNow==1){
			this.removeAllViews();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Starts at the number of rows already shown, so only new items are built. With 10 rows
		// and 20 items, items 10 to 19 are added; after a first-page clear it starts at 0.
		for(int i=this.getChildCount();i<this.getCount();i++){
			LinearLayout linearLayout=new LinearLayout(getContext());
			linearLayout.setLayoutParams(lp);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(shareBeanAdapter.getView(i, null, null));
			this.addView(linearLayout, i);
		}
	}
	/**
	 * 该方法主要用于更换中间的数据
	 * @param position 更换的位置
	 */
	public void notifyDataSetChanged(int position){
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout linear=new LinearLayout(getContext());
		linear.setLayoutParams(lp);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.addView(shareBeanAdapter.getView(position, null, null));
		// The old row is removed before the new one is added at the same index, so the child count
		// stays the same.
		this.removeViewAt(position);
		this.addView(linear, position);
	}
	/**
	 * 该方法主要用于更换其他所有
	 * @param position 更换的第一位置
	 */
	public void notifyDataSetChangedOther(int position){
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		for(int i=position;i<this.getCount();i++){
			LinearLayout linear=new LinearLayout(getContext());
			linear.setLayoutParams(lp);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.addView(shareBeanAdapter.getView(i, null, null));
			this.removeView(this.getChildAt(i));
			this.addView(linear, i);
		}
	}
	/**
	 * 该方法用于删除某一指定的View
	 * @param position
	 */
	public void removeViewByIndex(int position){
		this.removeViewAt(position);
	}
	public List<ShareBean> getShareBeanList() {
		return shareBeanList;
	}
	public void setShareBeanList(List<ShareBean> shareBeanList) {
		this.shareBeanList = shareBeanList;
	}
	public ShareBeanAdapter getShareBeanAdapter() {
		return shareBeanAdapter;
	}
	public void setShareBeanAdapter(ShareBeanAdapter shareBeanAdapter) {
		this.shareBeanAdapter = shareBeanAdapter;
	}
}
