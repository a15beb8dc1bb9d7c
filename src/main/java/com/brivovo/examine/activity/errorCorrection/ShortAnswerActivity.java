package com.brivovo.examine.activity.errorCorrection;

import android.content.Context;
import android.os.Bundle;

import com.brivovo.examine.activity.ContributionActivity;

/**
 * 纠错（简答题）: the correction page of the bank of one question; the bundle holds the question's
 * row id under "id".
 */
public class ShortAnswerActivity extends ContributionActivity {

	public static void startActivity(Context context, Bundle bundle) {
		startCorrection(context, bundle, ShortAnswerActivity.class);
	}
}
