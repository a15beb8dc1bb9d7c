package com.brivovo.learningapp.index.information.bean;

import com.brivovo.learningapp.bean.share.ShareImageBean;

/**
 * One picture of an information item (original and thumbnail address): the same thing as a
 * share's picture, under the name the information adapters use.
 */
public class ImageBean extends ShareImageBean {
}
