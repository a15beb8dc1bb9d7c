package com.brivovo.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        final List<String> steps = new ArrayList<String>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_webview;
        }

        @Override
        protected void initParam(Bundle params) {
            steps.add("param:" + params.getString("classId"));
        }

        @Override
        public void initView() {
            steps.add("view");
        }

        @Override
        public void initData() {
            steps.add("data");
        }
    }

    private static Intent opening(String classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class);
        intent.putExtra("classId", classId);
        return intent;
    }

    @Test
    public void screenOpenedWithExtrasGetsThemBeforeViewsAndDataAndStaysPortrait() {
        Screen screen = Robolectric.buildActivity(Screen.class, opening("42")).create().get();

        assertEquals(Arrays.asList("param:42", "view", "data"), screen.steps);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void recreatedScreenTakesItsSavedStateOverTheExtras() {
        Bundle saved = new Bundle();
        saved.putString("classId", "7");

        Screen screen = Robolectric.buildActivity(Screen.class, opening("42")).create(saved).get();

        assertEquals("param:7", screen.steps.get(0));
    }

    @Test
    public void screenTextIgnoresTheSystemFontScale() {
        RuntimeEnvironment.setFontScale(1.5f);

        Screen screen = Robolectric.buildActivity(Screen.class, opening("42")).create().get();

        assertEquals(1.0f, screen.getResources().getConfiguration().fontScale, 0f);
    }
}
