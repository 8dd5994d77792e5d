// Stand-in for the channel's sign-in and payment SDK, which a release build puts in its place and
// which is not rebuilt here. It handles no command: it reports the command's name back as a "log"
// status event and returns null. The activity results and lifecycle states it is handed are ignored.
package com.ixlaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.adobe.fre.FREObject;

public class SDK {

	private static final SDK sdk = new SDK();

	public static SDK get() {
		return sdk;
	}

	public FREObject call(Activity activity, FREObject[] args, Handler handler) {
		MyFun.LogF("SDK stand-in: no command " + args[0].getAsString());
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSTARTED(Activity activity) {
	}

	public void onRESTARTED(Activity activity) {
	}

	public void onRESUMED(Activity activity) {
	}

	public void onPAUSED(Activity activity) {
	}

	public void onSTOPPED(Activity activity) {
	}

	public void onDESTROYED(Activity activity) {
	}
}
