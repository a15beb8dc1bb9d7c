/*
 * Fills one ListView row per training class with its title, date range, place, class code and a
 * coloured status label. View ids are passed in as an array read in a fixed order. Calling
 * setstype with 1 hides the status label for every row. The views that are found are stored in
 * instance fields and reassigned on every getView, so between calls those fields hold the last
 * bound row's views.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 培训列表界面，适配展示数据
 */
public class TrainClassIndexAdapter extends ArrayAdapter<TrainClassBean> {
	/**
	 * Layout inflated only when no recycled row is offered.
	 */
	private int mResource;
	/**
	 * Read in this order: title, status, time range, divider layout, address, class code. At least
	 * six entries are required.
	 */
	private int[] mTo;
	private LayoutInflater mInflater;

	private DisplayImageOptions options;

	private TextView trainclassTitleView ,trainclass_code;

	private TextView trainclassStatusView ;

	private TextView trainclass_startadressView;

	private TextView trainclass_starttimeView;

	private View trainItemLayout;
	
	/**
	 * Set through setstype; 1 hides the status label, and any other value shows it.
	 */
	private int num = 0;


	public TrainClassIndexAdapter(Context context, List<TrainClassBean> objects,
                                  int resource, int[] to) {
		super(context,resource, objects);
        mResource =resource;
        mTo = to;
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays 0 when the item is null, in which case the row's views are left untouched.
		int trainStatus = 0;
		if (null == convertView) 
		{
			convertView=mInflater.inflate(mResource, parent, false);
		}
		TrainClassBean bean = getItem(position);
		trainclassTitleView = (TextView) AbViewHolder.get(convertView, mTo[0]);
		trainclassStatusView = (TextView) AbViewHolder.get(convertView, mTo[1]);
		trainclass_starttimeView = (TextView) AbViewHolder.get(convertView, mTo[2]);
		trainItemLayout = AbViewHolder.get(convertView, mTo[3]);
		trainclass_startadressView = (TextView) AbViewHolder.get(convertView, mTo[4]);
		trainclass_code = (TextView) AbViewHolder.get(convertView, mTo[5]);


		if (bean != null) {
			// A train_status outside 1 to 5 leaves the status label empty.
			trainStatus = NumberHelper.stringToInt(bean.getTrain_status());
			trainclassTitleView.setText(StringHelper.toTrim(bean.getName()));
			// The row shows the trimmed start and end joined by " ~ ".
			String time=StringHelper.toTrim(bean.getStarttime())+" ~ "+StringHelper.toTrim(bean.getEndtime());
			trainclass_starttimeView.setText(time);

			trainclassStatusView.setVisibility(View.VISIBLE);

			// A null address marks online training and shows a fixed label; otherwise the address
			// name follows a "training location" prefix.
			if(bean.getAddress()==null){
				trainclass_startadressView.setText("线上培训");
			}else{
				trainclass_startadressView.setText("培训地点："+StringHelper.toTrim(bean.getAddress_name()));
			}
			trainclass_code.setText("[班级编号:"+StringHelper.toTrim(bean.getClasscode())+"]");
			
			// This check overrides the visibility set just above, so num alone decides whether the
			// label is shown.
			if(num==1){
				trainclassStatusView.setVisibility(View.GONE);
			}else{
				trainclassStatusView.setVisibility(View.VISIBLE);				
			}
			// Only status 2 (in progress) is coloured red; statuses 1, 3, 4 and 5 are black.
			if(trainStatus==1){
				trainclassStatusView.setText(getContext().getResources().getString(R.string.pxb_ddkb));
				trainclassStatusView.setTextColor(getContext().getResources().getColor(R.color.black));
			}else if(trainStatus==2){
				trainclassStatusView.setText(getContext().getResources().getString(R.string.pxb_kbz));
				trainclassStatusView.setTextColor(getContext().getResources().getColor(R.color.red));
			}else if(trainStatus==3){
				trainclassStatusView.setText(getContext().getResources().getString(R.string.pxb_yjs));
				trainclassStatusView.setTextColor(getContext().getResources().getColor(R.color.black));
			}else if(trainStatus==4){
				trainclassStatusView.setText(getContext().getResources().getString(R.string.pxb_bky));
				trainclassStatusView.setTextColor(getContext().getResources().getColor(R.color.black));
			}else if(trainStatus==5){
				trainclassStatusView.setText(getContext().getResources().getString(R.string.pxb_ygb));
				trainclassStatusView.setTextColor(getContext().getResources().getColor(R.color.black));
			}else{
				trainclassStatusView.setText("");
			}
			// The divider is full width and 0.5 dp high. Only the last row also gets a 10 dp
			// bottom margin. Fresh params are built on each call, so a recycled row loses any
			// earlier margin.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					GlobalUtils.dipToPixel(getContext(), 0.5));
			if(position==getCount()-1){
				param.bottomMargin=GlobalUtils.dipToPixel(getContext(), 10);
				trainItemLayout.setLayoutParams(param);
			}else{
				trainItemLayout.setLayoutParams(param);
			}

		}
		return convertView;
	}
	
	public void setstype(int num){
		this.num = num;
	}
}
