/*
 * End-to-end tests of the branch screens (DingXiHomeActivity and the screens opened from it), run
 * as a branch user through JobTestBase's app steps and fake backend. openDingxi does the sign-in
 * and opens the home tile; record reads backend tables so each test can confirm what the server
 * stored. Two tests change backend data or rebuild an activity themselves: one adds classes before
 * signing in, the other recreates the class screen from saved state. Others call a fragment's
 * footer-load listener directly or count requests to check when the profile is reloaded.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ab.http.AbHttpUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingTabView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Dingxi branch (定西分院) for a Dingxi user (zhaoliu), from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class DingxiJobsTest extends JobTestBase {

    /** Signs zhaoliu in as signIn does, waiting for the login and the interest list, and opens the tile 定西分院. */
    private String openDingxi() throws InterruptedException {
        // Sign-in steps; the loop below then brings the home page to a state where the tile is
        // visible.
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username zhaoliu",
                "type login_password zhaoliu123", "click check", "click 登录", "wait");
        // the login, the interest list and the home page answer late when the machine is busy; the home page opens
        // on the tab an earlier test left selected
        for (int i = 0; i < 10 && !shown.contains("定西分院"); i++) {
            if (shown.contains("insterest_knowledge_item_checkbox")) {
                shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
            } else if (shown.contains("home_tab_main: [ ]")) {
                shown = app.steps("click home_tab_main", "wait");
            } else {
                shown = app.step("wait");
            }
        }
        return app.steps("click 定西分院", "wait");
    }

    private JsonObject record(String table, String name, String value) {
        for (JsonElement e : backend.data().getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(name);
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void showsBannerCoursesAndNewest() throws InterruptedException {
        String home = openDingxi();
        assertShows(home, "DingXiHomeActivity", "岗位课程", "岗位题库", "课程资源", "营销服务规范", "电费回收技巧",
                "最新课程", "配电线路巡视");
    }

    @Test
    public void browsesPostCoursesAndAllCourses() throws InterruptedException {
        openDingxi();
        String post = app.steps("click tv_gwkc", "wait");
        assertShows(post, "DingxiGwClassActivity", "营销", "配电", "营销服务规范", "电费回收技巧");
        String all = app.steps("back", "click home_tab_all_class", "wait", "click 配电", "wait");
        assertShows(all, "全部课程", "配电运检", "配电线路巡视");
    }

    @Test
    public void collectsAPostQuestionBank() throws InterruptedException {
        openDingxi();
        String banks = app.steps("click tv_gwtk", "wait", "click qbtk_ll", "wait");
        assertShows(banks, "DxAllQuestionBankActivity", "营销服务", "营销服务岗位题库", "客户服务礼仪题库");
        // Collecting flips the button label and shows a toast, and the bank row tk11 on the server
        // must list the user among its collectors.
        assertShows(app.steps("click collect_tv", "wait"), "collect_tv: 取消收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(record("dxQuestionBanks", "id", "tk11").getAsJsonArray("collectors").toString().contains("zhaoliu"));
    }

    @Test
    public void opensTheCorrectionPageOfAPostQuestionBank() throws InterruptedException {
        openDingxi();
        String bank = app.steps("click tv_gwtk", "wait", "click qbtk_ll", "wait", "click begin_test_tv", "wait");
        assertShows(bank, "QuestionIndexActivity", "examName: 营销服务岗位题库", "我的纠错");
        // The correction page is opened for bank tk11, as its URL shows.
        assertShows(app.steps("click error_correction", "wait"), "ContributionActivity", "正在打开我的纠错",
                "/examstatic/correction?tikuid=tk11");
    }

    @Test
    public void listsPostAssessmentExamsAndOpensOne() throws InterruptedException {
        openDingxi();
        String exams = app.steps("click tv_gwcp", "wait");
        assertShows(exams, "DxIndependentExamineActivity", "安全规程月度考试", "变电运维技能考试");
        assertShows(app.steps("click 安全规程月度考试", "wait"), "ExamIntroduceActivity", "exam_name: 安全规程月度考试",
                "exam_count: 3题", "满分100分，合格60分");
    }

    @Test
    public void showsClassesMessagesAndCreatesAClass() throws InterruptedException {
        openDingxi();
        String classes = app.steps("click home_tab_class", "wait");
        assertShows(classes, "tv_name: 定西营销服务提升班", "班级编号：DXYX2026");
        assertShows(app.steps("click tv_message", "wait"), "DxTrainClassNewsActivity", "开班通知", "课程调整");
        assertShows(app.steps("back", "click lin_my", "wait"), "DxTrainClassTabIndexActivity", "定西营销服务提升班");
        // Both date pickers are confirmed with their defaults before saving; the new class must
        // then be stored with the user among its managers.
        app.steps("back", "click ll_creat", "type edit_name 定西新员工培训班", "click tv_start_time",
                "click 确定", "click tv_end_time", "click 确定", "click tv_ok", "wait");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = record("trainClasses", "name", "定西新员工培训班");
        assertTrue(c != null && c.getAsJsonArray("managers").toString().contains("zhaoliu"));
    }

    @Test
    public void refusesAClassWithoutAName() throws InterruptedException {
        openDingxi();
        String shown = app.steps("click home_tab_class", "wait", "click ll_creat", "click tv_ok");
        // Saving with no name must stay on the create screen and show the name prompt.
        assertShows(shown, "DxCreatTrainClassActivity", "toast: 请输入班级名称");
    }

    @Test
    public void changesTheDepartment() throws InterruptedException {
        openDingxi();
        String mine = app.steps("click home_tab_personal", "wait");
        assertShows(mine, "tv_erpid: ERP编号：DX0004", "tv_bumen: 营销部", "tv_gangwei: 营销服务");
        // Walks the department picker from the company down to a department, confirms, then saves
        // the profile.
        String saved = app.steps("click tv_edit", "wait", "click lin_bm", "wait", "click 定西供电公司", "wait",
                "click 运维检修部", "wait", "click tv_ok", "click tv_save", "wait");
        assertShows(saved, "tv_bumen: 运维检修部");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // On the server, the user's org id must now be dxo12.
        assertEquals("dxo12", record("users", "regname", "zhaoliu").get("dxOrg").getAsString());
    }

    /** The class tabs come back when the system recreates the screen (the phone is turned). */
    @Test
    public void classTabsComeBackWhenTheScreenIsRecreated() throws InterruptedException {
        openDingxi();
        app.steps("click home_tab_class", "wait", "click lin_my", "wait");
        Bundle state = new Bundle();
        // Saves the current class screen's state into a bundle, then builds a fresh activity with
        // the same intent and set up from that bundle, as the system does after a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(app.current(), state);
        Activity again = Robolectric.buildActivity(DxTrainClassTabIndexActivity.class, app.current().getIntent())
                .setup(state).get();
        ListView list = again.findViewById(R.id.trainclass_index_list);
        // Polls up to 50 times at 100 ms, about 5 seconds: the real sleep gives the load time to
        // answer, and idling runs the callbacks it posted to the main looper.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A sign-up after the second page was loaded lists the classes again from the first page, each once. */
    @Test
    public void aSignUpReloadsTheClassesFromTheFirstPage() throws InterruptedException {
        // Adds ten copies of class c22 with new ids and names before signing in, so the class list
        // has enough rows to need a second page.
        JsonObject c22 = record("trainClasses", "id", "c22");
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = c22.deepCopy();
            copy.addProperty("id", "c22-" + i);
            copy.addProperty("name", "定西轮训班" + i);
            backend.data().getAsJsonArray("trainClasses").add(copy);
        }
        openDingxi();
        app.steps("click home_tab_class", "wait", "click tv_wbm", "wait");
        Fragment all = allClassesTab();
        ((AbPullToRefreshView.OnFooterLoadListener) all).onFooterLoad(null);
        app.step("wait");
        ListView list = all.getView().findViewById(R.id.trainclass_index_list);
        // After two pages, 12 rows are listed.
        assertEquals(12, list.getAdapter().getCount());
        app.steps("click 定西安全规程轮训班", "wait", "click baoMingLayout", "click 确定", "wait", "back", "wait");
        // After the sign-up the tab is looked up again and must hold only the first page's 10
        // rows, not the 12 before or a page appended twice.
        assertEquals(10, ((ListView) allClassesTab().getView().findViewById(R.id.trainclass_index_list)).getAdapter().getCount());
    }

    /** The tab 全部培训班 of the class screen shown. */
    private Fragment allClassesTab() {
        FragmentActivity shown = (FragmentActivity) app.current();
        int pager = ((AbSlidingTabView) shown.findViewById(R.id.mAbSlidingTabView)).getViewPager().getId();
        // FragmentPagerAdapter tags each fragment with the pager id and the position, here
        // position 1.
        return shown.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":1");
    }

    /** A Dingxi home that was left gets no profile update: only the pages open (the profile tab and the edit
     *  screen) reload the profile. */
    @Test
    public void aLeftPageNoLongerReloadsOnAProfileUpdate() throws InterruptedException {
        openDingxi();
        // Opens the profile tab, leaves the home with back, opens it again and reaches the edit
        // screen, so one home instance has already been left when saving.
        app.steps("click home_tab_personal", "wait", "back", "click 定西分院", "wait", "click home_tab_personal", "wait",
                "click tv_edit", "wait", "click lin_bm", "wait", "click 定西供电公司", "wait", "click 运维检修部", "wait",
                "click tv_ok");
        int before = backend.requests().size();
        app.steps("click tv_save", "wait");
        // Counts only the requests made by the save: exactly 2 profile reloads, one for the
        // profile tab and one for the edit screen, and none from the home that was left.
        assertEquals(2, backend.requests().subList(before, backend.requests().size()).stream()
                .filter(line -> line.contains("getUserBaseInfo")).count());
    }
}
