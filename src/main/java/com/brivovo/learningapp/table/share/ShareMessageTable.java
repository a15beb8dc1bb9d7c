/*
 * Maps one message about the user's shares for the ORM. Unlike the share tables it has setters,
 * for the key and for the read state, so code can take a row, mark it read and write it back by
 * the same _id; all other fields are read-only and reach the object through the ORM mapping.
 */
package com.brivovo.learningapp.table.share;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A message about the user's shares (shareMessageTable).
 */
@Table(name = "shareMessageTable")
public class ShareMessageTable {

    /**
     * The local key; set_id lets code write a row back by the same id, for example to change its
     * read state.
     */
    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "shareId")
    private String shareId;
    /**
     * An Integer, so it can be null and must be checked before unboxing.
     */
    @Column(name = "flag")
    private Integer flag;
    @Column(name = "replyContent")
    private String replyContent;
    @Column(name = "shareContent")
    private String shareContent;
    @Column(name = "shareContentType")
    private Integer shareContentType;
    @Column(name = "userImg")
    private String userImg;
    @Column(name = "userName")
    private String userName;
    /**
     * Text, as in the other share tables, so levels compare as strings.
     */
    @Column(name = "userlev_")
    private String userlev_;
    @Column(name = "create_time")
    private String create_time;
    /** "0" unread, "1" read. */
    @Column(name = "msgFlag")
    private String msgFlag;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getShareId() {
        return shareId;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public Integer getShareContentType() {
        return shareContentType;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserlev_() {
        return userlev_;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * The only content field with a setter; the values are Strings, so compare them with equals
     * rather than ==.
     */
    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

}
