/*
 * Fills one row per TopicInfo through the BaseQuickAdapter convert callback, showing the name, the
 * collect count with "人收藏" and the topic picture. Unlike the ArrayAdapter versions, the row layout
 * and data list go to the superclass, and the child views are found by fixed resource ids rather
 * than an id array. Only the context is kept for the image loader.
 */
package com.brivovo.learningapp.index.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 热门专辑
 *
 */
public class TopicABestNewAdapter extends BaseQuickAdapter<TopicInfo,BaseViewHolder>  {
	/** The mcontext. */
	private Context mContext;
	
	/** The mresource. */
	private int mResource;
	
	/** The mto. */
	private int[] mTo;
	
	/** The m data. */
	private List<TopicInfo> mData;
	
	/** The m inflater. */
	private LayoutInflater mInflater;
	
	
    //显示图片的配置
    private DisplayImageOptions options;


	/**
	 * The layout id and list go straight to the superclass; mData points at the same list.
	 */
	public TopicABestNewAdapter(int layoutResId, List<TopicInfo> data,Context context) {
		super(layoutResId, data);
		mContext = context;
		mData = data;
		// These options set only memory and disc caching, with no placeholder images and no load
		// delay.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	@Override
	protected void convert(BaseViewHolder helper, TopicInfo item) {

		// The three ids are fixed here, so the row layout must contain all of them or getView
		// returns nothing usable for that id.
		ImageView expert_header = helper.getView(R.id.activity_index_a_best_subject_item_image);

		TextView subject_playcount = helper.getView(R.id.activity_index_a_best_subject_item_playcount);
		TextView subject_title = helper.getView( R.id.activity_index_a_best_subject_item_title);
		subject_title.setText(StringHelper.toTrim(item.getName()));
		// A collect_num of "3" is shown as "3人收藏".
		subject_playcount.setText(StringHelper.toTrim(item.getCollect_num())+"人收藏");

		FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(item.getPic()),expert_header, options);
	}
}
