package com.brivovo.learningapp.view.learnview;

import android.content.Context;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.List;

/**
 * Header of the video page: the home header ({@link LearnBestLayout}) with its banner for the big
 * pictures and its recommend grid for the hot videos, for the signed-in user.
 */
public class LearnVideoLayout extends LearnBestLayout {

    public LearnVideoLayout(Context context) {
        super(context, ((GlobalApplication) context.getApplicationContext()).getUserBean());
    }

    /** Shows the hot videos in the grid, or hides it for an empty list. */
    public void initHotAdapter(List<Learn> list) {
        initRecommendAdapter(list);
    }
}
