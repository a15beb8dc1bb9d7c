/*
 * Drives the training-class screens end to end as a trainee or a staff user through the app
 * harness from JobTestBase. Each test signs in, feeds text steps to app, and checks the printed
 * output with assertShows. Many tests then read the backend's JSON through trainClass and holds to
 * confirm what a screen stored, and some edit that JSON before signing in to set up a case. The
 * sign-in helpers poll with a bounded number of wait steps, because the login and the interest
 * list can answer late.
 */
package com.brivovo.learningapp.discover.trainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brivovo.learningapp.discover.trainclass.activity.TrainDinnerActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.launch.JobTestBase;
import com.velrovik.tools.rxbus.RxBus;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The training classes of a student, from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainClassStudentJobsTest extends JobTestBase {

    /** Runs the steps; returns every screen printed on the way (a toast shows in the step it came in). */
    private String run(String... steps) throws InterruptedException {
        StringBuilder shown = new StringBuilder();
        for (String step : steps) {
            // Each step's output is appended, so text printed by a step before the last one, such
            // as a toast, still reaches the assertion.
            shown.append(app.step(step));
        }
        return shown.toString();
    }

    /** The trainee lisi signed in, on the training tab of the trainee shell. */
    private String signInTrainee() throws InterruptedException {
        String shown = signIn("lisi", "lisi12345");
        // At most three extra waits, stopping once the trainee shell's activity name is printed;
        // the last output is returned either way, so a slow login shows up as a failed assertion
        // rather than a hang.
        for (int i = 0; i < 3 && !shown.contains("OutMainActivity"); i++) {
            shown = app.step("wait");
        }
        return shown;
    }

    /** The staff user zhangsan signed in, on the home screen (the interest pick waits for its list if need be). */
    private String signInStaff() throws InterruptedException {
        String shown = signIn("zhangsan", "zhangsan123");
        for (int i = 0; i < 3 && !shown.contains("IndexActivity"); i++) {
            shown = app.step("wait");
            // The interest picker can come up before the home screen. Ticking its first checkbox
            // and starting learning dismisses it, and the loop condition then checks that round's
            // output.
            if (shown.contains("insterest_knowledge_item_checkbox")) {
                shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
            }
        }
        return shown;
    }

    /** lisi's class c01 (paid) opened from my classes. */
    private String openMyClass() throws InterruptedException {
        signInTrainee();
        // Builds on signInTrainee, so it gets the same bounded wait, then opens the trainee's
        // first class from the my-classes list.
        return app.steps("click 我的培训班", "wait", "click 新员工入职培训班", "wait");
    }

    /**
     * Linear search of the backend's trainClasses array by id. It returns the stored object, not a
     * copy, so tests can edit the fixture through it.
     */
    private JsonObject trainClass(String id) {
        for (JsonElement e : backend.data().getAsJsonArray("trainClasses")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // An unknown id fails here with the id in the message, instead of later as a
        // NullPointerException.
        throw new AssertionError("no class " + id);
    }

    private static boolean holds(JsonArray array, String value) {
        for (JsonElement e : array) {
            // Object and array elements are skipped, so only plain values such as user ids match;
            // an empty array gives false.
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trainingHomeShowsTheCurrentClassAndItsSchedule() throws Exception {
        String shown = signInTrainee();
        assertShows(shown, "OutMainActivity", "trainclass_info: 新员工入职培训班", "schdule_name: 入职须知", "讲师：周老师");
    }

    @Test
    public void allClassesAreListedAndFoundBySearch() throws Exception {
        signInTrainee();
        String shown = app.steps("click 全部培训班", "wait");
        assertShows(shown, "新员工入职培训班", "安全生产管理培训班", "[班级编号:AQSC2026]");
        shown = app.steps("click searchView", "type search_index_edit 安全", "click search_img_btn", "wait");
        assertShows(shown, "TrainClassSearch1Activity", "安全生产管理培训班");
        // The search has to drop the non-matching class, not just add the match.
        assertFalse(shown, shown.contains("新员工入职培训班"));
        // a search that finds nothing no longer leaves the previous search's classes listed
        shown = app.steps("type search_index_edit 不存在的班", "click search_img_btn", "wait");
        assertShows(shown, "暂无相关培训班");
        assertFalse(shown, shown.contains("安全生产管理培训班"));
    }

    @Test
    public void signUpPutsTheClassAmongMyClasses() throws Exception {
        signInTrainee();
        String shown = app.steps("click 全部培训班", "wait", "click 安全生产管理培训班", "wait", "click train_teacher", "wait");
        assertShows(shown, "TrainTeacherActivity", "周老师", "安全规程主讲");
        shown = app.steps("back", "click trainclass_info_addr", "wait");
        assertShows(shown, "school_webview_title: 培训地点", "(web page http://www.train-portal.example:10050/hm/trainclassPlace/a02/a02.html)");
        shown = run("back", "click baoMingLayout", "click 确定", "wait");
        assertShows(shown, "toast: 报名成功");
        // Checks the backend as well as the toast: the class's users array must now hold the
        // trainee's id.
        assertTrue(holds(trainClass("c02").getAsJsonArray("users"), "lisi"));
        shown = app.steps("back", "back", "click 我的培训班", "wait");
        assertShows(shown, "安全生产管理培训班");
    }

    @Test
    public void classFeesMakeAnOrderThatStaysUnpaidUntilPaid() throws Exception {
        signInTrainee();
        // The score entry is tried right after signing up, before paying, and is expected to
        // refuse with a toast.
        String shown = run("click 全部培训班", "wait", "click 安全生产管理培训班", "wait", "click baoMingLayout", "click 确定", "wait",
                "click train_cjcx");
        assertShows(shown, "toast: 支付后可查看");
        shown = run("click 支付学费", "click 在线支付", "wait");
        // The pay screen shows the class fee and a larger total; the order checked below must
        // carry the total, not the fee.
        assertShows(shown, "TrainClassPayActivity", "trainclass_pay_train_price_txt: ￥600.0", "金额：￥680.0");
        shown = run("click trainclass_total_price_sure_btn", "wait", "click 确认支付");
        assertShows(shown, "TrainClassPayOrderActivity", "支付宝", "确认支付：    ￥680.00");
        // Reads the class's first order, which is the trainee's new one only if the class had no
        // orders before.
        JsonObject order = trainClass("c02").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("lisi", order.get("user").getAsString());
        assertEquals(680.0, order.get("total_amount").getAsDouble(), 0.001);
        // Marks the trainee as paid directly in the backend instead of completing a payment, so
        // the score entry that refused earlier now opens.
        backend.setPaid("lisi", "c02", true);
        shown = run("back", "click goback", "click 确定", "wait", "click train_cjcx", "wait");
        assertShows(shown, "TrainClassScoreActivity");
    }

    @Test
    public void invoiceIsSavedAndShownAgain() throws Exception {
        openMyClass();
        app.steps("click setInvoiceLayout", "wait", "type headEditText 第一供电公司", "type taxIdEditText 91620100000000001A",
                "type bissAddressEditText 兰州市城关区电力路1号", "type bankEditText 工商银行", "type bankAccountEditText 2703000000000000001",
                "type telEditText 09318000001");
        String shown = run("click invoiceSureText", "wait");
        assertShows(shown, "TrainClassTypeActivity", "toast: 发票信息已保存");
        // The saved invoice is read back from the class's invoices array. Reopening the form must
        // then show the stored values prefilled, along with the class fee.
        JsonObject saved = trainClass("c01").getAsJsonArray("invoices").get(0).getAsJsonObject();
        assertEquals("第一供电公司", saved.get("header").getAsString());
        shown = app.steps("click setInvoiceLayout", "wait");
        assertShows(shown, "headEditText: [第一供电公司]", "bankAccountEditText: [2703000000000000001]", "trainMoneyText: 800.0");
    }

    @Test
    public void invoiceWithoutAHeadIsRefused() throws Exception {
        openMyClass();
        String shown = app.steps("click setInvoiceLayout", "wait", "click invoiceSureText");
        assertShows(shown, "TrainClassAddInvoiceActivity", "toast: 请填写发票抬头");
        // A refused save must not even create the invoices member, so the check uses has() rather
        // than a size.
        assertFalse(trainClass("c01").has("invoices"));
    }

    @Test
    public void scanningTheClassCodeRecordsAttendance() throws Exception {
        signInTrainee();
        app.steps("click 在线考勤", "click 在线考勤", "wait");
        String shown = app.steps("scan c01", "wait");
        assertShows(shown, "TrainClassKaoqinSuccessActivity", "签到成功", "txt_goback: 查看签到记录");
        shown = app.steps("click 查看签到记录", "wait");
        assertShows(shown, "TrainClassKaoqinRecordActivity", "activity_trainclass_kaoqin_record_item_time_kaoqin_record");
        // Exactly one attendance record is added for the scanned class.
        assertEquals(1, trainClass("c01").getAsJsonArray("attendance").size());
    }

    @Test
    public void scanningAnUnknownCodeRecordsNothing() throws Exception {
        signInTrainee();
        app.steps("click 在线考勤", "click 在线考勤", "wait");
        String shown = run("scan c99", "wait");
        assertShows(shown, "TrainClassKaoqinActivity", "toast: 对象不存在");
        // A code that matches no class leaves the class's attendance member absent.
        assertFalse(trainClass("c01").has("attendance"));
    }

    @Test
    public void scanningToSignUpOpensTheScannedClass() throws Exception {
        signInTrainee();
        app.steps("click 扫码报名", "click 扫码报名", "wait");
        String shown = app.steps("scan c02", "wait");
        // Scanning a class's code opens the same detail screen with the sign-up action that the
        // class list opens.
        assertShows(shown, "TrainClassTypeActivity", "trainclass_info_title: 安全生产管理培训班", "我要报名");
        shown = run("click baoMingLayout", "click 确定", "wait");
        assertShows(shown, "toast: 报名成功");
        assertTrue(holds(trainClass("c02").getAsJsonArray("users"), "lisi"));
    }

    @Test
    public void scoresOfTheClassAreListed() throws Exception {
        openMyClass();
        String shown = app.steps("click train_cjcx", "wait");
        assertShows(shown, "TrainClassScoreActivity", "安全规程考试", "trainclass_score_item_score: 92", "企业文化测验", "班内排名：第二名");
    }

    @Test
    public void anEvaluationIsStoredOnce() throws Exception {
        openMyClass();
        app.steps("click train_evaluation", "wait", "click 新员工入职培训班评估", "wait");
        // Two choice answers and one text answer are given before submitting, and the list then
        // marks the evaluation as taken.
        String shown = app.steps("click 一般", "click 满意", "type questionnaire_input 多安排实操", "click assess_subject_submit", "wait");
        assertShows(shown, "TrainEvaluationActivity", "已参加");
        // Opening the same evaluation again and submitting is refused with an already-exists
        // toast.
        shown = run("click 新员工入职培训班评估", "wait", "click assess_subject_submit");
        assertShows(shown, "toast: 对象已经存在");
        // The extra wait shows that the refused submit leaves the user on the questionnaire.
        assertShows(app.step("wait"), "AssessSubjectActivity");
        JsonObject assess = trainClass("c01").getAsJsonArray("assess").get(0).getAsJsonObject();
        // Only the first submission is stored: one result, whose answer list holds the chosen
        // option id first and the free text second.
        assertEquals(1, assess.getAsJsonArray("results").size());
        JsonArray answers = assess.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("resultList");
        assertEquals("i01", answers.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("多安排实操", answers.get(1).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void anUnansweredEvaluationIsRefused() throws Exception {
        openMyClass();
        app.steps("click train_evaluation", "wait", "click 新员工入职培训班评估", "wait");
        String shown = app.steps("click 满意", "click assess_subject_submit");
        assertShows(shown, "AssessSubjectActivity", "toast: 请完成全部评估题目后再提交");
        // A refused incomplete submit leaves the evaluation with no results member.
        assertFalse(trainClass("c01").getAsJsonArray("assess").get(0).getAsJsonObject().has("results"));
    }

    @Test
    public void classMaterialsOpenTheirPages() throws Exception {
        openMyClass();
        String shown = app.steps("click train_studymaterials", "wait");
        assertShows(shown, "TrainClassStudyMaterialsActivity", "安全规程讲义", "企业文化讲义", "上传时间:2026-12-10 08:00:00");
        shown = app.steps("click 安全规程讲义", "wait");
        assertShows(shown, "DocImageSimpleActivity");
    }

    @Test
    public void aFreeClassBankIsDownloadedForPractice() throws Exception {
        openMyClass();
        String shown = app.steps("click train_kqlx", "wait");
        assertShows(shown, "TrainClassExamPracticeActivity", "入职安全题库", "免费", "安全规程提高题库", "¥20.0");
        // The free bank opens the question index directly, while a priced bank not yet bought
        // brings up a purchase offer, as the next test shows.
        shown = app.steps("click 入职安全题库", "wait");
        assertShows(shown, "QuestionIndexActivity", "examName: 入职安全题库", "题型练习");
    }

    @Test
    public void aBankNotBoughtOffersToBuyIt() throws Exception {
        openMyClass();
        String shown = app.steps("click train_kqlx", "wait", "click 安全规程提高题库", "wait");
        assertShows(shown, "TrainClassExamPracticeActivity", "购买题库", "金额：￥20.00", "立即购买");
    }

    @Test
    public void theArchivesListClassesExamsAndLearning() throws Exception {
        signInStaff();
        String shown = app.steps("click 培训档案", "wait");
        assertShows(shown, "TrainArchivesActivity", "trainclass_title: 新员工入职培训班");
        shown = app.steps("click 考试", "wait");
        // The exam tab shows the staff user's own score, which differs from the trainee's score in
        // the class score test.
        assertShows(shown, "安全规程考试", "trainclass_score_item_score: 88");
        shown = app.step("click 学习");
        assertShows(shown, "hotplay_title: 安全生产基础", "奖学金：2", "第一课 巡视路线");
    }

    @Test
    public void anAudioRecordBelowTheFirstRowPlaysInTheArchives() throws Exception {
        // Builds a learning record of type 2 with an mp3 entry url for the staff user; its row is
        // expected to open the music player's activity.
        JsonObject audio = new JsonObject();
        audio.addProperty("user", "zhangsan");
        audio.addProperty("id", "ls05");
        audio.addProperty("name", "第一讲 安全用电常识");
        audio.addProperty("learn_id_", "l05");
        audio.addProperty("learn_name_", "安全用电广播");
        audio.addProperty("type", 2);
        audio.addProperty("enter_url", "/upload/learn/l05/1.mp3");
        // the audio lesson takes the second row
        JsonArray records = backend.data().getAsJsonArray("trainRecords");
        // set replaces the existing second record, so the list keeps its length; the fixture needs
        // at least two records or set throws.
        records.set(1, audio);
        signInStaff();
        String shown = app.steps("click 培训档案", "wait", "click 学习", "wait", "click 第一讲 安全用电常识", "wait");
        assertShows(shown, "com.brivovo.music.activity.MainActivity", "第一讲 安全用电常识");
    }

    @Test
    public void readingAMessageMarksItRead() throws Exception {
        signInTrainee();
        String shown = app.steps("click 新闻资讯", "wait");
        assertShows(shown, "TrainClassNewsActivity", "报到提醒", "课程调整通知", "所属班级:新员工入职培训班");
        shown = app.steps("click 报到提醒", "wait");
        assertShows(shown, "tv_content: 请携带身份证到培训中心报到", "[班级编号：XYG2026]");
        JsonObject message = trainClass("c01").getAsJsonArray("messages").get(0).getAsJsonObject();
        // Opening a message records the reader in that message's readBy array.
        assertTrue(holds(message.getAsJsonArray("readBy"), "lisi"));
    }

    @Test
    public void aLiveClassOpensItsRoom() throws Exception {
        signInTrainee();
        String shown = app.steps("click 直播讲堂", "wait");
        assertShows(shown, "安全生产直播课", "直播中", "企业文化直播课", "未开始");
        shown = app.steps("click 安全生产直播课", "wait");
        assertShows(shown, "TrainClassLivingActivity", "top_center_txt: 安全生产直播课");
    }

    @Test
    public void aLiveClassNotBegunStaysClosed() throws Exception {
        signInTrainee();
        String shown = run("click 直播讲堂", "wait", "click 企业文化直播课", "wait");
        // A live class that has not begun keeps the user on the list screen with a toast instead
        // of opening the room.
        assertShows(shown, "TrainClassLivingListActivity", "toast: 直播未开始");
    }

    @Test
    public void theMealCodeShowsAndTheMealsAreListed() throws Exception {
        openMyClass();
        String shown = app.steps("click 用餐", "wait");
        assertShows(shown, "TrainDinnerActivity", "next: 用餐记录");
        // The QR code view must hold a generated bitmap, not just be present in the layout.
        assertTrue(((ImageView) app.current().findViewById(R.id.trainclass_dinner_QrCode)).getDrawable() instanceof BitmapDrawable);
        shown = app.steps("click next", "wait");
        assertShows(shown, "TrainClassDinnerRecordActivity", "eat_food_type: 午餐", "eat_food_time: 2026-12-14 12:05:40",
                "dateCell: 2026-12-14", "dateCell: 2026-12-15");
    }

    /** Meal records past the first page come with a pull on the list's footer. */
    @Test
    public void moreMealRecordsLoadOnTheFooterPull() throws Exception {
        JsonArray records = trainClass("c01").getAsJsonArray("mealRecords");
        for (int day = 1; day <= 10; day++) {
            // deepCopy gives each added record its own object. Adding one shared instance ten
            // times would make every time edit land on all of them.
            JsonObject meal = records.get(0).getAsJsonObject().deepCopy();
            // The day is zero-padded to two digits, so day 3 gives 03.
            meal.addProperty("eat_food_time", String.format("2026-12-%02d 07:30:00", day));
            records.add(meal);
        }
        openMyClass();
        app.steps("click 用餐", "wait", "click next", "wait");
        ListView list = app.current().findViewById(R.id.recordList);
        // The first page holds ten rows, even though more records exist.
        assertEquals(10, list.getAdapter().getCount());
        ((AbPullToRefreshView.OnFooterLoadListener) app.current()).onFooterLoad(null);
        // Calls the activity's footer listener directly instead of dragging the footer. After the
        // wait the next page is appended: 13 rows in all, the ten added records plus three from
        // the fixture.
        app.step("wait");
        assertEquals(13, list.getAdapter().getCount());
    }

    /** The canteen's result comes as a push and opens its page over the meal code; before that screen, nothing. */
    @Test
    public void aPushedMealResultShowsOverTheMealCode() throws Exception {
        TrainDinnerActivity.dinnerResultsMessage = null; // as a new start of the app: no meal screen yet
        openMyClass();
        String shown = app.step("push {\"messageType\":\"3\",\"dinnerResult\":\"2\"}");
        // A push that arrives before the meal screen is open changes nothing, and the class detail
        // stays on top.
        assertShows(shown, "TrainClassTypeActivity");
        app.steps("click 用餐", "wait");
        shown = app.step("push {\"messageType\":\"3\",\"dinnerResult\":\"2\"}");
        // With the meal screen open, result 2 opens the success page.
        assertShows(shown, "TrainDinnerSuccessActivity", "title_dinner: 就餐成功");
        // After going back, result 3 opens the same page with the failure title and its reason.
        shown = app.steps("back", "push {\"messageType\":\"3\",\"dinnerResult\":\"3\"}");
        assertShows(shown, "TrainDinnerSuccessActivity", "title_dinner: 就餐失败", "dinnerresult: 早餐没有次数");
    }

    @Test
    public void aClassNotBegunServesNoMeals() throws Exception {
        // Signs in another trainee, whose class has not begun, and waits for the trainee shell.
        signInAs("zhouba", "zhouba12345", "OutMainActivity");
        String shown = run("click 我的培训班", "wait", "click 安全生产管理培训班", "wait", "click 用餐");
        assertShows(shown, "TrainClassTypeActivity", "toast: 培训班未开始不可就餐");
    }

    @Test
    public void aMealRenewalIsAnUnpaidOrder() throws Exception {
        openMyClass();
        String shown = app.steps("click 餐饮续费", "wait");
        assertShows(shown, "TrainClassRenewalsActivity", "dateCell: 2026-12-14", "dateCell: 2026-12-15");
        // Breakfast and lunch are picked for the renewal; together they come to 30.0.
        shown = app.steps("click 续订餐饮", "click 早餐", "click 中餐", "click next", "wait");
        assertShows(shown, "TrainClassPayOrderActivity", "新员工入职培训班餐饮续费", "金额：￥30.0");
        // Renewal orders go to the top-level orders list, not to the class, and the newest one is
        // the last entry.
        JsonArray orders = backend.data().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("u2001", order.get("user_id").getAsString());
        assertEquals("WAIT_BUYER_PAY", order.get("trade_status").getAsString());
        // The meals are keyed by today's ISO date, and the two picked meals are stored as codes 1
        // and 2.
        JsonArray meals = order.getAsJsonObject("meals").getAsJsonArray(LocalDate.now().toString());
        assertTrue(meals.toString(), meals.size() == 2 && holds(meals, "1") && holds(meals, "2"));
        assertEquals(30.0, order.get("total_amount").getAsDouble(), 0.001);
    }

    @Test
    public void selectingAllMealsOfADayRenewsOnlyThoseNotBooked() throws Exception {
        // Marks today's first meal as already booked for the trainee and leaves the other two
        // free.
        JsonObject booked = new JsonObject();
        booked.addProperty("user", "lisi");
        booked.addProperty("eat_time", LocalDate.now().toString());
        booked.addProperty("is_breakfast_", 1);
        booked.addProperty("is_lunch_", 0);
        booked.addProperty("is_dinner_", 0);
        trainClass("c01").getAsJsonArray("userMeals").add(booked);
        openMyClass();
        // Select-all then leaves out the booked meal: only codes 2 and 3 are ordered, for 40.0.
        String shown = app.steps("click 餐饮续费", "wait", "click 续订餐饮", "click 全选", "click next", "wait");
        assertShows(shown, "TrainClassPayOrderActivity", "金额：￥40.0");
        JsonArray orders = backend.data().getAsJsonArray("orders");
        JsonArray meals = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("meals")
                .getAsJsonArray(LocalDate.now().toString());
        assertTrue(meals.toString(), meals.size() == 2 && holds(meals, "2") && holds(meals, "3"));
    }

    @Test
    public void theGradeSummaryShowsGradesHoursAndAttendance() throws Exception {
        openMyClass();
        String shown = app.steps("click 成绩汇总", "wait");
        assertShows(shown, "TrainClassResultsActivity", "result_name: 理论考试", "tv_score: 92", "result_name: 实操考核",
                "tv_total: 参培总学时：40", "tv_full: 否", "tv_truancy: 1天");
    }

    @Test
    public void classLessonsAreListedAndAVideoLessonTakesComments() throws Exception {
        openMyClass();
        String shown = app.steps("click 班级课程", "wait");
        assertShows(shown, "TrainClassLessonListActivity", "tv_name: 安全生产规程精讲", "共2门课程");
        // The finished filter shows only completed lessons, and the count line follows the filter:
        // two in all, one finished.
        shown = app.steps("click 已完成", "wait");
        assertShows(shown, "tv_name: 安全用电常识", "已学100%", "共1门课程");
        assertFalse(shown, shown.contains("安全生产规程精讲"));
        shown = app.steps("click 全部", "wait", "click 安全生产规程精讲", "wait", "click 评论");
        assertShows(shown, "TrainLivingVideoActivity", "lesson_name: 第一讲 安全生产法规", "content_list: 第一讲的案例很实用");
        shown = app.steps("click 写评论", "type popup_input_sms 这门课很有帮助", "click popup_send_btn_id", "wait");
        // Sending adds the comment to the list, and the count goes up to two.
        assertShows(shown, "content_list: 这门课很有帮助", "2条评论");
        // The new comment is the second in the first lesson's comments, stored under the trainee's
        // display name.
        JsonArray comments = trainClass("c01").getAsJsonArray("learns").get(0).getAsJsonObject().getAsJsonArray("comments");
        assertEquals("这门课很有帮助", comments.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("李四", comments.get(1).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void teachingMaterialsOpenByTheirKind() throws Exception {
        openMyClass();
        String shown = app.steps("click 培训教材", "wait");
        // Each material is labelled by kind, and the kind picks the screen: audio opens the audio
        // player and video opens the video screen.
        assertShows(shown, "TrainClassStudyMaterials1Activity", "[图片] 安全规程挂图", "[音频] 巡视讲解录音", "[视频] 倒闸操作示范");
        shown = app.steps("click 巡视讲解录音", "wait");
        assertShows(shown, "AudioUtilActivity", "audio_play_txt_name: 巡视讲解录音");
        shown = app.steps("back", "click 倒闸操作示范", "wait");
        assertShows(shown, "TrainClassVideoActivity", "倒闸操作示范");
    }
}
