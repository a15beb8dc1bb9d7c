/*
 * Shows exchange records, each with an image, a name, a quantity, a cost breakdown, a time and a
 * selection checkbox, and tracks which rows are checked. Each row's checkbox listener records its
 * position in two maps, which callers read through getCheckMap and getSelected. The same listener
 * refreshes an optional delete label with the number of checked rows. setBoolean shows or hides
 * every checkbox, and getView restores each box's state from the selected map.
 */
package com.brivovo.learningapp.adapter.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.shop.CommodityChange;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordsAdapter extends ArrayAdapter<CommodityChange> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private List<CommodityChange> mData;
	private int[] mTo;
	/**
	 * When true, every bound row shows its checkbox. When false, the box is removed from the
	 * layout.
	 */
	private boolean isCheck;
	private boolean check;

	/**
	 * Maps a checked row position to that record's id as a string. Its size is the count shown on
	 * the delete label.
	 */
	private Map<Integer, String> isCheckMap = new HashMap<Integer, String>();
	/**
	 * Maps a checked row position to the same position. getView reads it to restore checkbox
	 * state.
	 */
	private Map<Integer, Integer> selected = new HashMap<Integer, Integer>();
	/**
	 * Set only by the second constructor. While it is null, checking rows updates no label.
	 */
	private TextView delTextView;

	private int checkCount = 0;

	private DisplayImageOptions options;

	public ExchangeRecordsAdapter(Context context, List<CommodityChange> objects,
			int resource, int[] to) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses loading_video while loading, for an empty URI and on failure. Loading starts after
		// 500 ms, and images are cached in memory and on disk, decoded as RGB_565 and subsampled
		// by a whole-number factor.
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
	
	public ExchangeRecordsAdapter(Context context, List<CommodityChange> objects,
			int resource, int[] to, TextView tv) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		delTextView = tv;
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

	public void setBoolean(boolean b) {
		isCheck = b;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public Map<Integer, String> getCheckMap() {
		return isCheckMap;
	}

	public Map<Integer, Integer> getSelected() {
		return selected;
	}

	public void setSelected(Map<Integer, Integer> selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	public void remove(int position)
	{
		mData.remove(position);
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

		CommodityChange gBonusDetail = mData.get(position);

		ImageView img = AbViewHolder.get(view, mTo[0]);
		TextView comm_name = AbViewHolder.get(view, mTo[1]);
		TextView comm_nums = AbViewHolder.get(view, mTo[2]);
		TextView comm_rewards = AbViewHolder.get(view, mTo[3]);
		TextView create_time = AbViewHolder.get(view, mTo[4]);
		CheckBox cb = AbViewHolder.get(view, mTo[5]);

		comm_name.setText(gBonusDetail.getCommodity_name_());
		FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext)
		.loaderImageByImageLoader(StringHelper.toTrim(gBonusDetail.getCommodity_img_()), img,
				options);
		
		comm_nums.setText("x" + gBonusDetail.getNums());
		
		// With a unit cost of 50, a quantity of 2 and a total of 100, this reads "( 50 x 2 ) 100".
		comm_rewards.setText("( " + gBonusDetail.getCommodity_rewards_() + " x " + gBonusDetail.getNums()+" ) " + gBonusDetail.getChange_rewards());
		create_time.setText(gBonusDetail.getChange_time());
		cb.setTag(position);
		// The listener is replaced before setChecked below, so restoring a recycled box's state
		// notifies this row's listener and not the row the view showed last. CompoundButton calls
		// it only when the state actually changes.
		cb.setOnCheckedChangeListener(new mOnCheckedChangeListener(position));

		if (isCheck) {
			cb.setVisibility(View.VISIBLE);
		} else {
			cb.setVisibility(View.GONE);
		}

		// Selection comes from the selected map, not from the recycled box, so a row scrolled back
		// into view shows the state it had.
		if (selected.containsKey(position)) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		return view;
	}

	/**
	 * Tracks checked rows and updates the delete button's count.
	 */
	private class mOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int mPosition;

		public mOnCheckedChangeListener(int position) {
			mPosition = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (isChecked) {
				isCheckMap.put(mPosition, mData.get(mPosition).getId()+"");
				// The tag set in getView equals mPosition, so checking a row that is already
				// recorded leaves the map unchanged.
				if (!selected.containsKey(buttonView.getTag())) {
					selected.put((Integer) buttonView.getTag(), mPosition);
				}
			} else {
				isCheckMap.remove(mPosition);
				selected.remove((Integer) buttonView.getTag());
			}

			// The count follows isCheckMap. With three rows checked the label reads 删除(3), and at
			// zero it goes back to 删除.
			checkCount = isCheckMap.size();

			if(delTextView != null){
				if(checkCount > 0){
					delTextView.setText("删除("+checkCount+")");
				}else{
					delTextView.setText("删除");
				}
			}

		}
	}
}
