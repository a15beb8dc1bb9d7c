package com.brivovo.shortvideo.bean;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.velrovik.ldzp.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The clips of one recording: each start of the camera writes a part to its own file; mergeVideo
 * joins the parts in order into one MP4 (with android's MediaExtractor and MediaMuxer).
 */
public class MediaObject {

    private static final String TAG = "MediaObject";

    private List<MediaPart> mMediaParts = new ArrayList<>();

    /** The part being recorded, if any. */
    private MediaPart mCurrentPart;

    /** Starts a new part that the camera records into path. */
    public void buildMediaPart(String path) {
        MediaPart part = new MediaPart();
        part.path = path;
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        mCurrentPart = part;
        mMediaParts.add(part);
    }

    public List<MediaPart> getMedaParts() {
        return mMediaParts;
    }

    /** Drops a part, and its file too when deleteFile is set. */
    public void removePart(MediaPart part, boolean deleteFile) {
        if (part == null) {
            return;
        }
        mMediaParts.remove(part);
        if (part == mCurrentPart) {
            mCurrentPart = null;
        }
        if (deleteFile && part.path != null) {
            new File(part.path).delete();
        }
    }

    /** Ends the part being recorded of mediaObject (its length is then known). */
    public void stopRecord(Context context, MediaObject mediaObject) {
        MediaObject target = mediaObject != null ? mediaObject : this;
        MediaPart part = target.mCurrentPart;
        if (part != null && part.recording) {
            part.recording = false;
            part.endTime = System.currentTimeMillis();
            part.duration = (int) (part.endTime - part.startTime);
        }
    }

    /** The length in ms of all the parts, the one being recorded up to now. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mMediaParts) {
            duration += part.recording ? (int) (System.currentTimeMillis() - part.startTime) : part.duration;
        }
        return duration;
    }

    /**
     * Joins the parts into one file and returns its path: the only part's own path when there is
     * one, null when there is none or the parts cannot be joined.
     */
    public String mergeVideo() {
        List<String> paths = new ArrayList<>();
        for (MediaPart part : mMediaParts) {
            if (part.path != null && new File(part.path).length() > 0) {
                paths.add(part.path);
            }
        }
        if (paths.isEmpty()) {
            return null;
        }
        if (paths.size() == 1) {
            return paths.get(0);
        }
        String out = FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
        try {
            concat(paths, out);
            return out;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot join the parts", e);
            return null;
        }
    }

    /** Copies the samples of each file after those of the one before, with shifted times. */
    private static void concat(List<String> paths, String out) throws IOException {
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            Map<String, Integer> tracks = new HashMap<>();
            MediaExtractor first = new MediaExtractor();
            try {
                first.setDataSource(paths.get(0));
                for (int i = 0; i < first.getTrackCount(); i++) {
                    MediaFormat format = first.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    String kind = mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : null;
                    if (kind != null && !tracks.containsKey(kind)) {
                        tracks.put(kind, muxer.addTrack(format));
                    }
                }
            } finally {
                first.release();
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String path : paths) {
                long lastUs = 0;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        String kind = mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : null;
                        Integer track = tracks.get(kind);
                        if (track == null) {
                            continue;
                        }
                        extractor.selectTrack(i);
                        while (true) {
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                break;
                            }
                            info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                            muxer.writeSampleData(track, buffer, info);
                            lastUs = Math.max(lastUs, extractor.getSampleTime());
                            extractor.advance();
                        }
                        extractor.unselectTrack(i);
                    }
                } finally {
                    extractor.release();
                }
                offsetUs += lastUs + 33000;
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }

    /** One recorded clip. */
    public static class MediaPart {
        public String path;
        public long startTime;
        public long endTime;
        public int duration;
        public boolean recording;
    }
}
