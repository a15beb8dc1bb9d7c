/*
 * Maps one reply to or praise of a share for the ORM, tied to its share through pid. The class has
 * getters only, so code outside it can read a row but not change one; the values reach the fields
 * through the ORM mapping.
 */
package com.brivovo.learningapp.table.share;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A reply to or praise of a share (shareRepLyBeanTable); pid is the share row's _id.
 */
@Table(name = "shareRepLyBeanTable")
public class ShareRepLyBeanTable {

    @Id
    @Column(name = "_id")
    private int _id;
    /**
     * A text id of its own, separate from the int key _id, which has no getter.
     */
    @Column(name = "id")
    private String id;
    /**
     * Text holding the share row's int _id, so matching replies to a share means comparing against
     * that number turned into a String.
     */
    @Column(name = "pid")
    private String pid;
    /** 1 reply, 2 praise. */
    @Column(name = "flag")
    private Integer flag;
    /**
     * Content of the reply; the flag tells whether the row is a reply or a praise.
     */
    @Column(name = "content")
    private String content;
    @Column(name = "create_time")
    private String create_time;
    @Column(name = "reply_user")
    private String reply_user;
    @Column(name = "reply_username")
    private String reply_username;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "user_name")
    private String user_name;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    /**
     * May be null; unboxing it into an int or comparing it with a primitive would then throw.
     */
    public Integer getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply_user() {
        return reply_user;
    }

    public String getReply_username() {
        return reply_username;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

}
