package com.brivovo.player.model;

/**
 * One choice of the player's switch list (a quality or source of the same video): the name shown
 * and the address played.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
