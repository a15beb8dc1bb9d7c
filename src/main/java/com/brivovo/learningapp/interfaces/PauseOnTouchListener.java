/*
 * Watches vertical touch gestures on a view and pauses or resumes an ImageLoader accordingly. If
 * the finger lifts more than 50 px above or below where it went down, loading pauses; a shorter
 * move resumes it. Nothing happens unless pauseOnTouch is true. onTouch always returns false, so
 * the view still handles the event itself.
 */
package com.brivovo.learningapp.interfaces;

import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 滑动监听器
 * @ClassName: PauseOnTouchListener
 */
public class PauseOnTouchListener implements View.OnTouchListener
{
	private ImageLoader imageLoader;
	private final boolean pauseOnTouch;
	private View.OnTouchListener externalListener;
	
	private float touchDownY = 0;
	private float touchUpY = 0;
	
	public PauseOnTouchListener(ImageLoader imageLoader,boolean pauseOnTouch,PauseOnTouchListener externalListener) 
	{
		this.imageLoader = imageLoader;
		this.pauseOnTouch = pauseOnTouch;
		this.externalListener = externalListener;
	}
	
	public PauseOnTouchListener(ImageLoader imageLoader,boolean pauseOnTouch)
	{
		this(imageLoader, pauseOnTouch, null);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			touchDownY = event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			touchUpY = event.getY();
			// For example, down at 300 and up at 200 gives 100, a swipe that pauses; down at 300
			// and up at 280 gives 20, which resumes.
			if((touchDownY-touchUpY)>50)
			{
				//上滑
				if (pauseOnTouch) 
				{
					imageLoader.pause();
				}
			}else if((touchUpY-touchDownY)>50)
			{
				//下滑
				if (pauseOnTouch) 
				{
					imageLoader.pause();
				}
			}else 
			{
				if (pauseOnTouch) 
				{
					imageLoader.resume();
				}
			}
		}
		return false;
	}
}
