package com.brivovo.learningapp.bean;

/**
 * One download choice: its label, its download type and whether it is checked (1).
 */
public class VideoDownLoadMenu {
    private String comment;
    private int donwType;
    private int isChecked;

    public String getComment() {
        return comment;
    }

    public int getDonwType() {
        return donwType;
    }

    public int getIsChecked() {
        return isChecked;
    }
}
