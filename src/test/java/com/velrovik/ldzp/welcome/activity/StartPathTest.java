/*
 * Drives the app's first-run screens in Robolectric and checks where each one leads. Each screen
 * is built from the intent the previous screen started, and user actions are simulated with clicks
 * and field edits. Steps that wait on the network are polled through waitFor, which runs the main
 * looper until a condition holds or 20 seconds pass. The backend's request log confirms which
 * calls were made. The second test checks that a wrong password keeps the user on the login
 * screen.
 */
package com.velrovik.ldzp.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.learningapp.activity.IndexActivity;
import com.brivovo.learningapp.index.act.ActActivity;
import com.brivovo.learningapp.index.interest.SelectInterestKownlegeActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.launch.JobTestBase;
import com.velrovik.ldzp.login.LoginActivity1;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start path against the stand-in backend of stubs/backend (its users are in stubs/backend/data.json), driven
 *  screen by screen; JobTestBase starts the backend and clears the static state that earlier tests leave. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends JobTestBase {

    @Test
    public void firstRunConsentGuideAndLoginReachTheHomeShell() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The consent dialog is checked only after one second of the main looper's delayed tasks
        // has run; without this the latest dialog would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("no consent dialog", consent);
        assertTrue(consent.isShowing());
        // Accepting consent is the step that makes the welcome screen start the guide, so the
        // started intent is read straight after the click.
        consent.findViewById(R.id.custom_dialog_positive).performClick();
        Intent toGuide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.guide_start).performClick();
        Intent toLogin = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity1.class.getName(), toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity1.class, toLogin).setup().get();
        logIn(login, "zhangsan", "zhangsan123");
        Intent next = waitForStart(login, "the screen after the login");
        // Confirms that the login went to the backend as a GET with a query string, not just that
        // some next screen opened.
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("GET www.jobsite.example:10060/V2/login/login_login?")));

        // first login of this install: the interest channels come first, loaded from the stand-in
        assertEquals(SelectInterestKownlegeActivity.class.getName(), next.getComponent().getClassName());
        Activity interest = Robolectric.buildActivity(SelectInterestKownlegeActivity.class, next).setup().get();
        final ViewGroup channels = interest.findViewById(R.id.activity_index_a_kownlege_list);
        // The channel list is filled asynchronously from the backend, so the test waits for at
        // least one row before taking the first row's checkbox.
        waitFor("the interest channels", () -> channels.getChildCount() > 0);
        CheckBox first = channels.getChildAt(0).findViewById(R.id.insterest_knowledge_item_checkbox);
        first.setChecked(true);
        interest.findViewById(R.id.beign_learn).performClick();
        Intent toAct = waitForStart(interest, "the advert page");
        assertEquals(ActActivity.class.getName(), toAct.getComponent().getClassName());

        // no advert stored on a first run: the advert page hands straight on to the home shell
        Activity act = Robolectric.buildActivity(ActActivity.class, toAct).create().get();
        // Only create() runs here; the advert screen starts the home shell during creation, so the
        // intent is queued already and needs no waiting.
        Intent toIndex = shadowOf(act).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), toIndex.getComponent().getClassName());

        Activity index = Robolectric.buildActivity(IndexActivity.class, toIndex).setup().get();
        // The home tab counts as loaded once any TextView in the window shows exactly this title.
        waitFor("the home tab filled from the stand-in", () -> findText(index.getWindow().getDecorView(), "安全生产基础"));
        assertTrue(backend.requests().stream().anyMatch(
                r -> r.startsWith("POST www.learning.example:10060/V2/knowledge/knowledge_toIndexBest")));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        logIn(login, "zhangsan", "not-the-password");
        // The refusal is recognised only by the exact text of the latest toast.
        waitFor("the refusal", () -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After a refusal the password field must be empty, no screen must have started, and the
        // login activity must still be open.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * Sets both fields and ticks the R.id.check box before clicking, as both tests do before every
     * login.
     */
    private void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
    }

    private Intent waitForStart(Activity from, String what) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so the lambda keeps
        // it in a one-slot array; asking again would give the following intent or null.
        waitFor(what, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Each round idles the main looper so callbacks posted from background work run, then tests
     * the condition. The deadline is checked only after that test, so the condition always gets
     * one last look before the failure. The failure message lists every request the backend
     * served. The 20 ms sleep gives background threads time between rounds.
     */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the backend served " + backend.requests());
            }
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first and stops at the first match. EditText and Button are TextViews too, so
     * their text also counts.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
