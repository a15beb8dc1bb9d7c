package com.brivovo.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An Activity whose text keeps its size whatever font scale the system is set to.
 */
public class FixedFontActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (newBase == null) {
            return;
        }
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
}
