package com.ixlaren.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 browser. Extras: "url", "heads" (name, value pairs) and "全屏". Messages to ActionScript go
 * to handler with "操作" = "toAS".
 */
public class BrowserActivity extends Activity {

	public static Handler handler;
	/** The open browser, or null. */
	public static BrowserActivity _this;
	/** A navigation whose URL contains one of these is sent to ActionScript instead of loaded. */
	public static String[] blocked;
	/** When true, the back key goes to ActionScript as "back". */
	public static boolean keyContrl;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		Intent intent = getIntent();
		if (intent.getBooleanExtra("全屏", true)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (blocked != null) {
					for (String block : blocked) {
						if (url.contains(block)) {
							toAS(url);
							return true;
						}
					}
				}
				return false;
			}
		});
		setContentView(webView);
		loadUrl(intent.getStringExtra("url"), intent.getStringArrayExtra("heads"));
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/** An odd last name has no value and is left out. */
	public void loadUrl(String url, String[] heads) {
		Map<String, String> headers = new HashMap<>();
		for (int i = 0; heads != null && i + 1 < heads.length; i += 2) {
			headers.put(heads[i], heads[i + 1]);
		}
		webView.loadUrl(url, headers);
	}

	@Override
	public void onBackPressed() {
		if (keyContrl) {
			toAS("back");
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (_this == this) {
			_this = null;
		}
		webView.destroy();
		super.onDestroy();
	}

	private static void toAS(String context) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("操作", "toAS");
		data.putString("context", context);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
