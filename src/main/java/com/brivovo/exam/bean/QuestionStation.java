package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A question-bank category (questionstation), as the server lists it for the user and as it is kept
 * locally. recommend: 1 recommended by the server, 2 added by the user.
 * Lists of them sort by sortnum, ascending.
 */
@Table(name = "questionstation")
public class QuestionStation implements Comparable<QuestionStation> {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "recommend")
    private int recommend;
    @Column(name = "sortnum")
    private int sortnum;

    public int get_id() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    @Override
    public int compareTo(QuestionStation other) {
        return sortnum < other.sortnum ? -1 : (sortnum == other.sortnum ? 0 : 1);
    }

}
