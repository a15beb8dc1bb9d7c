/*
 * Lets the user crop a recorded video through a selection overlay. initView reads the clip's
 * rotation and size. It then sizes the preview box to the screen width at the clip's aspect ratio
 * and lays a CutVedioView of the same size over it. onResume plays the clip muted and on a loop.
 * The confirm button stops playback, builds a crop through EpVideo and runs it with EpEditor into
 * a new MP4 path. On success that file goes to TailoringVideoActivity; a failure or the back
 * button just closes the screen.
 */
package com.brivovo.shortvideo.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.shortvideo.view.CutVedioView;
import com.brivovo.shortvideo.view.FullScreenVideoView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.FileUtils;

import java.io.File;

public class CutVedioActivity extends BaseActivity implements View.OnClickListener {

    private FullScreenVideoView mVideoView;
    private RelativeLayout videoView;

    private CutVedioView cutView;
    /**
     * orientation, height and width keep the raw metadata strings, because onClick parses them
     * again after initView.
     */
    private String vediopath;
    String orientation;
    String height;
    String width;

    private Context mContext;

    private CustomDialog dialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut;
    }

    @Override
    public void initView() {
        mContext = this;
        dialog = new CustomDialog(this, R.style.CustomDialog);
        hideNavBar();
        mVideoView = (FullScreenVideoView) findViewById(R.id.videoView);
        videoView = (RelativeLayout) findViewById(R.id.mFrameLayout);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.tv_goback).setOnClickListener(this);
        // A failed open closes the screen, so the parsing below needs width and height to come back as
        // non-null numbers.
        vediopath = getIntent().getStringExtra("videoFileName");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(vediopath);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            releaseRetriever(mmr);
            finish();
            return;
        }
        orientation=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mmr);
        int vedioHeightPixels = Integer.parseInt(height);
        int vedioWidthPixels = Integer.parseInt(width);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // A rotation of 90 or 270 means the stored frame is shown sideways, so width and height
        // swap roles in the ratio. For a 1920x1080 clip on a 1080-pixel-wide screen, the box is
        // 1080*1920/1080 = 1920 high at 90, and 1080*1080/1920 = 607 high at 0 after integer
        // division.
        if (orientation.equals("90")||orientation.equals("270")){
            params.width = GlobalApplication.screenWidth;
            params.height = GlobalApplication.screenWidth * vedioWidthPixels / vedioHeightPixels;
            cutView = new CutVedioView(this, GlobalApplication.screenWidth, GlobalApplication.screenWidth * vedioWidthPixels / vedioHeightPixels);
        }else{
            params.width = GlobalApplication.screenWidth;
            params.height = GlobalApplication.screenWidth * vedioHeightPixels / vedioWidthPixels;
            cutView = new CutVedioView(this, GlobalApplication.screenWidth, GlobalApplication.screenWidth * vedioHeightPixels / vedioWidthPixels);
        }
        // -1 is RelativeLayout.TRUE, so the box is centred in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        videoView.setLayoutParams(params);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        videoView.addView(cutView, mLayoutParams);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // Called again here so the bars are hidden again when the screen returns; playVideoView
        // sets the URI afresh, so the preview restarts from the beginning after onStop stopped it.
        hideNavBar();
        playVideoView();
        super.onResume();
    }

    private String outpath;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                mVideoView.stopPlayback();
                //保存路径
                outpath =  FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
                File file = new File(outpath);
                if(!file.exists()){
                    try {
                        file.createNewFile();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                //得到区域
                int rectWidth =cutView!=null?cutView.getRectWidth():-1;
                int rectheight=0;
                float vedioHeight=0;
                // Rotated clips take these figures from the stored height, others from the stored
                // width; for example, a stored 1080 gives rectheight 1080*7/6 = 1260.
                if (orientation.equals("90")||orientation.equals("270")){
                    rectheight = Integer.valueOf(height)*7/6;
                    vedioHeight = Float.valueOf(height);
                }else{
                    rectheight = Integer.valueOf(width)*7/6;
                    vedioHeight = Float.valueOf(width);
                }

                EpVideo epVideo = new EpVideo(vediopath);

                if (rectWidth==-1){
                    epVideo.crop(vedioHeight,rectheight, 0, rectWidth* (cutView.getRectHeight()-rectheight)/2);
                }else{
                    if (!orientation.equals("90")&&!orientation.equals("270")) {
                        // The overlay value is scaled by the video dimension over the overlay
                        // height, e.g. 300 * 1080 / 1920 = 168.75; an unparsable size gives 0
                        // through convertToFloat.
                        epVideo.crop(vedioHeight, rectheight, 0, rectWidth * convertToFloat(height, 0) / cutView.getRectHeight());
                    }else{
                        epVideo.crop(vedioHeight, rectheight, 0, rectWidth * convertToFloat(width, 0) / cutView.getRectHeight());
                    }
                }
                dialog.setMessage("正在处理");
                dialog.show();
                // The dialog stays up until a callback fires; both outcomes dismiss it before
                // leaving, and progress reports are ignored.
                EpEditor.exec(epVideo, new EpEditor.OutputOption(outpath), new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        Intent intent=new Intent(CutVedioActivity.this, TailoringVideoActivity.class);
                        intent.putExtra("videoFileName", outpath);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                });
                break;
            case R.id.tv_goback:
                finish();
                break;
        }
    }



    /**
     * Returns defaultValue for null, empty or unparsable input: "abc" gives the default, "12.5"
     * gives 12.5.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(number);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Errors from release are only logged, so cleanup does not abort initView.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void hideNavBar() {
        // Sticky immersive mode hides both bars, which come back only briefly after a swipe from
        // the edge.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void playVideoView() {

        //initialize Uri here
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(vediopath));
        mVideoView.setVideoURI(uri);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
            }
        });
        mVideoView.start();
        // Restarting on completion makes the preview loop until it is stopped.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        mVideoView.stopPlayback();
        super.onStop();
    }
}
