/*
 * Turns a pushed JSON message into local state. The message is parsed as a MessageBean, and its
 * messageType decides what happens: an unread personal-message marker is inserted through
 * MessageDao, an unread share notice is inserted through ShareMessageDao, or a meal result is
 * passed to the listener held statically by TrainDinnerActivity. Unknown types are ignored. Each
 * insert opens its database first and closes it right after.
 */
package com.brivovo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.dao.message.MessageDao;
import com.brivovo.learningapp.dao.share.ShareMessageDao;
import com.brivovo.learningapp.discover.trainclass.activity.TrainDinnerActivity;
import com.brivovo.learningapp.table.message.MessageBeans;
import com.brivovo.learningapp.table.share.ShareMessageTable;
import com.google.gson.Gson;
import com.velrovik.tools.StringHelper;

public class ShareMessageReceiver extends BroadcastReceiver {
    ShareMessageDao messageDao;
    MessageBean messageBean;
    MessageDao dao;

    @Override
    public void onReceive(Context context, Intent intent) {
        messageDao = new ShareMessageDao(context);
        dao = new MessageDao(context);
        // The pushed message: MessageBean's fields as JSON; messageType says its kind.
        String message = intent.getStringExtra("message");
        Gson gson = new Gson();
        messageBean = gson.fromJson(message, MessageBean.class);
        // Gson returns null for a missing or empty extra, so such broadcasts are dropped here.
        if (messageBean == null) {
            return;
        }
        switch (StringHelper.toTrim(messageBean.getMessageType())) {
            case "1":   // 个人消息, unread
                // Only the flag and type are stored; the other fields of the pushed payload are
                // not copied into this row.
                MessageBeans personal = new MessageBeans();
                personal.setFlag("0");
                personal.setMessageType("1");
                dao.startReadableDatabase();
                dao.insert(personal);
                dao.closeDatabase();
                break;
            case "2":   // a reply (flag 1) or praise (flag 2) to one of the user's shares, unread
                // The same JSON is parsed again into the table type, so fields with matching names
                // carry over and only msgFlag is overridden.
                ShareMessageTable table = gson.fromJson(message, ShareMessageTable.class);
                table.setMsgFlag("0");
                messageDao.startReadableDatabase();
                messageDao.insert(table);
                messageDao.closeDatabase();
                break;
            case "3":   // 就餐结果, for the meal screen
                TrainDinnerActivity.DinnerResultsMessage result = TrainDinnerActivity.dinnerResultsMessage;
                // With no listener set, the result is dropped; dinnerResult codes outside 2 to 8
                // are ignored as well.
                if (result == null) {
                    break;
                }
                switch (StringHelper.toTrim(messageBean.getDinnerResult())) {
                    case "2": result.dinnerSuccess(); break;
                    case "3": result.breakfastNumNotenough(); break;
                    case "4": result.lunchNumNotenough(); break;
                    case "5": result.dinnerNumNotenough(); break;
                    case "6": result.breakfastRepeatConsumption(); break;
                    case "7": result.lunchRepeatConsumption(); break;
                    case "8": result.dinnerRepeatConsumption(); break;
                }
                break;
        }
    }
}
