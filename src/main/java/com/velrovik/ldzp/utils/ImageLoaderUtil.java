package com.velrovik.ldzp.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * ImageLoader 配置工具类
 */
public class ImageLoaderUtil {

    /**
     * 初始化 ImageLoader，与 GlobalApplication.initImageLoaderConfig 相同的配置，数值由参数给出。
     *
     * @param cachePath          磁盘缓存目录（相对外部存储根目录）
     * @param memoryCacheLimitMb 内存缓存上限（MB）
     * @param memoryCacheSizeMb  内存缓存大小（MB）
     * @param diskCacheSizeMb    磁盘缓存大小（MB）
     * @param diskCacheFileCount 磁盘缓存文件数
     * @param threadPoolSize     加载线程数
     * @param connectTimeoutSec  连接超时（秒）
     * @param readTimeoutSec     读取超时（秒）
     * The loader is configured once per process: when it is already initialised (GlobalApplication
     * does it at start) this leaves it as it is.
     */
    public static void initImageLoaderConfig(Context context, String cachePath, int memoryCacheLimitMb,
                                             int memoryCacheSizeMb, int diskCacheSizeMb, int diskCacheFileCount,
                                             int threadPoolSize, int connectTimeoutSec, int readTimeoutSec) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            return;
        }
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, cachePath);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCache(new UsingFreqLimitedMemoryCache(memoryCacheLimitMb * 1024 * 1024));
        config.memoryCacheSize(memoryCacheSizeMb * 1024 * 1024);
        config.diskCacheSize(diskCacheSizeMb * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(diskCacheFileCount);
        try {
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(),
                    diskCacheSizeMb * 1024 * 1024, diskCacheFileCount));
        } catch (IOException e) {
            config.diskCache(new UnlimitedDiskCache(cacheDir));
        }
        config.threadPoolSize(threadPoolSize);
        config.imageDownloader(new BaseImageDownloader(context, connectTimeoutSec * 1000, readTimeoutSec * 1000));
        imageLoader.init(config.build());
    }
}
