/*
 * Keeps one process-wide list of open Activity objects and holds the app's shared constants:
 * prompt texts, key strings, document types, download paths and state codes, and exam settings.
 * Activities join the list through the static addActivity. The instance methods
 * finishSingleActivity and finishSingleActivityByClass each take one entry out of that same static
 * list and call finish on it. Because the list is static, every CommonData instance reads and
 * changes the same entries, and a registered activity stays referenced until one of the finish
 * methods removes it.
 */
package com.velrovik.common;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @description: 存放公共常量及Activity管理
 */
public class CommonData {
    /**
     * One list for the whole class. Within this class, entries are added by addActivity and
     * removed by finishSingleActivity, so an activity finished some other way stays listed until
     * then.
     */
    public static List<Activity> activityAllList= new LinkedList<Activity>();
    public static void addActivity(Activity ac) {
        // Skips an activity that is already present, so registering the same object twice still
        // leaves one entry; the check scans the whole list.
        if (!activityAllList.contains(ac)) {
            activityAllList.add(ac);
        }
    }
    // 结束指定Activity并从列表中移除
    public void finishSingleActivity(Activity activity) {
        if (activity != null) {
            // Removes the entry if it is listed, but an activity that was never registered is
            // still finished below. A null argument does nothing, which
            // finishSingleActivityByClass relies on when no class matches.
            if (activityAllList.contains(activity)) {
                activityAllList.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * Matches only when the runtime class equals cls exactly, so subclasses of cls do not match.
     * The loop does not stop at the first hit: when several listed activities share the class, the
     * last one in list order is finished and the others stay open and listed. With no match,
     * tempActivity stays null and the call does nothing.
     */
    public void finishSingleActivityByClass(Class<?> cls) {
        Activity tempActivity = null;
        Iterator<Activity> iterator = activityAllList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                tempActivity = activity;

            }
        }
        finishSingleActivity(tempActivity);
    }
	/* 存放共有常量 */
    public static final int ERROR_CODE = -1;
    public static final String LOAD_DATA_FAIL = "加载数据失败";
    public static final String NO_DATA = "暂无相关内容";
    public static final String DWON_OVER = "已下";// 已下 完毕
    public static final String JSON_ERROR = "数据解析失败";
    public static final String ERROR_LOAD_NETWORK = "网络连接失败，或者找不到页面";

    public static final String BONUS_SHOP = "积分商城消费";
    public static final String BONUS_MANAGER = "管理员操作";
    public static final String BONUS_RESET = "清零";

    public  static final String LXTYPE = "lxtype";
    public  static final String QUE_TYPE = "quesiton_type";
    public static final String TXLX_TYPE = "txlx_type";
    public static final String TXLX_SINGLE = "txlx_single";
    public static final String TXLX_JUDGE = "txlx_judge";
    public static final String TXLX_MULTLCHECK = "txlx_mutltcheck";
    public static final String TXLX_ANSWER = "txlx_answer";

    public static final String CHOUTI_TYPE = "chouti_type";
    public static final String CHOUTI_TWENTY = "chouti_twenty";
    public static final String CHOUTI_FORTY = "chouti_forty";
    public static final String CHOUTI_NINETY = "chouti_ninety";
    public static final String ZDLX_TYPE = "zdlx_type";
    public static final String ZXLX_TYPE = "zxlx_type";
    public static final String MNKS_TIME = "mnks_time";

    public static final String DOC_TYPE_PDF = "pdf";
    public static final String DOC_TYPE_PPT = "ppt";
    public static final String DOC_TYPE_DOC = "doc";
    public static final String DOC_TYPE_TXT = "txt";
    public static final String DOC_TYPE_DOCX = "docx";
    public static final String DOC_TYPE_PPTX = "pptx";
    public static final String DOC_PAGE_FIRST = "没有上一页了";
    public static final String DOC_PAGE_LAST = "没有下一页了";
    public static final int  START_DOWNLOAD_LESSON = 99;
    /**
     * Relative form of the document folder. The absolute paths below fix the storage root at
     * /mnt/sdcard, so DOWNLOAD_DOC_PATH is that root plus this value.
     */
    public static final String DOWNLOAD_DOC_PATH2 = "/Download/doc/";
    public static final String DOWNLOAD_DOC_PATH = "/mnt/sdcard/Download/doc/";
    public static final String DOWNLOAD_MUSIC_PATH = "/mnt/sdcard/Download/music/";
    public static final String DOWNLOAD_VEDIO_PATH = "/mnt/sdcard/Download/video/";
    /**
     * Download state codes are not consecutive (0, then 2 to 9, then 12), so test a state by its
     * constant rather than by a numeric range.
     */
    public static final int DOWNLOAD_STATE_NONE = 0;
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
    public static final int DOWNLOAD_STATE_SUSPEND = 3;
    public static final int DOWNLOAD_STATE_GO_ON = 12;
    public static final int DOWNLOAD_STATE_WATTING = 4;
    public static final int DOWNLOAD_STATE_FAIL = 5;
    public static final int DOWNLOAD_STATE_SUCCESS = 6;
    public static final int DOWNLOAD_STATE_START = 7;
    public static final int DOWNLOAD_STATE_DELETE = 8;
    public static final int DOWNLOAD_STATE_CLEAR = 9;


    /**
     * Has the same value, 12, as DOWNLOAD_STATE_GO_ON, so a state compared with either constant
     * matches both.
     */
    public static final int DOWNLOAD_STATE_EXCLOUDDOWNLOAD = 12;

    /**
     * The START_ action codes 10, 11 and 99 equal none of the DOWNLOAD_STATE_ values, so an action
     * code can be told apart from a state code.
     */
    public static final int START_DOWNLOAD_ALLSUSPEND = 11;
    public static final int  START_DOWNLOAD_LOADITEM = 10;
    public static final String DOWNLOAD_TAG_BY_INTENT = "downloadurl";


    public static final String BAIKE_NO_DATA = "暂无相关词条";
    public static final String LOADING_DATA = "正在努力加载中，请稍后";
    public static final String NO_NET = "无法连接到网络";

    public static final String BONUS_LEARN = "学习奖学金";
    public static final String BONUS_LERAN_PAY = "课程赠送奖学金";
    public static final String BONUS_TIKU_PAY = "题库赠送奖学金";
    public static final String BONUS_TRAINCLASS_PAY = "培训班赠送奖学金";

    public static final String PASSWORD_CONFIRM = "确定";
    public static final String PASSWORD_SUCCESS = "修改成功";
    public static final String PASSWORD_FAIL = "修改失败";
    public static final String PASSWORD_NEW_WRONG_INPUT = "新密码输入不符合复杂度要求";
    public static final String PASSWORD_CONFIRM_NEW_INPUT = "确认密码与新密码不一致";
    public static final String PASSWORD_CURRENT_WRONG_INPUT = "原密码输入有误";
    public static final String PASSWORD_CURRENT_NEW ="新密码与原密码相同";
    public static final String  PASSWORD_CURRENT_NEW_INPUT ="新密码与原密码相同";
    public static final String PASSWORD_CURRENT_WRONG = "当前密码与原密码不匹配";

    public static final String AUDIO_PREPARING ="播放器准备中，请稍后播放";

    public static final String UPDATEING_BANK = "正在更新题库......";
    public static final String LOADING_BANK = "正在加载题库......";


    public final static String DETAIL_TYPE = "类别：";
    public final static String DETAIL_TEACHER = "讲师：";
    public final static String DETAIL_REWARDS = "奖学金：";
    public final static String DETAIL_CONTENT = "简介：";
    public final static String ISFREE = "免费";
    public static final String ISNOTFREE ="付费";
    public final static String TRAINCLASS_NO_DATA = "暂无相关培训班";
    public final static String NO_NEXT_PAGE = "没有更多了";
    public final static String TRAIN_ADDRESS = "培训地点：";
    public final static String LEAST_NUMS = "最少兑换1件";
    public final static String MOST_NUMS = "最多兑换10件";

    /**
     * Answer status codes are strings, so compare them with equals: "1" marks a right answer, "2"
     * a wrong one and "3" none.
     */
    public static final String ANSWER_RIGHT = "1";
    public static final String ANSWER_ERROR = "2";
    public static final String ANSWER_NONE = "3";
    //公用
    public final static String ERROR_TYPE = "error_type";
    //http 连接超时
    public final static int DATA_TIME_OUT = 20000;
    /**
     * Six times DATA_TIME_OUT (120000 against 20000), in the same unit.
     */
    public final static int DATA_QNYCTIME_OUT = 120000;
    public static final int PAGE_SIZE = 10;
    /**
     * The three shares add up to 1.0, so with FULL_SCORE 100 a paper splits into 40 points of
     * single-choice, 30 of multiple-choice and 30 of true/false questions.
     */
    public static final double SINGLE_PERCENT = 0.40;//单选题目分值占全部分数的比例   40%
    public static final double MULTLCHECK_PERCENT = 0.30;//多选题占全部分数的比例  30%
    public static final double JUDGE_PERCENT = 0.30;//判断题占全部分数的比例  30%
    public static final int FULL_SCORE = 100;//试卷满分
    public static final String WRITE_CELL = "请填写正确的手机号码";
    public static final String WRITE_ADDRESS = "请填写办公地址";

    //搜索结果
    public final static String KNG_ROOT_ID = "001";
    public final static String RESULT_TYPE_ALL = "全部";
    public final static String RESULT_TYPE_DOC_NAME = "文档";
    public final static String RESULT_TYPE_VOICE_NAME = "声音";
    public final static String RESULT_TYPE_VIDEO_NAME = "视频";
    public final static String RESULT_NEW = "最新";
    public final static String RESULT_HOT = "最热";
    public final static String RESULT_RELATE = "相关度";
    //考试
    public static final int TWENTY_AMOUNT = 20;
    /**
     * Holds 50 despite its name, and NINETY_AMOUNT holds 100; the TIME_ values below are 20, 45
     * and 90.
     */
    public static final int FORTY_AMOUNT = 50;
    public static final int NINETY_AMOUNT = 100;
    public static final int TIME_TWENTY = 20;
    public static final int TIME_FORTYFIVE = 45;
    public static final int TIME_NINETYTY = 90;
    //微信支付id
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 头像和封面上传
    public final static String UPLOAD_HEAD_IMG_FAIL = "保存头像失败";
    public final static String UPLOAD_HEAD_IMG_SUCCESS = "保存头像成功";
    public final static String UPLOAD_SHARE_COVER_IMG_FAIL = "保存封面失败";
    public static final String SELECT_ALL = "全选";
    public static final String SELECT_NONE = "全不选";
    public static final String SELECT_DELETE = "删除";
    public static final String  SEND_SUCESS= "发表成功";
    public static final String SERVICE_TYPE_NAME = "servicetype";

}
