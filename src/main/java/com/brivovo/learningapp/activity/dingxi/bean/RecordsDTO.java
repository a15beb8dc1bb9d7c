package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

/**
 * One record of a paged learn list (learn/getAllLearn, learn/loadingAllLearn): a Learn.
 */
public class RecordsDTO extends Learn {
}
