/*
 * Stores download records in a local table through DownloadInsideDao, converting between the
 * in-memory DownloadLesson bean and the DownloadTaskinfo row with the two setDownloadLesson
 * mappers. Each public method first opens the database through the DAO, then runs a query or
 * statement keyed either by lessonid or by downloadState. The writing methods close the database
 * afterwards. A downloadState of 6 separates finished records from all the others. DownloadService
 * and DownloadTask each create their own instance, and both work on the same table.
 */
package com.brivovo.down.service;

import android.content.Context;

import com.brivovo.learningapp.dao.DownloadInsideDao;
import com.brivovo.learningapp.table.DownloadTaskinfo;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的service<br>
 */
public class DownloadDbService {

	/**
	 * DAO for the local_download table; every method here calls startReadableDatabase on it before
	 * querying or writing.
	 */
	private DownloadInsideDao downloadDao;
	private Context mContext;
    
    public DownloadDbService(Context mContext){
    	this.mContext = mContext;
    	downloadDao = new DownloadInsideDao(this.mContext);
    }
    
    /**
     * Looks up rows with this lessonid and updates if any exist, otherwise inserts. On insert the
     * generated row id is written back into the bean, so later saves of the same object carry it.
     * Example: a lesson with no row is inserted, the DAO returns 15, and setId(15) stores it on
     * the bean.
     */
    public void insertOrUpdate(DownloadLesson downloadLesson) {
    	DownloadTaskinfo downloadTaskinfo=null;
    	downloadTaskinfo = setDownloadLesson(downloadLesson);
    	downloadDao.startReadableDatabase();
    	List<DownloadTaskinfo> dbLessons = downloadDao.queryList("lessonid = ?", new String[] {downloadLesson.getLessonid()});
		if (dbLessons != null&&dbLessons.size()>0) {//update
			downloadDao.update(downloadTaskinfo);
		} else {//insert
			// The DAO returns the row id as a long, and it is narrowed to int to fit the bean's id
			// field.
			int pid = Long.valueOf(downloadDao.insert(downloadTaskinfo)).intValue();
			downloadLesson.setId(pid);
		}
		downloadDao.closeDatabase();
	}
    
    /**
     * Raw SQL changes only downloadState (set to 6) and currentProgress, and leaves the other
     * columns alone. It touches every row with this lessonid. DownloadTask calls this when
     * currentProgress reaches progressCount, and getFinishList selects on the same value 6.
     */
    public void updateSuccess(DownloadLesson downloadLesson) {
    	downloadDao.startReadableDatabase();
    	String sql = "update local_download set downloadState = ?,currentProgress = ? where lessonid = ?";
		downloadDao.execSql(sql, new String[] {"6",
				downloadLesson.getCurrentProgress()+"",downloadLesson.getLessonid()});
		downloadDao.closeDatabase();
    }
    
    /**
     * Same statement with state 5, which DownloadTask writes when its download throws.
     */
    public void updateFail(DownloadLesson downloadLesson) {
    	downloadDao.startReadableDatabase();
    	String sql = "update local_download set downloadState = ?,currentProgress = ? where lessonid = ?";
    	downloadDao.execSql(sql, new String[] {"5",
    			downloadLesson.getCurrentProgress()+"",downloadLesson.getLessonid()});
    	downloadDao.closeDatabase();
    }
    
    /**
     * Returns every row in state 6, each converted to a new DownloadLesson bean.
     */
    public List<DownloadLesson> getFinishList(){
    	downloadDao.startReadableDatabase();
    	List<DownloadTaskinfo> dbLessons = downloadDao.queryList("downloadState = ?",new String[]{"6"});
    	List<DownloadLesson> list = new ArrayList<DownloadLesson>();
    	for(DownloadTaskinfo task:dbLessons){
    	    list.add(setDownloadLesson(task));
    	}
    	return list;
    }
    
    /**
     * Returns every row whose state is not 6, but each bean comes back with state 3, the value
     * DownloadService.stopDownload gives a stopped item. Only the in-memory copy is changed, so
     * the stored state stays as it was.
     */
    public List<DownloadLesson> getDownloadingList(){
    	downloadDao.startReadableDatabase();
    	List<DownloadLesson> list = new ArrayList<DownloadLesson>();
    	List<DownloadTaskinfo> tasks = downloadDao.queryList("downloadState!=?",new String[]{"6"});
    	if(tasks!=null&&tasks.size()>0){
        	for(DownloadTaskinfo task:tasks){
        		task.setDownloadState(3);
        		list.add(setDownloadLesson(task));
        	}
		}
    	return list;
    }
    
    /**
     * Removes all rows with this lessonid; it does not delete any downloaded file.
     */
    public void deleteDownload(DownloadLesson downloadLesson){
    	downloadDao.startReadableDatabase();
    	downloadDao.delete("lessonid = ?", new String[] { downloadLesson.getLessonid() });
        downloadDao.closeDatabase();
    }
    
    /**
     * Copies a bean into a table row. String fields pass through StringHelper.toTrim and
     * downloadState passes through NumberHelper.getNull. The id is copied so that update can find
     * the existing row.
     */
    private DownloadTaskinfo setDownloadLesson(DownloadLesson downloadLesson){
    	DownloadTaskinfo gradeTaskinfo = new DownloadTaskinfo();
    	gradeTaskinfo.set_id(downloadLesson.getId());
    	gradeTaskinfo.setLearnid(StringHelper.toTrim(downloadLesson.getLearnid()));
    	gradeTaskinfo.setLessonid(StringHelper.toTrim(downloadLesson.getLessonid()));
    	gradeTaskinfo.setLearnTitle(StringHelper.toTrim(downloadLesson.getLearnTitle()));
    	gradeTaskinfo.setLessonTitle(StringHelper.toTrim(downloadLesson.getLessonTitle()));
    	gradeTaskinfo.setType(downloadLesson.getType());
    	gradeTaskinfo.setSuffix(StringHelper.toTrim(downloadLesson.getSuffix()));
    	gradeTaskinfo.setFileSize(StringHelper.toTrim(downloadLesson.getFileSize()));
    	gradeTaskinfo.setProgressCount(downloadLesson.getProgressCount());
    	gradeTaskinfo.setCurrentProgress(downloadLesson.getCurrentProgress());
    	gradeTaskinfo.setDownloadState(NumberHelper.getNull(downloadLesson.getDownloadState()));
    	gradeTaskinfo.setDownUrl(StringHelper.toTrim(downloadLesson.getDownUrl()));
    	gradeTaskinfo.setDownPath(StringHelper.toTrim(downloadLesson.getDownPath()));
    	gradeTaskinfo.setUuid(downloadLesson.getUuid());
    	gradeTaskinfo.setPosition(downloadLesson.getPosition());
    	return gradeTaskinfo;
    }
    
    /**
     * Reverse of the mapper above over the same fields, so a row read back gives a bean with the
     * same values that were saved.
     */
    private DownloadLesson setDownloadLesson(DownloadTaskinfo downloadTaskInfo){
    	DownloadLesson downloadLesson = new DownloadLesson();
    	downloadLesson.setId(downloadTaskInfo.get_id());
    	downloadLesson.setLearnid(StringHelper.toTrim(downloadTaskInfo.getLearnid()));
    	downloadLesson.setLessonid(StringHelper.toTrim(downloadTaskInfo.getLessonid()));
    	downloadLesson.setLearnTitle(StringHelper.toTrim(downloadTaskInfo.getLearnTitle()));
    	downloadLesson.setLessonTitle(StringHelper.toTrim(downloadTaskInfo.getLessonTitle()));
    	downloadLesson.setType(downloadTaskInfo.getType());
    	downloadLesson.setSuffix(StringHelper.toTrim(downloadTaskInfo.getSuffix()));
    	downloadLesson.setFileSize(StringHelper.toTrim(downloadTaskInfo.getFileSize()));
    	downloadLesson.setProgressCount(downloadTaskInfo.getProgressCount());
    	downloadLesson.setCurrentProgress(downloadTaskInfo.getCurrentProgress());
    	downloadLesson.setDownloadState(NumberHelper.getNull(downloadTaskInfo.getDownloadState()));
    	downloadLesson.setDownUrl(StringHelper.toTrim(downloadTaskInfo.getDownUrl()));
    	downloadLesson.setDownPath(StringHelper.toTrim(downloadTaskInfo.getDownPath()));
    	downloadLesson.setUuid(downloadTaskInfo.getUuid());
    	downloadLesson.setPosition(downloadTaskInfo.getPosition());
    	return downloadLesson;
    }
}
