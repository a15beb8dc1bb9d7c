/*
 * Carries the five values parsed from the server's version file to the update screen. The class
 * only stores them through plain getters and setters, with no checks and no defaults beyond Java's
 * zeros and nulls.
 */
package com.velrovik.ldzp.global;

import java.io.Serializable;

/**
 * 服务器版本信息，由 XMLParserUtil 从 version.xml 解析得到。
 * Serializable because UpdateActivity receives it as an Intent extra.
 */
public class VersionInfo implements Serializable {

    /**
     * Fixed so that an instance serialized into an Intent still deserializes after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 服务器上的版本号，与 PackageInfo.versionCode 比较
    private int versionCode;
    // 更新说明
    private String displayMessage;
    // 是否强制更新：1 强制
    private int is_update;
    // 新版本的下载地址
    private String downloadURL;
    // 是否退出登录标识
    private int islogout;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public int getIslogout() {
        return islogout;
    }

    public void setIslogout(int islogout) {
        this.islogout = islogout;
    }
}
