package com.brivovo.learningapp.activity.dingxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ab.http.AbHttpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Dingxi branch (定西分院) for a Dingxi user (zhaoliu), from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class DingxiJobsTest extends JobTestBase {

    /** Signs zhaoliu in as signIn does, waiting for the login and the interest list, and opens the tile 定西分院. */
    private String openDingxi() throws InterruptedException {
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
        assertShows(app.steps("click collect_tv", "wait"), "collect_tv: 取消收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(record("dxQuestionBanks", "id", "tk11").getAsJsonArray("collectors").toString().contains("zhaoliu"));
    }

    @Test
    public void opensTheCorrectionPageOfAPostQuestionBank() throws InterruptedException {
        openDingxi();
        String bank = app.steps("click tv_gwtk", "wait", "click qbtk_ll", "wait", "click begin_test_tv", "wait");
        assertShows(bank, "QuestionIndexActivity", "examName: 营销服务岗位题库", "我的纠错");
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
        assertShows(shown, "DxCreatTrainClassActivity", "toast: 请输入班级名称");
    }

    @Test
    public void changesTheDepartment() throws InterruptedException {
        openDingxi();
        String mine = app.steps("click home_tab_personal", "wait");
        assertShows(mine, "tv_erpid: ERP编号：DX0004", "tv_bumen: 营销部", "tv_gangwei: 营销服务");
        String saved = app.steps("click tv_edit", "wait", "click lin_bm", "wait", "click 定西供电公司", "wait",
                "click 运维检修部", "wait", "click tv_ok", "click tv_save", "wait");
        assertShows(saved, "tv_bumen: 运维检修部");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("dxo12", record("users", "regname", "zhaoliu").get("dxOrg").getAsString());
    }
}
