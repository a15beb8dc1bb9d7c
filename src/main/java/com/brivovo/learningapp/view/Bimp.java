package com.brivovo.learningapp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the picture picker used when writing a post: the chosen picture paths, how many
 * of them have been processed, and the counter used to number saved camera pictures.
 */
public class Bimp {
    /** Largest width or height, in pixels, of a picture decoded by revitionImageSize. */
    private static final int MAX_SIDE = 1000;

    /** Paths of the chosen pictures, in the order they were chosen. */
    public static List<String> drr = new ArrayList<String>();
    /** Number of entries of drr already processed. */
    public static int max = 0;
    /** Number used for the file name of the next saved picture. */
    public static int imagePathNum = 0;

    /**
     * Decodes the picture at path scaled down by a power of two until neither side exceeds
     * 1000 pixels.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        while ((options.outWidth / sampleSize) > MAX_SIDE
                || (options.outHeight / sampleSize) > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
