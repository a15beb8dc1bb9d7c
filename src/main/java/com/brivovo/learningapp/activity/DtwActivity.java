package com.brivovo.learningapp.activity;

import android.os.Bundle;
import android.view.Window;

import com.brivovo.learningapp.fragment.AnswerFragment;
import com.velrovik.ldzp.R;

/**
 * 答题王：opened from the home tiles and the console page; shows the answer page (question-bank
 * practice, question-bank search, online exams) on a screen of its own.
 */
public class DtwActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dtw);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dtw_content, new AnswerFragment()).commit();
        }
    }
}
