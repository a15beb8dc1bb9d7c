/*
 * Image-loading callback that logs one message for each load failure type. The first time an
 * image's URI loads successfully, it fades the image in over 500 ms. Shown URIs are kept in a
 * static synchronized list shared by every instance, so each URI animates once per process
 * whichever listener loads it.
 */
package com.brivovo.learningapp.interfaces.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbLogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomAnimateFirstDisplayListener extends SimpleImageLoadingListener
{
	private static final String TAG = "FibrlinkImageLoaderUtils";
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		FailReason.FailType failType = failReason.getType();
		switch (failType)
		{
		case IO_ERROR:
			AbLogUtil.i(TAG, "文件打开错误");
			break;
		case DECODING_ERROR:
			AbLogUtil.i(TAG, "图片无法显示");
			break;
		case NETWORK_DENIED:
			AbLogUtil.i(TAG, "网络错误，无法下载");
			break;
		case OUT_OF_MEMORY:
			AbLogUtil.i(TAG, "文件太大无法显示");
			break;
		case UNKNOWN:
			AbLogUtil.i(TAG, "未知错误");
			break;
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) 
		{
			// The cast requires the loading target to be an ImageView.
			ImageView imageView = (ImageView) view;
			// contains walks the linked list, so each check grows with the number of URIs already
			// shown.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay)
			{
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
