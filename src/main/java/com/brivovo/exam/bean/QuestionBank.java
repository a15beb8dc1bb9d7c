package com.brivovo.exam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A question bank as the server lists it (questionBank when stored). ispay_: 1 free, 2 to be paid.
 * _statuts, docollect_ and select are list state and not stored: _statuts 0 not downloaded,
 * 1 downloaded, 2 the local copy is out of date (its update_time differs).
 * Parcelable so that picked banks can be passed between screens.
 */
@Table(name = "questionBank")
public class QuestionBank implements Parcelable {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "ispay_")
    private int ispay_;
    @Column(name = "update_time")
    private String update_time;
    /**
     * Price of a bank that must be bought (ispay_ 2), as the bank list sends it.
     */
    private double price;
    private int _statuts;
    private boolean docollect_;
    private boolean select;

    public QuestionBank() {
    }

    protected QuestionBank(Parcel in) {
        _id = in.readInt();
        id = in.readString();
        name = in.readString();
        ispay_ = in.readInt();
        update_time = in.readString();
        price = in.readDouble();
        _statuts = in.readInt();
        docollect_ = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    public static final Creator<QuestionBank> CREATOR = new Creator<QuestionBank>() {
        @Override
        public QuestionBank createFromParcel(Parcel in) {
            return new QuestionBank(in);
        }

        @Override
        public QuestionBank[] newArray(int size) {
            return new QuestionBank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(ispay_);
        dest.writeString(update_time);
        dest.writeDouble(price);
        dest.writeInt(_statuts);
        dest.writeByte((byte) (docollect_ ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getIspay_() {
        return ispay_;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /** The setters let fastjson fill the rows of the search and pick screens (CJSON). */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setIspay_(int ispay_) {
        this.ispay_ = ispay_;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int get_statuts() {
        return _statuts;
    }

    public void set_statuts(int _statuts) {
        this._statuts = _statuts;
    }

    public boolean isDocollect_() {
        return docollect_;
    }

    public void setDocollect_(boolean docollect_) {
        this.docollect_ = docollect_;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
