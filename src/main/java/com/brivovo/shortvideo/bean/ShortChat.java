package com.brivovo.shortvideo.bean;

/**
 * Answer of getVideoCommentList: one page of a video's comments (content) with the page and
 * element counts.
 */
public class ShortChat extends ShortVideoPage<ShortChatItemBean> {
}
