/*
 * Shows a bottom popup for choosing a time range of a video and trimming it out. Construction
 * reads the video's size, rotation and duration in milliseconds, then pulls eight evenly spaced
 * frames on an AsyncTask. The frames pass through MyHandler into a list that feeds the
 * ThumbAdapter strip. Scrolling the strip or dragging the ThumbnailView borders recomputes the
 * start time in milliseconds and the length in seconds from scroll offsets and border positions.
 * Tapping next builds a stream-copy command for EpEditor into a timestamped mp4; success reports
 * the path to PopVedioSelectListener, and failure shows a toast through the handler. The context
 * must be an Activity.
 */
package com.brivovo.shortvideo.view;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.shortvideo.adapter.ThumbAdapter;
import com.brivovo.shortvideo.utils.DisplayUtil;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopVedioView implements View.OnClickListener {
    private Context mContext;
    private String TAG = "PopVedioView";
    private PopupWindow popupWindow;
    private View popupWindowView;
    public ThumbAdapter mThumbAdapter;
    RecyclerView mLocalRecyclerView;
    ThumbnailView mLocalThumbView;
    public AsyncTask<Void, Void, Boolean> mAsyncTask;
    //缩略图列表的可见宽度
    public int mRecyclerWidth;
    /**
     * Initialized to 30 but overwritten in initThumbs with the whole duration in seconds; later
     * set by border drags.
     */
    public int mThumbSelTime = 30;    //记录拖动后，实际视频截取的时长(秒)
    /**
     * In milliseconds, unlike mThumbSelTime, which is in seconds.
     */
    public float mStartTime = 0;    //记录window1移动point时，实际视频截取的时间起点(拖动后)
    /**
     * Last horizontal scroll offset of the strip, written by the scroll listener and reused by the
     * border listener.
     */
    public int mHorizontalScrollOffset;
    public LinearLayoutManager mLinearLayoutManager;
    /**
     * Message codes for MyHandler; SAVE_BITMAP and SUBMIT are declared further down.
     */
    private static final int ClEAR_BITMAP= 3;
    private static final int CLIPPER_GONE = 4;
    private static final int CLIPPER_FAILURE = 5;
    public float mEndTime;    //window1截取的结束时间(拖动后)
    public int mTotolWidth;
    private String path;
    private Handler myHandler;
    /**
     * Decides how initThumbs opens the source: 1 parses path as a content Uri, anything else
     * treats it as a file path.
     */
    private int type;   //1  内容Uri   其他  文件路径
    private   TextView  tvtime;
    /**
     * Filled on the handler's thread, with each frame inserted at its frame index.
     */
    private List<Bitmap> mThumbBitmap = new ArrayList<>();
    private String mOutVideoPath;
    public String mVideoRotation;
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Total length in milliseconds, as read from the duration metadata.
     */
    public int mVideoDuration;


    public PopVedioView(Context context,String path,int type) {
        mContext=context;
        this.path=path;
        this.type=type;
        // The handler binds to the looper of the thread running the constructor; background frame
        // messages are processed there.
        myHandler = new PopVedioView.MyHandler(mContext);
        initPopupWindow();
    }

    public void initPopupWindow() {
        popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.pop_vedio_view1, null);
        popupWindowView.findViewById(R.id.local_back_iv).setOnClickListener(this);
        popupWindowView.findViewById(R.id.local_video_next_tv).setOnClickListener(this);

        tvtime=popupWindowView.findViewById(R.id.tv_time);
        mLocalRecyclerView = popupWindowView.findViewById(R.id.recycler_view);
        mLocalThumbView = popupWindowView.findViewById(R.id.thumb_view);
        /**
         *  设置PopupWindow 窗口的宽度高度
         *  可使用：
         *   ActionBar.LayoutParams.FILL_PARENT : 充满整个屏幕。
         *   ActionBar.LayoutParams.WRAP_CONTENT: 仅占满内容部分。
         *   android:layout_width=”100px” : 自定义宽度大小（以像素为单位）。
         */
        popupWindow = new PopupWindow(popupWindowView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // Runs after tvtime is bound, because initThumbs writes the initial selected length into
        // it.
        initThumbs();
        mThumbAdapter = new ThumbAdapter(mContext);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mLocalRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLocalRecyclerView.setAdapter(mThumbAdapter);
        // The selection frame cannot be narrower than one sixth of the screen width.
        mLocalThumbView.setMinInterval(GlobalApplication.screenWidth / 6);
        mLocalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTotolWidth = mLocalRecyclerView.computeHorizontalScrollRange();
                //获取当前所占滑动条的x坐标的位置
                mHorizontalScrollOffset = mLocalRecyclerView.computeHorizontalScrollOffset();
                //当前x坐标+window1的位置，除以视频图像的总长度，得出当前已经滑动所占总长度的百分比
                float percentage = (mHorizontalScrollOffset + mLocalThumbView.getLeftInterval()) / (float) mTotolWidth;
                // With range 1000, offset 200 and left border 50, the percentage is 0.25; for a
                // 60000 ms video, start = 15000 ms and end = 15000 + 30 × 1000 = 45000 ms.
                mStartTime = mVideoDuration * percentage;
                // The int cast drops the fractional milliseconds of the start before the selected
                // length is added.
                mEndTime = (int) mStartTime + mThumbSelTime * 1000;

                // When the strip is scrolled fully right and the right border is at its end, the
                // range is pinned to the video's end and the start is moved back by the selected
                // length.
                if (mLocalRecyclerView.computeHorizontalScrollExtent() + mHorizontalScrollOffset == mTotolWidth && mLocalThumbView.getRightInterval() == mLocalThumbView.getTotalWidth()) {
                    mEndTime = mVideoDuration;
                    mStartTime = mEndTime - mThumbSelTime * 1000;
                }
                Log.e(TAG, "OnScrollBorder: mStartTime:" + mStartTime + "mEndTime:" + mEndTime);
            }
        });
        mLocalThumbView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float leftX, float rightX) {
                mTotolWidth = mLocalRecyclerView.computeHorizontalScrollRange();
                float percentage = (mLocalThumbView.getLeftInterval() + mHorizontalScrollOffset) / (float) mTotolWidth;
                mStartTime = mVideoDuration * percentage;
                // The selected seconds are the frame width's share of the screen (less 40 px)
                // times the duration. Width 300 on a 1080 px screen for a 60 s video gives 300 ×
                // 60 / 1040 ≈ 17.3, truncated to 17.
                float intervalX = mLocalThumbView.getRightInterval() - mLocalThumbView.getLeftInterval();
                //计算剪贴时间应该是通过window1 距离开头的偏移量，相当于记录移动的x坐标的百分比乘以视频时长
                //剪贴时间要看window1宽度的占比，比如说window1占比10%，那么要剪贴的时间也是：（视频总时长/1000）*10%

                mThumbSelTime = (int) (intervalX * (mVideoDuration / 1000) / (GlobalApplication.screenWidth - 40));
                //右边框拖到末尾时，截取到视频结尾
                if (mLocalThumbView.getRightInterval() == mLocalThumbView.getTotalWidth()) {
                    // With the right border at the end, the selection runs to the video end: start
                    // 42500 ms of 60000 gives 17500 / 1000 = 17 s.
                    mThumbSelTime = (mVideoDuration - (int) mStartTime) / 1000;
                }
                tvtime.setText("已选取"+mThumbSelTime+"秒");
                // The end is rebuilt from the start plus the whole selected seconds, so it moves
                // in 1000 ms steps.
                mEndTime = mStartTime + mThumbSelTime * 1000;
                Log.e(TAG, "OnScrollBorder: mStartTime:" + mStartTime + "mEndTime:" + mEndTime);
            }
            @Override
            public void onScrollStateChange() {
                Log.e(TAG, "OnScrollBorder: startTime" + mStartTime + "             endTime ===             " + mEndTime);
            }
        });
    }
    private void initThumbs() {
        final MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
        if(type==1) {
            mediaMetadata.setDataSource(mContext, Uri.parse(path));
        }else{
            // A file path is turned into a content Uri through FileProvider, using the package
            // name plus ".provider" as the authority.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(path));
            mediaMetadata.setDataSource(mContext, uri);
        }

        mVideoRotation = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // parseInt throws if the retriever returns no value for width, height or duration.
        mVideoWidth = Integer.parseInt(mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        mVideoHeight = Integer.parseInt(mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        //视频总时长
        String time = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        mVideoDuration = Integer.parseInt(time);
        // Starts with the whole video selected, in truncated seconds.
        mThumbSelTime = mVideoDuration/1000;
        // Rounds to seconds for the label; 59950 ms gives 60050 / 1000 = 60.
        mEndTime=(mVideoDuration+100)/1000;
        tvtime.setText("已选取"+mEndTime+"秒");
        //获取8张图片
        int frameAtTime = mVideoDuration / 8 * 1000;
        mAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Sent before any frame so the handler empties the list first; messages to one
                // handler are processed in order.
                myHandler.sendEmptyMessage(ClEAR_BITMAP);
                for (int i = 0; i < 8; i++) {
                    // Frames are taken at 0, 1/8, … 7/8 of the duration, each snapped to the
                    // nearest sync frame.
                    Bitmap dst = mediaMetadata.getFrameAtTime((long) frameAtTime * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Message message = myHandler.obtainMessage();
                    message.what = SAVE_BITMAP;
                    message.obj = dst;
                    // The index tells the handler where to insert the frame.
                    message.arg1 = i;
                    Log.e(TAG, "doInBackground: " + i);
                    myHandler.sendMessage(message);
                }
                // The retriever is released only after all eight frames are read, because the loop
                // shares it.
                try { mediaMetadata.release(); } catch (java.io.IOException ignored) { } // throws IOException since API 33
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Runs after doInBackground has queued all eight SAVE_BITMAP messages, so SUBMIT
                // is handled after every frame is in the list.
                myHandler.sendEmptyMessage(SUBMIT);
            }
        };
        mAsyncTask.execute();
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_back_iv:
                dimss();
                break;
            case R.id.local_video_next_tv:
                CmdList cmd = new CmdList();
                cmd.append("-y");
                // Start is converted from ms to whole seconds: the int cast applies first, then
                // integer division, so 15750.6 becomes 15. The duration is given in seconds with
                // -t.
                cmd.append("-ss").append(String.valueOf((int)mStartTime/1000))
                        .append("-t").append(String.valueOf(mThumbSelTime))
                        .append("-accurate_seek");
                cmd.append("-i").append(path);
                // Copying video and audio streams skips re-encoding, so the cut runs quickly.
                cmd.append("-vcodec");
                cmd.append("copy");
                cmd.append("-acodec");
                cmd.append("copy");
                File file=new File("/storage/emulated/0/");
                if(!file.exists()){
                    file.mkdir();
                }
                // A millisecond timestamp names the output so successive cuts get distinct files.
                mOutVideoPath = "/storage/emulated/0/" +System.currentTimeMillis() + ".mp4";
                cmd.append(mOutVideoPath);
                exec(cmd);
                // The popup closes right away; the result arrives later through the EpEditor
                // callbacks.
                dimss();
                break;
        }
    }
    /**
     * Joins the arguments with single spaces, leaving a trailing space, into the one command
     * string that EpEditor.execCmd takes.
     */
    public void exec(CmdList cmd) {
        String[] cmds = cmd
                .toArray(new String[cmd.size()]);
        StringBuffer code = new StringBuffer();
        for (String c : cmds) {
            code.append(c).append(" ");
        }
        EpEditor.execCmd(code.toString(), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The listener must be set before next is tapped; it receives the path of the
                // newly written file.
                bubbleSelectListener.cutvedio(mOutVideoPath);
            }
            @Override
            public void onFailure() {
                // Failure is routed through the handler so the toast is shown on the handler's
                // thread.
                myHandler.sendEmptyMessage(CLIPPER_FAILURE);
            }
            @Override
            public void onProgress(float v) {
            }
        });
    }
    public void dimss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            /**  在屏幕底部显示PopupWindow  */
            popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public interface PopVedioSelectListener {
        void cutvedio(String path);
    }

    private static final int SAVE_BITMAP = 1;
    private static final int SUBMIT = 2;

    // 自定义 Listener 内容
    public PopVedioView.PopVedioSelectListener bubbleSelectListener;
    // 自定义回调函数
    public void setBubbleSelectListener(PopVedioView.PopVedioSelectListener bubbleSelectListener) {
        this.bubbleSelectListener = bubbleSelectListener;
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Holds the context only weakly; once it is collected, every message is dropped.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> mWeakReference;

        public MyHandler(Context context) {
            mWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakReference.get();
            if (context != null) {
                switch (msg.what) {
                    case SAVE_BITMAP:
                        if (mThumbBitmap != null) {
                            // Messages arrive in index order, so each index equals the current
                            // list size and the frame is appended.
                            mThumbBitmap.add(msg.arg1, (Bitmap) msg.obj);
                        }
                        break;
                    case SUBMIT:
                        // Hands the full list of eight frames to the adapter at once.
                        mThumbAdapter.addThumb(mThumbBitmap);
                        mThumbAdapter.setLoadSuccessCallBack(new ThumbAdapter.LoadSuccessCallBack() {

                            //当图片全部加载完成后设置选框的宽度
                            @Override
                            public void callback() {
                                //将0-100 window设置为可移动大小
                                mRecyclerWidth = mLocalRecyclerView.computeHorizontalScrollExtent();
                                mTotolWidth = mLocalRecyclerView.computeHorizontalScrollRange();
                                int toWidth = mLocalRecyclerView.computeHorizontalScrollRange();
                                // When the whole strip is narrower than the screen, the frame
                                // width is set to the strip width plus 1 dp. If the strip is also
                                // narrower than one sixth of the screen, the frame is set to one
                                // sixth minus 10 dp instead.
                                if (toWidth < GlobalApplication.screenWidth) {
                                    if (toWidth > GlobalApplication.screenWidth / 6) {
                                        mLocalThumbView.setWidth(toWidth + DisplayUtil.dp2px(mContext, 1));
                                    } else {
                                        mLocalThumbView.setWidth(GlobalApplication.screenWidth / 6 - DisplayUtil.dp2px(mContext, 10));
                                    }
                                }
                            }
                        });
                        break;
                    case ClEAR_BITMAP:
                        // Empties the list before a new set of frames is added, so stale frames
                        // are not mixed in.
                        mThumbBitmap.clear();
                        break;
                    case CLIPPER_FAILURE:
                        // Tells the user the video could not be processed and suggests trying
                        // another one.
                        Toast.makeText(mContext, "视频编译失败，请换个视频试试", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
}
