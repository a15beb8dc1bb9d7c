/*
 * Trims a local video to a chosen segment and passes the result to the upload screen, compressing
 * it first when the cut is large. onCreate reads the video's metadata, sizes the preview and
 * extracts eight thumbnail frames on an AsyncTask; they reach the strip through myHandler.
 * Scrolling the strip and dragging the ThumbnailView handles turn pixel positions into mStartTime
 * (milliseconds) and mThumbSelTime (seconds). The next button turns those into an EpEditor
 * stream-copy command, and exec either launches UpLoadActivity directly or hands off to
 * compressVideo, whose progress and finish notices reach yHandler.
 */
package com.brivovo.shortvideo.activity;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.shortvideo.adapter.ThumbAdapter;
import com.brivovo.shortvideo.bean.VideoInfo;
import com.brivovo.shortvideo.utils.DisplayUtil;
import com.brivovo.shortvideo.utils.MediaPlayerWrapper;
import com.brivovo.shortvideo.view.ThumbnailView;
import com.brivovo.shortvideo.view.VideoPreviewView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频裁剪页面
 */
public class TailoringVideoActivity extends Activity implements MediaPlayerWrapper.IMediaCallback, View.OnClickListener {

    private int type;
    private Context mContext;
    private TextView back;
    private TextView next;
    private VideoPreviewView videoview;
    private String mVideoPath;
    public String mVideoRotation;
    private RecyclerView recyclerView;
    private ThumbnailView mThumbnailView;
    public int mHorizontalScrollOffset;

    private static final int SAVE_BITMAP  = 1;
    private static final int SUBMIT      = 2;
    private static final int ClEAR_BITMAP = 3;
    private static final int CLIPPER_GONE    = 4;
    private static final int CLIPPER_FAILURE = 5;

    private Handler myHandler;
    /**
     * Length of the selection in whole seconds; initThumbs replaces the 30 with the full duration,
     * and the border listener recomputes it.
     */
    public int mThumbSelTime = 30;
    public int mRecyclerWidth;
    /**
     * Start of the selection in milliseconds, derived from the strip's scroll position and the
     * left handle.
     */
    public float mStartTime = 0;//裁剪开始的时间
    public float mEndTime;//裁剪的结束时间
    public int mTotolWidth;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoDuration;

    private List<Bitmap> mThumbBitmap = new ArrayList<>();
    /**
     * Height divided by width of the source video, forwarded to UpLoadActivity as "proportion";
     * initThumbs overwrites this default.
     */
    private float mPixel = 1.778f;

    private boolean resumed;
    private boolean isPlaying = false;
    /**
     * Volatile because the update loop on mUpdateExecutor's thread polls it to know when to stop.
     */
    private volatile boolean isDestroy;
    private final ExecutorService mUpdateExecutor = Executors.newSingleThreadExecutor();
    private CustomDialog dialog;

    private String mOutVideoPath;

    /**
     * Codes for mHandler, sent from the media callbacks so that playback state changes run on the
     * main thread.
     */
    static final int VIDEO_PREPARE = 0x00;
    static final int VIDEO_START = 0x01;
    static final int VIDEO_UPDATE = 0x02;
    static final int VIDEO_PAUSE = 0x03;
    static final int VIDEO_CUT_FINISH = 0x04;
    public AsyncTask<Void, Void, Boolean> mAsyncTask;
    public ThumbAdapter mThumbAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.circle_goback:
                finish();
                break;
            //裁剪完成。
            case R.id.tv_next:
                // Selections under four seconds are refused; mThumbSelTime only changes when the
                // handles move.
                if (mThumbSelTime < 4) {
                    AbToastUtil.showToast(mContext,"裁剪时长不得小于4秒");
                } else {
                    CmdList cmd = new CmdList();
                    cmd.append("-y");
                    // The cast binds before the division, so the start in milliseconds is cut to
                    // whole seconds, e.g. 5730.0 becomes 5.
                    cmd.append("-ss").append(String.valueOf((int) mStartTime / 1000)).append("-t").append(String.valueOf(mThumbSelTime)).append("-accurate_seek");
                    cmd.append("-i").append(mVideoPath);
                    // Both streams are copied rather than re-encoded, so the cut is fast but the
                    // output keeps the source's size per second.
                    cmd.append("-vcodec");
                    cmd.append("copy");
                    cmd.append("-acodec");
                    cmd.append("copy");
                    // The output name is the current time in milliseconds, which gives each cut a
                    // new file.
                    mOutVideoPath = FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
                    cmd.append(mOutVideoPath);
                    exec(cmd);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideo_tailoring);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The font scale must be overridden here because applyOverrideConfiguration only takes
        // effect before the activity's resources are first used.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // A copy is edited so the context's own configuration is left unchanged; fixing fontScale
        // at 1.0 keeps layout sizes independent of the system text size.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        //修改字体为默认大小之后再应用属性
        applyOverrideConfiguration(configuration);
    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; later resumes restart the preview that onPause
        // paused.
        if (resumed) {
            videoview.start();
        }
        resumed = true;
    }

    @Subscribe(code = 20010)
    public void rxBusEvent(Entity event) {
        // Code 20010 on RxBus closes this screen and deletes the cut file written by the last
        // exec.
        if (event != null) {
            finish();
            File eidtVideo = new File(mOutVideoPath);
            if (eidtVideo.isFile() && eidtVideo.exists()) {
                eidtVideo.delete();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoview.pause();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();
        // Pending playback messages are dropped before isDestroy stops the update loop and the
        // executor is shut down.
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        mUpdateExecutor.shutdown();
        videoview.onDestroy();
        for (int i = 0; i < mThumbBitmap.size(); i++) {
            mThumbBitmap.get(i).recycle();
        }
        // Nulling the list makes any late SAVE_BITMAP message skip its insert.
        mThumbBitmap = null;
        System.gc();
        mAsyncTask.cancel(true);
        mAsyncTask = null;
    }

    private void initView(){
        // Registration is undone in onDestroy.
        RxBus.get().register(mContext);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        back = findViewById(R.id.circle_goback);
        next = findViewById(R.id.tv_next);
        videoview = findViewById(R.id.video_view);
        recyclerView = findViewById(R.id.recycler_view);
        mThumbnailView = findViewById(R.id.thumb_view);
    }

    private void initData(){
        myHandler = new MyHandler(mContext);
        // With type 1 this string is parsed as a content URI in initThumbs; otherwise it is
        // treated as a file path.
        mVideoPath = getIntent().getStringExtra("videoFileName");
        type = getIntent().getIntExtra("type",0);
        // initThumbs must run before the strip is set up, since it fills the duration and size
        // that the listeners below use.
        initThumbs();
        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(mVideoPath);
        mThumbAdapter = new ThumbAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mThumbAdapter);
        // A sixth of the screen width is the smallest gap allowed between the two handles.
        mThumbnailView.setMinInterval(GlobalApplication.screenWidth / 6);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The start is the fraction of the strip left of the left handle times the
                // duration; e.g. left interval 0, offset 540, range 2160 and duration 20000 ms
                // give 0.25 and a start of 5000 ms.
                mTotolWidth = recyclerView.computeHorizontalScrollRange();
                mHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                float f2 = (mThumbnailView.getLeftInterval() + (float) mHorizontalScrollOffset) / ((float) mTotolWidth);
                mStartTime = (float) mVideoDuration * f2;
                mEndTime = (int) mStartTime + mThumbSelTime * 1000;
                // When the strip is scrolled to its end and the right handle sits at the view's
                // full width, the selection is pinned to end exactly at the duration and the start
                // is counted back from it.
                if (recyclerView.computeHorizontalScrollExtent() + mHorizontalScrollOffset == mTotolWidth) {
                    if (mThumbnailView.getRightInterval() == mThumbnailView.getTotalWidth()) {
                        mEndTime = mVideoDuration;
                        mStartTime = mEndTime - mThumbSelTime * 1000;
                    }
                }
            }
        });
        mThumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float leftRange, float rightRange) {
                mTotolWidth = recyclerView.computeHorizontalScrollRange();
                float f2 = mThumbnailView.getLeftInterval();
                float f3 = (f2 + (float) mHorizontalScrollOffset) / (float) mTotolWidth;
                mStartTime = (float) mVideoDuration * f3;
                float f4 = mThumbnailView.getRightInterval();
                // The handle gap is scaled to seconds against the screen width minus 40; e.g. gap
                // 1040, screen 1080 and a 20000 ms video give 1040 × 20 / 1040 = 20 seconds.
                mThumbSelTime = (int) ((f4 - f2) * (mVideoDuration / 1000) / (GlobalApplication.screenWidth - 40));
                // With the right handle at the far edge, the selection runs from the start to the
                // end of the video, so the remainder is used instead of the scaled gap.
                if (f4 == mThumbnailView.getTotalWidth()) {
                    mThumbSelTime = (mVideoDuration - (int) mStartTime) / 1000;
                }
                mEndTime = mStartTime + mThumbSelTime * 1000;
            }

            @Override
            public void onScrollStateChange() {
            }
        });
        videoview.setVideoPath(videoPaths);
        videoview.setIMediaCallback(this);
    }

    public void exec(final CmdList cmdList){
        // The arguments are joined with single spaces, because EpEditor.execCmd takes one command
        // string.
        String[] cmds = cmdList.toArray(new String[cmdList.size()]);
        StringBuffer sb = new StringBuffer();
        for (String cmd : cmds) {
            sb.append(cmd).append(" ");
        }
        EpEditor.execCmd(sb.toString(), 0, new OnEditorListener() {

            @Override
            public void onSuccess() {
                File file = new File(mOutVideoPath);
                // Cuts under 1 MiB go straight to the upload screen.
                if (file.length() < 1024 * 1024) {
                    //保存视频
                    Intent intent = new Intent(mContext, UpLoadActivity.class);
                    intent.putExtra("videoFile", mOutVideoPath);
                    intent.putExtra("proportion", mPixel);
                    startActivity(intent);
                } else {
                    // The divisions on the long length are integral and truncate before Math.ceil,
                    // so a 250 MiB file gives 2 and a bitrate divisor of 3, while anything under
                    // 100 MiB gives 0 and a divisor of 1.
                    int rote = (int) Math.ceil(file.length() / 1024 / 1024 / 100);
                    compressVideo(mOutVideoPath, rote + 1);
                }
            }

            @Override
            public void onFailure() {
                // EpEditor callbacks are posted through myHandler, which shows the failure toast
                // on the main thread.
                myHandler.sendEmptyMessage(CLIPPER_FAILURE);
            }

            @Override
            public void onProgress(float v) {
            }
        });
    }

    private void initThumbs() {
        MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
        // Type 1 sources are opened as URIs; other sources are file paths exposed through this
        // app's FileProvider authority.
        if (type == 1) {
            mediaMetadata.setDataSource(mContext, Uri.parse(mVideoPath));
        } else {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mVideoPath));
            mediaMetadata.setDataSource(mContext, uri);
        }
        this.mVideoRotation = mediaMetadata.extractMetadata(24);
        this.mVideoWidth = Integer.parseInt(mediaMetadata.extractMetadata(18));
        this.mVideoHeight = Integer.parseInt(mediaMetadata.extractMetadata(19));
        mVideoDuration = Integer.parseInt(mediaMetadata.extractMetadata(9));

        // For example, 1080 wide by 1920 high gives 1.778, the same as the default.
        mPixel = (float) this.mVideoHeight / (float) this.mVideoWidth;

        ViewGroup.LayoutParams para = this.videoview.getLayoutParams();
        para.width = GlobalApplication.screenWidth;
        // The preview fills the screen width and keeps the video's aspect; e.g. screen 1080 and a
        // 1280×720 video give a height of 607.
        para.height = GlobalApplication.screenWidth * mVideoHeight / mVideoWidth;
        this.videoview.setLayoutParams(para);
        this.videoview.requestLayout();
        mThumbSelTime = mVideoDuration / 1000;
        mEndTime = (mVideoDuration + 100) / 1000;
        // The duration in milliseconds divided by 8 and multiplied by 1000 is a step in
        // microseconds, the unit getFrameAtTime expects; e.g. 16000 ms gives 2,000,000, so frames
        // are taken at 0, 2, …, 14 seconds.
        final int frameTime = mVideoDuration / 8 * 1000;
        mAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The clear is queued first, so the eight SAVE_BITMAP messages from this same
                // thread land in an empty list in order, and each index arg1 equals the list's
                // size when it is inserted.
                myHandler.sendEmptyMessage(ClEAR_BITMAP);
                for (int i = 0; i < 8; i++) {
                    // OPTION_CLOSEST_SYNC takes the nearest key frame, which is fast but may be
                    // off from the exact time.
                    Bitmap srcBitmap = mediaMetadata.getFrameAtTime(i * frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Message message = myHandler.obtainMessage();
                    message.what = SAVE_BITMAP;
                    message.obj = srcBitmap;
                    message.arg1 = i;
                    myHandler.sendMessage(message);
                }
                try { mediaMetadata.release(); } catch (java.io.IOException ignored) { } // throws IOException since API 33
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                //刷新图片
                myHandler.sendEmptyMessage(SUBMIT);
            }
        };
        mAsyncTask.execute();
    }

    /**
     * 播放进度
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_PREPARE:
                    // The loop is started on the single-thread executor each time a video is
                    // prepared.
                    mUpdateExecutor.execute(update);
                    break;
                case VIDEO_START:
                    isPlaying = true;
                    break;
                case VIDEO_PAUSE:
                    isPlaying = false;
                    break;
                case VIDEO_CUT_FINISH:
                    // VIDEO_CUT_FINISH closes the activity.
                    finish();
                    break;
            }
        }
    };

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            // The loop wakes every 200 ms and sends VIDEO_UPDATE only while isPlaying, until
            // onDestroy sets isDestroy.
            while (!isDestroy) {
                if (isPlaying) {
                    mHandler.sendEmptyMessage(VIDEO_UPDATE);
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.currentThread().sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onVideoPrepare() {
        mHandler.sendEmptyMessage(VIDEO_PREPARE);
    }

    @Override
    public void onVideoStart() {
        mHandler.sendEmptyMessage(VIDEO_START);
    }

    @Override
    public void onVideoPause() {
        mHandler.sendEmptyMessage(VIDEO_PAUSE);
    }

    @Override
    public void onVideoChanged(VideoInfo videoInfo) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion rewinds and restarts, so the preview loops.
        videoview.seekTo(0);
        videoview.start();
    }

    private class MyHandler extends Handler{

        /**
         * The context is held weakly so queued messages do not keep a destroyed activity
         * reachable.
         */
        private WeakReference<Context> mWeakReference;

        public MyHandler(Context context) {
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context mContext = mWeakReference.get();
            if (mContext != null) {
                switch (msg.what) {
                    case SAVE_BITMAP:
                        if (mThumbBitmap != null) {
                            // The null check covers messages that arrive after onDestroy has
                            // nulled the list.
                            mThumbBitmap.add(msg.arg1, ((Bitmap) msg.obj));
                        }
                        break;
                    case SUBMIT:
                        // The adapter gets the same list object this handler fills.
                        mThumbAdapter.addThumb(mThumbBitmap);
                        mThumbAdapter.setLoadSuccessCallBack(new ThumbAdapter.LoadSuccessCallBack() {
                            @Override
                            public void callback() {
                                mRecyclerWidth = recyclerView.computeHorizontalScrollExtent();
                                mTotolWidth = recyclerView.computeHorizontalScrollRange();
                                int recyclerWidth = recyclerView.computeHorizontalScrollRange();
                                // The overlay is resized only when the thumbnails are narrower
                                // than the screen: to the strip's width plus 1 dp, or to a sixth
                                // of the screen minus 10 dp when the strip is narrower than the
                                // minimum handle gap.
                                if (recyclerWidth < GlobalApplication.screenWidth) {
                                    if (recyclerWidth > (GlobalApplication.screenWidth / 6)) {
                                        mThumbnailView.setWidth(recyclerWidth + DisplayUtil.dp2px(mContext, 1));
                                    } else {
                                        mThumbnailView.setWidth((GlobalApplication.screenWidth / 6) - DisplayUtil.dp2px(mContext, 10));
                                    }
                                }
                            }
                        });
                        break;
                    case ClEAR_BITMAP:
                        mThumbBitmap.clear();
                        break;
                    case CLIPPER_FAILURE:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The dialog is dismissed first, so progress from a compression that then
                        // fails is not left on screen.
                        Toast.makeText(mContext, "视频编译失败，请换个视频试试", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    private void compressVideo(String path, final int rote) {
        final String videoPath = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(videoPath);
                    int videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(metadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(metadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int totalBitrate = Integer.parseInt(metadataRetriever.extractMetadata(metadataRetriever.METADATA_KEY_BITRATE));
                    metadataRetriever.release();
                    // Dividing the source bitrate by rote shrinks the re-encoded file roughly by
                    // that factor; width and height are read but not passed to the processor.
                    int bitrate = totalBitrate / rote;
                    String videoOutCompressPath = FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
                    VideoProcessor.processor(mContext)
                            .input(videoPath)
                            .bitrate(bitrate)
                            .output(videoOutCompressPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float v) {
                                    // The progress fraction from 0 to 1 becomes a whole percentage
                                    // for the dialog.
                                    int percentInt = (int) (v * 100);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 0;
                                    message.arg1 = percentInt;
                                    yHandler.sendMessage(message);
                                    // Only the tick at exactly 100 carries the output path that
                                    // yHandler uses to open the upload screen.
                                    if (percentInt == 100) {
                                        // a queued message cannot be sent again, so the finish notice needs its own
                                        Message doneMessage = mHandler.obtainMessage();
                                        doneMessage.what = 1;
                                        doneMessage.arg1 = percentInt;
                                        doneMessage.obj = videoOutCompressPath;
                                        yHandler.sendMessage(doneMessage);
                                    }
                                }
                            }).process();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any metadata or processing error is reported through myHandler's failure
                    // toast.
                    myHandler.sendEmptyMessage(CLIPPER_FAILURE);
                }
            }
        }).start();
    }

    /**
     * 压缩进度：0 为进度更新，1 为压缩完成
     */
    private Handler yHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Every progress tick sets the text and shows the dialog again.
                    dialog.setMessage("已处理：" + message.arg1 + "%");
                    dialog.show();
                    break;
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    String outPath = (String) message.obj;
                    File file = new File(outPath);
                    Intent intent = new Intent(mContext, UpLoadActivity.class);
                    intent.putExtra("videoFile", outPath);
                    intent.putExtra("proportion", mPixel);
                    startActivity(intent);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
