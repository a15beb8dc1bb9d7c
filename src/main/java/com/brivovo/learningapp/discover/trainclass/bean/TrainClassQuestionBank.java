package com.brivovo.learningapp.discover.trainclass.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A question bank of a train class (trainclassquestionbank). ispay_: 1 free, 2 to be paid.
 * _statuts is list state and not stored: 0 not downloaded, 1 downloaded, 2 the local copy is out of
 * date (its update_time differs).
 */
@Table(name = "trainclassquestionbank")
public class TrainClassQuestionBank {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "tikuid")
    private String tikuid;
    @Column(name = "tikuname")
    private String tikuname;
    @Column(name = "trainclassid")
    private String trainclassid;
    @Column(name = "update_time")
    private String update_time;
    @Column(name = "ispay_")
    private int ispay_;
    @Column(name = "price")
    private double price;
    private int _statuts;

    public String getTikuid() {
        return tikuid;
    }

    public String getTikuname() {
        return tikuname;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getIspay_() {
        return ispay_;
    }

    public double getPrice() {
        return price;
    }

    public int get_statuts() {
        return _statuts;
    }

    public void set_statuts(int _statuts) {
        this._statuts = _statuts;
    }

}
