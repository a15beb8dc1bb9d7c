/*
 * Shows a PDF named by the "xml_url" intent extra under the "title" extra. dowloadPDF names a
 * cache-directory file after the URL's last path segment and shows it at once if it exists.
 * Otherwise it downloads the file with OkHttp on a background thread, writes it there and posts
 * seePdf back to the main thread. Download and write failures send handler message 0, which swaps
 * the viewer for an error text. The destroyed flag and the call cancelled in onDestroy keep late
 * callbacks from touching views after the activity is gone.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class PublicTrainingGuidesActivity extends Activity {

    private PDFView pdfView;
    private ProgressBar progressbar;
    private ImageView goback;
    
    private String cacheUrl;
    private TextView webview_load_error;
    private String url;
    
    public String JSESSIONID = null;

    /**
     * Built without a Looper argument, so it is bound to the thread creating the activity;
     * OkHttp's background callbacks send message 0 here and the views are changed on that thread,
     * skipped once destroyed is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !destroyed) {
                pdfView.setVisibility(View.GONE);
                webview_load_error.setVisibility(View.VISIBLE);
                webview_load_error.setText("pdf加载失败");
                dialog.dismiss();
            }
        }
    };

    private TextView public_webview_title;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_webviews);
        progressbar = (ProgressBar) this.findViewById(R.id.public_webview_progress_bar);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        webview_load_error = (TextView) this.findViewById(R.id.webview_load_error);

        url  = getIntent().getStringExtra("xml_url");
        String title = getIntent().getStringExtra("title");
        public_webview_title = (TextView) this.findViewById(R.id.public_webview_title);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        public_webview_title.setText(title);
        this.findViewById(R.id.public_webview_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicTrainingGuidesActivity.this.finish();
            }
        });


        dowloadPDF(url);

    }


    /**
     * Renders vertically from page 0 with no password, then closes the loading dialog opened by
     * dowloadPDF; it touches views, so it runs on the main thread.
     */
    public void seePdf(File file){
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .password(null)
                .load();
        dialog.dismiss();
    }
    String pdfPath;
    private String pdfName;
    private Handler handlers;
    private Call downloadCall;
    private boolean destroyed;
    public void dowloadPDF(String pdfUrl){
        // The loading dialog stays up until seePdf or the failure handler dismisses it.
        dialog.show();
        cacheUrl=  getCacheDir().getAbsolutePath() ;
        pdfPath = pdfUrl;
        if (pdfPath==null){
            Log.e("ping" , "暂无文件");
            return;
        }
        // ".../guides/intro.pdf" gives "intro.pdf", and the same name later is a cache hit; a URL
        // made only of slashes splits to an empty array, so a thread-clock name ending in ".pdf"
        // is used instead.
        String[] path = pdfPath.split("/");
        if (path!=null&&path.length>0 ){
            pdfName = path[path.length-1];
        }else {
            pdfName = SystemClock.currentThreadTimeMillis()+".pdf";
        }
        final File file =new File(cacheUrl, pdfName);
        if (file.exists()){
            seePdf( file);
        }else {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(pdfPath).build();
            final Call call = okHttpClient.newCall(request);
            // Kept so onDestroy can cancel a download still running.
            downloadCall = call;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("ping" , "下载失败");
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Call call, Response response)throws IOException {
                    BufferedSink sink = null;
                    if (response.isSuccessful()){
                        try {
                            if(!file.exists()){
                                file.createNewFile();
                            }
                            // Streams the whole response body into the cache file.
                            sink = Okio.buffer(Okio.sink(file));
                            sink.writeAll(response.body().source());
                            sink.close();
                            // Created lazily on the main looper so seePdf runs on the UI thread;
                            // destroyed is checked again when the runnable finally runs.
                            if (handlers==null){
                                handlers = new Handler(Looper.getMainLooper());
                            }
                            handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        seePdf(file);
                                    }
                                }
                            });

                        }catch (Exception  e){
                            e.printStackTrace();
                            // The partial file is deleted so the next open does not find a
                            // truncated file and skip the download.
                            file.delete();
                            handler.sendEmptyMessage(0);
                        }finally {
                            if (sink!=null){
                                sink.close();
                            }
                        }
                    }else {
                        // A non-success status closes the response and shows the error text.
                        response.close();
                        handler.sendEmptyMessage(0);
                    }
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Set before cancelling, so a callback already in flight drops its UI work.
        destroyed = true;
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        dialog.dismiss();
        super.onDestroy();
    }
}
