// Stand-in for AndBase's AbHttpUtil (not served by any registry): the app-wide entry point for
// asynchronous HTTP calls; it hands every call on to one shared AbHttpClient (see there for the
// threading and the session cookie).
package com.ab.http;

import android.content.Context;

public class AbHttpUtil {

    private static AbHttpUtil sInstance;

    private final AbHttpClient mClient;

    private AbHttpUtil(Context context) {
        mClient = new AbHttpClient(context);
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AbHttpUtil(context);
        } else if (context != null) {
            // follows the current application (a new one in each test run of the process)
            sInstance.mClient.setContext(context);
        }
        return sInstance;
    }

    /** Connect and read timeout in milliseconds, for the calls made after it. */
    public void setTimeout(int timeout) {
        mClient.setTimeout(timeout);
    }

    public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        mClient.get(url, params, listener);
    }

    public void get(String url, AbStringHttpResponseListener listener) {
        mClient.get(url, null, listener);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        mClient.post(url, params, listener);
    }
}
