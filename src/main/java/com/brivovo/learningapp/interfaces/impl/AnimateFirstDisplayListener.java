/*
 * Drives an optional progress bar and text label from the image loader's callbacks: both show when
 * a load starts, both hide on completion or cancellation, and on failure the bar hides while the
 * label stays visible with a failure message. Either view may be left unset, because each callback
 * skips a null view. Completion and failure are then passed on to the parent listener;
 * cancellation is not.
 */
package com.brivovo.learningapp.interfaces.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 课件图片显示监听：加载时显示进度条和加载提示，加载完成后隐藏；首次显示的图片淡入。
 */
public class AnimateFirstDisplayListener extends CustomAnimateFirstDisplayListener {

	private ProgressBar progressBar;
	private TextView loadingView;

	/**
	 * Set before the load begins; a view given later is only touched from the next callback on.
	 */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setLoadingView(TextView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (loadingView != null) {
			loadingView.setText("正在加载...");
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (loadingView != null) {
			loadingView.setText("加载失败");
			loadingView.setVisibility(View.VISIBLE);
		}
		super.onLoadingFailed(imageUri, view, failReason);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
