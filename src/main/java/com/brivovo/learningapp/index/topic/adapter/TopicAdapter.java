/*
 * Binds each TopicInfo to a list row that shows the picture, the collect count with "人收藏", the
 * name, the brief, and a divider view. The constructor keeps the data list, row layout and view-id
 * array mTo and builds display options with one placeholder image for loading, empty URI and
 * failure. getView reuses or inflates the row, finds each child through AbViewHolder by the ids in
 * mTo, fills the fields, and hides the divider only on the last row.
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
public class TopicAdapter extends ArrayAdapter<TopicInfo> {
    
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
     * Instantiates a new item adapter.
     *
     * @param context the context
     * @param data the data
     * @param resource the resource
     * @param to the to
     */
    public TopicAdapter(final Context context, List<TopicInfo> data,
    		int resource, final int[] to) {
        // The same list is given to the superclass and kept in mData, which getView indexes by
        // position.
        super(context,resource,data);
        
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		// The inflater comes from the context passed in and builds any row not supplied by the
		// list.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each image request waits 500 ms before it starts and decodes as RGB_565, with EXIF
		// rotation applied.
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
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

		// Binding works on a local copy of the row reference because the parameter is final.
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		
		//通过ViewHohler获取控件数据
		TopicInfo item = mData.get(position);		
		// A null entry skips binding, so the row is returned as inflated or as last bound.
		if (item != null) {
			// mTo must hold at least five ids in this order: image, count, name, brief, divider.
			ImageView expert_header = AbViewHolder.get(view, mTo[0]);
			
			TextView subject_playcount = AbViewHolder.get(view, mTo[1]);
			TextView expert_nick = AbViewHolder.get(view, mTo[2]);
			TextView subject_abstract = AbViewHolder.get(view, mTo[3]);
			View linear = AbViewHolder.get(view, mTo[4]);
			expert_nick.setText(StringHelper.toTrim(item.getName()));
			subject_playcount.setText(StringHelper.toTrim(item.getCollect_num())+"人收藏");
			subject_abstract.setText(StringHelper.toTrim(item.getBrief()));
			
			// The trimmed pic string is used as the image URI with the shared options.
			FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(item.getPic()),expert_header, options);
			
			// 最后一项隐藏分隔线
			if(position == mData.size()-1){
				linear.setVisibility(View.GONE);
			}
			else{
				// Both branches are needed because a recycled row may earlier have been the last
				// row with its divider hidden; with 5 items, only position 4 hides it.
				linear.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}





}
