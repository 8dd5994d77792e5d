/*
 * Relays ActionScript commands from an AIR native extension to a web browser activity. call()
 * reads a command name from the first argument and, by that name, initialises the web engine,
 * opens or reloads a URL, closes the page, sets blocked entries or sets a key-control flag. Each
 * call stores its context in a static field so that toAS can later send "web" status events back
 * to ActionScript. The static handler is given to BrowserActivity only in "init", so "init" must
 * run before the browser can report back.
 */
package com.X5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ixlaren.webview.BrowserActivity;
import com.ixlaren.webview.WebX5;

public class MyFun implements FREFunction {
	
	// 提供给外部调用的、保存上下文对象的成员变量
	private static FREContext mcontext;
	/**
	 * Acts only on messages whose "操作" value is "toAS" and relays their "context" string as a
	 * "web" event; all other messages are dropped.
	 */
	static Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String fun = data.getString("操作");
			if (!TextUtils.isEmpty(fun)) {
				if (fun.equals("toAS")) {
					toAS(data.getString("context"));
				}
			}
		}
		
	};

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mcontext = context;
		try {					
			// A missing or unreadable argument throws, is caught below, and the call returns null.
			String type = args[0].getAsString(); 
			if (type != null && !"".equals(type)) {
				switch(type){
				case "init":
					WebX5.init(context.getActivity());
					BrowserActivity.handler = handler;
					break;
				case "openWeb":
					String url = args[1].getAsString();
					Boolean full = true;
					String[] heads = null;
					// The optional third argument is a comma-separated header list, so "a,b" gives
					// {"a","b"}; an empty string leaves heads null and the plain loadUrl is used.
					if (args.length>2) {
						String head = args[2].getAsString();
						if (!TextUtils.isEmpty(head)) {
							heads = head.split(",");
						}
					}
					if (args.length>3) {
						full = args[3].getAsBool();
					}
					// When a browser instance already exists the URL is loaded into it and the
					// full-screen flag is ignored; otherwise a new activity is started with the
					// flag as an extra.
					if (BrowserActivity._this!=null) {
						if (heads==null) {
							BrowserActivity._this.loadUrl(url);
						}else {
							BrowserActivity._this.loadUrl(url, heads);
						}
						
					}else {
						Intent intent = new Intent();
						intent.setClass(context.getActivity(), BrowserActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("heads", heads);
						intent.putExtra("全屏", full);
						context.getActivity().startActivity(intent);
					}
					break;
				case "finish":
					if (BrowserActivity._this!=null) {
						BrowserActivity._this.finish();						
					}
					break;
				case "blocked":
					BrowserActivity.blocked = args[1].getAsString().split(",");
					break;
				case "keyContrl":
					BrowserActivity.keyContrl = args[1].getAsBool();
					break;
				default :
					LogF("type null:"+type);
				}
			} else {
				LogF("type null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns null; results reach ActionScript only through events.
		return null;
	}
	
	public static void toAS(String context){
		if (mcontext != null) {
			mcontext.dispatchStatusEventAsync("web",context);
		}
	}
	
	private void LogF(String body) {
		android.util.Log.d("app", " web Log "+ body);
	}
}
