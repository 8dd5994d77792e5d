/*
 * Base class for Robolectric tests of the extension. Before each test it resets the browser's
 * static state, starts AppEntry and creates a WebANE context. Its helpers call functions, drain
 * the main looper and inspect started intents and sent events.
 */
package com.X5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ixlaren.webview.BrowserActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the extension as the AIR runtime joins it: the app's activity, then WebANE's context. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExtensionTest {

	protected ActivityController<AppEntry> app;
	protected FREContext context;

	@Before
	public void startExtension() {
		// These are static fields, so they are reset here to stop one test seeing another's open
		// browser, block list or back-key setting.
		BrowserActivity._this = null;
		BrowserActivity.blocked = null;
		BrowserActivity.keyContrl = false;
		app = Robolectric.buildActivity(AppEntry.class).setup();
		context = new WebANE().createContext("");
	}

	/** Calls function with args (String or Boolean) and lets the main thread run. */
	protected FREObject call(String function, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Any argument that is not a Boolean is cast to String, so passing a number here
			// throws ClassCastException.
			objects[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject((String) args[i]);
		}
		FREObject result = context.getFunctions().get(function).call(context, objects);
		idle();
		return result;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Intent nextStarted() {
		return shadowOf(app.get()).getNextStartedActivity();
	}

	/** Lets an app's activity className take intent. */
	protected static void installActivityFor(Intent intent, String className) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// The package is the class name up to its last dot. For example,
		// com.example.installed.Main gives com.example.installed.
		info.activityInfo.packageName = className.substring(0, className.lastIndexOf('.'));
		info.activityInfo.name = className;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	protected String lastEvent() {
		// Returns null, not an exception, when no event has been sent yet.
		return context.events.isEmpty() ? null : context.events.get(context.events.size() - 1);
	}
}
