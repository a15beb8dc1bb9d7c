/*
 * Binds Learn items into rows for a list or an ItemGridView. Each row shows a cover image loaded
 * asynchronously, the trimmed name, the view count, a media-type icon and a price tag for paid
 * items. The to array supplies view ids in a fixed order that getView reads by position, and mData
 * is the same list handed to ArrayAdapter, so positions line up with the adapter's count. Recycled
 * rows are reset before binding so stale icons or tags do not carry over.
 */
package com.brivovo.learningapp.index.topic.activity;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Adapter - 主题学习适配器
 *
 */
public class TopicDetailLearnAdapter extends ArrayAdapter<Learn> {

	private LayoutInflater mInflater;
	private int mResource;
	private Context mContext;
	/**
	 * Must hold at least six ids in this order: image, title, view count, type icon, content
	 * layout, price tag.
	 */
	private int[] mTo;
	private List<Learn> mData;

	private DisplayImageOptions options;


	public TopicDetailLearnAdapter(Context context, List<Learn> data,
								   int resource, String[] from, int[] to) {

		super(context, resource, data);

		mContext = context;
		mResource = resource;
		mTo = to;
		mData = data;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shared by every row: the same placeholder is shown while loading, for an empty URI and
		// on failure, with a 500 ms delay, memory and disk caching, EXIF-aware decoding and
		// sampled-down images.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_focus)
				.showImageForEmptyUri(R.drawable.loading_focus)
				.showImageOnFail(R.drawable.loading_focus).resetViewBeforeLoading(false)
				.delayBeforeLoading(500).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置为RGB565比起默认的ARGB_8888要节省大量的内存
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	public int mPosition = 0;
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled convertView is reused as-is, so every field below is set or reset for each
		// position.
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}

		//ItemGridView测量过程中直接返回，不填充数据
		if(parent instanceof ItemGridView)
		{
			ItemGridView gridview = (ItemGridView)parent ;
			// While the ItemGridView is measuring, the unbound view is returned, which skips data
			// binding and image loading during measure passes.
			if(gridview.isIsonMeasure())
			{
				return view ;
			}
		}

		final Learn learn = mData.get(position);

		ImageView img = AbViewHolder.get(view, mTo[0]);
		TextView title = AbViewHolder.get(view, mTo[1]);
		TextView studycount = AbViewHolder.get(view, mTo[2]);
		ImageView typeimg = AbViewHolder.get(view, mTo[3]);
		LinearLayout contentlayout = AbViewHolder.get(view, mTo[4]);
		TextView tag_price = AbViewHolder.get(view, mTo[5]);
		// Hidden by default, so a recycled row shows no tag unless isfree is exactly "1"; any
		// value other than "0" or "1" also leaves it hidden.
		tag_price.setVisibility(View.GONE);

		title.setText(StringHelper.toTrim(learn.getName_front()));//设置名称
		studycount.setText(""+learn.getView_nums());//设置浏览数
		// Cleared first because a type that is not positive sets no icon.
		typeimg.setImageDrawable(null);
		// Type 1 shows the video icon, 2 the audio icon, and any other positive value the document
		// icon.
		if(NumberHelper.getNull(learn.getType()) > 0)//类型
		{
			if(learn.getType() == 1)//视频
			{
				typeimg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_gray));
			}
			else if(learn.getType() == 2)//音频
			{
				typeimg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audiotype_gray));
			}
			else//文档
			{
				typeimg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.doctype_gray));
			}
		}

		//是否是收费的,0免费 1收费
		if(StringHelper.toTrim(learn.getIsfree()).equals("0"))
		{
			tag_price.setVisibility(View.GONE);
		}
		else if(StringHelper.toTrim(learn.getIsfree()).equals("1"))
		{
			tag_price.setVisibility(View.VISIBLE);
			// Prefixes the price with the fullwidth currency sign.
			tag_price.setText("\uffe5" + StringHelper.toTrim("" + learn.getLearnprice()));
		}

		FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).
				loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()), img,
						options);

		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		//为item设置外边距，最后一项增加底部边距
		LinearLayout.LayoutParams linear_parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row gets 10dp side margins and a 15dp top margin; only the last row, for example
		// position 4 of 5, also gets a 15dp bottom margin.
		if(position != (mData.size() - 1))
		{
                    linear_parm.setMargins(GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 0));
		}
		else
		{
                    linear_parm.setMargins(GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 10), GlobalUtils.dipToPixel(mContext, 15));//最后一个item增加margin_bottom的设置
		}
		contentlayout.setLayoutParams(linear_parm);

		return view;
	}
};
