package com.brivovo.learningapp.person.trainclassmanager.utilsclass;

import android.widget.Button;

import com.brivovo.music.view.MusicPlayView;

/**
 * What the audio screens call on the binder of a bound player service (MyService, TrainaClassService).
 */
public interface Iservice {

    /** Plays the audio at path from the start. */
    void callPlayMusic(String path);

    /** Plays the audio at path from n milliseconds. */
    void callPlayMusic(String path, int n);

    void callPauseMusic();

    void callRePlayMusic();

    void stopMusic();

    /** Jumps to n milliseconds. */
    void callSeekTo(int n);

    /** Hands the screen's play/pause button and turntable view to the service, which updates them. */
    void changeui(Button mPlayPause, MusicPlayView mPlayView);
}
