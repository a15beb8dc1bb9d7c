/*
 * Robolectric tests that build the staff and trainee home activities with a user already stored on
 * the application, then drive their tab controls and check which ViewPager page and fragment type
 * is shown. The @Before method runs before each test, so both activities find a signed-in user
 * while they set up. Each tab change is followed by idling the main looper, so page switches
 * posted by the tab listeners have run before the asserts read the pager.
 */
package com.brivovo.learningapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.fragment.MyFragment;
import com.brivovo.learningapp.fragment.TrainClassFragment;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.learningapp.view.fragment.ConsoleFragment;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two main screens the login ends on: IndexActivity (staff) and OutMainActivity (trainees). */
@RunWith(RobolectricTestRunner.class)
public class MainShellsTest {

    /**
     * Puts a user on the GlobalApplication before each test, ahead of the activity being built, so
     * setup finds one.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setId("u1");
        user.setName("Zhang");
        user.setIs_share(0);
        ((GlobalApplication) RuntimeEnvironment.getApplication()).setUserBean(user);
    }

    @Test
    public void staffHomeHasTheFourTabPagesAndTheTabsSwitchThem() {
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Runs work that setup posted to the main looper, such as adding the content fragment,
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The staff pager is reached through a static field of MainContentFragment, so this only
        // works after IndexActivity has created that fragment during setup.
        ViewPager pager = MainContentFragment.indexViewPager;
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(1) instanceof ExamActivity);
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(2) instanceof ConsoleFragment);

        // Checking a button in the tab group stands in for a tap; the personal tab is expected to
        // select page 3 and to record 3 in the static curFragment, and the main tab to return to
        // page 0.
        MainContentFragment.mTabButtonGroup.check(R.id.home_tab_personal);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, MainContentFragment.curFragment);
        MainContentFragment.mTabButtonGroup.check(R.id.home_tab_main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void traineeHomeStartsOnTheClassPageAndTheTabsSwitchPages() {
        OutMainActivity activity = Robolectric.buildActivity(OutMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The trainee screen's pager is found by view id rather than through a static field.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(0) instanceof TrainClassFragment);

        // A real click on the third tab view; after idling, the pager must be on page 3, whose
        // fragment is a MyFragment.
        activity.findViewById(R.id.mybage_tab_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(3) instanceof MyFragment);
    }
}
