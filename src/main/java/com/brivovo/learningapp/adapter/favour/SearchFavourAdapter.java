/*
 * Binds favourite records into a list where each row shows one of two layouts, chosen by the
 * record's collect type, and supports a selection mode for deletion. getView looks up sixteen
 * child views through the id array, fills the chosen layout, and restores each checkbox from the
 * selected map. Toggling a checkbox goes through the inner listener, which updates both maps and
 * the optional delete label. Callers switch selection mode with setBoolean and read the chosen ids
 * through getCheckMap.
 */
package com.brivovo.learningapp.adapter.favour;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.favour.FavourBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  * @Description: 资料收藏列表适配器
  */
public class SearchFavourAdapter extends ArrayAdapter<FavourBean> {

	private Context mContext; //上下文
	private int mResource; //布局文件
	/**
	 * View ids read by getView in a fixed order, so it must hold at least 16 entries: 0 to 7 for
	 * the first layout and its containers, 8 to 14 for the second layout, and 15 for the price
	 * label.
	 */
	private int[] mTo; //Holder Id
	private List<FavourBean> mData;
	private LayoutInflater mInflater;
	private boolean check;
	/**
	 * Selection mode flag set by setBoolean; when true getView shows the row checkboxes and drops
	 * the left padding, otherwise it hides them and pads the row by 10dp.
	 */
	private boolean isCheck;
	//删除按钮，显示选中数量
	private TextView delTextView;
	/**
	 * Number of checked rows, recomputed from the size of isCheckMap on each checkbox change.
	 */
	private int checkCount = 0;
	
	/**
	 * Stays null when the four-argument constructor is used, so image loads then receive no
	 * display options.
	 */
	private DisplayImageOptions options;
	private AbImageLoader mAbImageLoader = null;
	
	//改变选中的索引和checkbox
	private Map<Integer, String> isCheckMap = new HashMap<Integer, String>();
	/**
	 * isCheckMap maps a row position to its record id as text and is exposed through getCheckMap;
	 * selected holds the same positions mapped to themselves and is what getView checks to restore
	 * a checkbox.
	 */
	private Map<Integer, Integer> selected = new HashMap<Integer, Integer>();
	
	/**
	 * Leaves delTextView and options null, so no selected count is shown and images load without
	 * the placeholder settings.
	 */
	public SearchFavourAdapter(Context context, int resource, List<FavourBean> objects, int[] to ) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mAbImageLoader =  AbImageLoader.getInstance(mContext);
	}
	
	/**
	 * Also builds display options that use one placeholder for loading, empty and failed images,
	 * and keeps the label that shows the selected count.
	 */
	public SearchFavourAdapter(Context context, int resource, List<FavourBean> objects, int[] to, TextView delTextView ) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//初始化图片设置
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_video) // resource or drawable
		.showImageForEmptyUri(R.drawable.loading_video) // resource or drawable
		.showImageOnFail(R.drawable.loading_video) // resource or drawable
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(500)// 下载前的延迟时间
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		this.delTextView = delTextView;		
		mAbImageLoader =  AbImageLoader.getInstance(mContext);
	}
	
	public void setBoolean(boolean flag) {
		isCheck = flag;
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

	/**
	 * Replaces the map getView reads; isCheckMap is not touched here.
	 */
	public void setSelected(Map<Integer, Integer> selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	/**
	 * Removes only from the list given at construction; the list is not refreshed here and neither
	 * selection map is changed.
	 */
	public void remove(int position) {
		mData.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field below that varies by record is set
		// again on each call.
		if(convertView == null) {
			convertView = mInflater.inflate(mResource, parent,false);
		}
		
		//读取当前数据对象
		FavourBean dict = mData.get(position);
		if(dict != null) {
			//携带图片资料收藏布局
			ImageView collectIconImageType1 = AbViewHolder.get(convertView,  mTo[0]);
			TextView learnNameTextType1 = AbViewHolder.get(convertView,  mTo[1]);
			ImageView learnIconTypeTextType1 = AbViewHolder.get(convertView,  mTo[2]);
			TextView viewCountTypeType1 = AbViewHolder.get(convertView,  mTo[3]);
			TextView collectDateTextType1 = AbViewHolder.get(convertView,  mTo[4]);
			CheckBox favour_type1_select = AbViewHolder.get(convertView,  mTo[5]);
			LinearLayout collectType1 = AbViewHolder.get(convertView,  mTo[6]);
			LinearLayout type1_layout = AbViewHolder.get(convertView,  mTo[7]);
			LinearLayout type2_layout = AbViewHolder.get(convertView,  mTo[8]);
			ImageView type2_icon = AbViewHolder.get(convertView,  mTo[9]);
			TextView type2_textView1 = AbViewHolder.get(convertView,  mTo[10]);
			TextView type2_textView2 = AbViewHolder.get(convertView,  mTo[11]);
			TextView type2_textView3 = AbViewHolder.get(convertView,  mTo[12]);
			CheckBox type2_checkBox = AbViewHolder.get(convertView, mTo[13]);
			LinearLayout collectType2 = AbViewHolder.get(convertView, mTo[14]);
			TextView priceType = AbViewHolder.get(convertView, mTo[15]);
			// Hidden first so a recycled row never keeps a price from an earlier record; only a
			// type 1 record whose free flag is "1" shows it again.
			priceType.setVisibility(View.GONE);
			// Fresh params with a 10dp top margin, applied only to the last row below, which also
			// gets a 10dp bottom margin.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = GlobalUtils.dipToPixel(mContext, 10);
			
			
			// Collect type "1" after trimming picks the first layout; any other value picks the
			// second.
			if(StringHelper.toTrim(dict.getCollect_type()).equals("1")) {
				
				if(StringHelper.toTrim(dict.getIsfree_()).equals("0")) {//允许免费观看
					priceType.setVisibility(View.GONE);
				}else if(StringHelper.toTrim(dict.getIsfree_()).equals("1")) {
					priceType.setVisibility(View.VISIBLE);
					priceType.setText( StringHelper.toTrim(dict.getLearnprice_() + ""));
				}
				
				type1_layout.setVisibility(View.VISIBLE);
				type2_layout.setVisibility(View.GONE);


				FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(dict.getImg()), collectIconImageType1, options);	
					
				learnNameTextType1.setText(dict.getLearn_name());
				if(StringHelper.toTrim(dict.getImg_type()).equals("1")) {//视频
					learnIconTypeTextType1.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype));
				}else if(StringHelper.toTrim(dict.getImg_type()).equals("2")) {//音频
					learnIconTypeTextType1.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audiotype));
				}else if(StringHelper.toTrim(dict.getImg_type()).equals("3")) {//文档
					learnIconTypeTextType1.setImageDrawable(getContext().getResources().getDrawable(R.drawable.doctype));
				}
				viewCountTypeType1.setText(dict.getView_nums()+ "");

				//只显示日期部分
				String createTime = dict.getCreate_time();
				String learnDate ;
				// Keeps the first 10 characters, so a 19-character date-time is cut to 10; shorter
				// values are shown whole.
				if(createTime.length()>=10){
					learnDate = createTime.substring(0, 10);
				}else{
					learnDate = createTime;
				}
				collectDateTextType1.setText(learnDate);

				// The listener is attached before setChecked below, so any state change that call
				// fires is recorded for this row's position rather than for the row the view
				// showed before.
				favour_type1_select.setOnCheckedChangeListener(new mOnCheckedChangeListener(position));
					
				if(isCheck){
					favour_type1_select.setVisibility(View.VISIBLE);
					collectType1.setPadding(0, 0, 0, 0);
				} else {
					favour_type1_select.setVisibility(View.GONE);
					collectType1.setPadding(GlobalUtils.dipToPixel(getContext(), 10), 0, 0, 0);
				}
				// Checked state comes from selected, not from the recycled checkbox, so each row
				// keeps its selection while scrolling.
				if(selected.containsKey(position)){
					favour_type1_select.setChecked(true);
				} else {
					favour_type1_select.setChecked(false);
				}
				
				// Only the last row gets the extra bottom margin; getCount is the superclass count
				// over the same list.
				if(position == getCount()-1){
					layoutParams.bottomMargin = GlobalUtils.dipToPixel(mContext, 10);
					type1_layout.setLayoutParams(layoutParams);
				}
				
			}else {
					
				type1_layout.setVisibility(View.GONE);
				type2_layout.setVisibility(View.VISIBLE);
					
				FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(dict.getImg()), type2_icon, options);	
			
				
				type2_textView1.setText(dict.getLearn_name());
				type2_textView2.setText(dict.getView_nums()+"人收藏");
				
				//只显示日期部分
				String createTime = dict.getCreate_time();
				String learnDate ;
				if(createTime.length()>=10){
					learnDate = createTime.substring(0, 10);
				}else{
					learnDate = createTime;
				}
					
				type2_textView3.setText(learnDate);

				// Same order as the first layout: listener first, then the state restored from
				// selected.
				type2_checkBox.setOnCheckedChangeListener(new mOnCheckedChangeListener(position));
				if(isCheck){
					type2_checkBox.setVisibility(View.VISIBLE);
					collectType2.setPadding(0, 0, 0, 0);
				} else {
					type2_checkBox.setVisibility(View.GONE);
					collectType2.setPadding(GlobalUtils.dipToPixel(getContext(), 10), 0, 0, 0);
				}
				if(selected.containsKey(position)){
					type2_checkBox.setChecked(true);
				} else {
					type2_checkBox.setChecked(false);
				}
				
				if(position == getCount()-1){
					layoutParams.bottomMargin = GlobalUtils.dipToPixel(mContext, 10);
					type2_layout.setLayoutParams(layoutParams);
				}		
			}
	
		}
	
		return convertView;
	}
	
	/**
	  * @Description: mCheckBox点击监听事件
	  */
	private class mOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		
		/**
		 * Position captured when the row was bound; mData is read at this index when the box is
		 * checked.
		 */
		private int mPosition;
		
		public mOnCheckedChangeListener(int position){
			this.mPosition = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				// The record id is stored as text; checking a position that is already checked
				// overwrites the same entry.
				isCheckMap.put(mPosition, mData.get(mPosition).getId() + "");
				if(!selected.containsKey(mPosition)){
					selected.put(mPosition, mPosition);
				}
			}else{
				isCheckMap.remove(mPosition);
				selected.remove(mPosition);
			}	
			
			// With three checked rows the label reads 删除(3); with none it falls back to 删除.
			checkCount = isCheckMap.size();	//选中的数量

			// Null with the four-argument constructor; the maps are still updated.
			if(delTextView != null) {
				if(checkCount > 0 ){
					delTextView.setText("删除" + "(" + checkCount + ")");
				}else{
					delTextView.setText("删除");
				}
			}
		}
		
	}

}
