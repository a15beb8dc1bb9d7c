/*
 * Carries one learning item, such as a course, exam, news item or document, as a flat serializable
 * set of fields with getters and setters. Most numeric getters substitute a default when the
 * stored wrapper is null, so callers read 0, or 1 for the position, instead of null. The string
 * getters and getTop_num hand back the raw value. The res_*_ fields hold one further record's id,
 * name, URL, display position and sort order next to the item's own fields.
 */
package com.brivovo.learningapp.bean.commonBean;

import java.io.Serializable;

public class Learn implements Serializable {
    private String id;//主键标识
    /**
     * Stored as a nullable Integer, but getType turns null into 0, so an unset type reads the same
     * as code 0.
     */
    private Integer type;//分类:  0    2 考试；    1   2 课程；    2    3考试资讯；    3   4资讯；
    // 4  4公告5 5切片  5    1未知  9 文档
    private String name;//名称
    private String name_front;//前段显示名称
    private String teacher;//讲师
    private String content;//概述
    private String keyword;//关键词
    private String img;//图片地址
    private String img_sec;//二级图片地址
    private String knowledge_id;//知识库ID
    private String contri;//简章
    private Integer rewards;//奖励迈币
    private Integer res_nums;//强求线上人数
    private Integer view_nums;//浏览量
    private Integer pub_status;//发布状态
    private String pub_time;//发布时间
    private Integer is_top;//是否置顶
    private Integer deltag;//删除标签
    private String creator;//创建人
    private String create_time;//创建时间
    private String recomm_time;//推荐时间
    private String recomm_user;//推荐人
    private Integer is_recomm;//是否推荐
    private Integer top_num;//置顶人数
    private String doc_type;//图片文件类型
    private String isfree;//是否免费
    /**
     * A primitive float, so an unset price is 0.0 rather than null, unlike the wrapper fields
     * around it.
     */
    private float learnprice;//价格

    public String getRes_id_() {
        return res_id_;
    }

    public void setRes_id_(String res_id_) {
        this.res_id_ = res_id_;
    }

    private String res_id_;//课程id
    /**
     * Starts at 1, and sortnum_ starts at 0. Their getters fall back to the same values if a
     * setter later stores null, so each reads the same default whether it was never set or was
     * cleared.
     */
    private Long position_ = 1L;//显示位置
    private String res_name_;//课程名称
    private String res_url_;//课程路径
    private Integer sortnum_ = 0;//明细排序

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        // Null maps to 0. For example, a record built without a type and read here yields 0, the
        // same as a stored 0.
        return type != null ? type :0;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_front() {
        return name_front;
    }

    public void setName_front(String name_front) {
        this.name_front = name_front;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_sec() {
        return img_sec;
    }

    public void setImg_sec(String img_sec) {
        this.img_sec = img_sec;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getContri() {
        return contri;
    }

    public void setContri(String contri) {
        this.contri = contri;
    }

    public Integer getRewards() {
        // Same null-to-0 fallback as getType. The getters for res_nums, view_nums, pub_status,
        // is_top, deltag and is_recomm follow this pattern too, so those counts and flags never
        // come back null.
        return rewards != null ? rewards : 0;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    public Integer getRes_nums() {
        return res_nums != null ? res_nums : 0;
    }

    public void setRes_nums(Integer res_nums) {
        this.res_nums = res_nums;
    }

    public Integer getView_nums() {
        return view_nums != null ? view_nums : 0;
    }

    public void setView_nums(Integer view_nums) {
        this.view_nums = view_nums;
    }

    public Integer getPub_status() {
        return pub_status != null ? pub_status : 0;
    }

    public void setPub_status(Integer pub_status) {
        this.pub_status = pub_status;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public Integer getIs_top() {
        return is_top != null ? is_top : 0;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public Integer getDeltag() {
        return deltag != null ? deltag : 0;
    }

    public void setDeltag(Integer deltag) {
        this.deltag = deltag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRecomm_time() {
        return recomm_time;
    }

    public void setRecomm_time(String recomm_time) {
        this.recomm_time = recomm_time;
    }

    public String getRecomm_user() {
        return recomm_user;
    }

    public void setRecomm_user(String recomm_user) {
        this.recomm_user = recomm_user;
    }

    public Integer getIs_recomm() {
        return is_recomm != null ? is_recomm : 0;
    }

    public void setIs_recomm(Integer is_recomm) {
        this.is_recomm = is_recomm;
    }

    public Integer getTop_num() {
        // Unlike the other Integer getters, this returns the field as stored, so it can be null,
        // and unboxing it into an int would throw NullPointerException.
        return top_num;
    }

    public void setTop_num(Integer top_num) {
        this.top_num = top_num;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public Long getPosition_() {
        // Returns 1 when null, matching the field's initial value, so a cleared position reads as
        // 1 rather than 0.
        return position_ != null ? position_ : 1L;
    }

    public void setPosition_(Long position_) {
        this.position_ = position_;
    }

    public String getRes_name_() {
        return res_name_;
    }

    public void setRes_name_(String res_name_) {
        this.res_name_ = res_name_;
    }

    public String getRes_url_() {
        return res_url_;
    }

    public void setRes_url_(String res_url_) {
        this.res_url_ = res_url_;
    }

    public Integer getSortnum_() {
        // Yields 0 when null, the same as the field's initial value.
        return sortnum_ != null ? sortnum_ : 0;
    }

    public void setSortnum_(Integer sortnum_) {
        this.sortnum_ = sortnum_;
    }

    public float getLearnprice() {
        // Returns 0.0 when no price was set, since the primitive field cannot hold null.
        return learnprice;
    }

    public String getIsfree() {
        return isfree;
    }

    /**
     * Stores into isfree, which getIsfree reads back. The value is kept as a string, not a
     * boolean.
     */
    public void setIsFree(String isfree) {
        this.isfree = isfree;
    }

    public void setLearnprice(float learnprice) {
        this.learnprice = learnprice;
    }
}
