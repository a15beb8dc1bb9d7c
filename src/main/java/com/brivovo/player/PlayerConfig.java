/*
 * Player defaults kept as constants: a 512 * 1024 = 524,288-byte buffer, a 1000 * 4 = 4000 ms hide
 * delay, a 1000 ms time refresh, no deinterlacing and full stereo volume.
 */
package com.brivovo.player;

public class PlayerConfig {

    /**
     * 视频缓存目录
     */
    public static final String VIDEO_CACHE_DIR = "xunplayer/Cache/VIDEO";

    /**
     * 默认是否反交错
     */
    public static final boolean DEFAULT_DEINTERLACE = false;

    /**
     * 默认声音平衡
     */
    public static final float DEFAULT_STEREO_VOLUME = 1.0f;

    /**
     * 默认缓冲区大小
     */
    public static final int DEFAULT_BUF_SIZE = 512 * 1024;

    /**
     * 默认播放器隐藏的时间，4s
     */
    public static final int DEFAULT_SHOW_TIME = 1000 * 4;

    /**
     * 默认播放时间刷新的频率，1s
     */
    public static final int DEFAULT_TIME_REFFRESH = 1000 * 1;
}
