/*
 * Records a short video clip with a filtered camera preview, crops it to the preview's 6:7
 * width-to-height frame, and passes it to TailoringVideoActivity. A tap on the start area begins a
 * clip: a one-second runnable advances `time` and the seek bar for up to 60 ticks, while an
 * orientation listener tracks the device's quarter-turn bucket and turns the filter and switch
 * buttons. Stopping shows a dialog, copies the bucket into finalOrientation and posts a message to
 * MyHandler. After 250 ms, MyHandler starts a thread that waits 3 s and runs shortvedio, which
 * merges the parts, reads their size and crops them with EpEditor, then rotates the result through
 * rotate/exec when the bucket is not 0. Each success path resets time and nextflag so the next tap
 * can start a new clip, and an RxBus event with code 20010 closes the screen and deletes the
 * merged file.
 */
package com.brivovo.shortvideo.activity;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.shortvideo.bean.MediaObject;
import com.brivovo.shortvideo.view.CameraView;
import com.brivovo.shortvideo.view.CustomRecordImageView;
import com.brivovo.shortvideo.view.ProgressView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implements both listener interfaces itself: onClick routes every button of the layout, and
 * onTouch receives events from the camera preview only.
 */
public class ShotActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set between onStartRecording and onStopRecording or onPause; the tick runnable re-posts
     * itself only while it is true, and the orientation listener stops updating buckets while it
     * is true.
     */
    private boolean isRecording = false;
    /**
     * Message code handled by MyHandler; onStopRecording sends it 250 ms after stopping the
     * camera.
     */
    private static final int DELAY_DETAL = 1;
    /**
     * Cleared when the progress view reports overtime; once false, taps on rl_start can no longer
     * start a clip in this activity instance.
     */
    private boolean flag=true;
    /**
     * Set when a clip is stopped and cleared only by the success callbacks, so a tap during the 3
     * s wait and the encoding does not start a second clip; a failed edit leaves it set.
     */
    private boolean nextflag=false;
    private RelativeLayout rlfilter0,rlfilter1,rlfilter2,rlfilter3,rlfilter4,rlfilter5;
    private RelativeLayout rlshot ,rlfilter;//开始拍摄，滤镜
    private LinearLayout llbuttom;
    private TextView tvfilters,tvswitch,tvclose,tvnext;//滤镜，切换前后，关闭，下一步
    private ProgressView mVideoRecordProgressView;
    private CameraView mRecordCameraView;
    private Context mContext ;
    private MediaObject mMediaObject;
    /**
     * Created during field initialisation, which happens on the main thread, so its messages are
     * handled on the main looper.
     */
    private MyHandler mMyHandler = new MyHandler(ShotActivity.this);
    CustomRecordImageView mCustomRecordImageView;
    private SeekBar sptime;
    /**
     * Seconds counter driven by runnable: starts at 1, rises once per tick while recording, and
     * jumps to -3 after passing 60 as the signal to stop; onClick requires it to be above 4 before
     * a manual stop.
     */
    private int time;
    /**
     * Time of the last accepted rl_start tap, used for a 2000 ms debounce.
     */
    private long oldTime;
    private CustomDialog dialog;
    private Animation animleft,animleft1, animleft2,animright;
    private OrientationEventListener orientationEventListener;
    /**
     * Orientation buckets 0–3 set by the listener: currtOrientation is the latest bucket,
     * preOrientation the one before the latest update, and finalOrientation the copy taken at stop
     * that selects the rotation filter.
     */
    private int preOrientation = 0,finalOrientation = 0,currtOrientation = 0;
    /**
     * Path returned by mergeVideo; the RxBus handler deletes this file.
     */
    String videoFileName;
    /**
     * Output of the rotation pass, read by exec's success callback to open the next screen.
     */
    private String mOutVideoPath;
    /**
     * Separate from mMyHandler; carries only the one-second tick runnable.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so the overridden configuration is in place before any layout is
        // inflated.
        overrideFontScale(newBase);
    }
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // Copies the current configuration and pins fontScale to 1, so the system font size
        // setting does not resize text in this fixed-size layout. applyOverrideConfiguration only
        // works before the context's resources are first used, which is why it is called from
        // attachBaseContext.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1;
        applyOverrideConfiguration(configuration);
    }

    public void initView() {
        mContext=this;
        nextflag=false;
        dialog = new CustomDialog(this, R.style.CustomDialog);
        // Enables the @Subscribe method rxBusEvent; onDestroy unregisters.
        RxBus.get().register(this);
        // Starts the counter at 1 so the first tick shows progress 1.
        time=1;
        mRecordCameraView = (CameraView)findViewById(R.id.record_camera_view);
        ViewGroup.LayoutParams layoutParams = mRecordCameraView.getLayoutParams();
        // Sizes the preview to the full screen width and 7/6 of that as height; for example, 1080
        // px wide gives 1080*7/6 = 1260 px. shortvedio crops the recorded file to the same ratio.
        layoutParams.width =GlobalApplication.screenWidth;
        layoutParams.height =GlobalApplication.screenWidth*7/6;
        mRecordCameraView.setLayoutParams(layoutParams);
        mRecordCameraView.setOnTouchListener(this);
        mRecordCameraView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself on the first layout pass so the callback runs only once.
                        mRecordCameraView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int height = mRecordCameraView.getHeight();
                        int width = mRecordCameraView.getWidth();

                    }
                });
        animleft = AnimationUtils.loadAnimation(mContext,
                R.anim.widget_rotate_left);
        animright = AnimationUtils.loadAnimation(mContext,
                R.anim.widget_rotate_right);
        animleft1 = AnimationUtils.loadAnimation(mContext,
                R.anim.widget_rotate_left1);
        animleft2 = AnimationUtils.loadAnimation(mContext,
                R.anim.widget_rotate_left2);
        // fillAfter keeps each button in its rotated end pose after the animation finishes.
        animleft.setFillAfter(true);
        animright.setFillAfter(true);
        animleft1.setFillAfter(true);
        animleft2.setFillAfter(true);
        rlshot=findViewById(R.id.rl_start);
        rlfilter=findViewById(R.id.rl_filter);
        llbuttom=findViewById(R.id.buttom);
        tvfilters=findViewById(R.id.tv_filters);
        tvswitch=findViewById(R.id.switch_camera);
        tvclose=findViewById(R.id.circle_goback);
        tvnext=findViewById(R.id.tv_next);
        tvnext.setVisibility(View.GONE);
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Buckets are ±10° windows around 0, 90, 180 and 270. Readings between windows
                // leave the buckets unchanged, and nothing updates while recording, so the bucket
                // held when recording started is the one onStopRecording captures.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if(!isRecording){
                    // Entering bucket 0 from a neighbouring bucket (1 or 3) plays animleft2, while
                    // a jump straight from 2 plays nothing. preOrientation is overwritten on every
                    // reading inside a window, so repeated readings in the same window do not
                    // replay the animation.
                    if (orientation > 350 || orientation < 10) {
                        preOrientation = currtOrientation;
                        currtOrientation = 0;
                        if (currtOrientation == 0 && preOrientation == 3) {
                            tvfilters.startAnimation(animleft2);
                            tvswitch.startAnimation(animleft2);
                        }
                        if (currtOrientation == 0 && preOrientation == 1) {
                            tvfilters.startAnimation(animleft2);
                            tvswitch.startAnimation(animleft2);
                        }
                    } else if (orientation > 80 && orientation < 100) {
                        // Bucket 1 is entered with animright from bucket 0 or 2.
                        preOrientation = currtOrientation;
                        currtOrientation = 1;
                        if (currtOrientation == 1 && preOrientation == 0) {
                            tvfilters.startAnimation(animright);
                            tvswitch.startAnimation(animright);
                        }
                        if (currtOrientation == 1 && preOrientation == 2) {
                            tvfilters.startAnimation(animright);
                            tvswitch.startAnimation(animright);
                        }
                    } else if (orientation > 170 && orientation < 190) {
                        // Bucket 2 plays animleft1 when coming from bucket 1 or 3.
                        preOrientation = currtOrientation;
                        currtOrientation = 2;
                        if (currtOrientation == 2 && preOrientation == 1) {
                            tvfilters.startAnimation(animleft1);
                            tvswitch.startAnimation(animleft1);
                        }
                        if (currtOrientation == 2 && preOrientation == 3) {
                            tvfilters.startAnimation(animleft1);
                            tvswitch.startAnimation(animleft1);
                        }
                    } else if (orientation > 260 && orientation < 280) {
                        // Bucket 3 plays animleft when coming from bucket 2 or 0.
                        preOrientation = currtOrientation;
                        currtOrientation = 3;
                        if (currtOrientation == 3 && preOrientation == 2) {
                            tvfilters.startAnimation(animleft);
                            tvswitch.startAnimation(animleft);
                        }
                        if (currtOrientation == 3 && preOrientation == 0) {
                            tvfilters.startAnimation(animleft);
                            tvswitch.startAnimation(animleft);
                        }
                    }
                }
                // Logs only on an actual change, because a second reading in the same window makes
                // both fields equal.
                if (currtOrientation != preOrientation) {
                    Log.e("222222", "------currtOrientation=" + currtOrientation + "-------preOrientation=" + preOrientation);
                }
            }
        };

        // Without sensor support the listener stays disabled, so currtOrientation stays 0 and
        // rotate is never called.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
            AbToastUtil.showToast(mContext, "当前设备不支持手机旋转！");
        }
        sptime=findViewById(R.id.sp_time);
        // Consumes every touch, so the seek bar only displays progress and cannot be dragged.
        sptime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        // A max of 60 matches the 60 ticks that runnable counts before it forces a stop.
        sptime.setMax(60);
        sptime.setVisibility(View.INVISIBLE);
        mCustomRecordImageView = (CustomRecordImageView) findViewById(R.id.custom_record_image_view);
        mVideoRecordProgressView = (ProgressView) findViewById(R.id.video_record_progress_view);
        mVideoRecordProgressView.setVisibility(View.INVISIBLE);
        // Sets a 60 000 ms limit for the progress view, the same minute that the tick counter
        // enforces.
        mVideoRecordProgressView.setMaxDuration(60 * 1000, false);
        mVideoRecordProgressView.setOverTimeClickListener(new ProgressView.OverTimeClickListener() {
            @Override
            public void overTime() {
                mCustomRecordImageView.performClick();
                flag=false;
            }
            @Override
            public void isArriveCountDown() {
                mCustomRecordImageView.performClick();
            }
            @Override
            public void noEnoughTime() {

            }
        });
        rlshot.setOnClickListener(this);
        tvfilters.setOnClickListener(this);
        tvswitch.setOnClickListener(this);
        tvclose.setOnClickListener(this);
        tvnext.setOnClickListener(this);
        findViewById(R.id.tv_filterclose).setOnClickListener(this);
        findViewById(R.id.tv_filter1).setOnClickListener(this);
        findViewById(R.id.tv_filter2).setOnClickListener(this);
        findViewById(R.id.tv_filter3).setOnClickListener(this);
        findViewById(R.id.tv_filter4).setOnClickListener(this);
        findViewById(R.id.tv_filter5).setOnClickListener(this);
        rlfilter0=findViewById(R.id.rl_filter0);
        rlfilter1=findViewById(R.id.rl_filter1);
        rlfilter2=findViewById(R.id.rl_filter2);
        rlfilter3=findViewById(R.id.rl_filter3);
        rlfilter4=findViewById(R.id.rl_filter4);
        rlfilter5=findViewById(R.id.rl_filter5);
        findViewById(R.id.electric).setOnClickListener(this);

        // Creates the media object only once; onResume relies on it being non-null.
        if(mMediaObject == null){
            mMediaObject = new MediaObject();
        }
    }
    @Subscribe(code = 20010)
    public void rxBusEvent(Entity entity) {
        // Any non-null event with this code closes the screen and deletes the merged clip;
        // videoFileName is assigned only when a clip is merged.
        if (entity != null) {
            finish();
            File file=new File(videoFileName);
            if(file.isFile()&&file.exists()){
                file.delete();
            }
        }
    }
    @Override
    protected void onResume() {

        super.onResume();
        // Walks the part list by index and calls removePart(part, true), then rebinds the progress
        // view to the media object on every return to this screen.
        if (mMediaObject.getMedaParts() != null) {
            for (int i = 0; i < mMediaObject.getMedaParts().size(); i++) {
                mMediaObject.removePart(mMediaObject.getMedaParts().get(i), true);
            }
        }
        sptime.setVisibility(View.GONE);
        mVideoRecordProgressView.setVisibility(View.GONE);
        tvclose.setVisibility(View.VISIBLE);
        tvfilters.setVisibility(View.VISIBLE);
        tvswitch.setVisibility(View.VISIBLE);
        llbuttom.setVisibility(View.VISIBLE);
        mVideoRecordProgressView.setData(mMediaObject);
    }
    @Override
    protected void onDestroy() {
        // Unregisters from RxBus before the camera view is destroyed, pairing with the register
        // call in initView.
        RxBus.get().unRegister(this);
        nextflag=false;
        mRecordCameraView.onDestroy();
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_start:
                // Taps within 2000 ms of the last accepted tap are ignored; oldTime is updated
                // even when flag or nextflag refuses a start.
                long newTime=System.currentTimeMillis();
                if (newTime - oldTime <= 2000) {
                    return;
                }
                if(!isRecording){
                    // Starts only if the progress view has not reported overtime and no stopped
                    // clip is still being processed.
                    if(flag&&!nextflag) {
                        onStartRecording();
                    }
                    oldTime=newTime;
                    }else{
                    // The first tick runs right after start (time 1→2), then time becomes 3, 4 and
                    // 5 one second apart. A stop is therefore accepted about three seconds in, and
                    // earlier taps only show the too-short toast.
                    if(time>4){
                        onStopRecording();
                    }else{
                        AbToastUtil.showToast(mContext, "时间太短");
                    }
                    oldTime=newTime;
                    }
                break;
            case R.id.tv_filters:
                rlfilter.setVisibility(View.VISIBLE);
                llbuttom.setVisibility(View.GONE);
                break;
            case R.id.tv_filterclose:
                rlfilter.setVisibility(View.GONE);
                llbuttom.setVisibility(View.VISIBLE);
                break;
            // Filter buttons 1–5 map to changeFilter indexes 2–6, and the electric button maps to
            // 0. setcancel first hides every selection marker, so only the chosen marker is
            // visible.
            case R.id.tv_filter1:
                setcancel();
                rlfilter1.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(2);
                break;
            case R.id.tv_filter2:
                setcancel();
                rlfilter2.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(3);
                break;
            case R.id.tv_filter3:
                setcancel();
                rlfilter3.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(4);
                break;
            case R.id.tv_filter4:
                setcancel();
                rlfilter4.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(5);
                break;
            case R.id.tv_filter5:
                setcancel();
                rlfilter5.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(6);
                break;
            case R.id.electric:
                setcancel();
                rlfilter0.setVisibility(View.VISIBLE);
                mRecordCameraView.changeFilter(0);
                break;
            case R.id.switch_camera:
                mRecordCameraView.switchCamera();
                // After switching, camera id 1 gets beauty level 3 and any other id gets 0.
                if(mRecordCameraView.getCameraId() == 1){
                    mRecordCameraView.changeBeautyLevel(3);
                }else{
                    mRecordCameraView.changeBeautyLevel(0);
                }
                break;
            case R.id.circle_goback:
                onBackPressed();
                finish();
                break;
        }
    }
    private void setcancel(){
        rlfilter0.setVisibility(View.GONE);
        rlfilter1.setVisibility(View.GONE);
        rlfilter2.setVisibility(View.GONE);
        rlfilter3.setVisibility(View.GONE);
        rlfilter4.setVisibility(View.GONE);
        rlfilter5.setVisibility(View.GONE);
    }

    private String outpath;
    /**
     * Runs on the worker thread started by MyHandler. Merges the recorded parts, reads the merged
     * file's width and height, and crops to the preview ratio. Any RuntimeException on the way,
     * such as a missing dimension making Integer.valueOf throw, passes control to shortvedi for a
     * second attempt.
     */
    private  void shortvedio(){
         mMediaObject.stopRecord(mContext, mMediaObject);
        if(mMediaObject != null) {
            videoFileName = mMediaObject.mergeVideo();
        }
        outpath= FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            // From API 24 the file is opened through a FileProvider content URI whose authority is
            // the package name plus ".provider"; older versions read the path directly.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() + ".provider",  new File(videoFileName));
                retriever.setDataSource(mContext, uri);
            } else {
                retriever.setDataSource(videoFileName); //获取视频源
            }
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String srcWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); //宽度
        String realHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); //高度
        try { retriever.release(); } catch (java.io.IOException ignored) { } // throws IOException since API 33
        int rets=Integer.valueOf(srcWidth);
        int reth=Integer.valueOf(srcWidth)*7/6;
        int ret=Integer.valueOf(realHeight);
        //保存视频
        EpVideo epVideo = new EpVideo(videoFileName);
        // Keeps the source width, sets the height to width*7/6 and centres the box vertically; for
        // a 720x1280 clip, reth = 840 and the top offset is (1280-840)/2 = 220.
        epVideo.crop(rets, reth , 0, (ret-reth)/2);//  视频裁剪
        // The crop is written to a new timestamped path in outpath, and the listener decides
        // whether a rotation pass follows.
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outpath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // A non-zero orientation needs a second re-encode pass. That pass opens the next
                // screen, resets the clip state and dismisses the dialog itself.
                if(finalOrientation!=0){
                    rotate(outpath);
                    return;
                }
                // Passes the cropped file and type 1 to TailoringVideoActivity, then resets the
                // counter, seek bar and nextflag.
                Intent intent=new Intent(mContext, TailoringVideoActivity.class);
                intent.putExtra("videoFileName",outpath);
                intent.putExtra("type",1);
                startActivity(intent);
                time=1;
                sptime.setProgress(0);
                nextflag = false;
                dialog.dismiss();
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                Toast.makeText(mContext, "编辑失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onProgress(float progress) {

            }

        });
        }catch(RuntimeException e){
            // Retries the whole pipeline once; a second failure is handled inside shortvedi.
            shortvedi();
        }
    }
    /**
     * Repeats shortvedio's steps, calling mergeVideo again for a fresh videoFileName and outpath,
     * and also shows the dialog before encoding. A further RuntimeException closes the activity
     * instead of retrying.
     */
    private  void shortvedi(){
        mMediaObject.stopRecord(mContext, mMediaObject);
        if(mMediaObject != null) {
            videoFileName = mMediaObject.mergeVideo();
        }
        outpath= FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() + ".provider",  new File(videoFileName));
                retriever.setDataSource(mContext, uri);
            } else {
                retriever.setDataSource(videoFileName); //获取视频源
            }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String srcWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); //宽度
            String realHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); //高度
            try { retriever.release(); } catch (java.io.IOException ignored) { } // throws IOException since API 33
            int rets=Integer.valueOf(srcWidth);
            int reth=Integer.valueOf(srcWidth)*7/6;
            int ret=Integer.valueOf(realHeight);
            dialog.show();
            //保存视频
            EpVideo epVideo = new EpVideo(videoFileName);
            epVideo.crop(rets, reth , 0, (ret-reth)/2);//  视频裁剪
            EpEditor.exec(epVideo, new EpEditor.OutputOption(outpath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    if(finalOrientation!=0){
                        rotate(outpath);
                        return;
                    }
                    Intent intent=new Intent(mContext, TailoringVideoActivity.class);
                    intent.putExtra("videoFileName",outpath);
                    intent.putExtra("type",1);
                    startActivity(intent);
                    time=1;
                    sptime.setProgress(0);
                    nextflag = false;
                    dialog.dismiss();
                }
                @Override
                public void onFailure() {
                    dialog.dismiss();
                    Toast.makeText(mContext, "编辑失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(float progress) {

                }

            });
        }catch(RuntimeException e){
            // This runs on the merge thread; the toast needs the main looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "视频拍摄出错", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }
    @Override
    protected void onPause() {
        // Clearing isRecording stops the tick runnable from re-posting, and time is reset to 0
        // rather than 1.
        isRecording = false;
        if (mCustomRecordImageView != null) {
            mCustomRecordImageView.stopRecord();
        }
        time=0;
        sptime.setProgress(0);
        super.onPause();
    }
    /**
     * Builds an ffmpeg-style argument list: overwrite (-y), the input file, a filter for the
     * bucket saved in finalOrientation, and a new timestamped output path.
     */
    private void rotate(String videoPath){
        CmdList cmd = new CmdList();
        cmd.append("-y");
        cmd.append("-i").append(videoPath);
        // The filter cases re-encode the video, so each sets the ultrafast encoder preset to
        // favour speed; case 0 copies both streams without re-encoding.
        switch (finalOrientation){
            case 0://不做修改
                cmd.append("-vcodec");
                cmd.append("copy");
                cmd.append("-acodec");
                cmd.append("copy");
                break;
            case 1://把画面顺时针旋转90度
                cmd.append("-filter_complex");
                cmd.append("transpose=1");
                cmd.append("-preset");
                cmd.append("ultrafast");
                break;
            case 2://把画面旋转180度
                cmd.append("-filter_complex");
                cmd.append("vflip,hflip");
                cmd.append("-preset");
                cmd.append("ultrafast");
                break;
            case 3://把画面逆时针旋转90度
                cmd.append("-filter_complex");
                cmd.append("transpose=2");
                cmd.append("-preset");
                cmd.append("ultrafast");
                break;
            default:
                break;
        }
        mOutVideoPath = FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
        cmd.append(mOutVideoPath);
        exec(cmd);
    }
    public void exec(CmdList cmdList){
        // Joins the arguments with single spaces into the one command string that EpEditor.execCmd
        // receives.
        String[] command = cmdList.toArray(new String[cmdList.size()]);
        StringBuffer sb = new StringBuffer();
        for (String cmd : command) {
            sb.append(cmd);
            sb.append(" ");
        }
        EpEditor.execCmd(sb.toString(), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Opens the next screen with the rotated file in mOutVideoPath rather than the
                // cropped outpath.
                Intent intent=new Intent(mContext, TailoringVideoActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("videoFileName",mOutVideoPath);
                mContext.startActivity(intent);
                // As after a clip that needs no turn, the next tap on rl_start begins a new clip.
                time=1;
                sptime.setProgress(0);
                nextflag = false;
                dialog.dismiss();
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                Toast.makeText(mContext, "编辑失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }
    /**
     * While time is at least 0 and recording continues, each tick shows time, increments it and
     * re-posts itself a second later. After tick 60, time becomes 61 and is set to -3, so one
     * second later the negative branch calls onStopRecording.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(time>-1){
                if(isRecording){
                    sptime.setProgress(time);
                    time++;
                    if(time>60){
                        time=-3;
                    }
                    handler.postDelayed(this, 1000);
                }
            }else {
                onStopRecording();
            }
        }
    };

    private void onStartRecording() {
        // Queues the first tick on the main looper; isRecording is set before onClick returns, so
        // that tick already sees recording as active.
        handler.post(runnable);
        isRecording = true;
        tvclose.setVisibility(View.GONE);
        sptime.setVisibility(View.VISIBLE);
        // Each clip part gets a timestamped mp4 path, registered with the media object and used by
        // the camera view as its save path.
        String key = String.valueOf(System.currentTimeMillis());
        String path = FileUtils.getStorageMp4(key);
        mMediaObject.buildMediaPart(path);
        mRecordCameraView.setSavePath(path);
        mRecordCameraView.startRecord();
        mCustomRecordImageView.startRecord();
        mVideoRecordProgressView.start();
        mVideoRecordProgressView.startRecording();
        tvfilters.setVisibility(View.GONE);
        tvswitch.setVisibility(View.GONE);
    }

    private void onStopRecording() {
        // Shows the dialog and sets nextflag before any processing, snapshots the bucket for
        // rotate, and defers merging to MyHandler 250 ms later.
        dialog.show();
        nextflag = true;
        finalOrientation=currtOrientation;
        isRecording = false;
        mRecordCameraView.stopRecord();
        mVideoRecordProgressView.stop();
        llbuttom.setVisibility(View.VISIBLE);
        mMyHandler.sendEmptyMessageDelayed(DELAY_DETAL, 250);
        mCustomRecordImageView.stopRecord();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mRecordCameraView.onTouch(event);
        if (mRecordCameraView.getCameraId() == 1){
            return false;
        }else{
            return true;
        }

    }
    /**
     * Holds the activity weakly and drops the message if the activity has already been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<ShotActivity> mVideoRecordActivity;

        public MyHandler(ShotActivity activity) {
            mVideoRecordActivity = new WeakReference<ShotActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ShotActivity activity = mVideoRecordActivity.get();
            if (activity == null)
                return;
            switch (msg.what) {
                // Stops the media object's recording, then starts a plain thread that sleeps 3000
                // ms before calling shortvedio, so merging and cropping run off the main thread;
                // an interrupt during the sleep skips processing entirely.
                case DELAY_DETAL:
                   mMediaObject.stopRecord(activity,mMediaObject);
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(3000);
                                shortvedio();
                            } catch (InterruptedException e) {

                            }
                        }
                    };
                    thread.start();
                    break;
                default:
                    break;
            }
        }
    }

}
