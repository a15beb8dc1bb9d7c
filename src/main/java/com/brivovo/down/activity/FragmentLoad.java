/*
 * Lists in-progress downloads for the unfinished tab. The rows come from the list returned by the
 * app's getDownloadList, topped up with lessons the database still marks as downloading. The
 * adapter is built in onCreateView. The edit, select-all, delete and handler-removal calls forward
 * to it and do nothing before then.
 */
package com.brivovo.down.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivovo.down.adapter.DownloadAdapter;
import com.brivovo.down.adapter.OnDownloadCheckedListener;
import com.brivovo.down.service.DownloadDbService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.List;

public class FragmentLoad extends Fragment {

	private ListView listView;
	private DownloadAdapter downloadAdapter;
	private List<DownloadLesson> downloadingList; // 正在下载的课时list
	private Activity mActivity;
	private GlobalApplication myApp;
	private DownloadDbService dbService;
	
	//Activity中和fragment进行事件的通信的结口
	private OnDownloadCheckedListener mOnCheckedListener;
	
	public FragmentLoad() {
	}

	/**
	 * The no-arg constructor leaves this listener null, so the adapter would get no callback.
	 */
	public FragmentLoad(OnDownloadCheckedListener checkedListener) {
		this.mOnCheckedListener = checkedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_listview, null);
		mActivity = getActivity();
		dbService = new DownloadDbService(getActivity());
		myApp = (GlobalApplication) mActivity.getApplication();
		listView = (ListView) view.findViewById(R.id.download_listview);
		
		// initAdapter adds database rows to this list in place instead of copying it.
		downloadingList = myApp.getDownloadList();
		initAdapter();
		return view;
	}

	private void initAdapter() {
		List<DownloadLesson> list = dbService.getDownloadingList();
		// 处理未下载完成的课程，只加入列表中还没有的课时
		if (downloadingList == null || downloadingList.size() == 0) {
			// When the list is empty, every database row is added with no duplicate check.
			downloadingList.addAll(list);
		} else {
			// Rows are matched by lesson id: an app list with A and B plus database rows B and C
			// ends as A, B, C.
			for (DownloadLesson l : list) {
				boolean isContain = false;
				for (DownloadLesson l2 : downloadingList) {
					if (l.getLessonid().equals(l2.getLessonid())) {
						isContain = true;
						break;
					}
				}
				if (isContain == false) {
					downloadingList.add(l);
				}
			}
		}
		// A new adapter is built on each call, and onCreateView is the only caller.
		downloadAdapter = new DownloadAdapter(mActivity,
				R.layout.download_listview_item, downloadingList);
		downloadAdapter.setOnCheckedListener(mOnCheckedListener); // 回调实例化
	
		listView.setAdapter(downloadAdapter);
	}
	/**
	 * 编辑按钮被点击时的显示处理
	 */
	public void changeDownloadEdit(boolean isOpen ){
		if(downloadAdapter != null){
			downloadAdapter.initAdapterEdit(isOpen);
		}
	}
	/**
	 * 在adapter中做全选全不选的处理
	 * @param isChecked
	 */
	public void changeChecked(boolean isChecked){
		if(downloadAdapter != null){
			downloadAdapter.initCheckedALL(isChecked);
		}
	}
	/**
	 * 删除正选中的化
	 */
	public void deleteCheckedDownload(){
		if(downloadAdapter != null){
			downloadAdapter.deleteCheckedItem();
		}
	}
	/**
	 * DownloadTabActivity calls this from finish.
	 */
	public void removeAdapterHandler(){
		if(downloadAdapter != null){
			downloadAdapter.removeHandler();
		}
	}
	public DownloadAdapter getDownloadAdapter() {
		return downloadAdapter;
	}

}
