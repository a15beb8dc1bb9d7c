package com.brivovo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.dao.message.MessageDao;
import com.brivovo.learningapp.dao.share.ShareMessageDao;

public class ShareMessageReceiver extends BroadcastReceiver {
    ShareMessageDao messageDao;
    MessageBean messageBean;
    MessageDao dao;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast replaces both DAOs with new instances bound to the context of that
        // delivery.
        messageDao = new ShareMessageDao(context);
        dao = new MessageDao(context);
    }
}
