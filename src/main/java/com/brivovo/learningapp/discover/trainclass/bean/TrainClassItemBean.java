/*
 * Holds one class row of a list reply as plain fields with getters and setters; nothing here
 * checks or converts a value, so ids, codes and the two actual dates stay the text the server
 * sent.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One training class of the class lists. status: 1 not begun, 2 running, 3 ended.
 */
public class TrainClassItemBean {
    private String id;
    private String name;
    private String classCode;
    private String address;
    /**
     * Kept as the text received; nothing here parses it or checks it against actualEnd.
     */
    private String actualStart;
    private String actualEnd;
    /**
     * An int, so a reply read with Gson that omits status leaves it 0, which is none of the three
     * listed states; callers have to handle that value themselves.
     */
    private int status;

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

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActualStart() {
        return actualStart;
    }

    public void setActualStart(String actualStart) {
        this.actualStart = actualStart;
    }

    public String getActualEnd() {
        return actualEnd;
    }

    public void setActualEnd(String actualEnd) {
        this.actualEnd = actualEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
