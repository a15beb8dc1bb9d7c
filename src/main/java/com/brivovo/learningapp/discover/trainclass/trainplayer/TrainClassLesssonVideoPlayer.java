package com.brivovo.learningapp.discover.trainclass.trainplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean.TrainClassLessonItemBean;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Player of the video lessons of a class: holds the lesson list (enterUrl already full), plays one by
 * position and, disables the progress bar while seeking is not allowed (setSeekfalg).
 */
public class TrainClassLesssonVideoPlayer extends StandardGSYVideoPlayer {

    private List<TrainClassLessonItemBean> mLessonList = new ArrayList<>();

    private int mLessonIndex;

    private boolean mSeekFlag = true;

    public TrainClassLesssonVideoPlayer(Context context) {
        super(context);
    }

    public TrainClassLesssonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainClassLesssonVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the lessons to play and sets up the one at position (the first if out of range). */
    public boolean setUp(List<TrainClassLessonItemBean> lessons, boolean cacheWithPlay, int position) {
        mLessonList = lessons != null ? lessons : new ArrayList<TrainClassLessonItemBean>();
        if (mLessonList.isEmpty()) {
            return false;
        }
        mLessonIndex = position >= 0 && position < mLessonList.size() ? position : 0;
        TrainClassLessonItemBean lesson = mLessonList.get(mLessonIndex);
        return setUp(lesson.getEnterUrl(), cacheWithPlay, lesson.getName());
    }

    /** Plays the lesson at position from seekPosition milliseconds. */
    public void playBy(int position, long seekPosition) {
        if (position < 0 || position >= mLessonList.size()) {
            return;
        }
        mLessonIndex = position;
        TrainClassLessonItemBean lesson = mLessonList.get(position);
        setUp(lesson.getEnterUrl(), mCache, lesson.getName());
        setSeekOnStart(seekPosition);
        startPlayLogic();
    }

    /** Whether the user may drag the progress bar. */
    public void setSeekfalg(boolean seekFlag) {
        mSeekFlag = seekFlag;
        if (mProgressBar != null) {
            mProgressBar.setEnabled(seekFlag);
        }
    }

    public SeekBar getmSeekBar() {
        return mProgressBar;
    }

    /** The back button of the top bar. */
    public ImageView getBack() {
        return getBackButton();
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (from instanceof TrainClassLesssonVideoPlayer && to instanceof TrainClassLesssonVideoPlayer) {
            TrainClassLesssonVideoPlayer source = (TrainClassLesssonVideoPlayer) from;
            TrainClassLesssonVideoPlayer target = (TrainClassLesssonVideoPlayer) to;
            target.mLessonList = source.mLessonList;
            target.mLessonIndex = source.mLessonIndex;
            target.setSeekfalg(source.mSeekFlag);
        }
    }
}
