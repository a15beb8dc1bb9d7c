/*
 * Shows the home's paged list of all learning resources on a screen of its own: it sets the title,
 * makes the back arrow call finish(), and hosts one IndexNewFragment in the learn_all_content
 * container.
 */
package com.brivovo.learningapp.index.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivovo.learningapp.index.IndexNewFragment;
import com.velrovik.ldzp.R;

/**
 * All learning resources (the home's "all" button): the paged list of knowledge_getLearnAllList
 * that IndexNewFragment shows, on a screen of its own.
 */
public class LearnAllActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_learn_all);
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.learn_all));
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.learn_all_content, new IndexNewFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
