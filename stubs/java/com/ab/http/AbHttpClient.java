// Stand-in for AndBase's AbHttpClient (not served by any registry): asynchronous HTTP GET and
// POST over java.net.HttpURLConnection (so the JVM's / platform's proxy and trust-store settings
// apply), with the listener's callbacks delivered on the main thread.
//
// Session: after login the app stores the session id (the user's token_) in its SharedPreferences
// (AbAppConfig.SHARED_PATH) under "JSESSIONID" and relies on every later call carrying it. Each
// request therefore sends "Cookie: JSESSIONID=<stored value>" (when one is stored and not empty),
// together with the cookies the servers have set (kept per host in a process-wide in-memory
// cookie jar). A stored JSESSIONID takes the place of a JSESSIONID from the jar.
package com.ab.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ab.global.AbAppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbHttpClient {

    static final String SESSION_COOKIE = "JSESSIONID";
    private static final int DEFAULT_TIMEOUT = 10000;

    /** Cookies the servers set, per host, for the life of the process. */
    private static final CookieManager COOKIE_JAR = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AbHttpClient");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile int mTimeout = DEFAULT_TIMEOUT;

    public AbHttpClient(Context context) {
        setContext(context);
    }

    /** The context whose SharedPreferences hold the session token (its application context). */
    void setContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    /**
     * Plain stand-in for the vendor's native set-up call: it does nothing (the app reads no
     * result from it).
     */
    public void nativeMethod(Context context) {
    }

    public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        String fullUrl = url;
        if (params != null) {
            String query = params.toQueryString();
            if (query.length() > 0) {
                fullUrl = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }
        }
        request("GET", fullUrl, null, listener);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        request("POST", url, params != null ? params : new AbRequestParams(), listener);
    }

    private void request(final String method, final String url, final AbRequestParams body,
                         final AbStringHttpResponseListener listener) {
        final int timeout = mTimeout;
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        conn.setRequestMethod(method);
                        conn.setUseCaches(false);
                        addCookies(conn);
                        if (body != null) {
                            writeBody(conn, body);
                        }
                        status = conn.getResponseCode();
                        storeCookies(conn);
                        final String content = readBody(conn, status);
                        final int code = status;
                        if (status >= 200 && status < 300) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(code, content);
                                    listener.onFinish();
                                }
                            });
                        } else {
                            String message = conn.getResponseMessage();
                            final IOException error = new IOException("HTTP " + status
                                    + (message != null ? " " + message : ""));
                            final String text = content.length() > 0 ? content : error.getMessage();
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(code, text, error);
                                    listener.onFinish();
                                }
                            });
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (final Exception e) {
                    final int code = status;
                    final String text = e.getMessage() != null ? e.getMessage() : e.toString();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code, text, e);
                            listener.onFinish();
                        }
                    });
                }
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private String storedSession() {
        if (mContext == null) {
            return null;
        }
        SharedPreferences sp = mContext.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        String token = sp.getString(SESSION_COOKIE, null);
        return token == null || token.trim().length() == 0 ? null : token.trim();
    }

    private void addCookies(HttpURLConnection conn) {
        String session = storedSession();
        List<String> cookies = new ArrayList<String>();
        try {
            URI uri = conn.getURL().toURI();
            Map<String, List<String>> jar = COOKIE_JAR.get(uri, Collections.<String, List<String>>emptyMap());
            List<String> fromJar = jar.get("Cookie");
            if (fromJar != null) {
                for (String c : fromJar) {
                    if (session == null || !c.startsWith(SESSION_COOKIE + "=")) {
                        cookies.add(c);
                    }
                }
            }
        } catch (Exception ignored) {
            // a URL the jar cannot key (e.g. not a valid URI) just carries no stored cookies
        }
        if (session != null) {
            cookies.add(SESSION_COOKIE + "=" + session);
        }
        if (!cookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String c : cookies) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c);
            }
            conn.setRequestProperty("Cookie", sb.toString());
        }
    }

    private static void storeCookies(HttpURLConnection conn) {
        try {
            COOKIE_JAR.put(conn.getURL().toURI(), conn.getHeaderFields());
        } catch (Exception ignored) {
            // cookies that cannot be parsed or keyed are not kept
        }
    }

    private static void writeBody(HttpURLConnection conn, AbRequestParams params) throws IOException {
        conn.setDoOutput(true);
        if (!params.hasFiles()) {
            byte[] data = params.toQueryString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----AbHttpClient" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            for (Map.Entry<String, String> e : params.values.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write(e.getValue().getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : params.files.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type != null ? type : "application/octet-stream")
                        + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readBody(HttpURLConnection conn, int status) throws IOException {
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), charsetOf(conn.getContentType()));
    }

    static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (Exception ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
