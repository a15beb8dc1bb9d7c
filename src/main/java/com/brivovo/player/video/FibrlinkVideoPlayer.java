package com.brivovo.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivovo.learningapp.bean.Lesson;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The course player: plays the lessons of one course in order (each lesson's enter_url, titled
 * with its name). When a lesson ends the callback's onAutoComplete gets the index of the lesson
 * that ended and the index now playing (the same index after the last lesson), and the next one
 * starts.
 */
public class FibrlinkVideoPlayer extends StandardGSYVideoPlayer {

    private List<Lesson> mLessonList = new ArrayList<>();

    private int mLessonIndex;

    /** On a full-window copy: the inline player it was opened from. */
    private FibrlinkVideoPlayer mInlinePlayer;

    public FibrlinkVideoPlayer(Context context) {
        super(context);
    }

    public FibrlinkVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FibrlinkVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the lessons to play and sets up the one at position (the first if out of range). */
    public boolean setUp(List<Lesson> lessons, boolean cacheWithPlay, int position) {
        mLessonList = lessons != null ? lessons : new ArrayList<Lesson>();
        if (mLessonList.isEmpty()) {
            return false;
        }
        mLessonIndex = position >= 0 && position < mLessonList.size() ? position : 0;
        Lesson lesson = mLessonList.get(mLessonIndex);
        return setUp(lesson.getEnter_url(), cacheWithPlay, lesson.getName());
    }

    /** Plays the lesson at position from seekPosition milliseconds. */
    public void playBy(int position, long seekPosition) {
        if (position < 0 || position >= mLessonList.size()) {
            return;
        }
        playLesson(position, seekPosition);
    }

    private void playLesson(int position, long seekPosition) {
        mLessonIndex = position;
        Lesson lesson = mLessonList.get(position);
        setUp(lesson.getEnter_url(), mCache, lesson.getName());
        setSeekOnStart(seekPosition);
        if (mInlinePlayer != null) {
            mInlinePlayer.mLessonIndex = position;
            mInlinePlayer.setUp(lesson.getEnter_url(), mCache, lesson.getName());
        }
        startPlayLogic();
    }

    /** The back button of the top bar. */
    public ImageView getBack() {
        return getBackButton();
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        int ended = mLessonIndex;
        boolean hasNext = ended + 1 < mLessonList.size();
        int next = hasNext ? ended + 1 : ended;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, ended, next);
        }
        if (hasNext) {
            playLesson(next, 0);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        if (from instanceof FibrlinkVideoPlayer && to instanceof FibrlinkVideoPlayer) {
            FibrlinkVideoPlayer source = (FibrlinkVideoPlayer) from;
            FibrlinkVideoPlayer target = (FibrlinkVideoPlayer) to;
            target.mLessonList = source.mLessonList;
            target.mLessonIndex = source.mLessonIndex;
            if (target.isIfCurrentIsFullscreen()) {
                target.mInlinePlayer = source;
            }
        }
    }
}
