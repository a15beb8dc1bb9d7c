/*
 * Static registry of open activities: addActivity skips duplicates, finishSingleActivity removes
 * and finishes one activity, and finishAllActivity finishes each registered activity and then
 * empties the list.
 */
package com.brivovo.common;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 其他界面管理
 */
public class OtherActivityManager {
	public static List<Activity> activityAllList = new LinkedList<>();

	public static void addActivity(Activity activity) {
		if (!activityAllList.contains(activity)) {
			activityAllList.add(activity);
		}
	}

	public static void finishSingleActivity(Activity activity) {
		if (activity != null) {
			if (activityAllList.contains(activity)) {
				activityAllList.remove(activity);
			}
			// Finishes the activity even if it was never registered.
			activity.finish();
		}
	}

	public static void finishAllActivity() {
		for (Activity activity : activityAllList) {
			activity.finish();
		}
		activityAllList.clear();
	}
}
