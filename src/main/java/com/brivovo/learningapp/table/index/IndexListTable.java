package com.brivovo.learningapp.table.index;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Local copy of the home page lists (one row per course), so the page can be shown offline.
 */
@Table(name = "indexListTable")
public class IndexListTable {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "learn_id")
    private String learn_id;
    @Column(name = "name")
    private String name;
    @Column(name = "learn_imgpath")
    private String learn_imgpath;
    /** View count as text, e.g. "120". */
    @Column(name = "learn_playcount")
    private String learn_playcount;
    /** Resource type as text. */
    @Column(name = "learn_type")
    private String learn_type;
    @Column(name = "create_time")
    private String create_time;
    /**
     * Which home list the row belongs to: "0" big images, "1" recommended, "2" station,
     * "3" liked, "4" all.
     */
    @Column(name = "data_type")
    private String data_type;

    public String getLearn_id() {
        return learn_id;
    }

    public void setLearn_id(String learn_id) {
        this.learn_id = learn_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLearn_imgpath() {
        return learn_imgpath;
    }

    public void setLearn_imgpath(String learn_imgpath) {
        this.learn_imgpath = learn_imgpath;
    }

    public String getLearn_playcount() {
        return learn_playcount;
    }

    public void setLearn_playcount(String learn_playcount) {
        this.learn_playcount = learn_playcount;
    }

    public String getLearn_type() {
        return learn_type;
    }

    public void setLearn_type(String learn_type) {
        this.learn_type = learn_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

}
