package com.brivovo.learningapp.index.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.google.gson.Gson;

/**
 * A question bank of the question-bank web page (questionbankbean), read from the page's JSON.
 * exist and needUpdate tell the page whether a local copy exists and whether it is out of date;
 * they are not stored. toString() gives the JSON object the web page receives.
 */
@Table(name = "questionbankbean")
public class QuestionBankBean {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "updateTime")
    private String updateTime;
    private boolean exist;
    private boolean needUpdate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * The bean as a JSON object, e.g. for handing it to the web page.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
