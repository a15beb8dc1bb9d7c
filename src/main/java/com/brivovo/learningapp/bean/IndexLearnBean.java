package com.brivovo.learningapp.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * Lists of the video index page: banner, hot and new learns.
 */
public class IndexLearnBean {
    private List<Learn> bigImgList;
    private List<Learn> hotList;
    private List<Learn> newList;

    public List<Learn> getBigImgList() {
        return bigImgList;
    }

    public List<Learn> getHotList() {
        return hotList;
    }

    public List<Learn> getNewList() {
        return newList;
    }
}
