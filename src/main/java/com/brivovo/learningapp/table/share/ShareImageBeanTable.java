package com.brivovo.learningapp.table.share;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * An image of a share (shareImageBeanTable), linked by shareId.
 */
@Table(name = "shareImageBeanTable")
public class ShareImageBeanTable {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "shareId")
    private String shareId;
    @Column(name = "originalURL")
    private String originalURL;
    @Column(name = "thumbnailURL")
    private String thumbnailURL;
    /** 1 while the image is only local, 0 once the share was uploaded. */
    @Column(name = "imageFlag_")
    private Integer imageFlag_;

    public String getOriginalURL() {
        return originalURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

}
