package com.brivovo.learningapp.table.message;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Table of MessageDao. MessageService counts rows by flag ("0" unread) and messageType, and
 * deletes them by messageType; ShareMessageReceiver writes a pushed personal message.
 */
@Table(name = "messageBeans")
public class MessageBeans {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "flag")
    private String flag;
    @Column(name = "messageType")
    private String messageType;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
