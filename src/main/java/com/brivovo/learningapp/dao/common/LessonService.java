/*
 * Reads cached lessons back from LessonTable, either a single row by id or all the lessons linked
 * to one course set through LearnLessonTable. The list query converts each LessonTable row into a
 * Lesson bean field by field, while the single lookup returns the table row itself. Both methods
 * open the LessonDao database and close it in a finally block.
 */
package com.brivovo.learningapp.dao.common;

import android.content.Context;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.LessonDao;
import com.brivovo.learningapp.table.LessonTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独的lesson数据操作类
 */
public class LessonService {

    private LessonDao lessonDao;

    private Context mContext;

    public LessonService(Context ct) {
        mContext = ct;
        lessonDao = new LessonDao(mContext);
    }

    /**
     * 根据id查询
     * @param id
     * @return
     */
    public LessonTable queryLessonById(String id){
        LessonTable lessonTable = null;
        try {
            lessonDao.startReadableDatabase();
            String sql = "select * from LessonTable where id = ? ";
            List<LessonTable> result = lessonDao.rawQuery(sql, new String[]{id}, LessonTable.class);
            // Only the first matching row is kept; no match, or a caught exception, returns null.
            if(result != null && result.size() >0){
                lessonTable = result.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            lessonDao.closeDatabase();
        }
        return lessonTable;
    }

    /**
     * 根据集id查询list
     * @param id
     * @return
     */
    public List<Lesson> queryListByLearnid(String id){
        // This stays null when the set has no linked lessons, so callers must check for null
        // rather than for an empty list.
        List<Lesson> lesson = null;
        try {
            lessonDao.startReadableDatabase();
            // The subquery gathers the lesson ids linked to the given set id in LearnLessonTable;
            // there is no order by, so the stored sortnum does not set the order of the results.
            String sql = "select * from LessonTable t where t.id in (select k.lesson_id from LearnLessonTable k where k.learn_id = ?) ";
            List<LessonTable> result = lessonDao.rawQuery(sql, new String[]{id}, LessonTable.class);
            if(result != null && result.size() >0){
                lesson = new ArrayList<Lesson>();
                Lesson  less;
                for(LessonTable les:result){
                    less = new Lesson();
                    less.setId(les.getId());
                    less.setName(les.getName());
                    less.setType(les.getType());
                    less.setKnowledge_id(les.getKnowledge_id());
                    less.setEnter_url(les.getEnter_url());
                    less.setView_num(les.getView_num());
                    less.setDefi(les.getDefi());
                    less.setLesson_count(les.getLesson_count());
                    less.setIs_down(les.getIs_down());
                    less.setRewards(les.getRewards());
                    // This copy also reads doc_type, suffix, qingxiurl, gaoqing and chaoqing,
                    // which saveLearnLesson does not set when it stores a lesson.
                    less.setDoc_type(les.getDoc_type());
                    less.setCourse_name(les.getCourse_name());
                    less.setUnuse_reason(les.getUnuse_reason());
                    less.setTotallength(les.getTotallength());
                    less.setDownsize(les.getDownsize());
                    less.setDownloadurl(les.getDownloadurl());
                    less.setQingxiurl(les.getQingxiurl());
                    less.setGaoqing(les.getGaoqing());
                    less.setChaoqing(les.getChaoqing());
                    less.setError_info(les.getError_info());
                    less.setDoc_type_detail(les.getDoc_type_detail());
                    less.setSuffix(les.getSuffix());
                    less.setSortnum_(les.getSortnum_());
                    less.setDoc_type_detail(les.getDoc_type_detail());
                    lesson.add(less);
                }
            }
        }finally {
            lessonDao.closeDatabase();
        }
        return lesson;
    }
}
