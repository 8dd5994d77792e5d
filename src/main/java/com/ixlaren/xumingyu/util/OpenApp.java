package com.ixlaren.xumingyu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.ixlaren.MyFun;
import com.ixlaren.xumingyu.download.FileDownloader;

import java.io.File;

/**
 * Launches an installed app, or downloads an APK to the app's external files folder and opens the
 * installer on it. The outcome goes to handler as "操作" = "下载".
 */
public class OpenApp {

	private final Activity activity;
	private final Handler handler;

	public OpenApp(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** Launches the app whose package is app, else downloads and installs it from the URL info. */
	public void open(String app, String info) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app);
		if (launch != null) {
			activity.startActivity(launch);
		} else {
			installAPK(app, info);
		}
	}

	public void installAPK(final String packageName, final String downLoadpath) {
		new Thread(() -> {
			int downloaded = FileDownloader.download(downLoadpath, apk(packageName, activity));
			activity.runOnUiThread(() -> {
				boolean opened = downloaded == FileDownloader.result_success && installAPP(packageName, activity);
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("操作", "下载");
				data.putString("downName", packageName);
				data.putInt("result", opened ? FileDownloader.result_success : FileDownloader.result_fail);
				msg.setData(data);
				handler.sendMessage(msg);
			});
		}).start();
	}

	/**
	 * Opens the installer on name.apk. False when the file is missing, or when the app may not
	 * install packages yet: then the setting that allows it is opened for result MyFun.installCode.
	 */
	public static boolean installAPP(String name, Activity activity) {
		File file = apk(name, activity);
		if (!file.exists()) {
			return false;
		}
		if (!activity.getPackageManager().canRequestPackageInstalls()) {
			Intent setting = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
			activity.startActivityForResult(setting, MyFun.installCode);
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		return true;
	}

	private static File apk(String name, Activity activity) {
		return new File(activity.getExternalFilesDir(null), name + ".apk");
	}
}
