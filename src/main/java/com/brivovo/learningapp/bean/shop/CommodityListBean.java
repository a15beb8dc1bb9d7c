/*
 * Getters only: the page of items and the page count are filled solely by reflection, such as a
 * JSON reader.
 */
package com.brivovo.learningapp.bean.shop;

import java.util.List;

/**
 * One page of shop items.
 */
public class CommodityListBean {
    private List<Commodity> commodityList;
    private int pageCount;

    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
