/*
 * Plain holder for one material row, read and written only through getters and setters. The type
 * code and the picture fields decide how a viewer opens it.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

/**
 * One implementation material item; type 1 document, 2 picture set (imgcount pictures under path + imgPrefix), 3 video, 4 audio.
 */
public class TrainImplItem {
    private String id;
    private String name;
    private String username;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String createtime;
    /**
     * Boxed, so it is null when no type is set and must be checked before unboxing to match the
     * codes 1 to 4.
     */
    private Double type;
    private String path;
    private String imgPrefix;
    /**
     * Defaults to 0 when not set, which reads the same as an empty picture set.
     */
    private int imgcount;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Double getType() {
        return type;
    }

    public void setType(Double type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgPrefix() {
        return imgPrefix;
    }

    public void setImgPrefix(String imgPrefix) {
        this.imgPrefix = imgPrefix;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

}
