// Stand-in for AndBase's AbTask (not served by any registry): runs an AbTaskItem's listener
// get() on a background thread, then its update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AbTask");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AbTask newInstance() {
        return new AbTask();
    }

    public void execute(final AbTaskItem item) {
        final AbTaskListener listener = item.getListener();
        if (listener == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.get();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.update();
                    }
                });
            }
        });
    }
}
