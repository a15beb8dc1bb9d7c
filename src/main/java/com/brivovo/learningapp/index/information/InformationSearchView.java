/*
 * A LinearLayout that, from each of its three constructors, inflates the search-line layout and
 * adds it as a child. InformationBestActivity uses it as a list header and looks up the bar and
 * its text view inside it to size, label and make the bar clickable.
 */
package com.brivovo.learningapp.index.information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrovik.ldzp.R;

/**
 * 知桥A 栏目搜索框
 */

public class InformationSearchView extends LinearLayout {

	private Context mContext;

	public InformationSearchView(Context context) {
		super(context);
		initConfig(context);
	}

	public InformationSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfig(context);
	}

	public InformationSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initConfig(context);
	}

	private void initConfig(Context context) {
		mContext = context;
		addView(LayoutInflater.from(mContext).inflate(R.layout.activity_index_a_search_line_top, null));
	}

}
