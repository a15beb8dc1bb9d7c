/*
 * A plain holder with no logic whose every field has a setter, so a share can be copied in field
 * by field from a table row or a response. Only some fields have getters: is_audit, is_share,
 * position_, res_img, res_name_, res_url_, shareScore_ and sortnum_ can be stored but not read
 * back through this class. Counts and res_type are ints that read as 0 when unset, while the five
 * boxed Integer fields stay null when unset.
 */
package com.brivovo.learningapp.bean.share;

import java.util.List;

/**
 * A share posted by a user: text, pictures or a link to a resource (res_type, compared with
 * Constant.SHARE_*), with its replies and praises. Built from the server's JSON or from the
 * local share tables. ownpraise_nums_ above zero means the current user has praised it.
 */
public class ShareBean {
    private String content;
    private String create_time;
    private String descr;
    private String id;
    /**
     * The picture list is null until set, so code that walks it has to allow for null.
     */
    private List<ShareImageBean> imaList;
    private Integer is_audit;
    private Integer is_share;
    /**
     * An int, so a share whose value was never set reads as 0, which means not praised by the
     * current user.
     */
    private int ownpraise_nums_;
    private String pic_path;
    private Integer position_;
    /**
     * praise_nums_ and rep_nums_ are counts kept apart from the praises_ and replys_ lists;
     * nothing here keeps a count equal to its list's size, so a change to one needs the other
     * updated too.
     */
    private int praise_nums_;
    /**
     * praises_ and replys_ both hold ShareRepBean items, told apart by each item's flag; this
     * class does not check that a list holds only its own kind.
     */
    private List<ShareRepBean> praises_;
    private int rep_nums_;
    private List<ShareRepBean> replys_;
    private String res_id_url;
    private String res_img;
    private String res_name_;
    /**
     * A plain int, so a share whose resource type was never set reads as 0.
     */
    private int res_type;
    private String res_url_;
    private Integer shareScore_;
    private Integer sortnum_;
    private String user_id;
    private String user_name;
    private String userimg_;
    private String userlev_;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ShareImageBean> getImaList() {
        return imaList;
    }

    public void setImaList(List<ShareImageBean> imaList) {
        this.imaList = imaList;
    }

    public void setIs_audit(Integer is_audit) {
        this.is_audit = is_audit;
    }

    public void setIs_share(Integer is_share) {
        this.is_share = is_share;
    }

    public int getOwnpraise_nums_() {
        return ownpraise_nums_;
    }

    public void setOwnpraise_nums_(int ownpraise_nums_) {
        this.ownpraise_nums_ = ownpraise_nums_;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setPosition_(Integer position_) {
        this.position_ = position_;
    }

    public int getPraise_nums_() {
        return praise_nums_;
    }

    public void setPraise_nums_(int praise_nums_) {
        this.praise_nums_ = praise_nums_;
    }

    public List<ShareRepBean> getPraises_() {
        return praises_;
    }

    public void setPraises_(List<ShareRepBean> praises_) {
        this.praises_ = praises_;
    }

    public int getRep_nums_() {
        return rep_nums_;
    }

    public void setRep_nums_(int rep_nums_) {
        this.rep_nums_ = rep_nums_;
    }

    public List<ShareRepBean> getReplys_() {
        return replys_;
    }

    public void setReplys_(List<ShareRepBean> replys_) {
        this.replys_ = replys_;
    }

    public String getRes_id_url() {
        return res_id_url;
    }

    public void setRes_id_url(String res_id_url) {
        this.res_id_url = res_id_url;
    }

    public void setRes_img(String res_img) {
        this.res_img = res_img;
    }

    public void setRes_name_(String res_name_) {
        this.res_name_ = res_name_;
    }

    public int getRes_type() {
        return res_type;
    }

    public void setRes_type(int res_type) {
        this.res_type = res_type;
    }

    public void setRes_url_(String res_url_) {
        this.res_url_ = res_url_;
    }

    public void setShareScore_(Integer shareScore_) {
        this.shareScore_ = shareScore_;
    }

    public void setSortnum_(Integer sortnum_) {
        this.sortnum_ = sortnum_;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUserimg_() {
        return userimg_;
    }

    public void setUserimg_(String userimg_) {
        this.userimg_ = userimg_;
    }

    public String getUserlev_() {
        return userlev_;
    }

    public void setUserlev_(String userlev_) {
        this.userlev_ = userlev_;
    }
}
