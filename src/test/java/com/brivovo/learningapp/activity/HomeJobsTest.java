/*
 * Drives the whole app through JobTestBase: a launch, scripted steps such as click, type, back,
 * wait and bridge calls to the page script, and a text dump of the screen after each step. The
 * backend's JSON data is shared across a test. Each test signs in as a staff or trainee account
 * and walks to a screen. It then asserts both what the dump shows and what the backend recorded or
 * was asked for. Most staff tests first close the important-message dialog with 我知道了.
 */
package com.brivovo.learningapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.view.MainContentFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The two main shells, the home tab's sections and the screens they open, channels,
 *  stations, topics, news, the portals of the home tiles and the workbench, and the in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestBase {

    /**
     * Signs in the staff account through signInAs with 重要消息 as its third argument. The first test
     * shows that dialog on the staff home screen.
     */
    private String signInStaff() throws InterruptedException {
        return signInAs("zhangsan", "zhangsan123", "重要消息");
    }

    /**
     * Scans the named backend array for the element whose id matches. It returns null when none
     * does, and a caller that goes on reading it then fails with a NullPointerException.
     */
    private JsonObject record(String array, String id) {
        for (JsonElement e : backend.data().getAsJsonArray(array)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void staffShellShowsTheImportantMessageAndReadingItMarksItRead() throws Exception {
        String shown = signInStaff();
        assertShows(shown, "重要消息", "home_tab_main: [x] 首页", "home_tab_circle: [ ] 工作台");

        shown = app.steps("click 我知道了", "wait", "click imageSet_menu");
        assertShows(shown, "records_index: 学习记录", "devote_index: 意见反馈");
        // The first message of class c04 lists the staff account among its readers once the dialog
        // has been dismissed.
        JsonObject message = record("trainClasses", "c04").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertTrue(message.getAsJsonArray("readBy").toString().contains("zhangsan"));
        assertShows(app.step("click 学习记录"), "RecordsIndexActivity");
    }

    @Test
    public void traineeShellKeepsTheTabsInStepWithThePages() throws Exception {
        // The trainee account opens OutMainActivity instead of the staff shell.
        String shown = signInAs("lisi", "lisi12345", "OutMainActivity");
        assertShows(shown, "OutMainActivity");

        ViewPager pager = app.current().findViewById(R.id.viewpager);
        // The pages are switched on the ViewPager itself, not by tapping a tab. After a wait,
        // index 3 marks 我的 and index 2 marks 工作台, so the tabs follow the pager.
        pager.setCurrentItem(3);
        assertShows(app.step("wait"), "[x] 我的");
        pager.setCurrentItem(2);
        assertShows(app.step("wait"), "[x] 工作台");
    }

    @Test
    public void homeListsItsSectionsWithTheInformationAndTheBoutiqueList() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait");
        assertShows(shown, "年度安全培训通知", "推荐", "岗位学习", "专题", "安全生产月", "精品学堂");

        shown = app.steps("click index_boutique_learn_text", "wait");
        assertShows(shown, "BoutiqueLearnActivity", "共2门相关课程");
    }

    @Test
    public void channelManagerAddsAndRemovesChannelsAndTheTabsFollow() throws Exception {
        signInStaff();
        // 变电运维 is tapped to be added and 安全生产 tapped as well. The stored type 1 channels are then
        // exactly 精选, 最新 and 变电运维, so 安全生产 is no longer among them.
        String shown = app.steps("click 我知道了", "wait", "click ＋", "wait", "click 变电运维", "click 安全生产",
                "click goback", "wait");
        assertShows(shown, "IndexActivity", "变电运维");

        List<String> names = new ArrayList<>();
        for (ChannelItem item : new ChannelService(app.current()).getChannelListByType(1)) {
            names.add(item.getName());
        }
        assertEquals(List.of("精选", "最新", "变电运维"), names);
        // the rebuilt home asks with the course last played (the play record synced from the backend)
        assertShows(shown, "猜你喜欢", "变电站巡视要点");
        // u1001 is the staff account's user id in the backend data, which also keys the topic
        // collectors.
        assertTrue(backend.data().getAsJsonObject("playRecords").has("u1001"));
    }

    @Test
    public void stationPageListsTheCoursesOfTheUsersPost() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click station_interest_text", "wait");
        assertShows(shown, "StationAInterestActivity", "[x] 变电运维", "安全生产基础", "变电站巡视要点", "倒闸操作实务");
        // A course not of the user's post (优质服务礼仪) must be absent.
        assertTrue(!shown.contains("优质服务礼仪"));
    }

    @Test
    public void topicDetailListsItsCoursesAndCollectingItIsStored() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click subject_interest_text", "wait");
        assertShows(shown, "安全生产月", "优质服务专题");

        shown = app.steps("click 安全生产月", "wait", "click topic_detail_collect", "wait");
        assertShows(shown, "共2门课程", "安全生产基础", "已收藏");
        // Collecting topic t01 adds u1001 to that topic's collectors in the backend.
        assertTrue(record("topics", "t01").getAsJsonArray("collectors").toString().contains("u1001"));
    }

    @Test
    public void newsListOpensEachArticleKindOnItsPage() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click information_interest_text", "wait");
        assertShows(shown, "年度安全培训通知", "变电运维技能竞赛开赛", "百科：什么是倒闸操作");

        // The two articles open on different page paths, /hm/ for i01 and /hm5/ for i02, because
        // they are different kinds.
        assertShows(app.steps("click 年度安全培训通知", "wait"), "/hm/information/i01/i01.html");
        assertShows(app.steps("back", "click 变电运维技能竞赛开赛", "wait"), "/hm5/information/i02/i02.html");

        // Searching 倒闸 keeps only the matching encyclopedia article, and the notice drops out of
        // the results.
        shown = app.steps("back", "click 搜索资讯", "type information_search_edit 倒闸", "click information_search_btn", "wait");
        assertShows(shown, "information_search_item_title: 百科：什么是倒闸操作");
        assertTrue(!shown.contains("年度安全培训通知"));
    }

    @Test
    public void newsSearchAsksForAWord() throws Exception {
        signInStaff();
        // The search button is pressed with the field left empty, which must give a toast instead
        // of a search.
        String shown = app.steps("click 我知道了", "wait", "click information_interest_text", "wait", "click 搜索资讯",
                "click information_search_btn");
        assertShows(shown, "toast: 请输入搜索内容");
    }

    @Test
    public void loginAndAboutOpenThePrivacyPagesTheyName() throws Exception {
        app.launch();
        app.steps("click 同意", "click 立即体验");
        TextView agreement = app.current().findViewById(R.id.tv_text);
        // The clickable spans of the consent text are taken in text order: the first opens the
        // privacy policy and the second the user agreement.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertShows(app.step("wait"), "PublicWebView", "school_webview_title: 隐私协议",
                "(web page http://www.jobsite.example:10050/page/PrivacyPolicy.html)");
        links[1].onClick(agreement);
        assertShows(app.step("wait"), "school_webview_title: 用户协议", "/page/UserProtocol.html");
    }

    @Test
    public void aboutOpensTheUserAgreement() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click home_tab_personal", "wait", "click personal_setting",
                "click 关于", "click tv_Agreement", "wait");
        assertShows(shown, "school_webview_title: 用户协议", "(web page http://www.portal.example:10050/ldpage/UserProtocol.html)");
    }

    @Test
    public void cnkiTileSignsInThroughSoapAndOpensTheRedirectPage() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click 我的空间", "wait");
        // The 我的空间 tile first sends a SOAP request to IntegrateLogin.asmx, then shows the redirect
        // address with a token.
        assertShows(shown, "YearlyReportActivity", "https://i.cnki.net/IntegrateLogin/Redirect.ashx?token=");
        assertTrue(backend.requests().toString().contains("/IntegrateLogin/IntegrateLogin.asmx"));

        assertShows(app.steps("back", "click 应知应会"), "(web page http://www.learning.example:10112/gansu_yzyh/)");
    }

    @Test
    public void workbenchBridgeOpensQingxuetangSignedTheEncyclopediaAndTheAnswerKing() throws Exception {
        signInStaff();
        app.steps("click 我知道了", "wait", "click 工作台", "wait");
        // A bridge call of type 3 with href qingxuetang opens a third-party login address that
        // carries appId, the employee number and a sign parameter.
        String shown = app.step("bridge app.androidDealItemFunc {\"type\":3,\"href\":\"qingxuetang\"}");
        assertShows(shown, "/passport/tp/v2/thirdLogin?appId=", "empNo=zhangsan", "&sign=");

        shown = app.steps("back", "bridge app.androidDealItemFunc {\"type\":3,\"href\":\"baike\"}", "wait");
        assertShows(shown, "BaiKeIndexActivity", "倒闸操作", "安全工器具");
        assertShows(app.step("click 安全工器具"), "/baike/baike_getBaikeById?id=b02");

        // Two backs are needed here, one from the encyclopedia entry and one from its index,
        // before the workbench can take the next bridge call.
        shown = app.steps("back", "back", "bridge app.androidDealItemFunc {\"type\":3,\"href\":\"datiwang\"}");
        assertShows(shown, "DtwActivity", "题库练习");
    }

    @Test
    public void sideMenuFeedbackOpensTheOfferPageAndCustomerServiceNeedsWechat() throws Exception {
        signInStaff();
        String shown = app.steps("click 我知道了", "wait", "click imageSet_menu", "click 意见反馈");
        assertShows(shown, "school_webview_title: 意见反馈", "/ldpage/offer/offer.html");

        shown = app.steps("back", "click imageSet_menu", "click 关于我们");
        // 关于我们 leads to customer service, which with no WeChat installed only shows this toast.
        assertShows(shown, "toast: 请先安装微信,才可联系客服");
    }

    /** Leaving the app with back closes the home screen, which then listens for no more broadcasts. */
    @Test
    public void closedHomeScreenListensNoMore() throws Exception {
        String shown = signInStaff();
        // Presses back at most 4 times and stops as soon as the app reports it closed. The
        // assertion that follows then fails if 4 presses were not enough.
        for (int i = 0; i < 4 && !app.closed(); i++) {
            shown = app.step("back");
        }
        assertShows(shown, "(the app closed)");
        // No receiver still registered with the application may listen for the WeChat refresh
        // action, so the closed home screen has unregistered its receiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }
}
