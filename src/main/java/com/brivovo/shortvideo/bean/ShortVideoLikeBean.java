package com.brivovo.shortvideo.bean;

/**
 * Answer of getVideoLikeList: one page of the users who liked a video (content) with the page and
 * element counts.
 */
public class ShortVideoLikeBean extends ShortVideoPage<ShortVideoZanItemBean> {
}
