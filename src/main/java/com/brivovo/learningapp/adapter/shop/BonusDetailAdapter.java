/*
 * Renders one row per bonus-point ledger entry, filling four TextViews whose ids come from the to
 * array in the order flag label, name, creation time, score. getView reuses a recycled row when
 * one is given, takes the entry at that position in the list passed in, and turns its numeric flag
 * into a label.
 */
package com.brivovo.learningapp.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.shop.BonusDetail;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class BonusDetailAdapter extends ArrayAdapter<BonusDetail> {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mResource;
	private List<BonusDetail> mData;
	private int[] mTo;

	public BonusDetailAdapter(Context context, int resource,
			List<BonusDetail> objects, int[] to) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		View mConvertView = convertView;
		if (mConvertView == null) {
			view = mInflater.inflate(mResource, null);
		} else {
			view = mConvertView;
		}
		
		BonusDetail bonusDetail = mData.get(position);
		
		TextView flag = AbViewHolder.get(view, mTo[0]);
		TextView name = AbViewHolder.get(view, mTo[1]);
		TextView create_time = AbViewHolder.get(view, mTo[2]);
		TextView scores = AbViewHolder.get(view, mTo[3]);

		// Flag 0 shows the entry's own operation text. Flags 1 to 7 map to fixed labels: study
		// scholarship, points-mall spending, admin operation, reset to zero, and scholarships
		// granted by course, question bank or training class. Any other flag leaves the label's
		// current text as it is.
		switch(bonusDetail.getFlag()){
		case 0:
			flag.setText(StringHelper.toTrim(bonusDetail.getBonus_oper_()));
			break;
		case 1:
			flag.setText("学习奖学金");
			break;
		case 2:
			flag.setText("积分商城消费");
			break;
		case 3:
			flag.setText("管理员操作");
			break;
		case 4:
			flag.setText("清零");
			break;
		case 5:
			flag.setText("课程赠送奖学金");
			break;
		case 6:
			flag.setText("题库赠送奖学金");
			break;
		case 7:
			flag.setText("培训班赠送奖学金");
			break;
		}
		
		name.setText(StringHelper.toTrim(bonusDetail.getName()));
		create_time.setText(bonusDetail.getCreate_time());
		// Zero and positive scores are drawn in salmon and negative ones in black, so 0 and 15 are
		// salmon while -20 is black.
		if(bonusDetail.getScores() >= 0){
			scores.setTextColor(mContext.getResources().getColor(R.color.salmon));
		}else{
			scores.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		scores.setText(bonusDetail.getScores()+"");

		return view;
	}
}
