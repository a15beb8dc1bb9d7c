/*
 * Caches course sets (Learn) and their lessons in three local tables: LearnTable holds the set,
 * LessonTable holds each lesson, and LearnLessonTable links a set id to lesson ids with a sort
 * number. saveLearnLesson replaces a set and its links with fresh rows built from the beans.
 * queryById rebuilds a Learn bean from its LearnTable row. delLearnCache drops the sets and links
 * that no local_download row with downloadState 6 refers to. Each public method opens the DAOs it
 * needs and closes them in a finally block, so the connection is released even when a step throws.
 */
package com.brivovo.learningapp.dao.common;

import android.content.Context;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.LearnDao;
import com.brivovo.learningapp.dao.LearnLessonDao;
import com.brivovo.learningapp.dao.LessonDao;
import com.brivovo.learningapp.table.LearnLessonTable;
import com.brivovo.learningapp.table.LearnTable;
import com.brivovo.learningapp.table.LessonTable;
import com.velrovik.ldzp.utils.NumberHelper;

import java.util.List;

/**
 * 课程集数据操作类
 */
public class LearnService {

    /**
     * All three DAOs are built from the same Context, and each one opens its own DBInsideHelper.
     */
    private LearnDao learnDao;
    private LessonDao lessonDao;
    private LearnLessonDao learnLessonDao;

    private Context mContext;

    public LearnService(Context ct) {
        mContext = ct;
        learnDao = new LearnDao(mContext);
        lessonDao = new LessonDao(mContext);
        learnLessonDao = new LearnLessonDao(mContext);
    }

    /**
     * 根据id查询Learn数据
     * @param learnid
     * @return
     */
    public Learn queryById(String learnid){
        LearnTable table = null;
        Learn learn = null;
        try{
            learnDao.startReadableDatabase();
            String sql = "select * from LearnTable where id = ? ";
            // The id is bound as a query argument; only the first matching row is used, and when
            // nothing matches the method returns null.
            List<LearnTable> result = learnDao.rawQuery(sql, new String[]{learnid}, LearnTable.class);
            if(result != null && result.size() >0){
                table = result.get(0);
                // Only the fields set below are restored; name and the publish, view, top, creator
                // and recommend fields stored by saveLearnLesson stay unset on the returned bean.
                learn = new Learn();
                learn.setId(table.getId());
                learn.setName_front(table.getName_front());
                learn.setTeacher(table.getTeacher());
                learn.setContent(table.getContent());
                learn.setRewards(table.getRewards());
                learn.setImg(table.getImg());
                learn.setImg_sec(table.getImg_sec());
                // The knowledge_name column is copied into the bean's knowledge_id field, the
                // reverse of the mapping saveLearnLesson uses when storing.
                learn.setKnowledge_id(table.getKnowledge_name());
                learn.setType(NumberHelper.getNull(table.getType()));
            }
        }catch (Exception e){
            // Failures are printed and swallowed here rather than passed to the caller.
            e.printStackTrace();
        }finally {
            learnDao.closeDatabase();
        }
        return learn;
    }

    /**
     * 保存Learn数据和Lesson数据
     * @param learn
     * @param lesson
     */
    public void saveLearnLesson(Learn learn, List<com.brivovo.learningapp.bean.Lesson> lesson){
        // There is no catch, so an exception from any step reaches the caller after the finally
        // block has closed the databases.
        try{
            // A null learn does nothing apart from the closes in the finally block.
            if(learn != null){
                learnDao.startReadableDatabase();
                lessonDao.startReadableDatabase();
                learnLessonDao.startReadableDatabase();
                // The old links and the old set row are deleted before inserting, so saving the
                // same set twice replaces it instead of duplicating it; lesson rows are deleted
                // one by one below.
                learnLessonDao.execSql("delete from LearnLessonTable where learn_id = ? ", new String[]{learn.getId()});
                learnDao.delete(" id = ? ", new String[]{learn.getId()});
                LearnTable table = new LearnTable();
                table.setId(learn.getId());
                table.setName(learn.getName());
                table.setName_front(learn.getName_front());
                table.setTeacher(learn.getTeacher());
                table.setContent(learn.getContent());
                table.setImg(learn.getImg());
                table.setImg_sec(learn.getImg_sec());
                table.setKnowledge_name(learn.getKnowledge_id());
                table.setRewards(learn.getRewards());
                table.setView_nums(learn.getView_nums());
                table.setPub_status(learn.getPub_status());
                table.setPub_time(learn.getPub_time());
                table.setIs_top(learn.getIs_top());
                table.setCreator(learn.getCreator());
                table.setCreate_time(learn.getCreate_time());
                table.setRecomm_time(learn.getRecomm_time());
                table.setRecomm_user(learn.getRecomm_user());
                table.setIs_recomm(learn.getIs_recomm());
                table.setTop_num(learn.getTop_num());
                table.setType(NumberHelper.getNull(learn.getType()));
                learnDao.insert(table);
                // index counts the lessons from 1 in list order and becomes each link's sortnum,
                // so the links keep the order of the given list.
                int index = 0;
                if(lesson != null && lesson.size() > 0){
                    LessonTable lessonTable;
                    LearnLessonTable llTable;
                    for(com.brivovo.learningapp.bean.Lesson les:lesson){
                        //操作lesson表
                        lessonDao.delete(" id = ? ", new String[]{les.getId()});
                        index++;
                        lessonTable = new LessonTable();
                        lessonTable.setId(les.getId());
                        lessonTable.setName(les.getName());
                        lessonTable.setType(les.getType());
                        lessonTable.setKnowledge_id(les.getKnowledge_id());
                        lessonTable.setEnter_url(les.getEnter_url());
                        lessonTable.setView_num(les.getView_num());
                        lessonTable.setDefi(les.getDefi());
                        lessonTable.setLesson_count(les.getLesson_count());
                        lessonTable.setIs_down(les.getIs_down());
                        lessonTable.setRewards(les.getRewards());
                        lessonTable.setCourse_name(les.getCourse_name());
                        lessonTable.setUnuse_reason(les.getUnuse_reason());
                        lessonTable.setTotallength(les.getTotallength());
                        lessonTable.setDownsize(les.getDownsize());
                        lessonTable.setDownloadurl(les.getDownloadurl());
                        lessonTable.setError_info(les.getError_info());
                        lessonTable.setSortnum_(les.getSortnum_());
                        lessonTable.setDoc_type_detail(les.getDoc_type_detail());
                        // Fields not set above, such as doc_type, suffix, qingxiurl, gaoqing and
                        // chaoqing, are not copied from the bean into the stored row.
                        lessonDao.insert(lessonTable);
                        //操作lesslearn中间表
                        llTable = new LearnLessonTable();
                        llTable.setLearn_id(learn.getId());
                        llTable.setLesson_id(les.getId());
                        // For a list of three lessons, the links get sortnum 1, 2 and 3.
                        llTable.setSortnum(index);
                        learnLessonDao.insert(llTable);
                    }
                }
            }
        }finally {
            // These closes run on every path, including the null learn case in which no DAO was
            // opened.
            learnDao.closeDatabase();
            lessonDao.closeDatabase();
            learnLessonDao.closeDatabase();
        }
    }

    /**
     * 删除未下载的培训信息
     */
    public void delLearnCache(){
        try {
            learnDao.startReadableDatabase();
            learnLessonDao.startReadableDatabase();
            // Keeps only the sets whose id appears as learnid in a local_download row with
            // downloadState 6; every other set row is removed.
            learnDao.execSql("delete from LearnTable where id not in (select learnid  from local_download where downloadState = 6 ) ",null);
            // Links are pruned by the same rule, so no link is left pointing at a removed set; the
            // lesson rows themselves stay in LessonTable.
            learnLessonDao.execSql("delete from LearnLessonTable where learn_id not in (select learnid  from local_download where downloadState = 6 ) ",null);
        }catch (Exception e){
            // Errors are printed and swallowed, and the closes in finally still run.
            e.printStackTrace();
        }finally {
            learnDao.closeDatabase();
            learnLessonDao.closeDatabase();
        }
    }

}
