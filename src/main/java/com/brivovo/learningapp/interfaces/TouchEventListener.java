/*
 * Callback receiving MotionEvents from both dispatch and touch handling.
 */
package com.brivovo.learningapp.interfaces;

import android.view.MotionEvent;

public interface TouchEventListener
{
	public void dispatchTouchEvent(MotionEvent event);
	public void onTouchEvent(MotionEvent event);
}
