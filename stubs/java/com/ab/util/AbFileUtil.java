// Stand-in for AndBase's AbFileUtil (not served by any registry): the length of a remote file,
// asked with a HEAD request (and with a GET if the HEAD reply carries none).
package com.ab.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class AbFileUtil {

    private static final int TIMEOUT = 10000;

    /** The Content-Length of the file at url, or 0 when it cannot be learned. */
    public static long getContentLengthFromUrl(String url) {
        long length = contentLength(url, "HEAD");
        if (length < 0) {
            length = contentLength(url, "GET");
        }
        return length < 0 ? 0 : length;
    }

    private static long contentLength(String url, String method) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept-Encoding", "identity");
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return -1;
            }
            String header = conn.getHeaderField("Content-Length");
            return header == null ? -1 : Long.parseLong(header.trim());
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
