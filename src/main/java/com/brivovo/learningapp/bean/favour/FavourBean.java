/*
 * Holds one favourite entry: the user and course ids, creation time, course name, learner count,
 * image, price and free flag, plus one further record's id, name, URL, display position and sort
 * order. Unlike Learn, its getters return fields as stored, so every wrapper value, including
 * position_ and sortnum_, can come back null. It also does not implement Serializable.
 */
package com.brivovo.learningapp.bean.favour;

public class FavourBean{
    private String id;

    /**
     * A Float wrapper, so a missing price is null here, while Learn keeps its price as a primitive
     * float that reads 0.0.
     */
    private Float learnprice_;

    private String isfree_;

    public Float getLearnprice_() {
        return learnprice_;
    }

    public void setLearnprice_(Float learnprice_) {
        this.learnprice_ = learnprice_;
    }

    public String getIsfree_() {
        return isfree_;
    }

    public void setIsfree_(String isfree_) {
        this.isfree_ = isfree_;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLearn_id() {
        return learn_id;
    }

    public void setLearn_id(String learn_id) {
        this.learn_id = learn_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLearn_name() {
        return learn_name;
    }

    public void setLearn_name(String learn_name) {
        this.learn_name = learn_name;
    }

    public Integer getView_nums() {
        return view_nums;
    }

    public void setView_nums(Integer view_nums) {
        this.view_nums = view_nums;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_type() {
        return img_type;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public Long getPosition_() {
        // No default is applied, so an unset position returns null rather than the 1 that Learn
        // gives.
        return position_;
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
        // Returns null when unset, unlike Learn.getSortnum_, which falls back to 0.
        return sortnum_;
    }

    public void setSortnum_(Integer sortnum_) {
        this.sortnum_ = sortnum_;
    }

    public String getRes_id_() {
        return res_id_;
    }

    public void setRes_id_(String res_id_) {
        this.res_id_ = res_id_;
    }

    private String user_id;

    private String learn_id;
    private String create_time;
    private String learn_name;//课程名称
    private Integer view_nums;//课程学习人数
    private String img;//课程imgurl
    private String img_type;

    /**
     * Kept as a Long, while collect_type stores its 0 to 3 code as a String, so comparing the two
     * needs a conversion. Only codes 1 to 3 share their meaning.
     */
    private Long position_;//显示位置0不显示 1 图片 2 文档 3视频
    private String res_name_;
    private String res_url_;
    private Integer sortnum_;//明细排序
    private String res_id_;//课程路径id

    public String getCollect_type() {
        return collect_type;
    }

    public void setCollect_type(String collect_type) {
        this.collect_type = collect_type;
    }

    //主要用于区分我的收藏学习通默认收藏标志 Webview 0;图片1；文档2；视频3
    private String collect_type;

}
