/*
 * A read-only exchange record filled by reflection, as it has getters but no setters; prices and
 * counts are ints, while the time is kept as text.
 */
package com.brivovo.learningapp.bean.shop;

/**
 * One exchange record: what was exchanged, how many, at what price and when.
 */
public class CommodityChange {
    /**
     * Stored as given, not computed from nums and commodity_rewards_, so nothing here keeps it
     * equal to their product.
     */
    private int change_rewards;
    private String change_time;
    private String commodity_img_;
    private String commodity_name_;
    private int commodity_rewards_;
    private String id;
    private int nums;

    public int getChange_rewards() {
        return change_rewards;
    }

    public String getChange_time() {
        return change_time;
    }

    public String getCommodity_img_() {
        return commodity_img_;
    }

    public String getCommodity_name_() {
        return commodity_name_;
    }

    public int getCommodity_rewards_() {
        return commodity_rewards_;
    }

    public String getId() {
        return id;
    }

    public int getNums() {
        return nums;
    }
}
