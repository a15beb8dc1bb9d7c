/*
 * Maps one row of the LessonTable database table through the com.ab ORM annotations. It implements
 * Serializable, so a whole row object can be written with Java serialization, for example as an
 * Android Intent extra. The int _id is the @Id key; the other fields are plain columns whose
 * getters and setters copy values without checks. The primitive fields (_id, totallength,
 * down_status, play_status and sortnum_) default to 0. The Integer and String fields start as
 * null.
 */
package com.brivovo.learningapp.table;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "LessonTable")
public class LessonTable implements Serializable {
    /**
     * Primitive int key, which is 0 on a new object until it is set or loaded.
     */
    @Id
    @Column(name = "_id")
    private int _id;
    /**
     * A String id column, kept apart from the numeric _id key.
     */
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    /**
     * The Integer status and count fields may be null. Unboxing them into an int throws
     * NullPointerException when they are.
     */
    @Column(name = "type")
    private Integer type;
    @Column(name = "knowledge_id")
    private String knowledge_id;
    @Column(name = "enter_url")
    private String enter_url;
    @Column(name = "view_num")
    private Integer view_num;
    @Column(name = "defi")
    private Integer defi;
    @Column(name = "upload_status")
    private Integer upload_status;
    @Column(name = "use_status")
    private Integer use_status;
    @Column(name = "is_down")
    private Integer is_down;
    @Column(name = "rewards")
    private Integer rewards;
    @Column(name = "creator")
    private String creator;
    /**
     * The time is held as a String, so this class does no parsing or formatting.
     */
    @Column(name = "create_time")
    private String create_time;
    @Column(name = "deltag")
    private Integer deltag;
    @Column(name = "doc_type")
    private String doc_type;
    @Column(name = "course_name")
    private String course_name;
    @Column(name = "unuse_reason")
    private String unuse_reason;

    /**
     * A primitive long, so it defaults to 0 and can never be null.
     */
    @Column(name = "totallength")
    private long totallength;

    /**
     * Held as a String, so any size arithmetic needs parsing by the caller.
     */
    @Column(name = "downsize")
    private String downsize;

    @Column(name = "downloadurl")
    private String downloadurl;

    /**
     * qingxiurl, gaoqing and chaoqing are separate String columns, each read and written on its
     * own.
     */
    @Column(name = "qingxiurl")
    private String qingxiurl;

    @Column(name = "gaoqing")
    private String gaoqing;

    @Column(name = "chaoqing")
    private String chaoqing;

    @Column(name = "error_info")
    private String error_info;

    @Column(name = "doc_type_detail")
    private String doc_type_detail;

    @Column(name = "suffix")
    private String suffix;

    /**
     * A primitive int: an unset value reads as 0, with no separate null state.
     */
    @Column(name = "down_status")
    private int down_status;

    /**
     * Also a primitive int that defaults to 0.
     */
    @Column(name = "play_status")
    private int play_status;

    /**
     * An Integer, unlike the primitive status fields above, so it may be null.
     */
    @Column(name = "lesson_count")
    private Integer lesson_count;

    /**
     * A primitive int that defaults to 0, whereas LearnTable's sortnum_ is a boxed Integer.
     */
    @Column(name = "sortnum_")
    private int sortnum_;

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getKnowledge_id() {
        return this.knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getEnter_url() {
        return this.enter_url;
    }

    public void setEnter_url(String enter_url) {
        this.enter_url = enter_url;
    }

    public Integer getView_num() {
        return this.view_num;
    }

    public void setView_num(Integer view_num) {
        this.view_num = view_num;
    }

    public Integer getDefi() {
        return this.defi;
    }

    public void setDefi(Integer defi) {
        this.defi = defi;
    }

    public Integer getUpload_status() {
        return this.upload_status;
    }

    public void setUpload_status(Integer upload_status) {
        this.upload_status = upload_status;
    }

    public Integer getUse_status() {
        return this.use_status;
    }

    public void setUse_status(Integer use_status) {
        this.use_status = use_status;
    }

    public Integer getIs_down() {
        return this.is_down;
    }

    public void setIs_down(Integer is_down) {
        this.is_down = is_down;
    }

    public Integer getRewards() {
        return this.rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getDeltag() {
        return this.deltag;
    }

    public void setDeltag(Integer deltag) {
        this.deltag = deltag;
    }

    public String getDoc_type() {
        return this.doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getUnuse_reason() {
        return this.unuse_reason;
    }

    public void setUnuse_reason(String unuse_reason) {
        this.unuse_reason = unuse_reason;
    }

    /**
     * Returns the primitive long, which is 0 when never set.
     */
    public long getTotallength() {
        return this.totallength;
    }

    public void setTotallength(long totallength) {
        this.totallength = totallength;
    }

    public String getDownsize() {
        return this.downsize;
    }

    public void setDownsize(String downsize) {
        this.downsize = downsize;
    }

    public String getDownloadurl() {
        return this.downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getQingxiurl() {
        return this.qingxiurl;
    }

    public void setQingxiurl(String qingxiurl) {
        this.qingxiurl = qingxiurl;
    }

    public String getGaoqing() {
        return this.gaoqing;
    }

    public void setGaoqing(String gaoqing) {
        this.gaoqing = gaoqing;
    }

    public String getChaoqing() {
        return this.chaoqing;
    }

    public void setChaoqing(String chaoqing) {
        this.chaoqing = chaoqing;
    }

    public String getError_info() {
        return this.error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getDoc_type_detail() {
        return this.doc_type_detail;
    }

    public void setDoc_type_detail(String doc_type_detail) {
        this.doc_type_detail = doc_type_detail;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns 0 when never set, because the field is primitive.
     */
    public int getDown_status() {
        return this.down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    /**
     * Returns 0 when never set, because the field is primitive.
     */
    public int getPlay_status() {
        return this.play_status;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    /**
     * Returns 0 when never set, because the field is primitive.
     */
    public int getSortnum_() {
        return this.sortnum_;
    }

    public void setSortnum_(int sortnum_) {
        this.sortnum_ = sortnum_;
    }

    /**
     * May return null, since the field is a boxed Integer.
     */
    public Integer getLesson_count() {
        return this.lesson_count;
    }

    public void setLesson_count(Integer lesson_count) {
        this.lesson_count = lesson_count;
    }
}
