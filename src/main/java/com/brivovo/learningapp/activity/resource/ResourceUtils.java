/*
 * Records progress in document lessons. saveDocPlayRecord turns the current page index in
 * Constant.doc_index into a clamped position and a finished flag, then writes both to the local
 * play history. playFinish tells the server that a lesson is done. One shared instance comes from
 * getInstance and holds the application context, so no activity is kept alive by it.
 */
package com.brivovo.learningapp.activity.resource;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.velrovik.ldzp.global.Constant;

/**
 * 文档类资源的学习记录：保存本地阅读记录（最后阅读的章节和页码）和上报学完。
 */
public class ResourceUtils {

    private static ResourceUtils resourceUtils;

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;

    /**
     * 说明：双检锁单例，保存的是 application context
     */
    public static ResourceUtils getInstance(Context mContext) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each making an instance.
        if (resourceUtils == null) {
            synchronized (ResourceUtils.class) {
                if (resourceUtils == null) {
                    // Only the application context is kept. The context passed on later calls is
                    // ignored.
                    resourceUtils = new ResourceUtils(mContext.getApplicationContext());
                }
            }
        }
        return resourceUtils;
    }

    private ResourceUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 保存文档的阅读记录到本地播放历史（与 DocH5WebViewActivity 保存进度的方式相同）。
     * 位置是当前页下标 Constant.doc_index（不超过最后一页），读到最后一页算看完。
     *
     * @param user_id         用户id（本地记录按当前登录用户保存）
     * @param learn_id        课程id
     * @param lesson_id       章节id
     * @param lesson_name     章节名
     * @param doc_type_detail 课件类型，PDF、PPT、html5 等
     * @param pic_count       课件总页数
     */
    public void saveDocPlayRecord(String user_id, String learn_id, String lesson_id, String lesson_name,
                                  String doc_type_detail, int pic_count) {
        // The page index comes from shared static state, so the caller must update
        // Constant.doc_index before calling.
        long position = Constant.doc_index;
        // Clamps the position to the last page. With pic_count 10 and doc_index 12, position
        // becomes 9. A pic_count of 0 or less skips the clamp.
        if (pic_count > 0 && position > pic_count - 1) {
            position = pic_count - 1;
        }
        // A lesson counts as finished only on the last page. With pic_count 10, position 9 gives 9
        // + 1 >= 10, so 1, and position 8 gives 0. A pic_count of 0 always gives 0.
        int is_finish = (pic_count > 0 && position + 1 >= pic_count) ? 1 : 0;
        Lesson lesson = new Lesson();
        lesson.setId(lesson_id);
        lesson.setName(lesson_name);
        lesson.setDoc_type_detail(doc_type_detail);
        lesson.setType(3);
        // 保存最后学习的章节
        new PlayHistoryService(mContext).updatePlayHistory(learn_id, lesson, is_finish, position);
    }

    /**
     * 学完计量：通知服务器该章节已学完（与音频播放完成时相同的接口）。
     */
    public void playFinish(String user_id, String learn_id, String lesson_id) {
        // The client is fetched and given a 20-second timeout on each call.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        params.put("learn_id", learn_id);
        params.put("lesson_id", lesson_id);
        // Every callback is empty, so the caller never learns whether the report succeeded.
        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_playFinish", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
