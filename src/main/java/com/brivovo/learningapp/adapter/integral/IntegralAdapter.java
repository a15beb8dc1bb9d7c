/*
 * Fills rows describing point rules: the operation name, a signed score in colour, a period label
 * and a count. getView inflates or reuses a row, reads the item from the list given to the
 * constructor, and turns each field into display text, with "-" wherever a value is absent.
 */
package com.brivovo.learningapp.adapter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.Integral.Integral;
import com.velrovik.ldzp.R;

import java.util.List;

public class IntegralAdapter extends ArrayAdapter<Integral> {

	private Context mContext;
	
	private int mResource;
	
	private List<Integral> mData;
	
	/**
	 * View ids in this order: operation, score, period, count.
	 */
	private int[] mTo;
	
	private LayoutInflater mInflater;

	public IntegralAdapter(Context context, int resource, List<Integral> data,
			int[] to) {
		super(context, resource, data);
		mContext = context;
		mResource = resource;
		mData = data;
		mTo = to;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root, the root layout parameters in the row XML are not applied.
			convertView = mInflater.inflate(mResource, null);
		}

		Integral integral = mData.get(position);
		TextView operView = AbViewHolder.get(convertView, mTo[0]);
		TextView scoreView = AbViewHolder.get(convertView, mTo[1]);
		TextView periodView = AbViewHolder.get(convertView, mTo[2]);
		TextView countView = AbViewHolder.get(convertView, mTo[3]);

		operView.setText(integral.getOper());

		// Positive scores get a plus sign and salmon colour, so 5 shows "+5"; zero shows "0" and
		// -3 shows "-3", both in black.
		if (integral.getScore() > 0) {
			scoreView.setText("+" + integral.getScore());
			scoreView.setTextColor(mContext.getResources().getColor(R.color.salmon));
		} else {
			scoreView.setText("" + integral.getScore());
			scoreView.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		// Only the period "0" is shown as "每天" (every day); null or any other value shows "-".
		if (integral.getPeriod() != null && integral.getPeriod().equals("0")) {
			periodView.setText("每天");
		} else {
			periodView.setText("-");
		}

		// The null check comes before the comparison so that unboxing a null count cannot throw; a
		// null, zero or negative count shows "-".
		if (integral.getCount_num() != null && integral.getCount_num() > 0) {
			countView.setText("" + integral.getCount_num());
		} else {
			countView.setText("-");
		}
		return convertView;
	}

}
