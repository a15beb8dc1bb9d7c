package com.brivovo.learningapp.activity;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity base of the tabbed screens (OrderManageActivity): like the other screens it
 * keeps the text size fixed whatever the system font setting is.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
}
