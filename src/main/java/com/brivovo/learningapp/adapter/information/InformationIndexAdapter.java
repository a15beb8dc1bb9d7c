/*
 * Fills list rows with an Information item's thumbnail, publication date and title. The
 * constructor stores the row layout, the view ids and a loader, and builds one image option set
 * with a loading placeholder and memory and disk caching. getView inflates or reuses a row, finds
 * three views by the given ids, loads the trimmed pic URL through FibrlinkImageLoaderUtils, and
 * shortens pub_time to a date before setting it.
 */
package com.brivovo.learningapp.adapter.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InformationIndexAdapter extends ArrayAdapter<Information> {

	/**
	 * View ids in this order: image, date, title; getView reads the first three entries.
	 */
	private int[] viewIds;
	
	private LayoutInflater mInflater;
	
	private int mResource;
	
	/**
	 * One option set is shared by every row, so each thumbnail uses the same placeholder and
	 * caching.
	 */
	private DisplayImageOptions options;
	
	private ImageLoader imageLoader = null;
	
	/**
	 * 
	 * 描述：构造函数.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 * @param imageLoader
	 *            the image loader
	 * @param resource
	 *            the resource
	 * @param viewIds
	 *            the text view res
	 */
	public InformationIndexAdapter(Context context, List<Information> items, ImageLoader imageLoader,
			int resource, int[] viewIds) {
		super(context, resource, items);		
		this.mResource = resource;
		this.viewIds = viewIds;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions  
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading_focus) // 设置图片下载期间显示的图片  
        .showImageForEmptyUri(R.drawable.loading_focus) // 设置图片Uri为空或是错误的时候显示的图片  
        .showImageOnFail(R.drawable.loading_focus) // 设置图片加载或解码过程中发生错误显示的图片              
        .resetViewBeforeLoading(false)  // 设置图片在下载前是否重置，复位    
        .delayBeforeLoading(500)   
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中  
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
        .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型            
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
        .build();//开始构建
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row's root layout parameters
			// take effect without adding the row to the parent.
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		final Information item = getItem(position);
		ImageView imageView = AbViewHolder.get(view, viewIds[0]);
		TextView dateView = AbViewHolder.get(view, viewIds[1]);
		TextView titleView = AbViewHolder.get(view, viewIds[2]);
		
		// The URL is trimmed first, so a value with surrounding spaces is loaded without them.
		FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
				StringHelper.toTrim(item.getPic()), imageView, options);

		// pub_time is parsed as "yyyy-MM-dd HH:mm:ss" and written back as "yyyy-MM-dd", which
		// drops the time of day.
		dateView.setText(DateHelper.formatDateString(
				StringHelper.toTrim(item.getPub_time()),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		titleView.setText(StringHelper.toTrim(item.getTitle()));
		
		return view;
	}

}
