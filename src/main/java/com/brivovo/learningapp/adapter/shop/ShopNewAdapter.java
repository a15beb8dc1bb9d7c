/*
 * Binds one commodity per grid cell: its image, trimmed name, reward cost, exchange count and an
 * optional level badge. The badge container is shown only when the level title is non-empty. In
 * that case the title gets a trailing plus sign and a typeface loaded from the app's assets.
 * Images load through the shared loader with placeholder, delay and caching options built once in
 * the constructor.
 */
package com.brivovo.learningapp.adapter.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.shop.Commodity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShopNewAdapter extends ArrayAdapter<Commodity> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private List<Commodity> mData;
	/**
	 * View ids in this order: image, name, rewards, exchange count, level title, and the
	 * LinearLayout that wraps the title.
	 */
	private int[] mTo;

	private DisplayImageOptions options;
	
	public ShopNewAdapter(Context context, List<Commodity> objects,
			int resource, int[] to) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_video) // resource or drawable
		.showImageForEmptyUri(R.drawable.loading_video) // resource or drawable
		.showImageOnFail(R.drawable.loading_video) // resource or drawable
		.resetViewBeforeLoading(false) // default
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
		View view;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		Commodity gCommodity = mData.get(position);
		
		ImageView img = AbViewHolder.get(view, mTo[0]);
		TextView name = AbViewHolder.get(view, mTo[1]);
		TextView rewards = AbViewHolder.get(view, mTo[2]);
		TextView change_nums = AbViewHolder.get(view, mTo[3]);
		TextView levTitle = AbViewHolder.get(view, mTo[4]);
		LinearLayout llSpecial = AbViewHolder.get(view, mTo[5]);
		
		// Both null and "" hide the badge. A title of "5" is shown as "5+".
		if(gCommodity.getLev_title_() != null && !gCommodity.getLev_title_().equals(""))
		{
			llSpecial.setVisibility(View.VISIBLE);
			levTitle.setText(gCommodity.getLev_title_()+"+");
			// The typeface is created from assets on every bind of a cell that has a badge. The
			// adapter does not keep it.
			Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),"fonts/CenturyGothic.TTF");
			levTitle.setTypeface(typeFace);
		}
		else
		{
			// GONE hides the badge, so a recycled cell that had one does not keep showing it.
			llSpecial.setVisibility(View.GONE);
		}
		
		name.setText(StringHelper.toTrim(gCommodity.getName()));
		// Appending "" turns the values into text. A bare int passed to setText would select the
		// overload that takes a string resource id.
		rewards.setText(gCommodity.getRewards()+"");
		change_nums.setText(gCommodity.getChange_nums()+"");
		FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext)
				.loaderImageByImageLoader(StringHelper.toTrim(gCommodity.getImg()), img,
						options);

		return view;
	}
}
