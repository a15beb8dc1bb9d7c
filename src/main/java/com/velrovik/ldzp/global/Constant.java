/*
 * Holds app-wide constants: cache paths, a broadcast action, share type codes with their display
 * labels, and three lookup tables filled once in the static block when the class loads. It also
 * closes the app. addActivity, deleteAllActivity and exit all work on CommonData.activityAllList,
 * the same list CacheActivity fills from the base activities, so exit() finishes any page
 * registered either way.
 */
package com.velrovik.ldzp.global;

import android.app.Activity;

import com.velrovik.common.CommonData;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量及退出应用时的 Activity 管理
 */
public class Constant {

    // 友盟 AppKey（发布时替换）
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    // 图片缓存路径，相对于外部存储根目录（ImageLoader 的 StorageUtils.getOwnCacheDirectory）
    public static final String IMAGELOADER_IMAGE_CACHE_PATH = "Download/imageloader/cache";
    // 分享图片缓存路径
    public static final String SHARE_IMAGE_CACHE_PATH = "Download/imageloader/share";

    // 课程下载完成的广播
    public static final String DOWNLOAD_FINISH = "com.velrovik.ldzp.action.DOWNLOAD_FINISH";

    // 分类列表收起时显示的条数（最后一格为“更多”）
    public static int showSize = 8;

    // 文档翻页：当前页下标
    public static long doc_index = 0;
    // 文档翻页：是否允许手势翻页
    public static boolean filpping = true;

    // 分享类型（res_type）
    public static final int SHARE_YC = 1;// 原创（图文）
    public static final int SHARE_TG = 2;// 投稿（图文）
    public static final int SHARE_SPPL = 3;// 视频评论
    public static final int SHARE_YPPL = 4;// 音频评论
    public static final int SHARE_WDPL = 5;// 文档评论
    public static final int SHARE_WBLJ = 6;// 网址链接
    public static final int SHARE_KS = 7;// 考试
    /**
     * Display labels paired by name with the codes above, from SHARE_YC (1, 原创) through SHARE_KS
     * (7, 考试).
     */
    public static final String SHARE_YC_TXT = "原创";
    public static final String SHARE_TG_TXT = "投稿";
    public static final String SHARE_SPPL_TXT = "视频评论";
    public static final String SHARE_YPPL_TXT = "音频评论";
    public static final String SHARE_WDPL_TXT = "文档评论";
    public static final String SHARE_WBLJ_TXT = "网址链接";
    public static final String SHARE_KS_TXT = "考试";

    // 分享封面：封面编号 -> 图片资源
    public static final Map<Integer, Integer> shareCoverMap = new HashMap<Integer, Integer>();
    // 月份（两位数字）-> 中文
    public static final Map<String, String> MONTH_NUM_TXT = new HashMap<String, String>();
    // 表情图片（assets/face/png 下的文件名）-> 表情文字
    public static final Map<String, String> FACE_CHECK_LIST = new LinkedHashMap<String, String>();

    static {
        // Cover numbers run from 1 to 6; for any other number get finds no entry and returns null.
        shareCoverMap.put(1, R.drawable.share_cover_1);
        shareCoverMap.put(2, R.drawable.share_cover_2);
        shareCoverMap.put(3, R.drawable.share_cover_3);
        shareCoverMap.put(4, R.drawable.share_cover_4);
        shareCoverMap.put(5, R.drawable.share_cover_5);
        shareCoverMap.put(6, R.drawable.share_cover_6);

        String[] months = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        for (int i = 0; i < months.length; i++) {
            // Keys are two-digit strings, so i = 0 stores "01" -> "一" and i = 11 stores "12" ->
            // "十二"; a lookup with "1" instead of "01" finds nothing.
            MONTH_NUM_TXT.put(String.format("%02d", i + 1), months[i]);
        }

        // Pairs of file name and face text; because FACE_CHECK_LIST is a LinkedHashMap, iterating
        // it yields the faces in exactly this order.
        String[][] faces = {
                {"emotion_weixiao.png", "[微笑]"}, {"emotion_piezui.png", "[撇嘴]"},
                {"emotion_se.png", "[色]"}, {"emotion_fadai.png", "[发呆]"},
                {"emotion_deyi.png", "[得意]"}, {"emotion_liulei.png", "[流泪]"},
                {"emotion_haixiu.png", "[害羞]"}, {"emotion_bizui.png", "[闭嘴]"},
                {"emotion_shui.png", "[睡]"}, {"emotion_daku.png", "[大哭]"},
                {"emotion_ganga.png", "[尴尬]"}, {"emotion_fanu.png", "[发怒]"},
                {"emotion_tiaopi.png", "[调皮]"}, {"emotion_ciya.png", "[呲牙]"},
                {"emotion_jingya.png", "[惊讶]"}, {"emotion_nanguo.png", "[难过]"},
                {"emotion_ku.png", "[酷]"}, {"emotion_lenghan.png", "[冷汗]"},
                {"emotion_zhuakuang.png", "[抓狂]"}, {"emotion_tu.png", "[吐]"},
                {"emotion_touxiao.png", "[偷笑]"}, {"emotion_keai.png", "[可爱]"},
                {"emotion_baiyan.png", "[白眼]"}, {"emotion_aoman.png", "[傲慢]"},
                {"emotion_jie.png", "[饥饿]"}, {"emotion_kun.png", "[困]"},
                {"emotion_jingkong.png", "[惊恐]"}, {"emotion_liuhan.png", "[流汗]"},
                {"emotion_hanxiao.png", "[憨笑]"}, {"emotion_youxian.png", "[悠闲]"},
                {"emotion_fendou.png", "[奋斗]"}, {"emotion_zhouma.png", "[咒骂]"},
                {"emotion_yiwen.png", "[疑问]"}, {"emotion_xu.png", "[嘘]"},
                {"emotion_yun.png", "[晕]"}, {"emotion_zaijian.png", "[再见]"},
                {"emotion_guzhang.png", "[鼓掌]"}, {"emotion_qiang.png", "[强]"},
                {"emotion_ruo.png", "[弱]"}, {"emotion_woshou.png", "[握手]"},
                {"emotion_shengli.png", "[胜利]"}, {"emotion_baoquan.png", "[抱拳]"},
                {"emotion_aixin.png", "[爱心]"}, {"emotion_xinsui.png", "[心碎]"},
                {"emotion_meigui.png", "[玫瑰]"}
        };
        for (String[] face : faces) {
            // A repeated file name would replace the text of the earlier entry but keep that
            // entry's first position.
            FACE_CHECK_LIST.put(face[0], face[1]);
        }
    }

    /**
     * Registers the main screen in the same list the base activities use (CommonData's), so exit()
     * closes every open page. An activity already listed is not added twice.
     */
    public static void addActivity(Activity activity) {
        CommonData.addActivity(activity);
    }

    /**
     * Forgets every listed activity without finishing any.
     */
    public static void deleteAllActivity() {
        // Only the list is cleared; the activities keep running, so a later exit() will not reach
        // them.
        CommonData.activityAllList.clear();
    }

    /**
     * 退出应用，关闭所有的页面。
     * The list is emptied before the activities are finished, because a finishing activity may
     * call back into this class (IndexActivity.finish() calls deleteAllActivity()).
     */
    public static void exit() {
        // The loop runs over a copy, so clearing the list here, or a finishing activity changing
        // it, does not disturb the iteration.
        List<Activity> activities = new ArrayList<Activity>(CommonData.activityAllList);
        CommonData.activityAllList.clear();
        for (Activity activity : activities) {
            // Null entries and pages that are already finishing are skipped, so finish() is not
            // called twice on one page.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
