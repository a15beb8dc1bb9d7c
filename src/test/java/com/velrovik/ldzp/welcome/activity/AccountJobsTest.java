/*
 * Runs account scenarios end to end under Robolectric: each test starts the app from its launcher
 * through the base class's AppDriver, sends it steps such as click, type, wait, back and pick, and
 * checks the returned screen text for activity names, view ids with their text, and toasts. The
 * backend's JSON data is edited before a run to set up a case and read afterwards to confirm what
 * the app changed on the server, while its request log shows which calls were made. SMS codes
 * reach the test only through System.err, so it captures that stream and pulls the newest code for
 * a number from it. A new AppDriver in mid-test is a second start of the app over the same local
 * storage.
 */
package com.velrovik.ldzp.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.dao.act.service.ActService;
import com.velrovik.ldzp.launch.AppDriver;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.launch.JobTestBase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login and start, the personal pages, settings and messages, and the orders and their payment,
 *  each from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

    /** The backend's log (it prints the SMS codes there), kept besides the console. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The real stderr, kept so output still reaches it and so restoreLog can put it back.
     */
    private PrintStream console;

    @Before
    public void keepLog() {
        console = System.err;
        // Every byte goes both into log and on to the real console; autoflush is on.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // The lock on log is the same one smsCode takes, so a read never sees a buffer in
                // the middle of an append.
                synchronized (log) {
                    log.write(b);
                }
                console.write(b);
            }
        }, true));
    }

    @After
    public void restoreLog() {
        // Restored after each test so the next keepLog wraps the real stream rather than this
        // test's copy of it.
        System.setErr(console);
    }

    // ---- A. login and start

    @Test
    public void newerForcedVersionPromptsTheUpdateWithoutCancel() throws Exception {
        // Raises the server version to 99, above the installed one, and sets is_update to 1 to
        // mark the update as forced.
        JsonObject version = backend.data().getAsJsonObject("version");
        version.addProperty("versionCode", 99);
        version.addProperty("is_update", 1);
        version.addProperty("displayMessage", "请更新到新版本");
        // The first launch goes once through consent and guide; a new AppDriver then starts the
        // app again, and the prompt is checked on that second start.
        app.launch();
        app.steps("click 同意", "click 立即体验");
        app = new AppDriver();
        String shown = app.launch();
        assertShows(shown, "发现新版本", "请更新到新版本", "custom_dialog_positive: 确定");
        // A forced update must offer only the confirm button, with no cancel.
        assertFalse(shown, shown.contains("custom_dialog_negative: 取消"));
    }

    @Test
    public void secondStartSignsInSilentlyWithTheStoredCredentials() throws Exception {
        signInAs("zhangsan", "zhangsan123", "IndexActivity");
        app = new AppDriver();
        // The extra wait gives the silent login time to answer before the screen is checked.
        String shown = app.launch() + app.step("wait");
        assertShows(shown, "IndexActivity");
        assertFalse(shown, shown.contains("LoginActivity1"));
        // Two login requests, one from the sign-in and one from the second start, show that the
        // second start really logs in with the stored credentials rather than skipping the server.
        assertEquals(2, backend.requests().stream().filter(r -> r.contains("/V2/login/login_login?")).count());
    }

    @Test
    public void traineePasswordLoginOpensTheTraineeShell() throws Exception {
        // The "== " prefix marks the line naming the current activity in the screen text; lisi is
        // expected to land in the trainee shell.
        assertShows(signInAs("lisi", "lisi12345", "OutMainActivity"), "== com.brivovo.learningapp.activity.OutMainActivity");
    }

    @Test
    public void aUserWithoutAShareSwitchStillSignsIn() throws Exception {
        // Removes is_share from lisi's record so the login reply lacks that field, and the login
        // must still reach the trainee shell.
        for (JsonElement user : backend.data().getAsJsonArray("users")) {
            if ("lisi".equals(user.getAsJsonObject().get("regname").getAsString())) {
                user.getAsJsonObject().remove("is_share");
            }
        }
        assertShows(signInAs("lisi", "lisi12345", "OutMainActivity"), "== com.brivovo.learningapp.activity.OutMainActivity");
    }

    @Test
    public void tooShortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username zhangsan",
                "type login_password abc", "click check", "click 登录");
        assertShows(shown, "LoginActivity1", "toast: 密码应为8到30个字符");
        assertFalse(backend.requests().stream().anyMatch(r -> r.contains("login_login")));
    }

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        app.launch();
        // The trailing wait lets the backend handle the send and print the code before smsCode
        // reads the captured log.
        app.steps("click 同意", "click 立即体验", "click tv_phonecode", "type login_userpone 13800000001",
                "click tv_sendcode", "wait");
        // screens keeps every step's screen, so a toast shown in only one of them still counts,
        // and two waits allow for the slower login reply.
        String shown = screens("type login_code " + smsCode("13800000001"), "click check", "click login_btnpon", "wait", "wait");
        assertShows(shown, "SelectInterestKownlegeActivity");
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        app.launch();
        app.steps("click 同意", "click 立即体验", "click tv_phonecode", "type login_userpone 13800000001",
                "click tv_sendcode", "wait");
        // A six-digit code sure to differ from the real one: 000000 unless that happens to be the
        // real code, then 111111.
        String wrong = smsCode("13800000001").equals("000000") ? "111111" : "000000";
        String shown = screens("type login_code " + wrong, "click check", "click login_btnpon", "wait");
        assertShows(shown, "LoginActivity1", "toast: 验证码错误");
        assertFalse(shown, shown.contains("SelectInterestKownlegeActivity"));
    }

    @Test
    public void registerAnExternalTrainee() throws Exception {
        app.launch();
        // Registration starts from the login screen and needs the SMS code sent to the new number
        // before the form can continue.
        app.steps("click 同意", "click 立即体验", "click 注册", "type register_phone 13900000123",
                "click register_send_code", "wait");
        // Both choice dialogs (tv_sexchoose and tv_choose) are confirmed with okBtn, and the same
        // password is typed twice.
        String shown = app.steps("type register_code " + smsCode("13900000123"), "click next", "wait",
                "type et_name 钱七", "type et_password Qian2026abc", "type et_passw Qian2026abc",
                "type et_info 620102199001011234", "click tv_sexchoose", "click okBtn", "click tv_choose", "click okBtn",
                "type et_class XYG2026", "click check", "click next", "wait", "wait");
        // Up to three more waits for the slower replies, stopping as soon as the trainee shell
        // shows.
        for (int i = 0; i < 3 && !shown.contains("OutMainActivity"); i++) {
            shown = app.step("wait");
        }
        assertShows(shown, "OutMainActivity");
        // The backend record is found by the phone used as login name; it must carry the typed
        // name and user type 2.
        JsonObject user = user("regname", "13900000123");
        assertEquals("钱七", user.get("name").getAsString());
        assertEquals(2, user.get("usertype").getAsInt());
        // the app keeps the user type the server gave, so a trainee is not offered the organisation change
        assertEquals(2, ((GlobalApplication) RuntimeEnvironment.getApplication()).getUserBean().getUsertype());
    }

    @Test
    public void registrationWithoutTheSexIsRefused() throws Exception {
        app.launch();
        app.steps("click 同意", "click 立即体验", "click 注册", "type register_phone 13900000123",
                "click register_send_code", "wait");
        // Same steps as a full registration but without the sex choice, so the form must stop with
        // an error in tv_error.
        String shown = app.steps("type register_code " + smsCode("13900000123"), "click next", "wait",
                "type et_name 钱七", "type et_password Qian2026abc", "type et_passw Qian2026abc",
                "type et_info 620102199001011234", "click tv_choose", "click okBtn", "type et_class XYG2026",
                "click check", "click next", "wait");
        assertShows(shown, "RegisterInfoActivity", "tv_error: 请选择性别");
        // No registUser request shows the refusal happened on the device.
        assertFalse(backend.requests().stream().anyMatch(r -> r.contains("/regist/registUser")));
    }

    @Test
    public void resetAForgottenPasswordBySms() throws Exception {
        app.launch();
        // The forgotten-password screen takes the phone in emailTextView and sends the code with
        // codeBtn.
        app.steps("click 同意", "click 立即体验", "click 忘记密码", "type emailTextView 13800000002", "click codeBtn", "wait");
        String shown = screens("type codeView " + smsCode("13800000002"), "click next", "wait",
                "type password_new Lisi2026new", "type password_confirm Lisi2026new", "click complete", "wait");
        assertShows(shown, "已成功修改密码，请登录");
        // The backend record for lisi must hold the new password.
        assertEquals("Lisi2026new", user("regname", "lisi").get("password").getAsString());
    }

    @Test
    public void wrongCodeKeepsTheForgottenPasswordScreen() throws Exception {
        app.launch();
        app.steps("click 同意", "click 立即体验", "click 忘记密码", "type emailTextView 13800000002", "click codeBtn", "wait");
        String wrong = smsCode("13800000002").equals("000000") ? "111111" : "000000";
        String shown = screens("type codeView " + wrong, "click next", "wait");
        assertShows(shown, "ForgetPasswdActivity", "toast: 验证码错误");
        // After a wrong code lisi's stored password must still be the original one.
        assertEquals("lisi12345", user("regname", "lisi").get("password").getAsString());
    }

    @Test
    public void initialPasswordMustBeChangedThenSignInAgain() throws Exception {
        // qianba is expected to be sent to the password screen right after login instead of the
        // home screen.
        String shown = signInAs("qianba", "qianba123", "PersonalSettingPasswordActivity");
        assertShows(shown, "PersonalSettingPasswordActivity");
        // After the change the confirm dialog returns to the login screen, so the user has to sign
        // in again.
        shown = app.steps("type password_new Wangwu2026new", "type password_confirm Wangwu2026new", "click complete", "wait",
                "click 确定");
        assertShows(shown, "LoginActivity1");
        JsonObject user = user("regname", "qianba");
        assertEquals("Wangwu2026new", user.get("password").getAsString());
        // is_update_password of 0 on the backend shows the change cleared the demand for a new
        // password.
        assertEquals(0, user.get("is_update_password").getAsInt());
    }

    @Test
    public void chosenInterestIsStoredAsASelectedChannel() throws Exception {
        // endsOn set to the checkbox id stops signInAs on the interest screen, so this test picks
        // the interest itself.
        signInAs("zhangsan", "zhangsan123", "insterest_knowledge_item_checkbox");
        String shown = app.steps("click 变电运维", "click 开始学习", "wait");
        assertShows(shown, "IndexActivity");
        // The choice must be stored in the local channel table, read here with selection argument
        // 1.
        List<ChannelItem> selected = new ChannelService(RuntimeEnvironment.getApplication()).getChannelListBySelectedKownLege(1);
        assertTrue(selected.stream().anyMatch(channel -> "变电运维".equals(channel.getName())));
    }

    @Test
    public void startingWithoutAnInterestIsRefused() throws Exception {
        signInAs("zhangsan", "zhangsan123", "insterest_knowledge_item_checkbox");
        // Pressing start with nothing ticked must keep the interest screen and show the toast.
        assertShows(app.step("click 开始学习"), "SelectInterestKownlegeActivity", "toast: 至少选择一个兴趣分类");
    }

    @Test
    public void advertIsStoredForTheSignedInUserOnTheNextStart() throws Exception {
        signInAs("zhangsan", "zhangsan123", "IndexActivity");
        // Right after the first sign-in no advert is stored; only the next start stores act01 from
        // the backend.
        assertEquals(null, new ActService(RuntimeEnvironment.getApplication()).getActInfo());
        app = new AppDriver();
        assertShows(app.launch() + app.step("wait"), "IndexActivity");
        ActBean advert = new ActService(RuntimeEnvironment.getApplication()).getActInfo();
        assertEquals("act01", advert.getId());
        assertEquals("http://www.app.example:10050/ldpage/act/act01.html", advert.getActhome());
    }

    @Test
    public void storedAdvertShowsOnTheNextStartAndItsPictureOpensTheLink() throws Exception {
        signInAs("zhangsan", "zhangsan123", "IndexActivity");
        app = new AppDriver();
        // Three starts: the sign-in, one that stores the advert, and a third that shows it with a
        // 5 second countdown.
        app.launch();
        app.step("wait");
        app = new AppDriver();
        assertShows(app.launch(), "== com.brivovo.learningapp.index.act.ActActivity", "act_image_id", "act_jump_time: 5");
        // Tapping the picture opens the web page screen on the advert's link.
        assertShows(app.step("click act_image_id"), "WebViewActivity",
                "(web page http://www.app.example:10050/ldpage/act/act01.html)");
        // Back from the web page continues on to the home screen.
        assertShows(app.steps("back", "wait"), "IndexActivity");
    }

    // ---- K. personal

    @Test
    public void mePageShowsTheProfileAndLogsOut() throws Exception {
        // sunjiu's profile must show name and level on the personal tab, and logging out must call
        // the server's logout and return to the login screen.
        signInAs("sunjiu", "sunjiu123", "IndexActivity");
        String shown = app.steps("click home_tab_personal", "wait");
        assertShows(shown, "my_name: 孙九", "my_lev: 2", "注销账号");
        shown = app.steps("click 注销账号", "click 确定", "wait");
        assertShows(shown, "LoginActivity1");
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("/gansuTrainApiV2/user/logout")));
    }

    @Test
    public void changeTheOrganisation() throws Exception {
        // Stopping on home_tab_personal makes the sign-in wait until the tab bar is on screen.
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // The organisation is changed by picking a company and then a department, confirming with
        // tv_ok and saving.
        String shown = app.steps("click home_tab_personal", "wait", "click personal_detail", "wait", "click xiugai", "wait",
                "click 第一供电公司", "wait", "click 输电运检室", "click tv_ok", "click 保存", "wait");
        assertShows(shown, "PersonalDetailActivity", "my_post_companyname: 输电运检室");
        JsonObject user = user("regname", "zhangsan");
        // The backend record must now hold the department's code and name.
        assertEquals("og0102", user.get("org").getAsString());
        assertEquals("输电运检室", user.get("companyname_").getAsString());
    }

    @Test
    public void takeAnAvatarPictureCropAndUploadIt() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // The first camera choice is backed out and the picker opened again before pick supplies
        // the image, so the flow must survive a cancelled camera.
        app.steps("click home_tab_personal", "wait", "click personal_detail", "wait", "click personal_detail_top_image_relative",
                "click item_image_popupwindows_camera", "back", "click personal_detail_top_image_relative",
                "click item_image_popupwindows_camera");
        assertShows(app.steps("pick stubs/media/shebei.png"), "ClipImageActivity", "裁剪头像");
        // Crop, then upload; screens keeps the save toast seen between the preview and the detail
        // screen.
        String shown = screens("click clip_image_ok", "click head_image_upload", "wait");
        assertShows(shown, "ModifyHeadPreviewActivity", "toast: 保存头像成功", "PersonalDetailActivity");
        String picture = user("regname", "zhangsan").get("picture").getAsString();
        // The server stores the uploaded picture under /upload/head/, and the app's user bean must
        // hold that same path.
        assertTrue(picture, picture.startsWith("/upload/head/"));
        assertEquals(picture, ((GlobalApplication) RuntimeEnvironment.getApplication()).getUserBean().getPicture());
    }

    @Test
    public void readAndClearMyMessages() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        String shown = app.steps("click home_tab_personal", "wait", "click 我的消息", "wait");
        assertShows(shown, "考试提醒", "课程上新", "安全生产月活动");
        assertShows(app.steps("click 考试提醒", "wait"), "PersonalMessageDetailActivity", "安全规程考试将于本周五开始");
        // Opening a message must mark it read on the backend with status "1".
        assertEquals("1", byId("userMessages", "um02").get("status").getAsString());
        // clean_out with confirm clears the list, which must then show the empty text.
        shown = app.steps("back", "click clean_out", "click 确定", "wait");
        assertShows(shown, "暂无相关内容");
        // Exactly one entry remains in the backend message list after clearing.
        assertEquals(1, backend.data().getAsJsonArray("userMessages").size());
    }

    @Test
    public void deleteAFavourite() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        String shown = app.steps("click home_tab_personal", "wait", "click 我的收藏", "wait");
        assertShows(shown, "安全生产基础", "变电站巡视要点", "安全生产月");
        // In edit mode the first favour_check is ticked and deleted; f01 must be gone from the
        // backend and f02 kept.
        shown = app.steps("click 编辑", "click favour_check", "click del_favour", "wait");
        assertFalse(shown, shown.contains("安全生产基础"));
        assertEquals(null, byId("favourites", "f01"));
        assertTrue(byId("favourites", "f02") != null);
    }

    @Test
    public void changeThePasswordInTheSettings() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // The current, new and confirm fields are all filled before complete, reached through
        // settings and account management.
        String shown = app.steps("click home_tab_personal", "wait", "click personal_setting", "click 账户管理", "click setting_password",
                "type password_current zhangsan123", "type password_new Zhang2026new", "type password_confirm Zhang2026new",
                "click complete", "wait");
        assertShows(shown, "修改成功");
        assertEquals("Zhang2026new", user("regname", "zhangsan").get("password").getAsString());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // A wrong current password must be refused with the mismatch text and leave the stored
        // password as it was.
        String shown = app.steps("click home_tab_personal", "wait", "click personal_setting", "click 账户管理", "click setting_password",
                "type password_current zhangsan999", "type password_new Zhang2026new", "type password_confirm Zhang2026new",
                "click complete", "wait");
        assertShows(shown, "当前密码与原密码不匹配");
        assertEquals("zhangsan123", user("regname", "zhangsan").get("password").getAsString());
    }

    @Test
    public void changeThePhoneNumber() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // Changing the number needs a code sent to the new number, read back through smsCode.
        app.steps("click home_tab_personal", "wait", "click 手机号码", "click 更换手机号", "type new_phone_num 13900000009",
                "click get_validation_code", "wait");
        String shown = app.steps("type validation_code " + smsCode("13900000009"), "click record_edit", "wait");
        assertShows(shown, "手机号已更换为：13900000009");
        assertEquals("13900000009", user("regname", "zhangsan").get("cell").getAsString());
    }

    @Test
    public void wrongCodeKeepsTheOldNumber() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        app.steps("click home_tab_personal", "wait", "click 手机号码", "click 更换手机号", "type new_phone_num 13900000009",
                "click get_validation_code", "wait");
        String wrong = smsCode("13900000009").equals("000000") ? "111111" : "000000";
        assertShows(screens("type validation_code " + wrong, "click record_edit", "wait"), "toast: 验证码错误");
        // After a wrong code the backend still holds the old number.
        assertEquals("13800000001", user("regname", "zhangsan").get("cell").getAsString());
    }

    // ---- L. orders

    @Test
    public void cancelAnUnpaidOrderAndDeleteAPaidOne() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        String shown = app.steps("click home_tab_personal", "wait", "click 我的订单", "wait");
        assertShows(shown, "新员工入职培训班", "倒闸操作实务");
        // The first cancel button belongs to the unpaid order od02, which the backend must mark
        // TRADE_CLOSED.
        shown = app.steps("click 取消订单", "click 确定", "wait");
        assertFalse(shown, shown.contains("新员工入职培训班"));
        assertEquals("TRADE_CLOSED", byId("orders", "od02").get("trade_status").getAsString());
        // On the completed tab the paid order od03 is deleted, which the backend records as a
        // deleted flag rather than by removing it.
        shown = app.steps("click 已完成", "wait", "click deleteView", "click 确定", "wait");
        assertFalse(shown, shown.contains("安全规程题库"));
        assertTrue(byId("orders", "od03").get("deleted").getAsBoolean());
    }

    @Test
    public void unpaidOrderStaysUnpaidAfterThePayment() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        // Opens the unpaid order, chooses a payment method and price, then backs out without
        // paying before checking the order again.
        app.steps("click home_tab_personal", "wait", "click 我的订单", "wait", "click 倒闸操作实务", "wait", "click to_pay",
                "click 微信", "click exam_tiku_pay_price_txt", "wait", "back");
        String shown = app.steps("click to_pay", "wait");
        assertShows(shown, "trade_status: 等待支付", "选择支付方式");
        // With no payment on the server the order stays WAIT_BUYER_PAY and the payment choice is
        // offered again.
        assertEquals("WAIT_BUYER_PAY", byId("orders", "od01").get("trade_status").getAsString());
    }

    @Test
    public void orderPaidOnTheServerShowsPaid() throws Exception {
        signInAs("zhangsan", "zhangsan123", "home_tab_personal");
        app.steps("click home_tab_personal", "wait", "click 我的订单", "wait", "click 倒闸操作实务", "wait", "click to_pay",
                "click 微信", "click exam_tiku_pay_price_txt", "wait", "back");
        // Marks lesson l03 as paid for zhangsan on the backend, so reopening the order must show
        // it paid with no payment choice.
        backend.setPaid("zhangsan", "l03", true);
        String shown = app.steps("click to_pay", "wait");
        assertShows(shown, "trade_status: 已支付");
        assertFalse(shown, shown.contains("选择支付方式"));
    }

    // ---- helpers

    /** The screens after each of the steps, one after the other (a toast shows in one of them only). */
    private String screens(String... steps) throws InterruptedException {
        // Since the screens are joined, text seen in an earlier step is still there for
        // assertShows.
        StringBuilder all = new StringBuilder();
        for (String step : steps) {
            all.append(app.step(step));
        }
        return all.toString();
    }

    /** The newest SMS code the backend logged for this cell. */
    private String smsCode(String cell) {
        // Copied under the lock shared with the stderr writer, then searched outside it.
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        // The code is the six digits after "SMS code for <cell>: ".
        Matcher m = Pattern.compile("SMS code for " + cell + ": (\\d{6})").matcher(text);
        String code = null;
        // Keeps the last match, so after a resend the newest code wins.
        while (m.find()) {
            code = m.group(1);
        }
        // No logged code for the number fails the test with its own message.
        assertTrue("no SMS code for " + cell, code != null);
        return code;
    }

    /**
     * Returns the backend's own JSON object for the first user whose field, read as a string,
     * equals value; users lacking the field are skipped, and no match fails the test.
     */
    private JsonObject user(String field, String value) {
        for (JsonElement e : backend.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && value.equals(u.get(field).getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no user with " + field + " " + value);
    }

    /**
     * Returns null when no entry has the id, which deleteAFavourite uses to prove a removal; every
     * entry of the list needs an "id".
     */
    private JsonObject byId(String list, String id) {
        for (JsonElement e : backend.data().getAsJsonArray(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
