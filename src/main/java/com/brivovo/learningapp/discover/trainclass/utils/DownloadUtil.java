/*
 * Fetches a URL with OkHttp as an enqueued call and streams the body to a file, telling a listener
 * about progress percentages, the file's absolute path on success, or a message on failure. A new
 * OkHttpClient is built for each download. Every listener callback runs on OkHttp's worker thread,
 * so a listener that touches views must switch to the main thread itself.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * saveDir is used as the full path of the file to write, not as a folder.
     */
    public static void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient mOkHttpClient=new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());   // 下载失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        // For a non-2xx status the body is closed and nothing is written; a 404,
                        // for example, reports "HTTP 404".
                        listener.onDownloadFailed("HTTP " + response.code());   // 下载失败
                        return;
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the size is unknown; then no progress is reported,
                    // only success or failure.
                    long total = response.body().contentLength();
                    File file = new File(saveDir);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent of the bytes written so far, truncated: 512 of 2048 bytes
                            // gives 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    listener.onDownloadSuccess(file.getAbsolutePath());   // 下载完成
                } catch (Exception e) {
                    listener.onDownloadFailed(e.getMessage());   // 下载失败
                } finally {
                    // Both streams are closed on every path; an error while closing is only
                    // printed and never reaches the listener.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String m);
    }
}
