/*
 * Builds each search-result row from a Learn item. A row shows a thumbnail loaded through the
 * image loader, the trimmed name with keywords from keyList highlighted, the view count and an
 * icon chosen by content type. A price label appears only for items whose isfree is "1". Views are
 * looked up by the six ids in mTo in a fixed order. The thumbnail container gets margins that add
 * bottom spacing only under the final row.
 */
package com.brivovo.learningapp.adapter.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.unit.TextSpanTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SearchResultAdpter extends ArrayAdapter<Learn> {

	/**
	 * Ids in order: thumbnail, title, view count, type icon, thumbnail container, price label.
	 */
	private int[] mTo;
	private int mResource;
	private List<Learn> mData;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private List<String> keyList;
	private Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param objects 显示数据的List
	 * @param textViewResourceId 每行的布局ID
	 * @param to 要显示数据的控件ID集合
	 */
	public SearchResultAdpter(Context context, List<Learn> objects,List<String> keyList, int textViewResourceId, int[] to) {
		super(context, textViewResourceId, objects);
		mContext=context;
		mResource = textViewResourceId;
		mData = objects;
		mTo = to;
		this.keyList=keyList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once and shared by every row. The loading_video drawable is shown while loading,
		// for an empty URL and on failure. Loading waits 500 ms, results are cached in memory and
		// on disk, and bitmaps are decoded as RGB_565 at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_video)
			.showImageForEmptyUri(R.drawable.loading_video)
			.showImageOnFail(R.drawable.loading_video)
			.resetViewBeforeLoading(false)
			.delayBeforeLoading(500)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View myView;
		if (convertView == null) {
			myView = mInflater.inflate(mResource, parent, false);
		} else {
			myView = convertView;
		}
		Learn learn = mData.get(position);
		
		ImageView livevedio=AbViewHolder.get(myView, mTo[0]);
		TextView studyTitle=AbViewHolder.get(myView, mTo[1]);
		TextView viewCounts=AbViewHolder.get(myView, mTo[2]);
		ImageView studytypeimg=AbViewHolder.get(myView, mTo[3]);
		LinearLayout studyImgLayout=AbViewHolder.get(myView, mTo[4]);
		TextView isfree = AbViewHolder.get(myView, mTo[5]);
		
		// Hidden by default, so an isfree value other than "0" or "1" leaves no stale price from a
		// recycled row.
		isfree.setVisibility(View.GONE);
		
		// Matching keyword text is coloured #ff3b30.
		studyTitle.setText(TextSpanTool.putstr(StringHelper.toTrim(learn.getName_front()), keyList,Color.parseColor("#ff3b30")));
		
		viewCounts.setText(learn.getView_nums()+"");
		if(NumberHelper.getNull(learn.getType())>0){
			//1.视频；2.音频；其他为文档
			if(learn.getType()==1){
				studytypeimg.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.videotype_gray));
			}else if(learn.getType()==2){
				studytypeimg.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.audiotype_gray));
			}else{
				studytypeimg.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.doctype_gray));
			}
		}else{
			// Cleared so a recycled row does not keep the previous item's icon.
			studytypeimg.setImageDrawable(null);
		}
		
		if(StringHelper.toTrim(learn.getIsfree()).equals("0")){
			  isfree.setVisibility(View.GONE);
		  }else if(StringHelper.toTrim(learn.getIsfree()).equals("1")){
			  isfree.setVisibility(View.VISIBLE);
			  isfree.setText(StringHelper.toTrim(learn.getLearnprice()+""));
		  }
		FibrlinkImageLoaderUtils
				.getImageLoaderUtils(mContext)
				.loaderImageByImageLoader(
						StringHelper.toTrim(learn.getImg()),
						livevedio, options);
		LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// For a list of 5 items, positions 0 to 3 get 10/15/10/0 dp margins (left, top, right,
		// bottom), and position 4 also gets 15 dp at the bottom.
		if(position != mData.size()-1){
			viewparams.setMargins(GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 0));
		}else{
			viewparams.setMargins(GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15));
		}
		
		studyImgLayout.setLayoutParams(viewparams);
		return myView;
	}

}
