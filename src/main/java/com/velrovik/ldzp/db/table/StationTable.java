package com.velrovik.ldzp.db.table;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Locally selected stations (posts). After a login the table holds one row: the user's own post,
 * marked selected ("1") with order 0.
 */
@Table(name = "stationTable")
public class StationTable {

    @Id
    @Column(name = "_id")
    private int _id;
    /** The post id, as User.getPost() gives it. */
    @Column(name = "sId")
    private String sId;
    @Column(name = "name")
    private String name;
    /** "1" when the station is selected. */
    @Column(name = "isselect")
    private String isselect;
    @Column(name = "stationorder")
    private int stationorder;

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public void setStationorder(int stationorder) {
        this.stationorder = stationorder;
    }

    public String getsId() {
        return sId;
    }

    public String getName() {
        return name;
    }

    public String getIsselect() {
        return isselect;
    }
}
