/*
 * Sends one AbHttpUtil POST the same way TrainClassHttpServer does, but against a different base
 * address with no "/V2" segment. The caller supplies a path and an optional parameter map, sets an
 * IBaseHttpService, and then calls doBusiness, which converts the map into AbRequestParams and
 * forwards start, success, finish and failure to that callback. Calling doBusiness before
 * setiBaseHttpService leaves the relays with a null callback.
 */
package com.brivovo.learningapp.discover.trainclass.httpserver;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;

import java.io.File;
import java.util.Map;

public class TrainClassapiHttpServer {
    private AbHttpUtil mAbHttpUtil;
    private Map<String, Object> reqParams;
    private Context mContext;
    private String doUrl;
    private IBaseHttpService iBaseHttpService;

    public TrainClassapiHttpServer(Context context, String doUrl) {
        mContext = context;
        this.doUrl = doUrl;
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
    }

    /**
     * The context is not kept here, so mContext is null. doBusiness never needs it, because
     * mAbHttpUtil is already set.
     */
    public TrainClassapiHttpServer(Context context, String doUrl, Map<String, Object> reqParams) {
        this.reqParams = reqParams;
        this.doUrl = doUrl;
        mAbHttpUtil = AbHttpUtil.getInstance(context);
    }

    public void doBusiness() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // The value 20000 is applied on every call, before the request is built.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        if (reqParams != null) {
            // Each entry is copied only if its value is a String, Integer or File. Values of other
            // types, and null values, are skipped silently.
            for (Map.Entry<String, Object> entry : reqParams.entrySet()) {
                if (entry.getValue() instanceof String) {
                    params.put(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    params.put(entry.getKey(), ((Integer) entry.getValue()).intValue());
                } else if (entry.getValue() instanceof File) {
                    params.put(entry.getKey(), (File) entry.getValue());
                }
            }
        }

        // The base and doUrl are joined with no separator, so doUrl must carry its own leading
        // slash for the path to form correctly.
        String doServerApi = "https://api.example:10090" + doUrl;
        mAbHttpUtil.post(doServerApi, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        // Each listener stage only forwards its arguments, so what counts as
                        // success is left to the IBaseHttpService implementation.
                        iBaseHttpService.doStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        iBaseHttpService.doSuccess(statusCode, content);
                    }

                    @Override
                    public void onFinish() {
                        iBaseHttpService.doFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        iBaseHttpService.doFailure(statusCode, content, error);
                    }
                });
    }

    public void setiBaseHttpService(IBaseHttpService iBaseHttpService) {
        this.iBaseHttpService = iBaseHttpService;
    }
}
