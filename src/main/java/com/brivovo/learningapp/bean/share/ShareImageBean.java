package com.brivovo.learningapp.bean.share;

import java.io.Serializable;

/**
 * One picture of a share: the original and the thumbnail address. Lists of these are
 * passed in an Intent, so it is Serializable.
 */
public class ShareImageBean implements Serializable {
    private String originalURL;
    private String thumbnailURL;

    public String getOriginalURL() {
        return originalURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
}
