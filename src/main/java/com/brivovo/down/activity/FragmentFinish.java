/*
 * Lists downloaded lessons from DownloadDbService for the finished tab. The context-and-listener
 * constructor must be used, since mContext and the listener are only set there. The app's user id,
 * when a user bean exists, and the from value are handed to the adapter. initAdapter builds the
 * adapter once, and later calls refill the same list in place. The edit, select-all and delete
 * methods forward to the adapter and do nothing before it exists.
 */
package com.brivovo.down.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivovo.down.adapter.DownloadFinishAdapter;
import com.brivovo.down.adapter.OnDownloadCheckedListener;
import com.brivovo.down.service.DownloadDbService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class FragmentFinish extends Fragment {

	private ListView listView;
	private DownloadFinishAdapter finishAdapter;
	private List<DownloadLesson> finishList = new ArrayList<DownloadLesson>();
	private GlobalApplication myApp;

	private String user_id;
	private DownloadDbService dbService;
	private Context mContext;
	private int from;
	
	//Activity中和fragment进行事件的通信的结口
	private OnDownloadCheckedListener mOnCheckedListener;
	/**
	 * This constructor leaves mContext and the listener null, and onCreateView uses mContext
	 * directly.
	 */
	public FragmentFinish(){
	}
	public FragmentFinish(Context context, OnDownloadCheckedListener checkedListener){
		this.mContext = context;
		this.mOnCheckedListener = checkedListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.download_listview, null);
		listView = (ListView) view.findViewById(R.id.download_listview);
		myApp = (GlobalApplication) mContext.getApplicationContext();
		// With no user bean, user_id stays null when it is passed to the adapter.
		if (myApp.getUserBean() != null) {
			user_id = myApp.getUserBean().getId();
		}
		dbService = new DownloadDbService(mContext);
		initAdapter();
		return view;
	}

	/**
	 * Needs listView and dbService from onCreateView; the activity also calls this when the
	 * finished tab is selected.
	 */
	public void initAdapter() {
		if (finishAdapter == null) {
			finishList = dbService.getFinishList();
			finishAdapter = new DownloadFinishAdapter(getActivity(),
					R.layout.download_listview_item, finishList);
			finishAdapter.setOnCheckedListener(mOnCheckedListener);
			finishAdapter.setFromAndUserid(from, user_id);
			listView.setAdapter(finishAdapter);
		} else {

			// Clearing and refilling the list the adapter already holds, rather than assigning a
			// new one, lets notifyDataSetChanged show the fresh rows.
			finishList.clear();
			List<DownloadLesson> list = dbService.getFinishList();
			finishList.addAll(list);
			finishAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 编辑按钮被点击时的显示处理
	 * 
	 * @param isOpen
	 *            true显示多选 false隐藏多选
	 */
	public void changeDownloadEdit(boolean isOpen) {
		if (finishAdapter != null) {
			finishAdapter.initAdapterEdit(isOpen);
		}

	}

	/**
	 * 在adapter中做全选全不选的处理
	 * 
	 * @param isChecked
	 */
	public void changeChecked(boolean isChecked) {
		if (finishAdapter != null) {
			finishAdapter.initCheckedALL(isChecked);
		}
	}
	/**
	 * 在adapter中处理删除
	 */
	public void deleteCheckedDownload(){
		if (finishAdapter != null) {
			finishAdapter.deleteCheckedItem();
		}
	}

	/**
	 * Must be set before initAdapter first builds the adapter, since from is copied to the adapter
	 * only at that point.
	 */
	public void setFrom(int from) {
		this.from = from;
	}
}
