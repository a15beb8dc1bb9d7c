/*
 * Lets the user pick a cover frame from a local video. onCreate reads the duration to size the
 * seek bar in milliseconds and shows the first frame. Each time the user lets go of the bar, a
 * frame is extracted again on a background task. Done publishes the last selected time and closes,
 * while back closes without sending anything.
 */
package com.brivovo.shortvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

/**
 * 选择封面: the frame of the video (extra "mVideoPath") at the time set on the bar is shown; done
 * sends that time in ms on RxBus code 20011 and closes with RESULT_OK, so UpLoadActivity takes the
 * cover from it.
 */
public class SelCoverTimeActivity extends Activity implements View.OnClickListener {

    private String mVideoPath;
    private ImageView coverView;
    private TextView timeView;
    private SeekBar timeBar;
    /**
     * Last progress of the bar in ms; this is the value done sends.
     */
    private int selTime;
    private AsyncTask<Integer, Void, Bitmap> frameTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_cover_time);
        mVideoPath = getIntent().getStringExtra("mVideoPath");
        coverView = (ImageView) findViewById(R.id.iv_pic);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeBar = (SeekBar) findViewById(R.id.seekbar);
        findViewById(R.id.tv_goback).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        // Max is the duration in ms, so progress is a time in ms; a duration of 0 from a failed
        // read leaves the bar with no range.
        timeBar.setMax(videoDuration());
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selTime = progress;
                // Shows whole seconds only: 75500 ms is formatted by secToTime as 75 s.
                timeView.setText(DateHelper.secToTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The frame is fetched only on release, not on every progress step, so dragging
                // does not start a decode for each move.
                showFrame(selTime);
            }
        });
        timeView.setText(DateHelper.secToTime(0));
        showFrame(0);
    }

    private int videoDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is a string of milliseconds; a null value or a parse failure
            // (NumberFormatException is a RuntimeException) gives 0.
            return duration != null ? Integer.parseInt(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Errors from release are ignored so they cannot replace the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads the frame at time ms off the main thread and shows it. */
    private void showFrame(int time) {
        if (frameTask != null) {
            // Cancelling the previous task keeps its onPostExecute from running, so an older,
            // slower frame cannot overwrite a newer one.
            frameTask.cancel(true);
        }
        frameTask = new AsyncTask<Integer, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Integer... times) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mVideoPath);
                    // getFrameAtTime takes microseconds, so 2500 ms becomes 2500000. The long
                    // multiply keeps times past about 35 minutes from overflowing int, and
                    // OPTION_CLOSEST asks for the nearest frame rather than a key frame.
                    return retriever.getFrameAtTime(times[0] * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                } catch (RuntimeException e) {
                    return null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed read keeps the picture already shown.
                if (bitmap != null) {
                    coverView.setImageBitmap(bitmap);
                }
            }
        };
        frameTask.execute(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goback:
                finish();
                break;
            case R.id.tv_finish:
                Entity entity = new Entity();
                entity.setCode(selTime);
                // The time travels in the entity's code field, so the receiver of 20011 reads it
                // from there.
                RxBus.get().send(20011, entity);
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (frameTask != null) {
            // Stops a pending decode from delivering its frame to a destroyed screen.
            frameTask.cancel(true);
        }
        super.onDestroy();
    }
}
