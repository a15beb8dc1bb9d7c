/*
 * Fills a grid cell for each share image by inflating or reusing the cell view and loading the
 * ShareImageBean's thumbnail URL into its ImageView with a placeholder-backed option set. When the
 * parent is an ItemGridView that reports it is measuring, the cell is returned without binding, so
 * measure passes start no image loads.
 */
package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * @ClassName ShareImageAdapter.java
 * @Description 图片列表
 */
public class ShareImageAdapter extends ArrayAdapter<ShareImageBean> {

	/**
	 * Cell layout, and the id array whose first entry is the image view.
	 */
	private int   resourceId;
	private int[] viewIds;
	private ImageView icon;
	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Unlike the feed adapter's options, these delay each load by 1000 ms; the same loading
	 * placeholder covers loading, empty and failed URLs.
	 */
	public ShareImageAdapter(Context context, int resId, int[] textViewResourceIds, List<ShareImageBean> objects, ImageLoader imageLoader) {
		super(context, resId, objects);
		viewIds = textViewResourceIds;
		resourceId = resId;
		this.imageLoader = imageLoader;

		//声音asset的图片展示配置
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_audio) // resource or drawable
				.showImageForEmptyUri(R.drawable.loading_audio) // resource or drawable
				.showImageOnFail(R.drawable.loading_audio) // resource or drawable
				.resetViewBeforeLoading(false)
				.delayBeforeLoading(1000)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/*
	 * convertView参数用于将之前加载好的布局进行缓存，以便之后可以进行重用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		// Inflates a cell only when there is no view to reuse.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		} else {
			view = convertView;
		}
		// skip image loading while the grid is only measuring
		if ((parent instanceof ItemGridView) && (((ItemGridView) parent).isIsonMeasure())) {
			// During measurement the cell keeps its current content, which for a reused view is
			// the image bound to it last.
			return view;
		}

		// Read from the ArrayAdapter's list, which is the list passed to the constructor.
		ShareImageBean itemData = getItem(position);

		// The view is fetched after the measuring check, so lookups happen only on real bind
		// passes.
		icon = AbViewHolder.get(view, viewIds[0]);

		FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(itemData.getThumbnailURL(), icon, this.options);
		return view;
	}
}
