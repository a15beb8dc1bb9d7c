/*
 * Android Service that runs a one-at-a-time download queue over the application's shared download
 * list. Intents carry an int "servicetype" extra: 3 goes to stopDownload, 7 to
 * startPausingDownload and 8 to deleteDownloading, each acting on the item the application returns
 * from getStopOrStartDownload. The value 99 only rescans the queue. The map of running items is
 * passed by reference to each DownloadTask, which removes its entry when it ends and starts this
 * service again with 99 so the next waiting item begins.
 */
package com.brivovo.down.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 下载的service<br>
 */
public class DownloadService extends Service {

	private DownloadDbService dbService;
    private GlobalApplication myApplcation;
    /**
     * This is the application's own list object, so state changes made here are seen wherever that
     * list is used.
     */
    private List<DownloadLesson> items;//所有的任务
    /**
     * Keyed by uuid; startDownloadFile adds an entry only when the map is empty, so it holds at
     * most one item.
     */
    private Map<Long,DownloadLesson> currentDownloadItems = new HashMap<Long, DownloadLesson>();
    
	@Override
	public void onCreate() {
		super.onCreate();
		myApplcation = (GlobalApplication) this.getApplication();
		items = myApplcation.getDownloadList();
		dbService = new DownloadDbService(DownloadService.this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadLesson downloadItem = null;
		if(intent!=null){
			int serviceType = intent.getIntExtra("servicetype", -1);
			switch (serviceType) {
			   case 3:
				    downloadItem = myApplcation.getStopOrStartDownload();
					if(downloadItem!=null){
						stopDownload(downloadItem,false);
					}
					break;
			  case 7:
					downloadItem = myApplcation.getStopOrStartDownload();
					if(downloadItem!=null){
						startPausingDownload(downloadItem);
					}
					break;
			  case 8:
					downloadItem = myApplcation.getStopOrStartDownload();
					if(downloadItem!=null){
						deleteDownloading(downloadItem);
					}
					break;
			  case 99:
					startDownloadFile();
					break;
			  default:
				   break;
		    }
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 暂停功能<br>
	 * @param downloadItem
	 * @param isStart
	 */
	private void stopDownload(DownloadLesson downloadItem,boolean isStart) {
		// Acts only if the item is the one currently running. The stored object is the same one
		// its DownloadTask reads, so changing its state from 2 to 3 ends that task's loop without
		// the failure path. The item is then saved, its slot is freed and the queue is rescanned.
		DownloadLesson down = currentDownloadItems.get(downloadItem.getUuid());
    	if(down!=null){
    		down.setDownloadState(3);
        	currentDownloadItems.remove(down.getUuid());
    		dbService.insertOrUpdate(down);
    		startDownloadFile();
    	}
	}
	
	/**
	 * 开始暂停下载的任务<br>
	 * @param downloadItem
	 */
	private void startPausingDownload(DownloadLesson downloadItem) {
		// State 4 makes the item eligible in startDownloadFile; if the slot is taken there, the
		// item becomes 12 instead.
		downloadItem.setDownloadState(4);
        startDownloadFile();
	}

	/**
	 * 删除功能<br>
	 * @param downloadItem
	 */
	private void deleteDownloading(DownloadLesson downloadItem) {
		// As in stopDownload, changing the state to 8 stops the running task's loop. Nothing is
		// written to the database here.
		DownloadLesson down = currentDownloadItems.get(downloadItem.getUuid());
    	if(down!=null){
    		down.setDownloadState(8);
        	currentDownloadItems.remove(down.getUuid());
    		startDownloadFile();
    	}
	}
	
	/**
	 * 开始下载<br>
	 */
	private void startDownloadFile() {
		// Scans the list in order; only items in state 4 or 12 are considered. The first one found
		// while the map is empty is started, and every later one gets state 12 and is saved.
		// Example: [A(4), B(4)] with an empty map gives A state 2 and a thread, then B sees size 1
		// and becomes 12.
		for(int i=0;i<items.size();i++){
			DownloadLesson item = items.get(i);
			if(item.getDownloadState().intValue()==4||item.getDownloadState().intValue()==12){
				if(currentDownloadItems.size()<1){//最多只能同时下载一个
					if (item.getUuid() == null) {
		            	// The uuid is assigned only once, from the low 64 bits of a random UUID,
		            	// so later map lookups by uuid find the same item.
		            	Long uuid = Long.parseLong("0");
		            	uuid = UUID.randomUUID().getLeastSignificantBits();
		            	item.setUuid(uuid);
		            }
		            if(item.getUuid()!=null){
		               currentDownloadItems.put(item.getUuid(), item);
		            }
		            // Must be 2 before the thread starts, because DownloadTask's read loop runs
		            // only while the state is 2.
		            item.setDownloadState(2);
					DownloadTask task = new DownloadTask(item,currentDownloadItems,DownloadService.this);
					new Thread(task).start();
				}else{
					item.setDownloadState(12);
					dbService.insertOrUpdate(item);
				}
			}
		}	
	}
}
