/*
 * Binds each TopicInfo in a list to a row view for an Android list widget, showing the topic name,
 * its collect count followed by "人收藏", and a picture fetched through the image loader helper. The
 * constructor stores the data list, the row layout resource and the view-id array mTo, then builds
 * one set of display options that all rows share. getView reuses a recycled row or inflates a new
 * one, finds the child views through AbViewHolder using the ids in mTo, and fills them from the
 * item at that position.
 */
package com.brivovo.learningapp.index.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 热门专辑
 *
 */
public class TopicABestAdapter extends ArrayAdapter<TopicInfo>  {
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
	 * The same list is passed to the superclass and kept in mData, which getView indexes by
	 * position; mTo must hold at least three ids in the order image, count, title.
	 */
	public TopicABestAdapter(Context context, List<TopicInfo> data, int resource,int[] to) {
		super(context, resource, data);
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// One options object serves every row: the same placeholder drawable shows while loading,
		// for an empty URI and on failure, and a 500 ms delay runs before each load starts.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.activity_index_a_topic_normal) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.activity_index_a_topic_normal) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.activity_index_a_topic_normal) // 设置图片加载或解码过程中发生错误显示的图片
		.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
		.delayBeforeLoading(500)  //下载前的延迟时间
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片缩放方式
		.build(); // 构建完成
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the views it already has, so inflation happens only when the list
		// has no spare row to hand over.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		
		//通过ViewHohler获取控件数据
		TopicInfo item = mData.get(position);		
		// A null entry skips all binding, so the row is returned as freshly inflated or as it was
		// last bound.
		if (item != null) {
			ImageView expert_header = AbViewHolder.get(convertView, mTo[0]);
			
			TextView subject_playcount = AbViewHolder.get(convertView, mTo[1]);
			TextView subject_title = AbViewHolder.get(convertView, mTo[2]);
			subject_title.setText(StringHelper.toTrim(item.getName()));
			// collect_num is a string, so a value of "12" is shown as "12人收藏".
			subject_playcount.setText(StringHelper.toTrim(item.getCollect_num())+"人收藏");
			
			// The trimmed pic string is the image URI; the loader draws into expert_header with
			// the shared options.
			FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(item.getPic()),expert_header, options);
		}
		return convertView;
	}


}
