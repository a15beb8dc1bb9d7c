/*
 * Pairs a page of news items with the page count; only the list has a setter, so pageCount is
 * filled solely by reflection, such as a JSON reader.
 */
package com.brivovo.learningapp.bean.information;

import java.util.List;

/**
 * One page of news items; also cached as JSON.
 */
public class ResultInformations {
    private List<Information> informationList;
    private int pageCount;

    public List<Information> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<Information> informationList) {
        this.informationList = informationList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
