package com.brivovo.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.launch.JobTestBase;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The short videos from the workbench's short-video item (staff user zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest extends JobTestBase {

    private static final String OPEN_VIDEOS = "bridge app.androidDealItemFunc {\"type\":3,\"href\":\"dsvideo\",\"name\":\"短视频\"}";

    /** As JobTestBase.signIn, waiting on for the login and interest replies while the machine is busy; then the
     *  short videos from the workbench. */
    private String openVideos() throws InterruptedException {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username zhangsan",
                "type login_password zhangsan123", "click check", "click 登录", "wait");
        for (int i = 0; i < 5 && !shown.contains("insterest_knowledge_item_checkbox"); i++) {
            shown = app.step("wait");
        }
        shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
        for (int i = 0; i < 5 && !shown.contains("home_tab_circle"); i++) {
            shown = app.step("wait");
        }
        return app.steps("click 工作台", OPEN_VIDEOS, "wait");
    }

    /** The feed lists the newest video; a like and a comment change its counts and are kept. */
    @Test
    public void likesAndCommentsAVideoInTheFeed() throws Exception {
        String feed = openVideos();
        assertShows(feed, "ShortVedioActivity", "name_list: 王五", "tv_content: 绝缘手套检查要点", "tv_zannum: 1");
        String liked = app.step("click tv_zannum");
        assertShows(liked, "tv_zannum: 2", "张三等同事赞过");
        String commented = app.steps("click tv_talknum", "wait", "type popup_input_sms 很实用", "click popup_send_btn_id", "wait");
        assertShows(commented, "1条评论", "tv_content: 很实用");
        JsonObject video = record("videos", "id", "v03");
        assertTrue(video.toString(), video.getAsJsonArray("likes").toString().contains("u1001"));
        JsonObject comment = record("videoComments", "content", "很实用");
        assertEquals("v03", comment.get("videoId").getAsString());
        assertEquals("u1001", comment.get("userId").getAsString());
    }

    /** An empty comment is refused and nothing is stored. */
    @Test
    public void refusesAnEmptyComment() throws Exception {
        openVideos();
        String shown = app.steps("click tv_talknum", "wait", "click popup_send_btn_id");
        assertShows(shown, "toast: 请输入内容", "tv_talknum: 0");
        assertEquals(1, backend.data().getAsJsonArray("videoComments").size());
    }

    /** Recording asks for the storage, then the camera and microphone permissions, then opens the camera screen. */
    @Test
    public void opensTheRecordingScreenOnceAllowed() throws Exception {
        openVideos();
        String shown = "";
        for (int i = 0; i < 3 && !shown.contains("ShotActivity"); i++) {
            shown = app.steps("click pic_camera", "click shortvedio_carmer_btn");
        }
        assertShows(shown, "ShotActivity", "tv_filters: 滤镜", "switch_camera: 切换");
    }

    /** A recording stopped before three seconds goes on (时间太短); stopped later, the camera's video is cropped,
     *  goes through the trim screen to the upload screen and, published, comes first in the feed. */
    @Test
    public void recordsAVideoAndPublishesIt() throws Exception {
        openVideos();
        String shown = "";
        for (int i = 0; i < 3 && !shown.contains("ShotActivity"); i++) {
            shown = app.steps("click pic_camera", "click shortvedio_carmer_btn");
        }
        assertShows(app.steps("click rl_start", "wait", "click rl_start"), "toast: 时间太短");
        shown = app.steps("wait", "click rl_start");
        assertShows(shown, "加载中…");
        for (int i = 0; i < 10 && !shown.contains("TailoringVideoActivity"); i++) {
            shown = app.step("wait");
        }
        assertShows(shown, "tv_next: 下一步");
        assertShows(app.steps("click tv_next", "wait"), "UpLoadActivity");
        String feed = app.steps("type et_title 录制的巡视视频", "click btn_send", "wait");
        assertEquals(feed, feed.indexOf("tv_content:"), feed.indexOf("tv_content: 录制的巡视视频"));
        byte[] recorded = Files.readAllBytes(Paths.get("stubs/media/xunshi.mp4"));
        String guid = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(recorded)));
        assertTrue(record("videos", "title", "录制的巡视视频").get("path").getAsString().equalsIgnoreCase("/video/" + guid + ".mp4"));
    }

    /** A tall video from the album opens the crop screen, which goes on to the trim screen and that to the
     *  upload screen (the encoder stand-ins copy the video unchanged). */
    @Test
    public void picksALocalVideoToCropOrTrim() throws Exception {
        openVideos();
        String crop = app.steps("click pic_camera", "click shortvedio_album_btn", "pick stubs/media/xunshi.mp4");
        assertShows(crop, "CutVedioActivity", "btn: 完成");
        assertShows(app.steps("click btn", "wait"), "TailoringVideoActivity", "tv_next: 下一步");
        assertShows(app.steps("click tv_next", "wait"), "UpLoadActivity", "btn_send: 发布");
    }

    /** A wide video of 1.5 MiB from the album opens the trim screen, which has it compressed and opens the
     *  upload screen: the video goes up in 1 MiB chunks, the server joins them and the feed then lists it. */
    @Test
    public void uploadsAVideoInChunks() throws Exception {
        openVideos();
        File video = Files.createTempFile("peixun", ".mp4").toFile();
        video.deleteOnExit();
        byte[] bytes = Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/media/peixun.mp4")), 1536 * 1024);
        Files.write(video.toPath(), bytes);
        String trim = app.steps("click pic_camera", "click shortvedio_album_btn", "pick " + video.getPath());
        assertShows(trim, "TailoringVideoActivity", "tv_next: 下一步");
        assertShows(app.steps("click tv_next", "wait"), "UpLoadActivity");
        String feed = app.steps("type et_title 变电站巡视要点", "click btn_send", "wait");
        assertShows(feed, "ShortVedioActivity", "tv_content: 变电站巡视要点");
        String guid = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        assertEquals(2, backend.requests().stream().filter(line -> line.contains("/video/upload")).count());
        assertTrue(record("videos", "title", "变电站巡视要点").get("path").getAsString().equalsIgnoreCase("/video/" + guid + ".mp4"));
    }

    /** My page lists my videos; deleting one in the list removes it from the server. */
    @Test
    public void deletesMyVideo() throws Exception {
        openVideos();
        String mine = app.steps("click pic_me", "wait");
        assertShows(mine, "ShortVideoOtherActivity", "tv_name: 张三", "mItemGridView");
        String list = app.steps("click hotplay_playcount", "wait");
        assertShows(list, "InfoListActivity", "我的作品", "tv_content: 验电器使用演示");
        String after = app.steps("click short_delete", "click custom_dialog_positive", "wait");
        assertShows(after, "tv_content: 巡视路线一分钟");
        assertFalse(after, after.contains("验电器使用演示"));
        for (JsonElement e : backend.data().getAsJsonArray("videos")) {
            assertFalse("v04".equals(e.getAsJsonObject().get("id").getAsString()));
        }
    }

    /** Another user's avatar in the feed opens that user's page with their videos. */
    @Test
    public void opensAnotherUsersPage() throws Exception {
        openVideos();
        String page = app.steps("click img_list", "wait");
        assertShows(page, "ShortVideoMyActivity", "tv_name: 王五", "mItemGridView");
        assertTrue(backend.requests().toString().contains("getVideoInfoListByUserId"));
    }

    private JsonObject record(String array, String field, String value) {
        for (JsonElement e : backend.data().getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + array + " record with " + field + " " + value);
    }
}
