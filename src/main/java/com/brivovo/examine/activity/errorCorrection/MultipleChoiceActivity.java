package com.brivovo.examine.activity.errorCorrection;

import android.content.Context;
import android.os.Bundle;

import com.brivovo.examine.activity.ContributionActivity;

/**
 * 纠错（单选题）: the correction page of the bank of one question; the bundle holds the question's
 * row id under "id".
 */
public class MultipleChoiceActivity extends ContributionActivity {

	public static void startActivity(Context context, Bundle bundle) {
		startCorrection(context, bundle, MultipleChoiceActivity.class);
	}
}
