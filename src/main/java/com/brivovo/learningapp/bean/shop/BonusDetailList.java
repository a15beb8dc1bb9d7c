/*
 * Getters only: the list and the page count are filled solely by reflection, such as a JSON
 * reader.
 */
package com.brivovo.learningapp.bean.shop;

import java.util.List;

/**
 * One page of score changes.
 */
public class BonusDetailList {
    private List<BonusDetail> bonusDetailList;
    private int pageCount;

    public List<BonusDetail> getBonusDetailList() {
        return bonusDetailList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
