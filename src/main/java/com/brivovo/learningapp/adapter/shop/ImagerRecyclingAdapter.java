/*
 * Pages through a commodity's images and can loop without end. With looping on, getCount reports
 * Integer.MAX_VALUE and getPosition folds each pager position back into the image list with a
 * modulo. Otherwise positions map straight to list indexes. Each page loads its image through the
 * shared loader with center-crop scaling, and instantiateItem adds a click listener that reports
 * any page tap to the listener given at construction.
 */
package com.brivovo.learningapp.adapter.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.adapter.RecyclingPagerAdapter;
import com.brivovo.learningapp.bean.shop.CommodityImg;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ListUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 无限循环滚动
 * 
 */
public class ImagerRecyclingAdapter extends RecyclingPagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private List<CommodityImg> mData;
	private int[] mTo;
	private DisplayImageOptions options;
	private boolean isInfiniteLoop;
	/**
	 * Image count taken once in the constructor. getPosition divides by this value, while getCount
	 * in non-looping mode reads the list size each time.
	 */
	private int size;

	/**
	 * Called with no position, so the receiver learns only that some page was tapped. It may be
	 * null.
	 */
	private AutoScrollViewPager.OnBigImgItemClickListener mPageItemClickListener;

	public ImagerRecyclingAdapter(Context context,
			List<CommodityImg> objects, int resource, int[] to,
			AutoScrollViewPager.OnBigImgItemClickListener PageItemClickListener) {
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		this.mPageItemClickListener = PageItemClickListener;
		this.size = ListUtils.getSize(mData);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_video)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.loading_video)
				// resource or drawable
				.showImageOnFail(R.drawable.loading_video)
				// resource or
				// drawable
				.resetViewBeforeLoading(false) // default
				.delayBeforeLoading(500).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();

	}

	/**
	 * Maps a pager position to a data index when looping.
	 */
	public int getPosition(int position) {
		// With three images, pager position 7 maps to 7 % 3 = 1, which is the second image.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(mData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		View mConvertView = convertView;
		if (mConvertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = mConvertView;
		}
		// The lookup goes through getPosition, so looping positions past the end of the list wrap
		// to a valid index.
		CommodityImg gXuanxieOut = mData
				.get(getPosition(position));
		// A null entry skips the image load and leaves the page's image view as it was.
		if (gXuanxieOut != null) {
			ImageView img = AbViewHolder.get(view, mTo[0]);
			FibrlinkImageLoaderUtils
					.getImageLoaderUtils(mContext)
					.loaderImageByImageLoader(
							StringHelper.toTrim(gXuanxieOut.getImg()), img,
							options);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		return view;
	}
	
	
	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}

	/**
	 * Declared final so subclasses cannot drop the tap handling added to each page that the base
	 * class returns.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = (View) super.instantiateItem(container, position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mPageItemClickListener != null) {
					mPageItemClickListener.onBigImgItemClickListener();
				}
			}

		});
		return view;
	}
}
