/*
 * Sends one form POST per post() call through OkGo's OkHttpClient and reports its outcome to the
 * listener. post merges OkGo's common parameters with this request's, adds the common headers and
 * tags the request with the context. It then reports doStart and enqueues the call with a
 * RetryCallback. The callback runs on OkHttp's thread, retries I/O failures and turns the reply
 * into success or failure. deliverSuccess and deliverFailure hop to the main thread through
 * runOnMain. The listener field is read only when each event is delivered, so whatever is set at
 * that moment receives it, and null drops it.
 */
package com.velrovik.ldzp.utils.okgohttp.httputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a form to a JSON API through OkGo's client (with OkGo's common headers and parameters,
 * and its retry count for I/O failures) and reports to an {@link IBaseHttpService} on the main
 * thread.
 */
public class HttpsUtils {

    /**
     * One Handler on the main looper, created when the class loads and shared by every instance.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String url;
    private final HttpParams params;
    /**
     * Not final: setiBaseHttpService may run before or after post(), and each delivery reads the
     * current value.
     */
    private IBaseHttpService iBaseHttpService;

    public HttpsUtils(Context context, String url, HttpParams params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void setiBaseHttpService(IBaseHttpService iBaseHttpService) {
        this.iBaseHttpService = iBaseHttpService;
    }

    /**
     * Sends the request as an url-encoded form. Common parameters come first; a request parameter
     * of the same name replaces them. Parameters whose value is null are left out.
     */
    public void post() {
        Map<String, List<String>> allParams = new LinkedHashMap<>();
        HttpParams commonParams = OkGo.getInstance().getCommonParams();
        if (commonParams != null) {
            // putAll replaces a key's whole value list. With common token=[a] and request
            // token=[b] only b is sent, and LinkedHashMap keeps token in the position where the
            // common parameters first put it.
            allParams.putAll(commonParams.urlParamsMap);
        }
        if (params != null) {
            allParams.putAll(params.urlParamsMap);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : allParams.entrySet()) {
            // A key with several values becomes repeated form fields.
            for (String value : entry.getValue()) {
                if (value != null) {
                    form.add(entry.getKey(), value);
                }
            }
        }

        Request.Builder builder = new Request.Builder().url(url).post(form.build()).tag(context);
        HttpHeaders commonHeaders = OkGo.getInstance().getCommonHeaders();
        if (commonHeaders != null) {
            for (Map.Entry<String, String> header : commonHeaders.headersMap.entrySet()) {
                // header() replaces any value already set under the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request request = builder.build();

        // From the main thread doStart runs inline before enqueueing. From another thread it is
        // posted to MAIN_HANDLER ahead of any result, and the handler runs posts in order.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (iBaseHttpService != null) {
                    iBaseHttpService.doStart();
                }
            }
        });
        // The retry count is read once for each post().
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new RetryCallback(OkGo.getInstance().getRetryCount()));
    }

    private class RetryCallback implements Callback {
        /**
         * The same callback object follows every clone, so this count is shared across attempts: a
         * retry count of 2 allows up to 3 attempts.
         */
        private int retriesLeft;

        RetryCallback(int retries) {
            retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A cancelled call is never retried, and no response means the status reported is -1.
            if (!call.isCanceled() && retriesLeft > 0) {
                retriesLeft--;
                // An OkHttp Call can run only once, so each retry sends a clone.
                call.clone().enqueue(this);
                return;
            }
            deliverFailure(-1, e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            ResponseBody body = response.body();
            try {
                // A non-2xx reply is reported with its status code and its body is left unread;
                // the finally block still closes it.
                if (!response.isSuccessful()) {
                    deliverFailure(code, new IOException("HTTP " + code + " " + response.message()));
                    return;
                }
                String text = body != null ? body.string() : "";
                // Malformed text throws JsonParseException, caught below. A bare number or string
                // parses fine but fails the next check.
                JsonElement json = JsonParser.parseString(text);
                if (!json.isJsonObject() && !json.isJsonArray()) {
                    deliverFailure(code, new JsonParseException("The reply is not JSON: " + text));
                    return;
                }
                deliverSuccess(code, json);
            } catch (IOException | JsonParseException e) {
                // The code here is the reply's status, so a 200 with an unreadable body arrives as
                // doFailure(200, ...).
                deliverFailure(code, e);
            } finally {
                // Runs on every path, including the early returns, so the response body is always
                // closed.
                if (body != null) {
                    body.close();
                }
            }
        }
    }

    private void deliverSuccess(final int code, final Object result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (iBaseHttpService != null) {
                    // doSuccess and doFinish run in the same main-thread task, one after the
                    // other.
                    iBaseHttpService.doSuccess(code, result);
                    iBaseHttpService.doFinish();
                }
            }
        });
    }

    private void deliverFailure(final int code, final Throwable error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (iBaseHttpService != null) {
                    iBaseHttpService.doFailure(code, error);
                    iBaseHttpService.doFinish();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Already on the main thread, the task runs at once instead of waiting in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
