package com.brivovo.learningapp.bean.doc;

/**
 * A document shown as images: the base URL of the page images and how many there are.
 */
public class DocImageBean {
    private int imageCount;
    private String imageUrl;

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
