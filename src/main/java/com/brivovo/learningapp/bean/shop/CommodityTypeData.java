package com.brivovo.learningapp.bean.shop;

import java.util.List;

/**
 * A shop item type with the items shown under it.
 */
public class CommodityTypeData {
    private List<Commodity> commodityData;
    private String id;
    private String name;

    public List<Commodity> getCommodityData() {
        return commodityData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
