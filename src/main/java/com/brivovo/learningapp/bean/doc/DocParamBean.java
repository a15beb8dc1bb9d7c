/*
 * Carries the parameters for one document lesson: the owning course's id and name, the lesson id,
 * name and sort position, the play URL, the picture total and the last picture viewed. It also
 * holds a list of Lesson objects, a download status and a detail type. All values are plain fields
 * with matching getters and setters, and none of them is checked.
 */
package com.brivovo.learningapp.bean.doc;

import com.brivovo.learningapp.bean.Lesson;

import java.io.Serializable;
import java.util.List;

public class DocParamBean implements Serializable{

    private String learn_id;//课程id
    private String play_url;//播放地址
    private String lesson_id;// 课件 id
    /**
     * A long, while pic_count is an int. It reads 0 until set, and nothing here keeps it within
     * pic_count.
     */
    private long pic_num;// 用来记录上一次看到第几张图
    private String lesson_name;// 课件名字
    private int pic_count;// 图片总数
    private int lesson_sort;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int downstatus;
    /**
     * Public, so it can be read or replaced without the getter. It is null until set.
     */
    public List<Lesson> list;
    private String doc_type_detail;
    public String getLearn_name() {
        return learn_name;
    }

    public void setLearn_name(String learn_name) {
        this.learn_name = learn_name;
    }

    private String learn_name;
    public int getDownstatus() {
        return downstatus;
    }

    public void setDownstatus(int downstatus) {
        this.downstatus = downstatus;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public long getPic_num() {
        return pic_num;
    }

    public void setPic_num(long pic_num) {
        this.pic_num = pic_num;
    }

    public int getPic_count() {
        return pic_count;
    }

    public void setPic_count(int pic_count) {
        this.pic_count = pic_count;
    }

    public String getLearn_id() {
        return learn_id;
    }

    public void setLearn_id(String learn_id) {
        this.learn_id = learn_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public int getLesson_sort() {
        return lesson_sort;
    }

    public void setLesson_sort(int lesson_sort) {
        this.lesson_sort = lesson_sort;
    }

    public List<Lesson> getList() {
        return list;
    }

    public void setList(List<Lesson> list) {
        this.list = list;
    }

    public String getDoc_type_detail() {
        return doc_type_detail;
    }

    public void setDoc_type_detail(String doc_type_detail) {
        this.doc_type_detail = doc_type_detail;
    }

}
