package com.velrovik.ldzp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件工具类：头像、分享图片、短视频文件的路径与读写
 */
public class FileUtils {

    // 分享图片目录（外部存储下）
    private static final String SHARE_IMAGE_DIR = "/Download/share/image/";
    // 短视频目录（外部存储下）
    private static final String SHORT_VIDEO_DIR = "/Download/shortvideo/";
    // getSmallBitmap 的目标尺寸
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /**
     * 头像图片目录：应用的外部文件目录下的 head（不可用时用内部文件目录）
     */
    public static String getHeadImagePath(Context context) {
        File dir = context.getExternalFilesDir("head");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "head");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 分享图片目录
     */
    public static String getShareImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 短视频文件路径：name.mp4
     */
    public static String getStorageMp4(String name) {
        return getShortVideoDir() + name + ".mp4";
    }

    /**
     * 短视频封面路径：name.jpg
     */
    public static String getStoragejpg(String name) {
        return getShortVideoDir() + name + ".jpg";
    }

    private static String getShortVideoDir() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + SHORT_VIDEO_DIR;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 把图片以 JPEG 保存到目录 dirPath 下（文件名取当前时间），返回文件路径；失败返回 ""。
     */
    public static String SavePicInLocal(String dirPath, Bitmap bitmap) {
        return saveJpeg(dirPath, "head_" + System.currentTimeMillis() + ".jpg", bitmap);
    }

    /**
     * 把图片以 JPEG 保存为目录 dirPath 下的 share_num.jpg，返回文件路径；失败返回 ""。
     */
    public static String SavePicInLocalToNum(String dirPath, Bitmap bitmap, int num) {
        return saveJpeg(dirPath, "share_" + num + ".jpg", bitmap);
    }

    private static String saveJpeg(String dirPath, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件（不存在或不是文件时不做任何事）
     */
    public static void delFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除目录及其中的全部内容。A path that is not a directory is left alone.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 读取文件中从 offset 开始的一块，最多 blockSize 字节（最后一块可能更短）。
     * Returns null when offset is at or past the end of the file or the file cannot be read.
     */
    public static byte[] getBlock(long offset, File file, int blockSize) {
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            long length = accessFile.length();
            if (offset >= length) {
                return null;
            }
            int size = (int) Math.min(blockSize, length - offset);
            byte[] block = new byte[size];
            accessFile.seek(offset);
            accessFile.readFully(block);
            return block;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按 480x800 缩小解码图片（采样率取 2 的幂），减少内存占用
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= SMALL_WIDTH
                && options.outHeight / (sampleSize * 2) >= SMALL_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 读取图片的旋转角度（EXIF）：90、180、270，其他为 0
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
