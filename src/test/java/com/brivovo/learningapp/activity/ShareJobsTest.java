/*
 * End-to-end tests of the share board, driven through the step script of JobTestBase's app and
 * checked against its fake backend. Each test signs in as a staff user, opens the workbench and
 * sends a bridge call that opens the board. From there it posts, praises, replies or reads pushed
 * notices. Asserts check the screen text that the steps return, the stored arrays in
 * backend.data(), and backend.requests() for what was or was not sent.
 */
package com.brivovo.learningapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share board from the workbench's share item (staff user zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends JobTestBase {

    /**
     * Bridge command that makes the app handle a workbench item of type 3 with href share; tests
     * send it again after going back, so the board is reopened and shows what the server now
     * holds.
     */
    private static final String OPEN_SHARE = "bridge app.androidDealItemFunc {\"type\":3,\"href\":\"share\",\"name\":\"分享\"}";

    /**
     * Signs in, taps the workbench tab and sends the bridge command, returning the board's screen
     * text after a wait.
     */
    private String openShareBoard() throws InterruptedException {
        signInStaff();
        return app.steps("click 工作台", OPEN_SHARE, "wait");
    }

    /** As JobTestBase.signIn, waiting on for the login and interest replies while the machine is busy. */
    private String signInStaff() throws InterruptedException {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username zhangsan",
                "type login_password zhangsan123", "click check", "click 登录", "wait");
        // Waits up to five more times for the interest list; if it still has not shown, the loop
        // ends and the next clicks run anyway.
        for (int i = 0; i < 5 && !shown.contains("insterest_knowledge_item_checkbox"); i++) {
            shown = app.step("wait");
        }
        shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
        // Same bounded wait, this time for the home tabs to show after the interest page.
        for (int i = 0; i < 5 && !shown.contains("home_tab_circle"); i++) {
            shown = app.step("wait");
        }
        return shown;
    }

    /** The board lists the shares newest first; a poster's picture opens that person's shares. */
    @Test
    public void browsesTheBoardAndOnePersonsShares() throws Exception {
        String board = openShareBoard();
        assertShows(board, "ShareIndexActivity", "share_index_item_username: 王五", "变电站巡视打卡，设备运行正常",
                "张三 回复  王五: 辛苦了");
        String person = app.steps("click share_index_item_userimg", "wait");
        assertShows(person, "SharePersonActivity", "share_person_username: 王五", "变电站巡视打卡，设备运行正常",
                "倒闸操作票填写心得");
        // The person page must list only that poster's shares, so a share by someone else must not
        // appear.
        assertFalse(person, person.contains("今天完成了安全生产基础的学习"));
    }

    /** A text post is listed first and kept by the server. */
    @Test
    public void postsATextShare() throws Exception {
        openShareBoard();
        String board = app.steps("click 发表", "type share_input 今日学习分享", "click send_info_send_image_txt", "wait");
        assertShows(board, "ShareIndexActivity", "share_index_item_content: 今日学习分享");
        // The new post must come before the older share in the screen text, e.g. at offset 120
        // against 300, which shows it is listed first.
        assertTrue(board, board.indexOf("今日学习分享") < board.indexOf("变电站巡视打卡"));
        JsonObject stored = share("今日学习分享");
        // The stored share must carry the signed-in staff user's id on the fake server.
        assertEquals("u1001", stored.get("user_id").getAsString());
    }

    /** A picture picked in the album goes with the post; the server keeps it with the share. */
    @Test
    public void postsASharePictureFromTheAlbum() throws Exception {
        openShareBoard();
        app.steps("pick stubs/media/shebei.png", "click 发表", "type share_input 设备巡检照片", "click item_grid_image");
        String album = app.steps("click item_grid_image", "click item_image_popupwindows_Photo");
        // The album screen must show one bucket holding one image, the picture staged by the pick
        // step.
        assertShows(album, "ImageBucketActivity", "bucket_name: Camera", "bucket_count: 1");
        String board = app.steps("click bucket_name", "click image_head_img", "click send_info_send_image_txt", "wait");
        assertShows(board, "share_index_item_content: 设备巡检照片", "share_index_item_single_img");
        JsonObject stored = share("设备巡检照片");
        // The stored JSON is the failure message, so a wrong image count shows what the server
        // kept.
        assertEquals(stored.toString(), 1, stored.getAsJsonArray("images").size());
    }

    /** An empty post is refused on the post screen and nothing is sent. */
    @Test
    public void refusesAnEmptyPost() throws Exception {
        openShareBoard();
        String shown = app.steps("click 发表", "click send_info_send_image_txt");
        assertShows(shown, "ShareTxtActivity", "toast: 内容不可为空");
        // Nothing was sent if the request log never names the save call.
        assertFalse(backend.requests().toString().contains("share_saveShareBean"));
    }

    /** A praise and a reply show at once, are kept by the server and show again when the board reloads. */
    @Test
    public void praisesAndRepliesToAShare() throws Exception {
        openShareBoard();
        app.steps("click share_index_item_praise_btn", "wait", "click share_index_item_reply_btn",
                "type share_index_reply_input 收到谢谢", "click share_index_reply_send", "wait");
        // Counts this user's rows for share sh02: rows with flag 2 as praises and rows with the
        // typed text as replies; each count must be exactly 1, so a missing or doubled send fails.
        int praises = 0;
        int replies = 0;
        for (JsonElement e : backend.data().getAsJsonArray("shareReplies")) {
            JsonObject reply = e.getAsJsonObject();
            if ("sh02".equals(reply.get("pid").getAsString()) && "u1001".equals(reply.get("user_id").getAsString())) {
                praises += reply.get("flag").getAsInt() == 2 ? 1 : 0;
                replies += "收到谢谢".equals(reply.get("content").getAsString()) ? 1 : 0;
            }
        }
        assertEquals(1, praises);
        assertEquals(1, replies);
        // Goes back and reopens the board, so the praise and reply seen here come from the
        // reloaded data, not from the earlier screen.
        String again = app.steps("back", OPEN_SHARE, "wait");
        assertShows(again, "share_index_item_praise_list: 张三", "张三 回复  王五: 收到谢谢");
    }

    /** An empty reply is refused and nothing is sent. */
    @Test
    public void refusesAnEmptyReply() throws Exception {
        openShareBoard();
        String shown = app.steps("click share_index_item_reply_btn", "click share_index_reply_send");
        assertShows(shown, "toast: 内容不可为空");
        // No request may carry a reply text field.
        assertFalse(backend.requests().toString().contains("replyContent"));
    }

    /** A pushed reply and praise show on the board, are listed, open their share, and are cleared once read. */
    @Test
    public void readsReplyNotifications() throws Exception {
        openShareBoard();
        // Two pushed notices for share sh01, one with reply text and one without, followed by back
        // to leave the board, so the badge can only come from reopening it.
        app.steps("push {\"messageType\":\"2\",\"flag\":1,\"shareId\":\"sh01\",\"replyContent\":\"说得好\","
                        + "\"shareContent\":\"今天完成了安全生产基础的学习\",\"shareContentType\":0,\"userName\":\"王五\",\"create_time\":\"2026-12-15 08:00:00\"}",
                "push {\"messageType\":\"2\",\"flag\":2,\"shareId\":\"sh01\",\"shareContent\":\"今天完成了安全生产基础的学习\","
                        + "\"shareContentType\":0,\"userName\":\"赵六\",\"create_time\":\"2026-12-15 09:00:00\"}", "back");
        String board = app.steps(OPEN_SHARE, "wait");
        // Both pushes are counted in the badge, giving 2.
        assertShows(board, "share_index_message_btn: 2条新消息");
        String list = app.steps("click share_index_message_relative", "wait");
        assertShows(list, "MessageReplyListActivity", "name_reply: 赵六", "message_content_reply: 说得好");
        String detail = app.steps("click 说得好", "wait");
        assertShows(detail, "ShareDetailActivity", "share_index_item_content: 今天完成了安全生产基础的学习");
        // Going back from the detail and then leaving the notice list must clear the badge and
        // leave no stored notices in ShareMessageService.
        String back = app.steps("back", "click message_goback", "wait");
        assertShows(back, "ShareIndexActivity");
        assertFalse(back, back.contains("条新消息"));
        assertEquals(0, new ShareMessageService(RuntimeEnvironment.getApplication()).getMessageBeanCount());
    }

    /**
     * Scans the backend's shares for the first one whose content matches exactly; if none matches,
     * it throws an AssertionError that names the content, so the test fails with a clear message
     * instead of getting null.
     */
    private JsonObject share(String content) {
        for (JsonElement e : backend.data().getAsJsonArray("shares")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no share stored: " + content);
    }
}
