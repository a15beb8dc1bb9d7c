/*
 * Drives the manager side of training classes as one manager account through the JobTestBase
 * harness: the home tile list, class detail, attendance, sign-ups, materials, students, timetable
 * and workbench plans. Each test signs in with signInWaiting, walks the screens with text steps,
 * and checks both the printed output and the backend JSON through trainClass and holds. Tests that
 * depend on today's date or the time of day adjust the fixture, or pick the slot they tap, before
 * acting, so the outcome does not depend on the clock.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ab.http.AbHttpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils;
import com.velrovik.ldzp.launch.JobTestBase;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The training classes of a manager or teacher (wangwu), from the home tiles and the workbench. */
@RunWith(RobolectricTestRunner.class)
public class TrainClassManagerJobsTest extends JobTestBase {

    /** Signs wangwu in as signIn does, waiting for the login and the interest list, and ends on the home screen. */
    private String signInManager() throws InterruptedException {
        return signInWaiting("wangwu", "wangwu123");
    }

    private String signInWaiting(String user, String password) throws InterruptedException {
        // Starts from the launch and passes the consent and intro screens before typing the
        // credentials.
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username " + user,
                "type login_password " + password, "click check", "click 登录", "wait");
        // the login, the interest list and the home page answer late when the machine is busy; the home page opens
        // on the tab an earlier test left selected
        for (int i = 0; i < 10 && !shown.contains("tv_manage"); i++) {
            if (shown.contains("insterest_knowledge_item_checkbox")) {
                shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
            } else if (shown.contains("home_tab_main: [ ]")) {
                shown = app.steps("click home_tab_main", "wait");
            } else {
                shown = app.step("wait");
            }
        }
        return shown;
    }

    /**
     * Finds a class in the backend data by id and returns the stored object, so edits change the
     * fixture; an unknown id fails the test.
     */
    private JsonObject trainClass(String id) {
        for (JsonElement e : backend.data().getAsJsonArray("trainClasses")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no class " + id);
    }

    private static boolean holds(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            // With a null field the elements themselves are compared, as for a users array of bare
            // ids. Otherwise the named member of each object is compared, and elements that lack
            // it are skipped. For example, holds(attendance, "user", id) is true once any
            // attendance record carries that user.
            JsonElement v = field == null ? e : e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** From 分院 to the manager's class list (the person screens) and into the first class. */
    private String openPersonClass() throws InterruptedException {
        signInManager();
        // The two taps lead to the manager's person screens and their class list, and the class is
        // then opened by name.
        return app.steps("click dingxi", "click rl_exam", "wait", "click 班组长能力提升班", "wait");
    }

    @Test
    public void listsManagedClassesAndOpensDetailAndGuide() throws InterruptedException {
        signInManager();
        String list = app.steps("click tv_manage", "wait");
        assertShows(list, "TrainClassMangerActivity", "班组长能力提升班", "新调度员岗前培训班");
        String detail = app.steps("click 班组长能力提升班", "wait");
        assertShows(detail, "TrainClassMangerDetailActivity", "trainclass_info_title: 班组长能力提升班", "培训地点：培训中心301");
        // A class with a guide opens the guide screen; the next test covers one without a guide.
        assertShows(app.steps("click train_classguide", "wait"), "PublicTrainingGuidesActivity", "培训指南");
    }

    @Test
    public void classWithoutGuideSaysSo() throws InterruptedException {
        signInManager();
        String shown = app.steps("click tv_manage", "wait", "click 新调度员岗前培训班", "wait", "click train_classguide");
        assertShows(shown, "TrainClassMangerDetailActivity", "toast: 暂无培训指南");
    }

    @Test
    public void signsAStudentInByHand() throws InterruptedException {
        openPersonClass();
        String counts = app.steps("click train_kaoqinmanager", "wait");
        // The /2 matches a count over the class's two students, whatever number has signed in.
        assertShows(counts, "TrainClassKaoqinManagerActivity", "上午考勤", "/2");
        // the sign-in time comes from the picker, which starts at the time of day: the slot of the time of day takes it
        int hour = LocalTime.now().getHour();
        // For example, at 15:00 the hour is 15, which is not below 12 but is below 18, so the noon
        // slot is tapped.
        String slot = hour < 12 ? "forenoon_kaoqin_Relative" : hour < 18 ? "noon_kaoqin_Relative" : "afternoon_kaoqin_Relative";
        String notSigned = app.steps("click " + slot, "wait", "click 未签到", "wait");
        assertShows(notSigned, "未签到人数：", "周八");
        app.steps("click 周八", "click train_kaoqin_late_line_sure", "wait");
        // The toast is read from Robolectric's shadow rather than from the printed output.
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The class's attendance array must now hold a record whose user is the student just
        // signed in.
        assertTrue(holds(trainClass("c11").getAsJsonArray("attendance"), "user", "zhouba"));
        assertShows(app.steps("click 已签到", "wait"), "signed_fragment_list", "周八");
    }

    @Test
    public void countsAndSignsInFromTheHomeTile() throws InterruptedException {
        // the screen opens on today, so sunqi's stored forenoon sign-in is moved to today
        trainClass("c11").getAsJsonArray("attendance").get(0).getAsJsonObject()
                .addProperty("date", LocalDate.now().toString());
        signInManager();
        String counts = app.steps("click tv_manage", "wait", "click 班组长能力提升班", "wait", "click train_kaoqin", "wait");
        // One of the two students is already signed in this forenoon, from the record moved to
        // today.
        assertShows(counts, "TrainClassKaoqinManagerActivity", "forenoon_kaoqin: 1/2");
        int hour = LocalTime.now().getHour();
        String slot = hour < 12 ? "forenoon_kaoqin_Relative" : hour < 18 ? "noon_kaoqin_Relative" : "afternoon_kaoqin_Relative";
        app.steps("click " + slot, "wait", "click 未签到", "wait", "click 周八", "click train_kaoqin_late_line_sure", "wait");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(holds(trainClass("c11").getAsJsonArray("attendance"), "user", "zhouba"));
    }

    @Test
    public void listsSignUpsAndShowsTheSignUpCode() throws InterruptedException {
        openPersonClass();
        String signups = app.steps("click train_classmanger", "wait");
        assertShows(signups, "TrainClassSignupManagerActivity", "tv_numplan: 30", "tv_numactual: 2",
                "tv_personname: 孙七", "tv_phone: 13800000005", "tv_personname: 周八");
        assertShows(app.steps("click next", "wait"), "TrainClassKaoqinQrCodeActivity", "报名二维码");
    }

    @Test
    public void listsAndDeletesMaterials() throws InterruptedException {
        openPersonClass();
        String materials = app.steps("click train_materials", "wait");
        assertShows(materials, "TrainClassImplementationActivity", "开班仪式照片", "课堂讨论照片");
        // Tapping the first delete and confirming removes the first material, and the backend
        // keeps one.
        String after = app.steps("click tv_delete", "click 确定", "wait");
        assertFalse(after.contains("开班仪式照片"));
        assertEquals(1, trainClass("c11").getAsJsonArray("materials").size());
    }

    @Test
    public void uploadsAMaterialPicture() throws InterruptedException {
        openPersonClass();
        // the first tap on the camera asks for the permissions, the second opens the camera
        app.steps("click train_materials", "wait", "click searchView", "click item_popupwindows_camera",
                "click searchView", "click item_popupwindows_camera", "pick stubs/media/shebei.png", "wait");
        String after = app.steps("type share_input 结业合影", "click send_info_send_image_txt", "wait");
        // The new material is listed along with the existing one.
        assertShows(after, "TrainClassImplementationActivity", "结业合影", "开班仪式照片");
        // Uploads are stored at the front of the materials array, together with the count of
        // pictures picked.
        JsonObject uploaded = trainClass("c11").getAsJsonArray("materials").get(0).getAsJsonObject();
        assertEquals("结业合影", uploaded.get("name").getAsString());
        assertEquals(1, uploaded.get("imgcount").getAsInt());
    }

    @Test
    public void addsAStudentToTheClass() throws InterruptedException {
        signInManager();
        app.steps("click tv_manage", "wait", "click 班组长能力提升班", "wait", "click train_students", "wait");
        // Searching by surname finds the trainee on the add-user screen.
        String found = app.steps("click next", "type nameSearch 李", "click searchView", "wait");
        assertShows(found, "AddClassUserActivity", "tv_name: 李四");
        app.steps("click tv_signstatus", "wait");
        // The users array holds bare ids, so holds is called with a null field.
        assertTrue(holds(trainClass("c11").getAsJsonArray("users"), null, "lisi"));
        // Back on the student list, the added trainee appears beside the existing two.
        assertShows(app.steps("back", "wait"), "TrainClassStudentActivity", "李四", "孙七", "周八");
    }

    @Test
    public void deletesASessionOfTheTimetable() throws InterruptedException {
        signInManager();
        String table = app.steps("click tv_manage", "wait", "click 班组长能力提升班", "wait", "click train_classmanger", "wait");
        assertShows(table, "课程管理", "班组管理实务", "安全生产责任");
        // Deletes the first session and confirms, and the other session stays.
        String after = app.steps("click tv_delete", "click 确定", "wait");
        assertFalse(after.contains("班组管理实务"));
        assertShows(after, "安全生产责任");
        // The deleted session's id is gone from the class schedule.
        assertFalse(holds(trainClass("c11").getAsJsonArray("schedule"), "id", "st11"));
    }

    @Test
    public void searchesTheTimetableByCourseName() throws InterruptedException {
        signInManager();
        app.steps("click tv_manage", "wait", "click 班组长能力提升班", "wait", "click train_classmanger", "wait");
        String found = app.steps("click next", "type search_index_edit 安全", "click search_img_btn", "wait");
        assertShows(found, "TrainClassSearchCurriculumActivity", "class_time_table_name: 安全生产责任");
        assertFalse(found.contains("班组管理实务"));
    }

    @Test
    public void showsPlanStatisticsFromTheWorkbench() throws InterruptedException {
        signInManager();
        app.steps("click 工作台", "wait");
        // The workbench is a web page, so this step calls its bridge function with a type 3 item
        // whose href names plan management, as a tap on that tile would.
        String plans = app.steps("bridge app.androidDealItemFunc {\"type\":3,\"href\":\"planmanage\",\"name\":\"培训计划\"}", "wait");
        assertShows(plans, "TrainClassPlanActivity", "2026年班组长培训项目", "2026年新员工培训项目");
        String project = app.steps("click 2026年班组长培训项目", "wait");
        assertShows(project, "tv_perjectnum: XM2026-01", "班组长能力提升班", "新调度员岗前培训班");
        // Opening a class from the project leads to that class's info screen.
        assertShows(app.steps("click 班组长能力提升班", "wait"), "TrainClassInfoActivity", "班组长能力提升班", "王五");
    }
}
