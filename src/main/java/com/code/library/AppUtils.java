/*
 * Static Android helpers with no shared state. They restart the current activity, read the digest
 * of a package's signing certificate, and open a store page.
 */
package com.code.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.security.MessageDigest;

public class AppUtils {

	/** Starts the activity's own class again as a new, cleared task. */
	public static void restartApp(Activity activity) {
		Intent intent = new Intent(activity, activity.getClass());
		// CLEAR_TASK only works together with NEW_TASK. The relaunched activity starts in a fresh
		// task with the old stack gone, and finish then closes the caller.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** MD5 of the first signing certificate, lowercase hex; null when the package or its signature is missing. */
	public static String getAppSign(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
				// With a byte argument, %02x prints the value unsigned and padded. For example,
				// byte -1 gives "ff" and 10 gives "0a", so a 16-byte MD5 digest becomes 32
				// characters.
				sign.append(String.format("%02x", b));
			}
			return sign.toString();
		} catch (Exception e) {
			// Any failure, such as an unknown package name, gives null, the same as the
			// no-signature case.
			return null;
		}
	}

	public static void jumpToAppMarket(Context context, String packageName, String appName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking first that some activity resolves the market link avoids starting an intent
		// nothing can take. When none resolves, the toast is shown instead.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "没有可以打开" + appName + "的应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}
