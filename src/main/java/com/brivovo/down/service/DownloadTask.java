/*
 * Runnable that downloads one lesson's file on its own thread and resumes from the stored
 * currentProgress. It takes the total length from the URL, picks a save file by type, saves the
 * record, then sends an HTTP GET with a Range header and writes the bytes at the current offset.
 * Progress is kept on the bean the service shares. When currentProgress equals progressCount, the
 * task marks the lesson finished and removes it from the shared map and the application's list. It
 * then broadcasts DOWNLOAD_FINISH and restarts the service with servicetype 99. Any exception
 * marks the lesson failed instead. If the service changes the state away from 2, the loop stops
 * and the method returns without writing anything more.
 */
package com.brivovo.down.service;

import android.content.Context;
import android.content.Intent;

import com.ab.util.AbFileUtil;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 下载的Thread<br>
 */
public class DownloadTask implements Runnable {

	private GlobalApplication application;
	private Context mContext;
	private DownloadLesson downloadLesson;
	private DownloadDbService dbService;
	private Map<Long,DownloadLesson> currentDownloadItems;

	
	public DownloadTask(DownloadLesson downloadLesson,Map<Long,DownloadLesson> currentDownloadItems,Context temContext) {
		this.downloadLesson = downloadLesson;
		this.currentDownloadItems = currentDownloadItems;
		this.mContext = temContext;
		application = (GlobalApplication) mContext.getApplicationContext();
		dbService = new DownloadDbService(mContext);
	}

	public void run() {
		// The length from AbFileUtil becomes progressCount, which is both the loop's upper bound
		// and the end of the Range header.
		long progressCount = AbFileUtil.getContentLengthFromUrl(downloadLesson.getDownUrl());
		downloadLesson.setProgressCount(progressCount);
		File saveFile = getSaveFile(downloadLesson);
		String absolutePath = saveFile.getAbsolutePath();
		downloadLesson.setDownPath(absolutePath);
		// Saving before any bytes arrive gives a new lesson its row id (insertOrUpdate writes it
		// back) and stores the path and total length.
		dbService.insertOrUpdate(downloadLesson);//下载第一步先插入一条到数据库中
        // One intent is built here and used both after success and after failure, so the service
        // rescans its queue either way.
        Intent downService = new Intent(mContext,DownloadService.class);
        downService.putExtra("servicetype",99);
		HttpURLConnection conn = null;
		InputStream inStream = null;
		RandomAccessFile threadfile = null;
		try {
			URL url = new URL(downloadLesson.getDownUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept","image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", downloadLesson.getDownUrl());
			conn.setRequestProperty("Charset", "UTF-8");
			// Example: currentProgress 1000 and progressCount 5000 give "bytes=1000-5000", so the
			// request starts where the last run stopped.
			conn.setRequestProperty("Range","bytes=" + downloadLesson.getCurrentProgress() + "-"+ downloadLesson.getProgressCount());
			conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			inStream = conn.getInputStream();
			byte[] buffer = new byte[1024];
			// Mode "rwd" writes file content to storage synchronously. Seeking to currentProgress
			// puts resumed bytes right after those already saved; for example, after 1000 bytes
			// the next write starts at offset 1000.
			threadfile = new RandomAccessFile(saveFile,"rwd");
			threadfile.seek(downloadLesson.getCurrentProgress());
			int offset = 0;
			// The state is checked before each read, so a stop or delete from the service takes
			// effect before another chunk is fetched. The progress test ends the loop once the
			// count has been reached.
			while (downloadLesson.getDownloadState().intValue()==2&&(offset = inStream.read(buffer, 0, 1024)) != -1&&downloadLesson.getCurrentProgress()<downloadLesson.getProgressCount()) {
				if(offset!=0){
					threadfile.write(buffer, 0, offset);
					downloadLesson.setCurrentProgress(downloadLesson.getCurrentProgress()+offset);
					// Completion is detected only on exact equality. For example, a 4096-byte file
					// read in 1024-byte chunks finishes on the fourth write.
					if(downloadLesson.getCurrentProgress().longValue()==downloadLesson.getProgressCount().longValue()){
						downloadLesson.setDownloadState(6);
						currentDownloadItems.remove(downloadLesson.getUuid());
				    	dbService.updateSuccess(downloadLesson);//下载完成更新下载状态为下载完成
				    	application.getDownloadList().remove(downloadLesson);
				    	Intent intent = new Intent();
			            intent.setAction(Constant.DOWNLOAD_FINISH);
			            mContext.sendBroadcast(intent);
				    	mContext.startService(downService);
				    	break;
					}
				}
			}
			// Leaving the loop with the state still at 2 means the stream ended, or the count was
			// passed without matching exactly. The throw sends that case to the failure handling
			// in the catch block.
			if(downloadLesson.getDownloadState().intValue()==2){
				throw new IOException("download incomplete");
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			downloadLesson.setDownloadState(5);
			currentDownloadItems.remove(downloadLesson.getUuid());
	    	dbService.updateFail(downloadLesson);//下载失败更新下载状态为下载失败
			mContext.startService(downService);
		} finally {
			// Each close is guarded separately, so a failure on one does not skip closing the
			// stream or disconnecting.
			try {
				if(threadfile!=null) threadfile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(inStream!=null) inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(conn!=null) conn.disconnect();
		}
	}
	
	/**
	 * 获取下载文件的保存位置。<br>
	 * @param downloadLesson
	 * @return
	 */
	private File getSaveFile(DownloadLesson downloadLesson) {
		// Type 1 goes to the video directory, 3 to doc and 2 to music; the file name is lessonid
		// followed by suffix. Any other type returns null.
		File saveFile = null;
		if(downloadLesson.getType()==1){
			File file = new File("/mnt/sdcard/Download/video/");
			// mkdir creates only the last directory level, so the parent path must already exist.
			if(!file.exists()&&!file.isDirectory()){
				file.mkdir();
			}
			saveFile = new File("/mnt/sdcard/Download/video/", downloadLesson.getLessonid() + downloadLesson.getSuffix());
		}else if(downloadLesson.getType()==3){
			File file = new File("/mnt/sdcard/Download/doc/");
			if(!file.exists()&&!file.isDirectory()){
				file.mkdir();
			}
			saveFile = new File("/mnt/sdcard/Download/doc/", downloadLesson.getLessonid() + downloadLesson.getSuffix());
		}else if(downloadLesson.getType()==2){
			File file = new File("/mnt/sdcard/Download/music/");
			if(!file.exists()&&!file.isDirectory()){
				file.mkdir();
			}
			saveFile = new File("/mnt/sdcard/Download/music/", downloadLesson.getLessonid() + downloadLesson.getSuffix());
		}
	    return saveFile;
	}
	
}
