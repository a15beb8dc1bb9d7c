// Stand-in for AndBase's AbStringHttpResponseListener (not served by any registry): the callbacks
// of one AbHttpClient request, all called on the main thread: onStart, then onSuccess with the
// body (2xx) or onFailure, then onFinish.
package com.ab.http;

public abstract class AbStringHttpResponseListener {

    public abstract void onStart();

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(int statusCode, String content, Throwable error);

    public abstract void onFinish();
}
