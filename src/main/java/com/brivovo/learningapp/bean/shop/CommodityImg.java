package com.brivovo.learningapp.bean.shop;

/**
 * One picture of a shop item.
 */
public class CommodityImg {
    private String img;

    public String getImg() {
        return img;
    }
}
