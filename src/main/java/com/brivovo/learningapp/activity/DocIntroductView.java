/*
 * Layout container that inflates the document-introduction layout in either constructor and adds
 * it as its only child.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrovik.ldzp.R;

/**
 * 资料介绍信息视图
 */
public class DocIntroductView extends LinearLayout  {

	public DocIntroductView(Context context) {
		super(context);
		 addView(inflateAndSetupView(R.layout.activity_doc_introduct));
	}

	public DocIntroductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(inflateAndSetupView(R.layout.activity_doc_introduct));
	}

	private View inflateAndSetupView(int layoutId) {
        // Inflating with no parent drops the root's XML layout params; addView then gives the
        // child default LinearLayout params.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

}
