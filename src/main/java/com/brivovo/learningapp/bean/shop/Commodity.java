/*
 * A read-only shop item: it has getters but no setters, so every field is filled by reflection,
 * such as a JSON reader.
 */
package com.brivovo.learningapp.bean.shop;

import java.io.Serializable;

/**
 * A shop item. style 1 is open to everyone; other styles need the level score in
 * lev_score_from_. Passed in an Intent, so it is Serializable.
 */
public class Commodity implements Serializable {
    private int change_nums;
    private int deltag;
    private String descr;
    private String id;
    private String img;
    private String img_small;
    /**
     * Kept as text and null until filled, so comparing it with a user's score needs a null check
     * and a parse first.
     */
    private String lev_score_from_;
    private String lev_title_;
    private String name;
    private int pub_status;
    private int rewards;
    /**
     * An int, so an item whose style was never set reads as 0, not 1, and falls under the level
     * rule.
     */
    private int style;

    public int getChange_nums() {
        return change_nums;
    }

    public int getDeltag() {
        return deltag;
    }

    public String getDescr() {
        return descr;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg_small() {
        return img_small;
    }

    public String getLev_score_from_() {
        return lev_score_from_;
    }

    public String getLev_title_() {
        return lev_title_;
    }

    public String getName() {
        return name;
    }

    public int getPub_status() {
        return pub_status;
    }

    public int getRewards() {
        return rewards;
    }

    public int getStyle() {
        return style;
    }
}
