/*
 * Holds the index page data: six lists, five of Learn and one of Information, and page_count, the
 * page count of the paged list; it has getters only.
 */
package com.brivovo.learningapp.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.information.Information;

import java.util.List;

/**
 * Lists of the index page, and the page count of the paged list.
 */
public class IndexBestBean {
    private List<Learn> bigImgList;
    private List<Information> infoList;
    private List<Learn> learnAllList;
    private List<Learn> likeList;
    /**
     * Reads 0 when never set, as an int field does; the lists have no such default and stay null.
     */
    private int page_count;
    private List<Learn> recommList;
    private List<Learn> stationList;

    public List<Learn> getBigImgList() {
        return bigImgList;
    }

    public List<Information> getInfoList() {
        return infoList;
    }

    public List<Learn> getLearnAllList() {
        return learnAllList;
    }

    public List<Learn> getLikeList() {
        return likeList;
    }

    public int getPage_count() {
        return page_count;
    }

    public List<Learn> getRecommList() {
        return recommList;
    }

    public List<Learn> getStationList() {
        return stationList;
    }
}
