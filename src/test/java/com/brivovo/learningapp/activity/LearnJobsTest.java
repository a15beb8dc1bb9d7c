package com.brivovo.learningapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.launch.JobTestBase;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run from the launcher: courses (video, audio, documents), buying, comments, history,
 *  search, downloads and the points shop, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest extends JobTestBase {

    /** The unpaid check: a paid course not bought opens the buy screen; an Alipay order is
     *  saved but the course stays locked. */
    @Test
    public void unpaidCourseOpensTheBuyScreenAndStaysLockedAfterAnOrder() throws Exception {
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 倒闸操作实务", "wait");
        assertShows(shown, "LearnNoPayActivity", "learn_detail_nums: ￥9.9", "立即购买");
        shown = app.steps("click learn_exchange", "wait", "click exam_tiku_pay_alibaba_txt", "click exam_tiku_pay_price_txt", "wait");
        assertShows(shown, "LearnNoPayActivity", "learn_exchange: 点击完成支付");
        JsonObject order = orderOf("u1001", "l03");
        assertEquals("WAIT_BUYER_PAY", order.get("trade_status").getAsString());
        assertTrue(backend.requests().toString().contains("orders_alipayOrder"));
        assertShows(app.steps("back", "back", "click 倒闸操作实务", "wait"), "LearnNoPayActivity");
    }

    /** A bought video course opens the player on its lessons; the lesson played is stored
     *  and listed in the learning history, where deleting it reaches the backend. */
    @Test
    public void boughtVideoPlaysAndIsListedInTheHistory() throws Exception {
        backend.setPaid("zhangsan", "l01", true);
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 安全生产基础", "wait", "wait");
        assertShows(shown, "VideoActivity", "第一讲 安全生产法规", "第二讲 现场安全措施");
        app.steps("click 第二讲 现场安全措施", "wait", "back", "wait");
        assertNotNull(new PlayHistoryService(app.current()).getPlayLeesonBean("le0101"));
        shown = app.steps("click 学习记录", "wait");
        assertShows(shown, "RecordsIndexActivity", "安全生产基础", "观看到第2集");
        shown = app.steps("click 安全生产基础", "wait");
        assertShows(shown, "VideoActivity", "第二讲 现场安全措施");
        shown = app.steps("back", "wait", "click record_edit", "click favour_check", "click del_record", "wait");
        assertTrue(!shown.contains("观看到第2集"));
        assertTrue(backend.data().toString().contains("\"learnIds\":\"l01\""));
    }

    /** An audio course plays in MusicService, is collected, and a lesson downloaded from
     *  the backend into the download folder is listed as finished. */
    @Test
    public void audioCoursePlaysIsCollectedAndALessonDownloads() throws Exception {
        backend.setPaid("zhangsan", "l05", true);
        enter("zhangsan", "zhangsan123");
        app.steps("click 搜索", "wait", "type search_index_edit 广播", "wait", "click search_img_btn", "wait",
                "click 安全用电广播", "wait");
        String shown = app.steps("click 第一集 家庭用电", "wait", "click audio_collect_btn", "wait");
        assertShows(shown, "music.activity.MainActivity", "audio_play_txt_name: 第一集 家庭用电");
        assertTrue(backend.data().getAsJsonArray("collects").toString().contains("{\"user_id\":\"u1001\",\"learn_id\":\"l05\""));
        app.steps("click audio_download_btn", "wait", "click 第二集 现场用电", "wait", "wait");
        File saved = new File("/mnt/sdcard/Download/music/le0502.mp3");
        assertEquals(4044, saved.length());
        shown = app.steps("click public_downloadList", "wait", "click 已完成", "wait");
        assertShows(shown, "DownloadTabActivity", "download_title_second: 第二集 现场用电", "download_speed: 完成");
    }

    /** A bought document course opens its chapter as pages. */
    @Test
    public void boughtDocumentOpensItsPages() throws Exception {
        backend.setPaid("zhangsan", "l06", true);
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 搜索", "wait", "type search_index_edit 规程", "wait", "click search_img_btn",
                "wait", "click 电力安全工作规程", "wait");
        assertShows(shown, "DocDetailActivity", "第一章 总则", "第二章 保证安全的组织措施");
        assertShows(app.steps("click 第一章 总则", "wait"), "DocImageActivity", "pdf_page_id: 3");
    }

    /** A paid course's comments are listed on its buy screen and collecting it is kept by the backend. */
    @Test
    public void courseCommentsAreListedAndTheCourseCollected() throws Exception {
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 倒闸操作实务", "wait", "click video_tab_comment", "wait");
        assertShows(shown, "LearnNoPayActivity", "video_collectnum_text: 1条评论", "操作票部分希望再详细些");
        app.steps("click next", "wait");
        assertTrue(backend.data().getAsJsonArray("collects").toString().contains("{\"user_id\":\"u1001\",\"learn_id\":\"l03\""));
    }

    /** The typed word is searched, kept in the history, and the results narrowed to documents. */
    @Test
    public void searchFindsTheTypedWordAndFiltersByType() throws Exception {
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 搜索", "wait", "type search_index_edit 安全", "wait", "click search_img_btn", "wait");
        assertShows(shown, "安全生产基础", "安全用电广播", "电力安全工作规程");
        shown = app.steps("click 文档", "wait");
        assertShows(shown, "电力安全工作规程");
        assertTrue(!shown.contains("安全用电广播"));
        assertTrue(backend.data().getAsJsonArray("hotSearches").toString().contains("{\"id\":\"hs01\",\"title\":\"安全\",\"nums\":26}"));
    }

    /** A commodity exchanged with the typed phone and address lowers the points by its price. */
    @Test
    public void exchangingACommodityLowersThePoints() throws Exception {
        enter("zhangsan", "zhangsan123");
        app.steps("click 我的", "click 我的积分", "wait", "click bonus_shop", "wait", "click 笔记本", "wait",
                "click commodity_exchange", "wait", "type commodity_exchange_cell 13800000001",
                "type commodity_exchange_address 第一供电公司201室");
        assertShows(app.steps("click commodity_exchange_now", "wait"), "CommodityExchangeResultActivity", "兑换成功");
        assertShows(app.steps("click goback_shopindex", "wait"), "我的积分：200");
        assertEquals(200, scoreOf("u1001").get("last_score").getAsInt());
    }

    /** The points check: a commodity dearer than the points left is refused. */
    @Test
    public void tooFewPointsAreRefused() throws Exception {
        enter("zhangsan", "zhangsan123");
        String shown = app.steps("click 我的", "click 我的积分", "wait", "click bonus_shop", "wait", "click 保温杯",
                "wait", "click commodity_exchange", "wait");
        assertShows(shown, "CommodityJudgeActivity", "您的积分不足，无法兑换该商品");
        assertEquals(300, scoreOf("u1001").get("last_score").getAsInt());
    }

    /** My points and the bonus details, newest first. */
    @Test
    public void myPointsAndBonusDetailsAreListed() throws Exception {
        enter("zhangsan", "zhangsan123");
        assertShows(app.steps("click 我的", "click 我的积分", "wait"), "bonus_last_score: 300", "累计获得积分：520");
        String shown = app.steps("click bonus_details", "wait");
        assertShows(shown, "兑换商品《签字笔套装》", "每日登录", "完成课程《安全生产基础》");
        assertTrue(shown.indexOf("签字笔套装") < shown.indexOf("安全生产基础"));
    }

    /** Signs in from the launcher as signIn does, giving the interest list the time it takes to come. */
    private String enter(String user, String password) throws InterruptedException {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username " + user,
                "type login_password " + password, "click check", "click 登录", "wait", "wait");
        for (int i = 0; i < 5 && shown.contains("SelectInterestKownlegeActivity") && !shown.contains("insterest_knowledge_item_checkbox"); i++) {
            shown = app.step("wait");
        }
        if (shown.contains("SelectInterestKownlegeActivity")) {
            shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait", "wait");
        }
        // the home tab (the shell keeps the tab of an earlier run in a static field)
        return shown.contains("home_tab_main: [ ]") ? app.steps("click home_tab_main", "wait") : shown;
    }

    private JsonObject scoreOf(String userId) {
        for (JsonElement e : backend.data().getAsJsonArray("userScores")) {
            if (userId.equals(e.getAsJsonObject().get("user_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no points of " + userId);
    }

    private JsonObject orderOf(String userId, String learnId) {
        for (JsonElement e : backend.data().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(o.get("user_id").getAsString()) && learnId.equals(o.get("resouce_id").getAsString())) {
                return o;
            }
        }
        throw new AssertionError("no order of " + learnId);
    }
}
