/*
 * Loads the knowledge categories from the server and saves them through ChannelService as the
 * channel list, then reports the outcome through LoginFinishLisener. The stored list always begins
 * with two fixed entries: ids "0" and "1", order 0 and 1, both selected, with types 0 and 1.
 * Server entries follow them, unselected and with type 2. When the JSON cannot be parsed, or the
 * request fails, only the two fixed entries are stored and loginFailed is called. A listener must
 * be registered before a response arrives, because both outcomes call it without a null check.
 */
package com.velrovik.ldzp.common.datahelper;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.index.utils.LearnCommonDataUtils;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP-知识分类
 */

public class KnowledgeDataUtils {
    private LoginFinishLisener customLoginFinishLisener;
    private Context mContext;
    private ChannelService channelService;
    private CustomProgressDialog progressDialog;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Created lazily by getInstance and kept for the rest of the process, together with the
     * Context from the first call.
     */
    private static KnowledgeDataUtils knowledgeDataUtils = null;

    /**
     * @see: “共享”的方式保证整个 Application 生命周期中只有一个 KnowledgeDataUtils 实例
     */
    public static KnowledgeDataUtils getInstance(Context context) {
        if (knowledgeDataUtils == null) {
            // Locks on LearnCommonDataUtils.class, not on this class. The second null check inside
            // the lock stops two threads that passed the first check from both creating an
            // instance.
            synchronized (LearnCommonDataUtils.class) {
                if (knowledgeDataUtils == null) {
                    knowledgeDataUtils = new KnowledgeDataUtils(context);
                }
            }
        }
        return knowledgeDataUtils;
    }

    /**
     * Because this constructor is public, code can also build separate instances that are not the
     * shared one.
     */
    public KnowledgeDataUtils(Context context) {
        this.mContext = context;
        channelService = new ChannelService(context);
        progressDialog = new CustomProgressDialog(context);
    }

    /**
     * 初始化获取知识分类
     */
    public void initKnowledgeList() {
        // The AbHttpUtil is fetched on the first call and then reused.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // Sets the request timeout to 20000 ms, that is 20 seconds, on every call.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.get("https://api.example:10060/V2/knowledge/knowledge_getKnowLedgeList", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        // The dialog is shown when the request starts and dismissed in onSuccess
                        // or onFailure. onFinish does nothing.
                        progressDialog.setMessage("加载兴趣分类信息……");
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        progressDialog.dismiss();
                        // When OnSucessParamTool rejects the content, nothing is stored and the
                        // listener is not called.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            List<ChannelItem> dataList = new ArrayList<>();
                            JSONArray ja = null;
                            try {
                                ChannelItem jinxuan = new ChannelItem();
                                jinxuan.setId("0");
                                jinxuan.setName("精选");
                                jinxuan.setOrderId(0);
                                jinxuan.setSelected(1);
                                jinxuan.setType(0);
                                dataList.add(jinxuan);
                                ChannelItem newest = new ChannelItem();
                                newest.setId("1");
                                newest.setName("最新");
                                newest.setOrderId(1);
                                newest.setSelected(1);
                                newest.setType(1);
                                dataList.add(newest);
                                // Expects a JSON array of objects with "id" and "name". optString
                                // gives "" for a missing key.
                                ja = new JSONArray(content);
                                if (ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jsonObject = ja.getJSONObject(i);
                                        ChannelItem cl = new ChannelItem();
                                        String id = "";
                                        String name = "";
                                        id = jsonObject.optString("id");
                                        name = jsonObject.optString("name");
                                        cl.setId(id);
                                        cl.setName(name);
                                        // Orders 0 and 1 belong to the fixed entries. For example,
                                        // the response [{"id":"7","name":"A"}] becomes the third
                                        // item, with order 2, type 2 and selected 0.
                                        cl.setOrderId(i + 2);
                                        cl.setSelected(0);
                                        cl.setType(2);
                                        dataList.add(cl);
                                    }//for
                                }
                                try {
                                    // Waits 200 ms before storing the list. If the wait is
                                    // interrupted, the stack trace is printed and the insert still
                                    // happens.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                channelService.insertChannelList(dataList);
                                customLoginFinishLisener.loginSuccess();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The two fixed entries are added before the JSON is parsed, so
                                // indexes 0 and 1 always exist here. Any server items already
                                // appended when parsing fails are left out.
                                channelService.insertChannelList(dataList.subList(0, 2));
                                customLoginFinishLisener.loginFailed();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(mContext,
                                error.getMessage());
                        progressDialog.dismiss();
                        List<ChannelItem> dataList = new ArrayList<>();
                        ChannelItem jinxuan = new ChannelItem();
                        jinxuan.setId("0");
                        jinxuan.setName("精选");
                        jinxuan.setOrderId(0);
                        jinxuan.setSelected(1);
                        jinxuan.setType(0);
                        dataList.add(jinxuan);

                        ChannelItem newest = new ChannelItem();
                        newest.setId("1");
                        newest.setName("最新");
                        newest.setOrderId(1);
                        newest.setSelected(1);
                        newest.setType(1);
                        dataList.add(newest);

                        // When the request fails, only the two fixed entries are stored, just as
                        // when parsing fails.
                        channelService.insertChannelList(dataList);
                        customLoginFinishLisener.loginFailed();
                    }

                    @Override
                    public void onFinish() {
                    }


                });
    }

    /**
     * Only one listener is held, and each call replaces it. Since the shared instance is reused,
     * the most recent registration receives the result.
     */
    public void setCustomLoginFinishLisener(LoginFinishLisener customLoginFinishLisener) {
        this.customLoginFinishLisener = customLoginFinishLisener;
    }

    /**
     * loginSuccess follows storing the full list, and loginFailed follows storing only the two
     * fixed entries.
     */
    public interface LoginFinishLisener {
        void loginSuccess();
        void loginFailed();

    }
}
