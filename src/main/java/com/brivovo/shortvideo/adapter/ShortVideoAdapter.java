/*
 * Binds each VideoModel in the list to a reusable cell that shows a cover image, a white heart
 * icon and the like count. The cover is sized to half the screen width minus 16dp, with a 7:6
 * height-to-width ratio. The mTo array supplies the three view ids in a fixed order: cover image,
 * count text, heart icon. getView, getCount and getItem all read the list held in mData.
 */
package com.brivovo.shortvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.shortvideo.bean.VideoModel;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ShortVideoAdapter extends ArrayAdapter<VideoModel> {
	private DisplayImageOptions options = null;
	private Context mContext;
	private int mResource;
	private List<VideoModel> mData;
	private LayoutInflater mInflater;
	/**
	 * View ids looked up in each cell: index 0 is the cover ImageView, 1 is the like-count
	 * TextView and 2 is the heart ImageView.
	 */
	private int[] mTo;
	public int mPosition = 0;

	public ShortVideoAdapter(Context context, List<VideoModel> data, int resource, int[] to) {
		super(context, resource, data);
		this.mContext = context;
		this.mResource = resource;
		this.mData = data;
		this.mTo = to;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list reference; callers must still call notifyDataSetChanged for the cells to
	 * be rebound.
	 */
	public void setData(List<VideoModel> data) {
		this.mData = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so every field below is set again on each bind rather than
		// only when a cell is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		VideoModel dataSet = mData.get(position);

		ImageView image = AbViewHolder.get(convertView, mTo[0]);

		ImageView imageheart = AbViewHolder.get(convertView, mTo[2]);

		imageheart.setBackground(mContext.getResources().getDrawable(R.drawable.whiteheart));

		ViewGroup.LayoutParams lp = image.getLayoutParams();
		// For example, with a 1080px screen and a density where 16dp is 48px, width is 540 - 48 =
		// 492 and height is 492 * 7 / 6 = 574 (integer division).
		int width = GlobalApplication.screenWidth / 2 - CommonUtil.dip2px(mContext,16);
		int height = width * 7 / 6;
		lp.height = height;
		image.setLayoutParams(lp);
		int dp10 = CommonUtil.dip2px(mContext,10);

		TextView textView = AbViewHolder.get(convertView, mTo[1]);
		// Concatenating with "" turns the count into a String, so setText receives text rather
		// than a number.
		textView.setText("" + dataSet.getLikeNum());

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The trimmed cover path is appended to a fixed host prefix to build the image URL, and
		// the image is loaded cropped into the resized view.
		FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext())
				.loadImageByAbImageLoaderCROP(image, "http://www.shortvideo.example:10120" + StringHelper.toTrim(dataSet.getCoverPath()));
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		if (mData != null)
			return mData.size();
		else
			return 0;
	}

	@Override
	public VideoModel getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the item id, so ids are not stable when the list changes.
		return i;
	}
}
