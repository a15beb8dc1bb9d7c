/*
 * Holds a Context in a lazily created shared instance, and getInstance keeps the first Context it
 * receives.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;

import com.ab.http.AbHttpUtil;

public class LearnHistoryRecordPayUtils {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private static LearnHistoryRecordPayUtils learnHistoryRecordPayUtils;

    public static LearnHistoryRecordPayUtils getInstance(Context mContext) {
        if (learnHistoryRecordPayUtils == null) {
            // Locks on LearnDataUtils.class rather than its own class, so creation waits on the
            // same monitor as the other singletons that use that lock.
            synchronized(LearnDataUtils.class) {
                if (learnHistoryRecordPayUtils == null) {
                    learnHistoryRecordPayUtils = new LearnHistoryRecordPayUtils(mContext);
                }
            }
        }

        return learnHistoryRecordPayUtils;
    }

    public LearnHistoryRecordPayUtils(Context mContext) {
        this.mContext = mContext;
    }

}
