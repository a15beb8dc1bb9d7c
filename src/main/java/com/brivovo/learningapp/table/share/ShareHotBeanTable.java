/*
 * Maps one locally kept hot share for the ORM, with the same columns as ShareBeanTable except that
 * it has no upload flag and adds a shareScore_ column. It exposes no getter for _id, so code
 * reaching a hot share goes through shareId_, which is also how its images are linked. There are
 * getters only, so code outside the class can read a row but not change one; the values reach the
 * fields through the ORM mapping.
 */
package com.brivovo.learningapp.table.share;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Local copy of a hot share (shareHotBeanTable); its images are in shareImageBeanTable
 * (shareId = shareId_).
 */
@Table(name = "shareHotBeanTable")
public class ShareHotBeanTable {

    /**
     * The local key; it has no getter, so it cannot link other rows to a hot share the way
     * ShareBeanTable's _id links replies.
     */
    @Id
    @Column(name = "_id")
    private int _id;
    /** The share's server id. */
    @Column(name = "shareId_")
    private String shareId_;
    @Column(name = "content")
    private String content;
    @Column(name = "create_time")
    private String create_time;
    @Column(name = "descr")
    private String descr;
    @Column(name = "is_audit")
    private Integer is_audit;
    @Column(name = "is_share")
    private Integer is_share;
    /**
     * From here on the numeric columns are Integer, so each can hold null and must be checked
     * before unboxing into an int.
     */
    @Column(name = "ownpraise_nums_")
    private Integer ownpraise_nums_;
    @Column(name = "pic_path")
    private String pic_path;
    @Column(name = "position_")
    private Integer position_;
    @Column(name = "praise_nums_")
    private Integer praise_nums_;
    @Column(name = "rep_nums_")
    private Integer rep_nums_;
    @Column(name = "userimg_")
    private String userimg_;
    @Column(name = "user_name")
    private String user_name;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "sortnum_")
    private Integer sortnum_;
    @Column(name = "res_url_")
    private String res_url_;
    @Column(name = "res_type")
    private Integer res_type;
    @Column(name = "res_name_")
    private String res_name_;
    @Column(name = "res_img")
    private String res_img;
    @Column(name = "res_id_url")
    private String res_id_url;
    @Column(name = "userLev_")
    private String userLev_;
    /**
     * The column ShareBeanTable lacks; as an Integer it may be null for rows saved without a
     * score.
     */
    @Column(name = "shareScore_")
    private Integer shareScore_;

    /**
     * The only identifier callers can read, and the value the image rows carry as shareId.
     */
    public String getShareId_() {
        return shareId_;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescr() {
        return descr;
    }

    public Integer getIs_audit() {
        return is_audit;
    }

    public Integer getIs_share() {
        return is_share;
    }

    public Integer getOwnpraise_nums_() {
        return ownpraise_nums_;
    }

    public String getPic_path() {
        return pic_path;
    }

    public Integer getPosition_() {
        return position_;
    }

    public Integer getPraise_nums_() {
        return praise_nums_;
    }

    public Integer getRep_nums_() {
        return rep_nums_;
    }

    public String getUserimg_() {
        return userimg_;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public Integer getSortnum_() {
        return sortnum_;
    }

    public String getRes_url_() {
        return res_url_;
    }

    public Integer getRes_type() {
        return res_type;
    }

    public String getRes_name_() {
        return res_name_;
    }

    public String getRes_img() {
        return res_img;
    }

    public String getRes_id_url() {
        return res_id_url;
    }

    public String getUserLev_() {
        return userLev_;
    }

    /**
     * May return null; unboxing it directly into an int or comparing it in arithmetic would throw.
     */
    public Integer getShareScore_() {
        return shareScore_;
    }

}
