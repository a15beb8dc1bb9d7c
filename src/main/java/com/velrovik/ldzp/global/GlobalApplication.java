/*
 * Application subclass that sets up app-wide libraries and holds process-wide state. onCreate
 * first stores static references to itself. It then initialises XUI, preferences, screen size, the
 * saved login, ImageLoader, Umeng, logging and OkHttpUtils, in that order. The login lives in the
 * AbAppConfig.SHARED_PATH preferences file: initLoginParams rebuilds a User from it,
 * updateLoginParams writes it and clearLoginParams wipes it. OkGo, with client certificates,
 * persisted cookies and a configurable timeout, is built by initOkGo when setNum is called.
 */
package com.velrovik.ldzp.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpClient;
import com.brivovo.exam.bean.ExamQuestion;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.utils.SPUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.xuexiang.xui.XUI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class GlobalApplication extends MultiDexApplication {

    /**
     * These three statics are set in onCreate; until then the static getters return null.
     */
    private static GlobalApplication instance;
    private static Context mContext;
    private static Application application;
    /**
     * Stays null until onCreate runs, so the preference helpers below need onCreate to have run
     * first.
     */
    public SharedPreferences mSharedPreferences = null;
    /**
     * 启动页是否是第一次启动
     */
    public boolean isFirstStart = true;
    /**
     * Static, so the exit flag is shared by every caller and lasts as long as the process.
     */
    private static boolean isProgramExit = false;

    /**
     * 开始暂停下载记录的Lesson
     */
    private DownloadLesson stopOrStartDownload;

    /**
     * 当前缓存的下载列表
     */
    private List<DownloadLesson> downloadList = new ArrayList<>();

    /**
     * 记录要删除的下载视频Map
     */
    private Map<DownloadLesson, Boolean> deleteDownloadMap = new HashMap<>();


    /**
     * Static list shared through getExamQuesList and setExamQuesList; the setter keeps the
     * caller's reference.
     */
    private static List<ExamQuestion> examQuesList;

    /**
     * Current user; null when no login is saved, or after clearLoginParams.
     */
    private User userBean;

    /**
     * Timeout in milliseconds that initOkGo uses for connect, read and write: 60000 is 60 seconds.
     */
    private long num = 60000;


    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Stores the new timeout and rebuilds the whole OkGo client so the timeout takes effect; e.g.
     * setNum(30000) gives 30-second timeouts.
     */
    public void setNum(long num) {
        this.num = num;
        initOkGo();
    }


    public static boolean scolleFlag = true;


    public static List<ExamQuestion> getExamQuesList() {
        return examQuesList;
    }

    public static void setExamQuesList(List<ExamQuestion> examQuesList) {
        GlobalApplication.examQuesList = examQuesList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set first, so anything later in onCreate that calls getInstance,
        // getContext or getApplication sees this instance.
        instance = this;
        mContext = this;
        application = this;

        /**配置XUI**/
        XUI.init(GlobalApplication.this);
        XUI.debug(true);

        /**初始化SharedPreferences*/
        mSharedPreferences = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);

        //初始化屏幕分辨率
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // Pixel size at start-up, kept in the static fields declared further down.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Rebuilds userBean from saved preferences; it opens the preferences file itself.
        initLoginParams();

        //ImageLoader初始化
        initImageLoaderConfig();

        /**友盟相关配置**/
        //Log开关
        UMConfigure.setLogEnabled(false);
        //初始化组件化基础库
        // appkey: 在友盟注册的应用的appkey. channel: 应用发布渠道
        UMConfigure.preInit(this, Constant.UMENG_APPKEY, "longdianapp");
        // 用户同意隐私政策后才正式初始化
        Boolean aBoolean = (Boolean) SPUtils.get(this,"SP_POLICY_ACTIVITY",false);
        // Full Umeng initialisation runs only when the SP_POLICY_ACTIVITY flag read through
        // SPUtils is true; with the default false, only preInit has run.
        if (aBoolean) {
            UMConfigure.init(this, Constant.UMENG_APPKEY, "longdianapp", UMConfigure.DEVICE_TYPE_PHONE, "");

        }

        //初始化日志
        ViseLog.getLogConfig()
                .configAllowLog(true)//是否输出日志
                .configShowBorders(true)//是否排版显示
                .configTagPrefix("martin_log")//设置标签前缀
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")//日志格式，里面包括包名类名方法名等
                .configLevel(Log.VERBOSE);//输出 logcat的等级
        // Sends the configured log output to logcat.
        ViseLog.plant(new LogcatTree());

        //okhttp
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("OkHttpUtils"))
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();
        // OkHttpUtils gets its own client with 20-second connect and read timeouts, separate from
        // the OkGo client built in initOkGo.
        OkHttpUtils.initClient(client);
    }

    /**
     * 初始化ImageLoader配置
     */
    public void initImageLoaderConfig() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Images are cached in the app's own cache directory at the path named in Constant.
        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, Constant.IMAGELOADER_IMAGE_CACHE_PATH);

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mContext);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // The memory cache evicts the least frequently used images once it holds 2 MB.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
        config.memoryCacheSize(1 * 1024 * 1024);
        config.diskCacheSize(10 * 1024 * 1024);
        // LIFO loads the most recently queued image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(100);
        try {
            // The disk cache is capped at 10 MB and 100 files, with MD5 file names; if it cannot
            // be created, the IOException falls back to an unbounded cache in the same directory.
            config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 10 * 1024 * 1024, 100));
        } catch (IOException e) {
            config.diskCache(new UnlimitedDiskCache(cacheDir));
        }
        config.threadPoolSize(3);
        // Image downloads get a 5-second connect timeout and a 30-second read timeout.
        config.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000));
        imageLoader.init(config.build());
    }

    /**
     * 初始化OKGo
     */
    private void initOkGo() {
        new AbHttpClient(this).nativeMethod(this);
        //公共的header
        HttpHeaders headers = new HttpHeaders();
        //公共的参数
        HttpParams params = new HttpParams();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //okgo 请求
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //全局的读取超时时间
        builder.readTimeout(num, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(num, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(num, TimeUnit.MILLISECONDS);

        //cookie持久化存储
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        //使用客户端证书和服务器证书建立https连接，失败时沿用默认配置
        try {
            // The client key store (.pfx) and the server certificate (.cer) are read from assets;
            // the socket factory and trust manager built from them are set only if every step
            // succeeds.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(getAssets().open("gansuapp.pfx"), "KEYSTORE_PASSWORD",getAssets().open("gansuapp.cer"));
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } catch (Exception e) {
        }
        // Hostname checks are delegated to the platform's default verifier.
        builder.hostnameVerifier(new SafeHostnameVerifier());

        // Global settings: no caching, cache time -1 and 3 retries; the common headers and params
        // objects are empty here.
        OkGo.getInstance().init(this) //必须调用初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE) //全局统一缓存模式
                .setCacheTime(-1L) //全局统一缓存时间
                .setRetryCount(3) //超时重连次数
                .addCommonHeaders(headers) //全局公共头
                .addCommonParams(params); //全局公共参数
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Builds userBean only when SP_USER_NAME exists. Other missing keys fall back to null strings,
     * to 1 for the share and exam-message flags, and to 0 for the remaining ints.
     */
    private void initLoginParams() {
        SharedPreferences userSP = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        String userId = userSP.getString("SP_USER_ID", null);
        String userName = userSP.getString("SP_USER_NAME", null);
        String userPwd = userSP.getString("SP_USER_PASSWORD", null);
        String postId = userSP.getString("SP_USER_STATION_ID", null);
        String postName = userSP.getString("SP_USER_STATION_NAME", null);
        String name = userSP.getString("SP_NAME", null);
        int is_share_off = userSP.getInt("SP_USER_SHARE_OFF", 1);
        int is_exam_message = userSP.getInt("SP_USER_EXAM_MESSAGE", 1);
        String token = userSP.getString("JSESSIONID", null);
        int savePathFlag = userSP.getInt("SP_USER_SAVE_PATH", 0);
        int plan = userSP.getInt("SP_USER_PLAN", 0);
        int dingxi = userSP.getInt("SP_DINGXI", 0);
        String whichClass = userSP.getString("SP_USER_MY_WHICH_CLASS", null);
        String roleStr = userSP.getString("SP_USER_CLASS_TEACHER", null);
        if (userName != null) {
            userBean = new User();
            userBean.setRegname(userName);
            userBean.setPassword(userPwd);
            userBean.setPost(postId);
            userBean.setPostname_(postName);
            userBean.setId(userId);
            userBean.setName(name);
            userBean.setIs_share(is_share_off);
            userBean.setSave_path(savePathFlag);
            userBean.setToken_(token);
            userBean.setIs_exam_message(is_exam_message);
            userBean.setWhich_class(whichClass);
            userBean.setRole_code_(roleStr);
            userBean.setSta_limits_(plan);
            userBean.setUse_dxct_(dingxi);
        }
    }

    /**
     * 更新登录参数
     */
    public void updateLoginParams(User userBean) {
        // Writes every login field, sets userBean and clears the first-start flag; commit writes
        // synchronously before isFirstStart changes in memory.
        SharedPreferences.Editor userSPE = mSharedPreferences.edit();
        userSPE.putString("SP_USER_ID", userBean.getId());
        userSPE.putString("SP_USER_NAME", userBean.getRegname());
        userSPE.putString("SP_USER_PASSWORD", userBean.getPassword());
        userSPE.putString("SP_USER_STATION_ID", userBean.getPost());
        userSPE.putString("SP_USER_STATION_NAME", userBean.getPostname_());
        userSPE.putString("SP_USER_CLASS_TEACHER", userBean.getRole_code_());
        userSPE.putString("SP_NAME", userBean.getName());
        userSPE.putInt("SP_USER_SHARE_OFF", userBean.getIs_share());//分享开关
        userSPE.putInt("SP_USER_SAVE_PATH", userBean.getSave_path());//是否允许用手机流量下载
        userSPE.putInt("SP_USER_PLAN", userBean.getSta_limits_());//是否有版块权限
        userSPE.putInt("SP_DINGXI", userBean.getUse_dxct_());//是否定岗测评权限
        userSPE.putInt("SP_USER_EXAM_MESSAGE", userBean.getIs_exam_message());//是否允许网考提示
        userSPE.putString("JSESSIONID", userBean.getToken_());//用户登录时取的cookice
        userSPE.putString("SP_USER_MY_WHICH_CLASS", userBean.getWhich_class());//我的课表
        this.setUserBean(userBean);
        userSPE.putBoolean("isfirstStart", false);
        userSPE.commit();
        isFirstStart = false;
    }

    /**
     * 保存cookice
     */
    public void savecookice(String cookice) {
        // Both URLs share one host. A single JSESSIONID cookie, with that host as its domain, is
        // stored for each port after any cookies saved for those URLs are removed.
        HttpUrl url1 = HttpUrl.parse("https://www.app-service.example:10090");
        HttpUrl url2 = HttpUrl.parse("https://www.app-service.example:10110");
        Cookie cookie = new Cookie.Builder().name("JSESSIONID").value(cookice).domain(url1.host()).build();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        cookieStore.removeCookie(url1);
        cookieStore.removeCookie(url2);
        cookieStore.saveCookie(url1, cookie);
        cookieStore.saveCookie(url2, cookie);
        cookieStore.loadCookie(url1);
        cookieStore.loadCookie(url2);
    }

    //是否已经完善手机
    public int getCellFlag() {
        // Returns 0 until bindingsCellFlag stores 1; clearLoginParams resets it to 0 because it
        // clears the whole file.
        return mSharedPreferences.getInt("cellFlag", 0);
    }

    public void bindingsCellFlag() {
        SharedPreferences.Editor userSPE = mSharedPreferences.edit();
        userSPE.putInt("cellFlag", 1);
        userSPE.commit();
    }

    /**
     * 清除登录记录
     */
    public void clearLoginParams() {
        SharedPreferences.Editor userSPE = mSharedPreferences.edit();
        // Removes every key in the preferences file, not only the login fields, so cellFlag and
        // isfirstStart go too. The in-memory isFirstStart keeps its value.
        userSPE.clear();
        userSPE.commit();
        userBean = null;
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void setExit(boolean isExit) {
		isProgramExit = isExit;
	}

	public boolean isExit(){
		return isProgramExit;
	}

	/**
	 * Both are set once in onCreate from the display metrics.
	 */
	public static int screenWidth;
    public static int screenHeight;

    public DownloadLesson getStopOrStartDownload() {
        return stopOrStartDownload;
    }

    public void setStopOrStartDownload(DownloadLesson stopOrStartDownload) {
        this.stopOrStartDownload = stopOrStartDownload;
    }

    public List<DownloadLesson> getDownloadList() {
        return downloadList;
    }

    /**
     * Replaces the list reference, so a list obtained earlier from getDownloadList is no longer
     * the current one.
     */
    public void setDownloadList(List<DownloadLesson> downloadList) {
        this.downloadList = downloadList;
    }

    public Map<DownloadLesson, Boolean> getDeleteDownloadMap() {
        return deleteDownloadMap;
    }

    /**
     * Copies the entries into the existing map instead of replacing it, so a map obtained from
     * getDeleteDownloadMap stays the live one. Passing that same map clears it before the copy,
     * which leaves it empty.
     */
    public void setDeleteDownloadMap(Map<DownloadLesson, Boolean> deleteDownloadMap) {
        this.deleteDownloadMap.clear();
        this.deleteDownloadMap.putAll(deleteDownloadMap);
    }

    public User getUserBean() {
        return userBean;
    }

    public void setUserBean(User userBean) {
        this.userBean = userBean;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    public void setFirstStart(boolean firstStart) {
        isFirstStart = firstStart;
    }

    /**
     * 用来判断服务器交互时的安全证书是否合法
     */
    private class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Accepts a host only when the platform's default HostnameVerifier accepts it for this
            // session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
