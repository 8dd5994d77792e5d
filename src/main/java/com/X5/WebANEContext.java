/*
 * FREContext that gives ActionScript two functions, "web" and "fun". On construction it registers
 * with the AIR activity wrapper, so the app activity's results and state changes are passed on to
 * the static handlers of MyFun on the "fun" side.
 */
package com.X5;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * "web" is the X5 browser, "fun" the app helpers. The app activity's results and states go to the
 * "fun" side.
 */
public class WebANEContext extends FREContext implements AndroidActivityWrapper.ActivityResultCallback, AndroidActivityWrapper.StateChangeCallback {

	public WebANEContext() {
		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		wrapper.addActivityResultListener(this);
		wrapper.addActivityStateChangeListner(this);
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call, so each call also creates new function objects.
		Map<String, FREFunction> functions = new HashMap<>();
		// Unqualified, this MyFun is the one in com.X5. The next line names a class with the same
		// simple name from the other package.
		functions.put("web", new MyFun());
		functions.put("fun", new com.ixlaren.MyFun());
		return functions;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the "fun" side gets activity results. The "web" function is never told of them.
		com.ixlaren.MyFun.activityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		com.ixlaren.MyFun.activityStateChanged(state);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {

	}
}
