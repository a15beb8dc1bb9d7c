package com.brivovo.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.launch.JobTestBase;
import com.velrovik.ldzp.utils.FileUtils;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Jobs 75-78: the short videos from the workbench's short-video item (staff user zhangsan). */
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

    /** Job 75: the feed lists the newest video; a like and a comment change its counts and are kept. */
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

    /** Job 75: an empty comment is refused and nothing is stored. */
    @Test
    public void refusesAnEmptyComment() throws Exception {
        openVideos();
        String shown = app.steps("click tv_talknum", "wait", "click popup_send_btn_id");
        assertShows(shown, "toast: 请输入内容");
        assertEquals(1, backend.data().getAsJsonArray("videoComments").size());
    }

    /** Job 76: recording asks for the storage, then the camera and microphone permissions, then opens the camera screen. */
    @Test
    public void opensTheRecordingScreenOnceAllowed() throws Exception {
        openVideos();
        String shown = "";
        for (int i = 0; i < 3 && !shown.contains("ShotActivity"); i++) {
            shown = app.steps("click pic_camera", "click shortvedio_carmer_btn");
        }
        assertShows(shown, "ShotActivity", "tv_filters: 滤镜", "switch_camera: 切换");
    }

    /** Job 76: a tall video from the album opens the crop screen, whose encoder fails, back to the feed; a wide
     *  one opens the trim screen, which asks the encoder and stays. */
    @Test
    public void picksALocalVideoToCropOrTrim() throws Exception {
        openVideos();
        String crop = app.steps("click pic_camera", "click shortvedio_album_btn", "pick stubs/media/xunshi.mp4");
        assertShows(crop, "CutVedioActivity", "btn: 完成");
        assertShows(app.step("click btn"), "ShortVedioActivity");
        String trim = app.steps("click pic_camera", "click shortvedio_album_btn", "pick stubs/media/peixun.mp4");
        assertShows(trim, "TailoringVideoActivity", "tv_next: 下一步");
        assertShows(app.step("click tv_next"), "TailoringVideoActivity");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("cannot run: -y -ss 0")));
    }

    /** Job 77: the upload screen as the trim screen opens it once the encoder succeeded (it never does here:
     *  the encoder stand-ins fail): the video goes up in 1 MiB chunks, the server joins them and the feed
     *  then lists it. */
    @Test
    public void uploadsAVideoInChunks() throws Exception {
        openVideos();
        File video = new File(FileUtils.getStorageMp4("upload"));
        byte[] bytes = Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/media/peixun.mp4")), 1536 * 1024);
        Files.write(video.toPath(), bytes);
        // what a device's media framework reads of that file, also through the app's file provider
        Context context = RuntimeEnvironment.getApplication();
        for (DataSource source : new DataSource[] {DataSource.toDataSource(video.getPath()), DataSource.toDataSource(
                context, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", video))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
            ShadowMediaMetadataRetriever.addFrame(source, 1000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        }
        Intent intent = new Intent(app.current(), UpLoadActivity.class);
        intent.putExtra("videoFile", video.getPath());
        intent.putExtra("proportion", 360f / 640f);
        app.current().startActivity(intent);
        assertShows(app.step("wait"), "UpLoadActivity");
        String feed = app.steps("type et_title 变电站巡视要点", "click btn_send", "wait");
        assertShows(feed, "ShortVedioActivity", "tv_content: 变电站巡视要点");
        String guid = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        assertEquals(2, backend.requests().stream().filter(line -> line.contains("/video/upload")).count());
        assertTrue(record("videos", "title", "变电站巡视要点").get("path").getAsString().equalsIgnoreCase("/video/" + guid + ".mp4"));
    }

    /** Job 78: my page lists my videos; deleting one in the list removes it from the server. */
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

    /** Job 78: another user's avatar in the feed opens that user's page with their videos. */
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
