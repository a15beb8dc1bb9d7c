/*
 * Maps one teacher offered for adding to a class, with id, name, identity card number and
 * organisation name. Unlike Teacher, it is not Serializable and carries no screen state.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * A teacher that can be added to a class.
 */
public class TeacherItem {
    private String id;
    private String name;
    private String idcard;
    private String orgName;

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

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
