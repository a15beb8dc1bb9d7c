package com.brivovo.learningapp.support.http;

import android.content.Context;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

/**
 * Reports resource use to the server for the statistics: a click on (or download of) a resource,
 * and a lesson played to the end. Both requests run in the background; their replies are not
 * used, and a failure is only logged.
 */
public class ResourceCountHttp {

    private static final String TAG = "ResourceCountHttp";

    private Context mContext;

    public ResourceCountHttp(Context context) {
        this.mContext = context;
    }

    /**
     * Counts one use of a resource. type says what was done ("1" opened/played, "2" downloaded),
     * resourceId is the lesson id.
     */
    public void clickResource(String type, String userId, String resourceId) {
        AbRequestParams params = new AbRequestParams();
        params.put("type", type);
        params.put("user_id", userId);
        params.put("lesson_id", resourceId);
        send(true, URLHelper.BASE_URL + URLHelper.resource_count, params);
    }

    /**
     * Reports that the lesson lessonId of the course learnId was played to the end.
     */
    public void playFinish(String userId, String learnId, String lessonId) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userId);
        params.put("learn_id", learnId);
        params.put("lesson_id", lessonId);
        send(false, URLHelper.BASE_URL + URLHelper.playFinish, params);
    }

    private void send(boolean post, final String url, AbRequestParams params) {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(mContext);
        httpUtil.setTimeout(20000);
        AbStringHttpResponseListener listener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                Log.w(TAG, url + " failed: " + statusCode, error);
            }
        };
        if (post) {
            httpUtil.post(url, params, listener);
        } else {
            httpUtil.get(url, params, listener);
        }
    }

}
