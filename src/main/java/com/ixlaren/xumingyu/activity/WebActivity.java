/*
 * Hosts a system WebView on the "url" extra. http and https navigation stays in the page, and any
 * other scheme is handed to whatever activity resolves it.
 */
package com.ixlaren.xumingyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Loads the "url" extra. Links that are not http or https go to the system. Launched without "操作"
 * it is the WeChat H5 payment page, and closing it sends "操作" = "微信支付" to handler.
 */
public class WebActivity extends Activity {

	public static Handler handler;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// DOM storage is turned on as well as JavaScript, for pages that use localStorage.
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					// Returning false lets the WebView load the web link itself.
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					Toast.makeText(WebActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
				}
				// Both branches return true, so the WebView never tries to load a non-web scheme,
				// even when no app can open it.
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The check runs at destruction, so the message goes out however the page is closed, by
		// the back key or any other way. handler must already be set by then.
		if (!getIntent().hasExtra("操作")) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("操作", "微信支付");
			msg.setData(data);
			handler.sendMessage(msg);
		}
		webView.destroy();
		super.onDestroy();
	}
}
