/*
 * A plain holder with no logic, filled in two ways: through the setters when values are copied in
 * one by one, or by reflection for fields that have no setter. Fields without a setter stay at
 * their defaults unless a reflective reader fills them, so a bean built only through setters lacks
 * them.
 */
package com.brivovo.learningapp.bean.message;

/**
 * A reply message to one of the user's shares, read from the local message table; also the
 * pushed message that ShareMessageReceiver reads (messageType "1" personal, "2" share reply or
 * praise, "3" meal result with its dinnerResult code).
 */
public class MessageBean {
    /**
     * _id, flag and shareContentType are ints and read as 0 until set, while the String fields
     * read as null.
     */
    private int _id;
    private String create_time;
    private int flag;
    private String replyContent;
    private String shareContent;
    private int shareContentType;
    private String shareId;
    private String userImg;
    private String userName;
    private String userlev_;
    /**
     * messageType and dinnerResult have getters but no setters, so they are null on any bean built
     * through the setters and hold a value only when a reflective reader such as a JSON parser
     * fills them.
     */
    private String messageType;
    private String dinnerResult;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserlev_(String userlev_) {
        this.userlev_ = userlev_;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserlev_() {
        return userlev_;
    }

    public int getFlag() {
        return flag;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getDinnerResult() {
        return dinnerResult;
    }
}
