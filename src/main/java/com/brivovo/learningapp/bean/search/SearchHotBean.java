package com.brivovo.learningapp.bean.search;

/**
 * One hot search term with its id and search count.
 */
public class SearchHotBean {
    private String id;
    private String nums;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
