/*
 * Binds play and learning history records to list rows, each showing a thumbnail, a name, a type
 * icon, a day header, an episode label and a checkbox for bulk deletion. getView inflates or
 * reuses a row and looks up its views through the ids in mTo, taken in a fixed order from index 0
 * to 5. The row listeners and getView share two maps: isCheckMap maps a position to that record's
 * learn id as a string, and selected records which positions are checked. Each checkbox change
 * updates both maps and rewrites the delete label with the current count. setBoolean shows or
 * hides the checkboxes, and the change appears when rows are next bound.
 */
package com.brivovo.learningapp.adapter;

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
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordListEditAdapter extends ArrayAdapter<PlayLearnHistoryTable> {
	private List<PlayLearnHistoryTable> mData;

	private int[] mTo;
	private LayoutInflater mInflater;
	private int mResource;
	private DisplayImageOptions options;
	private Context mContext;
	private TextView delTextView;
	/**
	 * Number of entries in isCheckMap, as last computed by a checkbox listener.
	 */
	private int checkCount = 0;
	private boolean check;

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	// 用来控制CheckBox的选中状况
	private Map<Integer, String> isCheckMap = new HashMap<Integer, String>();

	public Map<Integer, String> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * Keys and values are both row positions. getView reads this map to restore each checkbox's
	 * state when a row is bound or recycled.
	 */
	private Map<Integer, Integer> selected = new HashMap<Integer, Integer>();

	public Map<Integer, Integer> getSelected() {
		return selected;
	}

	public void setSelected(Map<Integer, Integer> selected) {
		this.selected = selected;
	}

	/**
	 * Controls whether row checkboxes are visible; getView reads it on every bind.
	 */
	private boolean isCheck;

	public void setBoolean(boolean b) {
		isCheck = b;
	}

	public RecordListEditAdapter(Context context, int resource,
			List<PlayLearnHistoryTable> data, int[] to, TextView delTextView) {
		super(context, resource, data);
		this.mContext = context;
		this.mResource = resource;
		this.mData = data;
		this.mTo = to;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the same placeholder while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
		// 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_video)
				.showImageForEmptyUri(R.drawable.loading_video)
				.showImageOnFail(R.drawable.loading_video)
				.resetViewBeforeLoading(false).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		this.delTextView = delTextView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Removes the item straight from mData. That is the list handed to super, so getCount and
	 * getView see the removal.
	 */
	public void remove(int index) {
		mData.remove(index);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}

		// mTo must hold at least six ids, in the order image, name, type icon, header, episode
		// label and checkbox.
		final PlayLearnHistoryTable item = mData.get(position);
		ImageView iv = AbViewHolder.get(view, mTo[0]);
		TextView tv = AbViewHolder.get(view, mTo[1]);
		ImageView lei = AbViewHolder.get(view, mTo[2]);
		TextView title = AbViewHolder.get(view, mTo[3]);
		TextView leto = AbViewHolder.get(view, mTo[4]);
		CheckBox cb = AbViewHolder.get(view, mTo[5]);
		View vline = view.findViewById(R.id.recordline);
		// A URL that is empty after trimming is never passed to the loader, and the row shows the
		// placeholder instead.
		if (!StringHelper.toTrim(item.getLearn_img_()).equals(""))
			FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext)
					.loaderImageByImageLoader(
							StringHelper.toTrim(item.getLearn_img_()), iv,
							options);
		else {
			iv.setImageResource(R.drawable.loading_video);
		}
		tv.setText(item.getLearn_name_());

		// Types 0 and 1 get the video icon and 2 gets the audio icon. Every other value falls
		// through to the document icon.
		if (item.getLearn_type_() == 0 || item.getLearn_type_() == 1)
			lei.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.videotype));
		else if (item.getLearn_type_() == 2)
			lei.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.audiotype));
		else
			lei.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.doctype));

		// Show the date header only when the day differs from the previous row
		if (position > 0) {
			// Compares only the first 10 characters of each oper_time. Equal prefixes hide the
			// header and divider, so consecutive rows from the same day share one header.
			String oldDate = mData.get(position - 1).getOper_time();
			String newDate = "";
			if (item.getOper_time() != null) {
				newDate = item.getOper_time().substring(0, 10);
				if (oldDate != null && newDate.equals(oldDate.substring(0, 10))) {
					title.setVisibility(View.GONE);
					vline.setVisibility(View.GONE);

				} else {
					title.setVisibility(View.VISIBLE);
					vline.setVisibility(View.VISIBLE);
				}

				title.setText(newDate);
			}

		} else {
			// The first row always shows its header and divider, taken from the first 10
			// characters of its oper_time.
			title.setText(item.getOper_time().substring(0, 10));
			title.setVisibility(View.VISIBLE);
			vline.setVisibility(View.VISIBLE);
		}

		// A sortnum of 0 is shown as episode 1, so the label never reads episode 0.
		if (NumberHelper.getNull(item.getSortnum()) == 0) {
			leto.setText("观看到第" + "1" + "集");
		} else {
			leto.setText("观看到第"
					+ NumberHelper.getNull((item.getSortnum())) + "集");
		}

		// Refreshes the delete label on every bind so it matches isCheckMap. For example, three
		// checked rows give "删除(3)".
		delTextView.setText(isCheckMap.isEmpty() ? "删除" : "删除(" + isCheckMap.size() + ")");

		cb.setTag(position);
		// The listener is attached before setChecked below. Any change event therefore updates the
		// maps for this row's position and not the one the recycled view held before.
		cb.setOnCheckedChangeListener(new mOnCheckedChangeListener(position));
		if (isCheck) {
			cb.setVisibility(View.VISIBLE);
		} else {
			cb.setVisibility(View.GONE);
		}

		if (selected.containsKey(position)) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		return view;
	}

	/**
	 * Captures the position at bind time so each checkbox edits the map entries for its own row.
	 */
	private class mOnCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		private int mPosition;

		// CheckBox选择监听
		public mOnCheckedChangeListener(int position) {

			mPosition = position;
		}

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				isCheckMap.put(mPosition, ""
						+ mData.get(mPosition).getLearn_id());
				// The tag holds the Integer position set in getView. The check avoids overwriting
				// an existing entry.
				if(!selected.containsKey(buttonView.getTag())){
					selected.put(Integer.valueOf((Integer) buttonView.getTag()), mPosition);
				}
			} else {
				isCheckMap.remove(mPosition);
				// The tag is passed as an Integer object, so Map.remove matches the boxed key.
				selected.remove(buttonView.getTag());
			}

			checkCount = isCheckMap.size();

			if (delTextView != null) {
				if (checkCount > 0) {
					delTextView.setText("删除(" + checkCount
							+ ")");

				} else {
					delTextView.setText("删除");
				}
			}

		}

	}

}
