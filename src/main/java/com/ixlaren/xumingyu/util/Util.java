/*
 * Stateless lookups on the app and the device: the icon resource, manifest meta-data, free memory,
 * the version name, and UTF-8 text files under the external storage root.
 */
package com.ixlaren.xumingyu.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Util {

	public static int getIcon(Context context) {
		// This is a resource id. It is 0 when the manifest sets no icon.
		return context.getApplicationInfo().icon;
	}

	/** The application's meta-data value as text, numbers included; null when missing. */
	public static String getMetaData(String key, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.get returns the raw object, so an integer meta-data value such as 5 comes
			// back as "5". Bundle.getString would give null for it.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAvailMemory(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// formatFileSize turns the raw byte count into a short readable string with units.
		return Formatter.formatFileSize(context, info.availMem);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The text of the file at the external storage root plus path; null when absent or unreadable. */
	public static String readTextFromSD(String path, Context context) {
		try {
			return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean saveTextToSD(String path, String text, Context context) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		// Parent folders are created first, so a nested path such as a/b/c.txt can be written. If
		// that fails, the write below throws IOException and the method returns false.
		file.getParentFile().mkdirs();
		try {
			// Files.write truncates an existing file, so the new text replaces the old content
			// completely.
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
