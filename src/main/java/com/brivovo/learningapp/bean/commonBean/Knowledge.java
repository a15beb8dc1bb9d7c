/*
 * A plain id and name pair with a getter and a setter for each; it carries no behaviour and checks
 * no values.
 */
package com.brivovo.learningapp.bean.commonBean;

/**
 * A knowledge category: id and name.
 */
public class Knowledge {
    private String id;
    private String name;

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
}
