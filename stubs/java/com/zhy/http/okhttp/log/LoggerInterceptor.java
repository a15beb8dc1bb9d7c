/*
 * Stand-in for com.zhy:okhttputils' LoggerInterceptor (not served by any registry). Logs each
 * request (method, url, headers, text body) and its response (code, url, text body) to logcat
 * under the given tag. Non-text bodies are only summarised by size.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "========request'log========");
        Log.d(tag, "method : " + request.method());
        Log.d(tag, "url : " + request.url());
        if (request.headers().size() > 0) {
            Log.d(tag, "headers : " + request.headers());
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType type = body.contentType();
            if (isText(type)) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Log.d(tag, "requestBody : " + buffer.readString(charset(type)));
            } else {
                Log.d(tag, "requestBody : (" + body.contentLength() + "-byte body omitted)");
            }
        }
        Log.d(tag, "========request'log========end");

        Response response = chain.proceed(request);
        Log.d(tag, "========response'log========");
        Log.d(tag, "url : " + response.request().url());
        Log.d(tag, "code : " + response.code());
        if (response.message() != null && response.message().length() > 0) {
            Log.d(tag, "message : " + response.message());
        }
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            if (isText(responseBody.contentType())) {
                Log.d(tag, "responseBody : " + response.peekBody(Long.MAX_VALUE).string());
            } else {
                Log.d(tag, "responseBody : (" + responseBody.contentLength() + "-byte body omitted)");
            }
        }
        Log.d(tag, "========response'log========end");
        return response;
    }

    private static Charset charset(MediaType type) {
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }
}
