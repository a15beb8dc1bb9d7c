/*
 * Starts the order flow for a learning resource by reading the signed-in user's id from
 * GlobalApplication and passing it, with the resource id, to a new LearnOrderService.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * “ 学习资源支付工具类 ”
 *
 */
public class LearnPayUtils {
    private Context mContext;

    private GlobalApplication application;

    public LearnPayUtils(Context mContext) {
        this.mContext = mContext;
        // The application context must be a GlobalApplication for this cast to succeed.
        application = (GlobalApplication) mContext.getApplicationContext();
    }

    public void saveLearnOrder(Learn leanr, View view, Button payButton, String isPayFinish) {
        String user_id = application.getUserBean().getId();
        LearnOrderService orderService = new LearnOrderService(mContext);
        orderService.saveLearnOrder(leanr.getId(), user_id, view, payButton, isPayFinish);
    }

}
