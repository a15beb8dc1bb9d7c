// Stand-in for AndBase's AbActivity (not served by any registry): a FragmentActivity base whose
// setAbContentView sets the activity's content view.
package com.ab.activity;

import androidx.fragment.app.FragmentActivity;

public class AbActivity extends FragmentActivity {

    public void setAbContentView(int layoutResID) {
        setContentView(layoutResID);
    }
}
