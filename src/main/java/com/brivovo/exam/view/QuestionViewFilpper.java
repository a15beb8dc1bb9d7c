package com.brivovo.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivovo.learningapp.view.doc.DocCustomViewFilpper;

/**
 * Page flipper of the question screens: the document reader's flipper, plus showing a first page
 * without animation and jumping straight to a question.
 */
public class QuestionViewFilpper extends DocCustomViewFilpper {

	public QuestionViewFilpper(Context context) {
		super(context);
	}

	public QuestionViewFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows view as the only page, at index.
	 */
	public void setCurView(View view, int index) {
		removeAllViews();
		addView(view);
		setCurrentItemIndex(index);
	}

	/**
	 * Jumps to question index, sliding view in from the right when it lies ahead and from the left
	 * otherwise.
	 */
	public void switchTo(int index, View view) {
		int current = getCurrentItemIndex();
		setCurrentItemIndex(index);
		if (index >= current) {
			moveNext(view);
		} else {
			movePrevious(view);
		}
	}
}
