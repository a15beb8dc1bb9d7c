package com.brivovo.learningapp.bean.index;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * The hot paid learns; also cached as JSON.
 */
public class ResultHotPayList {
    private List<Learn> hotList;

    public List<Learn> getHotList() {
        return hotList;
    }

    public void setHotList(List<Learn> hotList) {
        this.hotList = hotList;
    }
}
