package com.brivovo.learningapp.activity.shop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the screens of one flow (shop detail → exchange → result, avatar pick → preview) so
 * that the last one can close them all at once and return to where the flow began.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Screens that have already closed are dropped, so the list only holds open ones.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
