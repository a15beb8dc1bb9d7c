/*
 * Maps one row of actBeanTable. The ORM annotations tie each private field to the column of the
 * same name, and the class sits in DBInsideHelper's clazz list, so its table is built with the
 * others there. The getters and setters are the only way to reach the fields.
 */
package com.velrovik.ldzp.db.bean.act;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name="actBeanTable")
public class ActBean {


    @Id
    @Column(name="_id")
    private int _id;
    @Column(name="id")
    private String id;
    @Column(name="img_stream")
    private String img_stream;
    @Column(name="startdate")
    private String startdate;
    @Column(name="enddate")
    private String enddate;
    @Column(name="acthome")
    private String acthome;
    @Column(name="flag")
    private String flag;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_stream() {
        return img_stream;
    }

    public void setImg_stream(String img_stream) {
        this.img_stream = img_stream;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getActhome() {
        return acthome;
    }

    public void setActhome(String acthome) {
        this.acthome = acthome;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
