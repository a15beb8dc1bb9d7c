/*
 * Sends a request to collect or uncollect a topic for a user, and reports the outcome. getInstance
 * builds one shared instance from the first Context it receives. Collect builds the GET parameters
 * and sends them. A successful response goes to OnSucessParamTool, and a failure shows the error
 * message as a toast.
 */
package com.brivovo.learningapp.index.topic.utils;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.velrovik.tools.OnSucessParamTool;

public class TopicDataUtils {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Created lazily by getInstance. Later calls return it still bound to the Context it was first
     * built with.
     */
    private static TopicDataUtils topicDataUtils;

    public static TopicDataUtils getInstance(Context mContext) {
        if (topicDataUtils == null) {
            synchronized(TopicDataUtils.class) {
                if (topicDataUtils == null) {
                    topicDataUtils = new TopicDataUtils(mContext);
                }
            }
        }

        return topicDataUtils;
    }

    public TopicDataUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void Collect(String topic_id, String user_id, boolean isCollect) {
        // The server takes the flag as text: true sends "1" and false sends "2". For example,
        // Collect(t, u, false) sends collectFlag=2.
        String collectFlag = isCollect ? "1" : "2";

        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(20000);

        AbRequestParams params = new AbRequestParams();
        params.put("topic_id", topic_id);
        params.put("user_id", user_id);
        params.put("collectFlag", collectFlag);

        mAbHttpUtil.get("https://www.learnapp.example:10060/V2/topic/topic_doTopicCollect", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                OnSucessParamTool.onSucessResult(mContext, content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
            }

        });
    }

}
