package com.brivovo.learningapp.index.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.google.gson.Gson;

/**
 * A search keyword of the question-bank web page (gshistorybean), per user, newest updateTime first.
 * toString() gives the JSON object the web page receives.
 */
@Table(name = "gshistorybean")
public class HistoryBankBean {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "keyword")
    private String keyword;
    @Column(name = "updateTime")
    private String updateTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The bean as a JSON object, e.g. for handing it to the web page.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
