/*
 * Binds each Learn course into a list or grid cell: a cover image, a trimmed name, a view count, a
 * media-type icon, an optional price, and margins that depend on whether the row is last. The
 * caller supplies the layout and an mTo array of child ids read in a fixed order, which getView
 * resolves through AbViewHolder. One DisplayImageOptions set built in the constructor serves every
 * image load.
 */
package com.brivovo.learningapp.index.adapter;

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
 *  精品课程adapter
 */
public class BoutiqueLearnAdapter extends ArrayAdapter<Learn>{

	private int mResource;
	/**
	 * Child view ids in the order icon, name, view count, type icon, outer layout, price; with
	 * fewer than six entries getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] mTo;
	private List<Learn> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	public int mPosition = 0;
	private DisplayImageOptions options;
	
	public BoutiqueLearnAdapter(Context context,
			List<Learn> data, int resource, int[] to) {
		super(context, resource, data);
		this.mContext = context;
		this.mResource = resource;
		this.mData = data;
		this.mTo = to;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once and shared by all rows; loading_focus stands in while loading, for an empty
		// URI and on failure, and RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_focus) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.loading_focus)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.loading_focus)  //设置图片加载/解码过程中错误时候显示的图片
		.resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
		.delayBeforeLoading(500)  //下载前的延迟时间
		.cacheInMemory(true)
		.cacheOnDisk(true) //是否緩存到sd卡上
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		// For an ItemGridView parent that reports isIsonMeasure(), the view goes back with no data
		// bound, so that pass does no image loading or resource lookups.
		if(parent instanceof ItemGridView){
			if(((ItemGridView)parent).isIsonMeasure()){
				return view;
			}
		}
		Learn learn = mData.get(position);
		ImageView img_icon = AbViewHolder.get(view, mTo[0]);    //资源
		TextView tv_name = AbViewHolder.get(view, mTo[1]);  //资源名称
		TextView tv_nums = AbViewHolder.get(view, mTo[2]);  //观看人数
		ImageView type_icon = AbViewHolder.get(view,mTo[3]);//资源文件类型
		LinearLayout couponLayout = AbViewHolder.get(view, mTo[4]); //布局
		TextView tv_price = AbViewHolder.get(view, mTo[5]);//价格
		// Hidden first so a recycled cell never keeps a price from an earlier row; only an isfree
		// of "1" shows it again below.
		tv_price.setVisibility(View.GONE);

		//filling data
		tv_name.setText(StringHelper.toTrim(learn.getName_front()));
		tv_nums.setText(learn.getView_nums()+"");
		// A type that getNull gives as zero or less clears the icon; for example type 2 shows the
		// audio icon and type 5 falls to the document branch.
		if(NumberHelper.getNull(learn.getType()) > 0){
			if(learn.getType() == 1){//视频
				type_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_gray));
			}else if(learn.getType() == 2){//音频
				type_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.audiotype_gray));
			}else{//文档
				type_icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.doctype_gray));
			}
		}else{
			type_icon.setImageDrawable(null);
		}
		// An isfree of "0" hides the price and "1" shows the yen sign followed by learnprice, so
		// 30 gives ￥30; any other value leaves the price hidden by the reset above.
		if(StringHelper.toTrim(learn.getIsfree()).equals("0")){
			tv_price.setVisibility(View.GONE);
		}else if(StringHelper.toTrim(learn.getIsfree()).equals("1")){
			tv_price.setVisibility(View.VISIBLE);
			tv_price.setText("￥"+StringHelper.toTrim(learn.getLearnprice()+""));
		}
		FibrlinkImageLoaderUtils
				.getImageLoaderUtils(getContext())
				.loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()),img_icon, options);
		img_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row gets 10dp side margins and a 15dp top margin, but only the last row also gets
		// a 15dp bottom margin, which leaves space under the final card.
		if(position==(mData.size()-1)){
			params.setMargins(GlobalUtils.dipToPixel(mContext,10),GlobalUtils.dipToPixel(mContext,15),GlobalUtils.dipToPixel(mContext,10),GlobalUtils.dipToPixel(mContext,15));
		}else{
			params.setMargins(GlobalUtils.dipToPixel(mContext,10),GlobalUtils.dipToPixel(mContext,15),GlobalUtils.dipToPixel(mContext,10),GlobalUtils.dipToPixel(mContext,0));
		}
		couponLayout.setLayoutParams(params);
		return view;
	}
}
