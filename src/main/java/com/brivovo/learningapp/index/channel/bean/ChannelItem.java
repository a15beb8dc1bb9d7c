package com.brivovo.learningapp.index.channel.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A knowledge channel of the home page (channelItem). selected: 1 chosen by the user, 0 not;
 * type 2 for the channels from the knowledge list; orderId sorts them.
 */
@Table(name = "channelItem")
public class ChannelItem {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    @Column(name = "orderId")
    private int orderId;
    @Column(name = "selected")
    private int selected;
    @Column(name = "type")
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

}
