/*
 * Dispatches ActionScript commands, named by the first argument, to Android features: opening
 * other apps or web pages, dialogs, permission requests, restart, device and app queries, and
 * update installs, with unknown names passed on to SDK.get().call. Each call stores its context in
 * a static field, which back, LogF, logT and the lifecycle forwarders then use, so call must have
 * run before them. The shared static handler receives results from OpenApp, WebActivity and
 * PermissionActivity and turns them into "back" status events. It also records a package name
 * after a non-success download, which activityResult with installCode later tries to install.
 */
package com.ixlaren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.code.library.AppUtils;
import com.code.library.JsonUtils;
import com.ixlaren.xumingyu.activity.PermissionActivity;
import com.ixlaren.xumingyu.activity.WebActivity;
import com.ixlaren.xumingyu.download.FileDownloader;
import com.ixlaren.xumingyu.util.OpenApp;
import com.ixlaren.xumingyu.util.Util;
import com.ixlaren.xumingyu.util.id.UniqueIdentifier;

import org.json.JSONObject;

public class MyFun implements FREFunction {
	// 提供给外部调用的、保存上下文对象的成员变量
	private static FREContext mcontext;
	/**
	 * Package waiting to be installed; set by the handler on a non-success download result, and
	 * cleared once installAPP returns true.
	 */
	private static String openPackage;
	
	/**
	 * Messages with an "操作" key are handled by that name: "微信回调" and "微信支付" send an empty "back"
	 * event, and "下载" records the package name. Messages without that key relay their "back"
	 * string when it is non-empty.
	 */
	static Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String fun = data.getString("操作");
			if (!TextUtils.isEmpty(fun)) {
				if (fun.equals("微信回调")) {
					back("");
				}else if (fun.equals("微信支付")) {
					back("");
				}else if (fun.equals("下载")) {
					int result = data.getInt("result");
					String downName = data.getString("downName");
					if (result!=FileDownloader.result_success) {
						openPackage = downName;
					}
				}
				return;
			} else {
				String back = data.getString("back");
				if (!TextUtils.isEmpty(back)) {
					back(back);
				}
			}
		}
	};

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		mcontext = context;
		// Stays null for commands that only act; only the direct returns and the SDK fallback
		// produce values.
		FREObject result = null;
		// Starts as "" so that the error toast in the catch block can still name the command if
		// reading args[0] throws.
		String type = "";
		try {					
			type = args[0].getAsString(); 
			if (type != null && !"".equals(type)) {
				switch(type){
				case "openApp":
					String app = args[1].getAsString();
					String info = args[2].getAsString();
					// The handler is passed so that the outcome reaches ActionScript as a "back"
					// event.
					new OpenApp(context.getActivity(),handler).open(app, info);
					break;
				case "openWeb":
					// The static handler is set before the activity starts so that the activity
					// can post results back.
					WebActivity.handler = handler;
					String url = args[1].getAsString();
					Intent intent = new Intent();
					intent.setClass(context.getActivity(), WebActivity.class);
					intent.putExtra("url", url);
					// The "操作" extra "1" sets this launch apart from "wexinpayH5", which starts
					// the same activity without it.
					intent.putExtra("操作", "1");
					context.getActivity().startActivity(intent);
					break;
				case "dialog": {
					// When "标题" is missing, no dialog is built: "内容" is shown as a toast if
					// present, and null is returned.
					JSONObject json = JsonUtils.string2JSONObject(args[1].getAsString());
					if (json!=null) {
						String msg = JsonUtils.getStringFromJSONObject(json, "内容");
						String title = JsonUtils.getStringFromJSONObject(json, "标题");
						if (title==null) {
							if (msg!=null) {
								logT(msg);
							}
							
							return null;
						}					
						// Button specs take the form "label=code": "OK=ok1" gives label "OK" and
						// code "ok1", while text without "=" serves as both label and code.
						String no = JsonUtils.getStringFromJSONObject(json, "按钮1");
						String[] no_ = null;
						if (no!=null) {
							no_ = no.split("=");
						}
						String yes = JsonUtils.getStringFromJSONObject(json, "按钮2");
						String[] yes_ = null;
						if (yes!=null) {
							yes_ = yes.split("=");
						}
						// "按钮1" drives the positive button and "按钮2" the negative one. The
						// negative button is only added when its code is non-empty, and the positive
						// one only shows when "按钮1" is given.
						String code_Positive = no_ == null ? "" : no_.length > 1 ? no_[1] : no_[0];
						final String code_Negative = yes_ == null ? null : yes_.length > 1 ? yes_[1] : yes_[0];
						AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
						builder.setIcon(Util.getIcon(context.getActivity()));
						builder.setTitle(title);
						builder.setMessage(msg);
						if(!TextUtils.isEmpty(code_Negative)){
							builder.setNegativeButton(yes_[0], new AlertDialog.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A click sends the button's code to ActionScript as a "back"
									// event.
									back(code_Negative);
								}							
							});
						}
						builder.setPositiveButton(no_ == null ? null : no_[0],new AlertDialog.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								back(code_Positive);
							}							
						});
						builder.show();
					}
					
					break;
				}
				case "reStart":
					// Returns at once, so no value is built.
					AppUtils.restartApp(mcontext.getActivity());
					return null;
				case "wexinpayH5":
					WebActivity.handler = handler;
					String wexinurl = args[1].getAsString();
					Intent wexinintent = new Intent();
					wexinintent.setClass(context.getActivity(), WebActivity.class);
					wexinintent.putExtra("url", wexinurl);
					context.getActivity().startActivity(wexinintent);
					break;
				case "sign":
					// Returns the signature of this app's own package as a string.
					String signs = AppUtils.getAppSign(mcontext.getActivity(), mcontext.getActivity().getPackageName());
					return FREObject.newObject(signs);
				case "initPermission": {
					// Defaults are the DANGEROUS_PERMISSION list, have set to true and no dialog
					// texts. The optional JSON can change them: "have" goes through
					// Boolean.parseBoolean, so any value other than "true" (case ignored) gives
					// false. "标题" must be present before "内容", "按钮取消" and "按钮确定" are read, and
					// "权限" replaces the permission list.
					String[] permission = PermissionActivity.DANGEROUS_PERMISSION;
					Boolean have = true;
					String title  = null;
					String message = null;
					String no  = null;
					String yes = null;
					if (args.length>1) {
						JSONObject jsondata = JsonUtils.string2JSONObject(args[1].getAsString());
						if (jsondata!=null) {
							String have_ = JsonUtils.getStringFromJSONObject(jsondata, "have");
							if (have_!=null) {
								have = Boolean.parseBoolean(have_);
							}
							title = JsonUtils.getStringFromJSONObject(jsondata, "标题");
							if (title!=null) {
								message = JsonUtils.getStringFromJSONObject(jsondata, "内容");
								no = JsonUtils.getStringFromJSONObject(jsondata, "按钮取消");
								yes = JsonUtils.getStringFromJSONObject(jsondata, "按钮确定");
							}
							String[] p = JsonUtils.getStringsFromJSONObject(jsondata, "权限");
							if (p!=null) permission = p;
						}
					}
					PermissionActivity.permissionRequest(mcontext.getActivity(), permission, have, title, message, no, yes, handler);					
					break;
				}
				case "orientation":
					// Fixed landscape or portrait becomes its sensor variant so that the screen
					// can turn 180 degrees; any other requested orientation is left unchanged.
					if (mcontext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						mcontext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}else if (mcontext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						mcontext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
					break;
				case "jumpToMarket":
					String packagename = args[1].getAsString();
					String appname = args[2].getAsString();
					AppUtils.jumpToAppMarket(context.getActivity(), packagename, appname);
					break;
				case "device":
					return FREObject.newObject(UniqueIdentifier.uniqueId(mcontext.getActivity()));
				case "UID":
					return FREObject.newObject(UniqueIdentifier.getUID(mcontext.getActivity()));
				case "metadata":
					String key = args[1].getAsString();
					String metadata = Util.getMetaData(key,mcontext.getActivity());
					return FREObject.newObject(metadata);
				case "memory":
					return FREObject.newObject(Util.getAvailMemory(mcontext.getActivity()));
				case "os":
					// Returns a string shaped like query parameters with a leading "&", for
					// example "&制造商=X&型号=Y&版本=Z".
					return FREObject.newObject("&制造商="+Build.MANUFACTURER+
			                "&型号="+Build.MODEL+
			                "&版本="+Build.VERSION.RELEASE);
				case "电话":
					return FREObject.newObject(UniqueIdentifier.telephoneNumber(mcontext.getActivity()));
				case "模拟器":
					return FREObject.newObject(UniqueIdentifier.模拟器(mcontext.getActivity()));
				case "cpu":
					// Returns the processor count as a number.
					return FREObject.newObject(Runtime.getRuntime().availableProcessors());
				case "update":
					String packageName = args[1].getAsString();
					String downLoadpath = args[2].getAsString();
					new OpenApp(mcontext.getActivity(),handler).installAPK(packageName, downLoadpath);
					break;
				case "channel":
					String channel = Util.getMetaData("channel",mcontext.getActivity());
					// For "mrk" or "0", the last dot segment of the version name is appended, and
					// without a channel it stands alone. For example, "mrk" with "1.2.35" gives "mrk35".
					if (channel==null||channel.equals("mrk")||channel.equals("0")) {
						String version = Util.getVersionName(mcontext.getActivity());
						// A version name without a dot is used whole, because lastIndexOf gives
						// -1: "mrk" with "12" gives "mrk12".
						channel = (channel==null ? "" : channel) + version.substring(version.lastIndexOf(".")+1);
					}
					return FREObject.newObject(channel);
				default :
					// Unknown commands go to the SDK, and its value is what call returns.
					result = SDK.get().call(mcontext.getActivity(),args,handler);
				}
			} else {
				LogF("type null");
			}
		} catch (Exception e) {
			// Any failure is logged and shown as the toast "Error:" plus the command name; result
			// stays null unless the SDK fallback had already set it.
			e.printStackTrace();
			logT("Error:"+type);
		}
		return result;
	}
	
	/**
	 * 调用AS
	 * */
	public static void LogF(String body) {
		// Also sends a "log" status event once a context has been stored.
		Log.e("MyFun LOG：", body);
		if (mcontext!=null) 
			mcontext.dispatchStatusEventAsync("log",body);		
	}
	
	public static void logT(String body) {
		// Needs a stored context, because the toast is shown on its activity.
		Toast.makeText(mcontext.getActivity(), body, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Does nothing until call has stored a context.
	 */
	public static void back(String msg){
		if (mcontext != null) {
			mcontext.dispatchStatusEventAsync("back",msg);
		}
	}
	
	/**
	 * The name is kept when installAPP returns false, so a later result carrying installCode tries
	 * the install again.
	 */
	private static void installPackage() {
		if (!TextUtils.isEmpty(openPackage)) {
			if (OpenApp.installAPP(openPackage, mcontext.getActivity())) {
				openPackage = null;
			}
		}
	}
	
	/**
	 * Request code that marks an install result apart from results meant for the SDK.
	 */
	public static final int installCode = 10086;

	/**
	 * Install results retry the pending package; every other result is passed on to the SDK.
	 */
	public static void activityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==installCode) {
			installPackage();
		}else {
			SDK.get().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Passes each lifecycle state to the matching SDK hook along with the stored context's
	 * activity, so call must have run first.
	 */
	public static void activityStateChanged(AndroidActivityWrapper.ActivityState state) {		
		switch (state) {
        case STARTED:
        	SDK.get().onSTARTED(mcontext.getActivity());
        	break;
      case RESTARTED:
    	  SDK.get().onRESTARTED(mcontext.getActivity());
          break;
      case RESUMED:
    	  SDK.get().onRESUMED(mcontext.getActivity());
        break;
      case PAUSED:
    	  SDK.get().onPAUSED(mcontext.getActivity());
        break;
      case STOPPED:
    	  SDK.get().onSTOPPED(mcontext.getActivity());
        break;
      case DESTROYED:
    	  SDK.get().onDESTROYED(mcontext.getActivity());
        break;
      default:
        break;
    }
	}
}
