package com.velrovik.ldzp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.brivovo.learningapp.dao.message.service.MessageService;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.index.utils.ShowHotTools;
import com.velrovik.tools.StringHelper;

/**
 * Red-dot polling service, started by the main screen with the extra user_id and stopped when
 * IndexActivity is destroyed. Every five seconds it looks at the locally stored messages and tells the
 * main screen, by a broadcast on ShowHotTools.FIBRLINK_SER_BOASTRESEVER with the extra "control":
 * "2" while unread personal messages are stored, "3" while share messages are stored, and, at the
 * first poll and every ten minutes after it, "4" for a logged-in user so that the play and answer
 * records are synchronised.
 */
public class FibrlinkService extends Service {

    private static final String TAG = "FibrlinkService";
    private static final long POLL_INTERVAL_MS = 5 * 1000L;
    private static final int SYNC_EVERY_POLLS = 120;

    private HandlerThread pollThread;
    private Handler pollHandler;
    private volatile String userId = "";
    private boolean polling = false;
    private int pollCount = 0;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            try {
                // flag "0" (unread), messageType "1" (personal message), as the personal page counts them
                if (new MessageService(FibrlinkService.this).getMessageCount(new String[]{"0", "1"}) > 0) {
                    sendControl("2");
                }
                if (new ShareMessageService(FibrlinkService.this).getMessageBeanCount() > 0) {
                    sendControl("3");
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "reading the stored messages failed", e);
            }
            if (pollCount % SYNC_EVERY_POLLS == 0 && !userId.equals("")) {
                sendControl("4");
            }
            pollCount++;
            pollHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        pollThread = new HandlerThread(TAG);
        pollThread.start();
        pollHandler = new Handler(pollThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("user_id")) {
            userId = StringHelper.toTrim(intent.getStringExtra("user_id"));
        }
        // Started again each time the main screen is built: the running poll just goes on.
        if (!polling) {
            polling = true;
            pollHandler.post(poll);
        }
        return START_NOT_STICKY;
    }

    private void sendControl(String control) {
        Intent intent = new Intent(ShowHotTools.FIBRLINK_SER_BOASTRESEVER);
        intent.setPackage(getPackageName());
        intent.putExtra("control", control);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        pollHandler.removeCallbacksAndMessages(null);
        pollThread.quit();
        super.onDestroy();
    }
}
