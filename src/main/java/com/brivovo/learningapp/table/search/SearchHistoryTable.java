/*
 * Maps one row of the local search-history table for the ORM, whose annotations tie each field to
 * the column of the given name with _id as the key; callers fill a row through the setters and
 * read its id and title back.
 */
package com.brivovo.learningapp.table.search;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Search history (local_search_history): at most four titles, newest create_time first.
 */
@Table(name = "local_search_history")
public class SearchHistoryTable {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "title")
    private String title;
    @Column(name = "create_time")
    private String create_time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

}
