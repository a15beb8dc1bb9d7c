package com.brivovo.learningapp.discover.trainclass.utils;

/**
 * 描 述：富文本添加监听事件
 */
public interface ClickListener {
    /**
     * 点击回调
     * position 第几个span
     */
    void click(int position);
}
