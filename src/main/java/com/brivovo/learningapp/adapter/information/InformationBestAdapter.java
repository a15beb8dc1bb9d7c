/*
 * Fills list or grid rows with Information items, giving position 0 a large header layout and
 * every later position a compact layout. The constructor builds two image option sets that differ
 * only in their placeholder drawable. getView inflates or reuses a row and returns it unbound
 * while an ItemGridView parent is measuring. Otherwise it looks up six views by the caller's ids,
 * shows one layout and hides the other, then loads the matching picture through
 * FibrlinkImageLoaderUtils.
 */
package com.brivovo.learningapp.adapter.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InformationBestAdapter extends ArrayAdapter<Information> {

	/**
	 * Six view ids in this order: header layout, header image, header text, item layout, item
	 * image, item text; a shorter array throws ArrayIndexOutOfBoundsException in getView.
	 */
	private int[] viewIds;

	private LayoutInflater mInflater;

	private int mResource;

	/**
	 * These view fields are reassigned on every getView call, so they only hold the views of the
	 * row bound most recently.
	 */
	private RelativeLayout topLayout;

	private ImageView topImageView;

	private TextView topTextView;

	private RelativeLayout itemLayout;

	private ImageView itemImageView;

	private TextView itemTextView;
	
	/**
	 * Used only for the position 0 header, whose image comes from getPic2.
	 */
	private DisplayImageOptions TopOptions;
	
	private DisplayImageOptions ItemOptions;

	/**
	 * 
	 * 描述：构造函数.
	 * 
	 */
	public InformationBestAdapter(final Context context, final List<Information> items,
			final int resource, final int[] viewIds) {
		super(context, resource, items);
		this.mResource = resource;
		this.viewIds = viewIds;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		TopOptions = new DisplayImageOptions.Builder() 
		
			.showImageOnLoading(R.drawable.load_information) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.load_information) // 设置图片Uri为空或是错误的时候显示的图片  
			.showImageOnFail(R.drawable.load_information) // 设置图片加载或解码过程中发生错误显示的图片			  
			.resetViewBeforeLoading(false)  // 设置图片在下载前是否重置，复位  
			.delayBeforeLoading(500)   
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中  
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型            
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
			.build();//开始构建

		// Same settings as TopOptions except the placeholder, which is shown while loading, on an
		// empty URI and on failure.
		ItemOptions = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.loading_focus) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_focus) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading_focus) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
				.delayBeforeLoading(500).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();// 开始构建
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view;
		// A recycled convertView keeps whatever visibility and image it was last bound with, which
		// is why both branches below set both layouts.
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		
		// Skip binding while the grid is only measuring its children
		if(parent instanceof ItemGridView && ((ItemGridView)parent).isIsonMeasure()) {
			// This row is returned without looking up views or starting an image load.
			return view;
		} 		

		final Information item = getItem(position);
		topLayout = AbViewHolder.get(view, viewIds[0]);
		topImageView = AbViewHolder.get(view, viewIds[1]);
		topTextView = AbViewHolder.get(view, viewIds[2]);
		itemLayout = AbViewHolder.get(view, viewIds[3]);
		itemImageView = AbViewHolder.get(view, viewIds[4]);
		itemTextView = AbViewHolder.get(view, viewIds[5]);
		// Only position 0 gets the header, so a view recycled from position 0 must have its header
		// hidden again in the else branch.
		if (position == 0) {
			topLayout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.GONE);
			FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext())
					.loaderImageByImageLoader(StringHelper.toTrim(item.getPic2()),
							topImageView, TopOptions);
			// The trimmed title is written to the header text view.
			topTextView.setText(StringHelper.toTrim(item.getTitle()));
		} else {
			topLayout.setVisibility(View.GONE);
			itemLayout.setVisibility(View.VISIBLE);
			FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext())
					.loaderImageByImageLoader(StringHelper.toTrim(item.getPic()),
							itemImageView, ItemOptions);
			itemTextView.setText(StringHelper.toTrim(item.getTitle()));			
		}		

		return view;
	}

}
