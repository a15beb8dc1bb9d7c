package com.brivovo.learningapp.bean.information;

/**
 * One news item: its type (1 or 2), layout (formattype "1" to "4"), up to three pictures,
 * title and publication time.
 */
public class Information {
    private String formattype;
    private String id;
    private String pic;
    private String pic2;
    private String pic3;
    private String pub_time;
    private String title;
    private int type;

    public String getFormattype() {
        return formattype;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
