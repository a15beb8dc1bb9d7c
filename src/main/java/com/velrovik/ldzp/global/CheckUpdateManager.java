/*
 * Checks a server for a newer app version and offers the update. checkUpdate fetches and parses a
 * version XML, compares its version code with the installed package's, and posts a status code to
 * handler. The handler then shows an update dialog, an up-to-date dialog or an error toast. The
 * parsed VersionInfo stays in info and is later read by the dialog and the download thread, so a
 * successful check must come first. downLoadApk saves the APK to external storage on a worker
 * thread, shows a progress dialog and then starts the installer.
 */
package com.velrovik.ldzp.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.CustomDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class CheckUpdateManager {

    /**
     * Used for package lookup, resources, dialogs, toasts and starting activities.
     */
    private Context mContext;

    //服务器返回的版本信息
    private VersionInfo info;

    /**
     * Message.what codes shared by the network code and handler; each code has its own branch in
     * handleMessage.
     */
    private final int UPDATA_NONEED = 0;// 不需要更新
    private final int UPDATA_CLIENT = 1;//客户端更新
    private final int GET_UNDATAINFO_ERROR = 2;//获取服务器更新信息失败
    private final int SDCARD_NOMOUNTED = 3;//sd卡不能用
    private final int DOWN_ERROR = 4;//下载新的apk失败

    public CheckUpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Does blocking network I/O on the calling thread; its result reaches the UI only through
     * handler. One Message is created up front and sent on whichever branch ends the check,
     * including the catch.
     */
    public void checkUpdate() {
        /**
         * 此处进行与服务器交互，服务器应该返回一个封装了版本更新信息的对象
         */
        final Message message = new Message();
        try {
            // 设定 url
            URL url = new URL("http://www.app-service.example:10050/version.xml");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
            // 设定请求的方法为 GET
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Any status other than 200 skips parsing and leaves info as it was; on a fresh object
            // info stays null and the check posts GET_UNDATAINFO_ERROR.
            if (code == 200) {
                InputStream is = connection.getInputStream();
                try {
                info = XMLParserUtil.getUpdateInfo(is);
                } finally {
                    is.close();
                }
            }
            } finally {
                connection.disconnect();
            }
            if (info != null) {
                // Compares integer version codes, not version names: installed 5 against server 6
                // posts UPDATA_CLIENT, while installed 6 against server 6 posts UPDATA_NONEED. A
                // failure to read package info goes to the catch below.
                if (getVersionName().versionCode < info.getVersionCode()) {
                    //服务器版本更新
                    message.what = UPDATA_CLIENT;
                    handler.sendMessage(message);
                } else {
                    //不需要更新
                    message.what = UPDATA_NONEED;
                    handler.sendMessage(message);
                }
            } else {
                //服务器获取失败
                message.what = GET_UNDATAINFO_ERROR;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            //服务器获取失败
            message.what = GET_UNDATAINFO_ERROR;
            handler.sendMessage(message);
            e.printStackTrace();
        }

    }

    /**
     * Returns this app's own PackageInfo, looked up by its package name with flags 0; checkUpdate
     * reads its versionCode.
     */
    private PackageInfo getVersionName() throws Exception {
        //获取包管理者
        PackageManager packageManager = mContext.getPackageManager();
        //获取包的信息
        PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        return packageInfo;
    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this manager; dialogs and toasts run there, whichever thread sent the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_CLIENT:
                    showUpdateDialog();
                    break;
                case DOWN_ERROR:
                    Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case SDCARD_NOMOUNTED:
                    Toast.makeText(mContext, "获取下载空间失败", Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_NONEED:
                    showNonUpdateDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    Toast.makeText(mContext, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 保留两位小数的格式
     */
    private DecimalFormat dFormat(float v) {
        DecimalFormat fnum = new DecimalFormat(".##");
        fnum.format(v);
        return fnum;
    }

    /**
     * Streams the file at path into updata.apk in the external storage root and updates pd as
     * bytes arrive. When external storage is not mounted, it posts SDCARD_NOMOUNTED and returns
     * null; network and file errors pass to the caller.
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connection may take 5 seconds; the content length in bytes then becomes pd's
            // maximum, so setProgress below can take raw byte counts.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            try {
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Total size in megabytes for the label, e.g. 3145728 bytes gives 3.00.
            float tmp = ((float) (conn.getContentLength())) / 1024 / 1024;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
                // The label shows downloaded over total in MB to two decimals: after 1572864 of
                // 3145728 bytes it reads 1.50M/3.00M.
                pd.setProgressNumberFormat(String.format("%.2fM/%.2fM", ((float) total) / 1024 / 1024, tmp));
            }
            } finally {
                // Runs even when a read or write fails; the outer finally then closes the raw
                // stream and disconnects.
                fos.close();
                bis.close();
            }
            return file;
            } finally {
                is.close();
                conn.disconnect();
            }
        } else {
            Message message = new Message();
            message.what = SDCARD_NOMOUNTED;
            handler.sendMessage(message);
            return null;
        }
    }


    /**
     * Shown when the server version is newer. Confirming opens info's download URL with a VIEW
     * intent, which hands the URL to whatever app handles it rather than calling downLoadApk.
     */
    protected void showUpdateDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.qiuzhi_update_tip));
        builder.setMessage(info.getDisplayMessage());
        builder.setPositiveButton(mContext.getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(info.getDownloadURL());
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showNonUpdateDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.qiuzhi_update_tip));
        builder.setMessage(mContext.getResources().getString(R.string.qiuzhi_update_lastest));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 下载最新的软件 并且更新
     */
    protected void downLoadApk() {
        // The progress dialog is shown on the calling thread; the worker thread below fills it and
        // dismisses it on both success and failure.
        final ProgressDialog pd;
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_bar));
        pd.setMessage(mContext.getResources().getString(R.string.update_new_version));
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(info.getDownloadURL(), pd);
                    // Waits two seconds after the download finishes before launching the
                    // installer.
                    sleep(2000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    // Any exception from the download, the wait or starting the installer
                    // dismisses the dialog and posts DOWN_ERROR.
                    pd.dismiss();
                    Message message = new Message();
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Opens the system package installer on the downloaded file. The authority, package name plus
     * .provider, must match a FileProvider the app declares, and the read grant lets the installer
     * open the content URI.
     */
    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the downloaded file through the app's FileProvider.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

}
