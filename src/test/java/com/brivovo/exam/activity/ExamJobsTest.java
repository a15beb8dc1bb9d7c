package com.brivovo.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brivovo.exam.bean.MnksRecord;
import com.brivovo.exam.dao.MnksRecordDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question banks and exams from the exam tab (答题) and the home tiles, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest extends JobTestBase {

    /** A free bank is downloaded into the local tables, an answer is kept and counted. */
    @Test
    public void practisedAnswerIsKeptAndCounted() throws Exception {
        openBanks();
        assertShows(app.steps("click 安全规程基础题库", "wait"), "QuestionIndexActivity", "examName: 安全规程基础题库");
        app.steps("click 题型练习", "click txlx_single", "click 安全帽");
        assertShows(app.step("back"), "txlx_single_count: 1/1", "txlx_mutltcheck_count: 0/1");
        String statistics = app.steps("back", "click 统计");
        assertShows(statistics, "statistics_total: 3", "statistics_answered: 1", "statistics_rate: 100%");
    }

    /** A bank to be paid for offers the purchase and is not handed out while unpaid. */
    @Test
    public void unpaidBankStaysLocked() throws Exception {
        openBanks();
        String shown = app.step("click 安全规程精讲题库");
        assertShows(shown, "popup", "金额：￥19.90");
        assertFalse(String.join("\n", backend.requests()).contains("examtraining_queryExamQuestion"));
    }

    /** Once the test marks the bank paid, it downloads like a free one. */
    @Test
    public void paidBankDownloads() throws Exception {
        signInStaff();
        backend.setPaid("zhangsan", "tk03", true);
        app.steps("click 答题", "click answer_question_bank", "wait");
        assertShows(app.steps("click 安全规程精讲题库", "wait", "click 统计"), "StatisticsActivity", "statistics_total: 1");
    }

    /** A bank type added in the manager shows as a tab with its banks. */
    @Test
    public void addedBankTypeShowsAsTab() throws Exception {
        openBanks();
        app.steps("click activity_index_a_horizonmenu_manage_linear", "wait", "click next", "click 营销服务", "wait",
                "click 完成", "click goback", "wait");
        assertShows(app.steps("click 营销服务", "wait"), "[x] 营销服务", "exam_praise_item_title: 营销服务题库");
    }

    /** A typed word suggests a bank, picking it lists it, starting downloads and opens it. */
    @Test
    public void searchedBankOpens() throws Exception {
        signInStaff();
        assertShows(app.steps("click 答题", "click answer_question_search", "type search_et 变电", "wait"),
                "search_input_title: 变电运维题库");
        assertShows(app.steps("click 变电运维题库", "wait"), "name_tv: 变电运维题库", "begin_test_tv");
        assertShows(app.steps("click begin_test_tv", "wait"), "QuestionIndexActivity", "examName: 变电运维题库");
    }

    /** A mock paper drawn from the local bank is marked and kept as a MnksRecord row. */
    @Test
    public void mockExamIsMarkedAndRecorded() throws Exception {
        openBanks();
        app.steps("click 安全规程基础题库", "wait", "click 模拟考试", "click 顺序抽题", "click 安全帽", "click 错");
        String score = app.steps("click 交卷", "click mnks_submit_btn");
        assertShows(score, "MnksScoreActivity", "mnks_score_value: 33分", "mnks_score_right: 1", "mnks_score_error: 1",
                "mnks_score_no_answer: 1");
        MnksRecordDao dao = new MnksRecordDao(RuntimeEnvironment.getApplication());
        dao.startReadableDatabase();
        List<MnksRecord> records = dao.queryList();
        dao.closeDatabase();
        assertEquals(1, records.size());
        assertEquals("tk01", records.get(0).getTiku_id());
        assertEquals(33, records.get(0).getScore());
    }

    /** The answers sent are marked by the backend, the level reached is shared, and the exam cannot be taken again. */
    @Test
    public void onlineExamIsMarkedFromTheAnswersSent() throws Exception {
        signInStaff();
        app.steps("click 答题", "click answer_exam", "wait");
        assertShows(app.steps("click 安全规程月度考试", "wait"), "start_exam_time: 点击开始考试");
        assertShows(waitFor(app.step("click clickStarExam"), "ExamStartActivity"), "exam_start_progress: 1/3");
        app.steps("click 安全帽", "click 错", "click 核对设备名称编号", "click 填写操作票", "click exam_start_multi_submit");
        assertShows(waitFor(app.steps("click exam_start_submit", "wait"), "分享成绩"), "交卷成功，得分70分");
        JsonObject marked = backend.data().getAsJsonArray("examResults").get(0).getAsJsonObject();
        assertEquals(70, marked.get("score").getAsInt());
        assertTrue(marked.get("submitted").getAsBoolean());
        assertShows(waitFor(app.steps("click 分享成绩", "wait"), "ShareInfoExLinkNextActivity"),
                "我在安全规程月度考试中得分70分，达到合格等级！");
        assertShows(app.step("back"), "start_exam_time: 已交卷");
    }

    /** The portal hands a bank to the app, which keeps it for offline practice. */
    @Test
    public void marketingBankIsKeptForPractice() throws Exception {
        signInStaff();
        assertShows(app.step("click dianjia"), "TShoolWebView");
        String bank = app.steps("bridge app.questionBankNormal {\"questionBank\":\"{\\\"id\\\":\\\"yx01\\\",\\\"name\\\":"
                + "\\\"电价政策题库\\\",\\\"updateTime\\\":\\\"2026-12-01 08:00:00\\\"}\",\"subjects\":\"[{\\\"type\\\":1,"
                + "\\\"seq\\\":1,\\\"question\\\":\\\"居民生活用电执行哪种电价？\\\",\\\"options\\\":\\\"阶梯电价$;$农业电价\\\","
                + "\\\"answer\\\":\\\"A\\\"},{\\\"type\\\":3,\\\"seq\\\":2,\\\"question\\\":\\\"峰谷电价鼓励错峰用电。\\\","
                + "\\\"answer\\\":\\\"A\\\"}]\"}", "wait");
        assertShows(bank, "YXQuestionIndexActivity", "examName: 电价政策题库");
        assertShows(app.step("click 统计"), "statistics_total: 2", "statistics_no_answer: 2");
    }

    /** A stored search word with quotes reaches the portal's script as one string, the list the page parses. */
    @Test
    public void marketingSearchHistoryReachesThePageAsTyped() throws Exception {
        signInStaff();
        app.steps("click dianjia", "bridge app.recordSearchKeyword 峰谷\"电价\"'表'", "bridge app.getSearchHistoryList 5");
        JsonArray history = JsonParser.parseString(lastScriptArgument()).getAsJsonArray();
        assertEquals("峰谷\"电价\"'表'", history.get(0).getAsJsonObject().get("keyword").getAsString());
    }

    /** A bank that came without questions is not stored, and the portal is told so. */
    @Test
    public void marketingBankWithoutQuestionsIsNotReportedAsKept() throws Exception {
        signInStaff();
        app.steps("click dianjia", "bridge app.questionBankNormal {\"questionBank\":\"{\\\"id\\\":\\\"yx02\\\","
                + "\\\"name\\\":\\\"空题库\\\"}\",\"subjects\":\"[]\"}", "wait");
        JsonObject bank = JsonParser.parseString(lastScriptArgument()).getAsJsonObject();
        assertEquals("yx02", bank.get("id").getAsString());
        assertFalse(bank.get("exist").getAsBoolean());
    }

    /** After a failed load, 重新加载 shows the portal again. */
    @Test
    public void marketingPortalShowsAgainAfterAReload() throws Exception {
        signInStaff();
        app.step("click dianjia");
        WebView page = app.current().findViewById(R.id.mWebView);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", page.getUrl());
        assertShows(app.step("click 重新加载"), "mWebView: (web page http://portal.example:10680/marketing)");
    }

    /** The workbench page's exam call opens the introduction of the exam whose id the page's script gives back. */
    @Test
    public void workbenchExamCallOpensTheExamIntroduction() throws Exception {
        signInStaff();
        app.steps("click 工作台", "wait", "bridge app.callandroidexam x");
        // The WebView hands the script's result over as JSON text: a string comes with its quotes.
        shadowOf((WebView) app.current().findViewById(R.id.mWebView)).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"e01\"");
        assertShows(waitFor(app.step("wait"), "安全规程月度考试"), "ExamIntroduceActivity", "安全规程月度考试");
    }

    /** The string that the portal's last script call got, read as the script's string literal. */
    private String lastScriptArgument() {
        String script = shadowOf((WebView) app.current().findViewById(R.id.mWebView)).getLastEvaluatedJavascript();
        String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return JsonParser.parseString(argument).getAsString();
    }

    /** Signs the staff user zhangsan in as signIn does, waiting on a busy machine until each screen has loaded. */
    private void signInStaff() throws Exception {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username zhangsan",
                "type login_password zhangsan123", "click check", "click 登录", "wait");
        shown = waitFor(shown, "insterest_knowledge_item_checkbox");
        app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
    }

    /** Waits (at most 20 times) until the screen shows the text. */
    private String waitFor(String shown, String text) throws Exception {
        for (int i = 0; i < 20 && !shown.contains(text); i++) {
            shown = app.step("wait");
        }
        return shown;
    }

    /** Signs zhangsan in and opens the exam tab's bank practice (练一练). */
    private void openBanks() throws Exception {
        signInStaff();
        assertShows(app.steps("click 答题", "click answer_question_bank", "wait"), "exam_praise_item_title: 安全规程基础题库");
    }
}
