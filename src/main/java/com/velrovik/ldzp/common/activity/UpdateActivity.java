/*
 * Shows a version-update screen that downloads a new package file and hands it to the system
 * installer. onCreate inflates the layout, binds the views and calls update(). update() reads the
 * VersionInfo extra "info", shows its message and starts a worker thread. That thread downloads
 * the file to external storage, waits two seconds, launches the installer and finishes the
 * activity. Progress and failures reach the views only through the Handler, as messages with what
 * 1, 2 or 3.
 */
package com.velrovik.ldzp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.VersionInfo;
import com.velrovik.tools.StringHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends Activity {

	private ProgressBar update_progress;
	private TextView update_percent;
	private TextView update_per_progress;
	private TextView info_message;
	private VersionInfo info;

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. what 1
	 * carries a DownloadEntity with progress, 2 means the worker thread threw, and 3 means reading
	 * the extra or showing the message threw.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				DownloadEntity entity = (DownloadEntity) msg.obj;
				update_percent.setText(entity.per_per + "%");
				// Both values are megabytes with two decimals, for example 3.5 of 10 MB shows as
				// "3.50M/10.00M".
				update_per_progress.setText(String.format("%.2fM/%.2fM", entity.percent, entity.all));
				break;
			case 2:
				Toast.makeText(UpdateActivity.this, "下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(UpdateActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_update_version);
		initView();
		update();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * 禁止字体过大：将字体缩放比例固定为 1
	 *
	 * @param newBase
	 */
	private void overrideFontScale(Context newBase) {
		if (newBase == null) {
			return;
		}
		// Copies the base configuration so the base context itself is left unchanged.
		// applyOverrideConfiguration must run before the activity's resources are first used,
		// which is why it is called from attachBaseContext.
		Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
		configuration.fontScale = 1.0f; //0.85 小、1 中等、 1.15大、1.30 特大
		applyOverrideConfiguration(configuration);
	}

	private void update() {
		// The same Message is shared by both catch blocks. Since start() is the last call in the
		// try block, at most one of them sends it.
		final Message msg = new Message();
		try {
			Intent intent = getIntent();
			info = (VersionInfo) intent.getSerializableExtra("info");
			String message = info.getDisplayMessage();
			// The layout's default text is replaced only when the message is non-empty after
			// StringHelper.toTrim.
			if (!StringHelper.toTrim(message).equals("")) {
				info_message.setText(message);
			}

			new Thread() {
				public void run() {
					try {

						File file = getFileFromServer(info.getDownloadURL(), update_progress);
						sleep(2000);
						installApk(file);
						finish();
					} catch (Exception e) {
						msg.what = 2;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			msg.what = 3;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	private void initView() {
		update_progress = (ProgressBar) findViewById(R.id.update_progress);
		update_percent = (TextView) findViewById(R.id.update_percent);
		update_per_progress = (TextView) findViewById(R.id.update_per_progress);
		info_message = (TextView) findViewById(R.id.update_version_message);
	}

	/**
	 * 从服务器获取下载的apk 文件，并显示下载进度
	 */
	public File getFileFromServer(String path, ProgressBar progressBar) throws Exception {
		// Downloads only when external storage is mounted. Otherwise it shows a toast from this
		// worker thread, which needs its own Looper, and then runs that thread's message loop.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(5000);
			// The bar's maximum and its progress are both counted in bytes, taken from the
			// response's Content-Length.
			progressBar.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();

			File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// One entity object is reused for every progress message, so the handler shows
			// whatever values it holds when the message is handled.
			DownloadEntity entity = new DownloadEntity();
			int contentLength = conn.getContentLength();
			// Converts bytes to megabytes. For example, 10485760 bytes gives all = 10.0, and after
			// 5242880 bytes download = 5.0, so per_per = floor(5.0 * 100 / 10.0) = 50.
			float all = contentLength / 1024f / 1024f;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				progressBar.setProgress(total);
				float download = total / 1024f / 1024f;
				int per_per = (int) Math.floor(download * 100 / all);
				// 获取当前下载量

				Message msg = handler.obtainMessage();
				msg.what = 1;
				entity.all = all;
				entity.per_per = per_per;
				entity.percent = download;
				msg.obj = entity;
				handler.sendMessage(msg);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			Looper.prepare();
			Toast.makeText(UpdateActivity.this, "获取下载空间失败", Toast.LENGTH_SHORT).show();
			Looper.loop();
		}
		return null;
	}

	protected void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer reads the downloaded file through the app's FileProvider.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file),
				"application/vnd.android.package-archive");
		// Lets the installer read the content URI produced by the FileProvider.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * per_per is the whole-number percentage, percent is the megabytes downloaded so far, and all
	 * is the total size in megabytes.
	 */
	class DownloadEntity {
		int per_per;
		float percent;
		float all;
	}
}
