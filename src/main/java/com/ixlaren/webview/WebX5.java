package com.ixlaren.webview;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 environment. Without an X5 core the SDK's WebView runs on the system one.
 */
public class WebX5 {

	public static void init(Context context) {
		QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
				Log.d("WebX5", "core init finished");
			}

			@Override
			public void onViewInitFinished(boolean x5) {
				Log.d("WebX5", "X5 core: " + x5);
			}
		});
	}
}
