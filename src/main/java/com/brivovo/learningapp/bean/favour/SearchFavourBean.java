/*
 * Getters only: pageCount, pageSize and rows can be filled solely by reflection, such as a JSON
 * reader.
 */
package com.brivovo.learningapp.bean.favour;

import java.util.List;

/**
 * One page of favourites.
 */
public class SearchFavourBean {
    private int pageCount;
    private int pageSize;
    private List<FavourBean> rows;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<FavourBean> getRows() {
        return rows;
    }
}
