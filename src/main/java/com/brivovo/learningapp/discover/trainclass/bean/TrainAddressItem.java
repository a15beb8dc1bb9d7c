package com.brivovo.learningapp.discover.trainclass.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A training place kept on the device (trainaddressitem): top-level places have pid -1, the
 * others name their parent's id in pid and the parents' names in pidnames; sort orders them;
 * updatetime is when the server last changed the place.
 */
@Table(name = "trainaddressitem")
public class TrainAddressItem {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "pid")
    private String pid;
    @Column(name = "pidnames")
    private String pidnames;
    @Column(name = "sort")
    private Integer sort;
    @Column(name = "updatetime")
    private String updatetime;

    public String getName() {
        return name;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
