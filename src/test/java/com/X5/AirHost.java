/*
 * Drives the extension the way the AIR runtime would, reading calls from a file and printing what
 * each one returned, sent and started. Each line becomes FREObject arguments for the named
 * function. After each call the main looper is drained, so posted handler messages turn into
 * events before events and started intents are printed.
 */
package com.X5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The example host: does the AIR runtime's part under Robolectric. No test: it asserts nothing.
 * Run with mvn -q test -Dtest=AirHost -Dcalls=FILE, FILE holding one JSON array a line, such as
 * ["fun","os"]: the function's name, then its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	@Test
	public void run() throws Exception {
		// Marks external storage as mounted, so calls that read or write files there can run under
		// Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity app = Robolectric.setupActivity(AppEntry.class);
		WebANE extension = new WebANE();
		extension.initialize();
		FREContext context = extension.createContext("");
		Map<String, FREFunction> functions = context.getFunctions();
		int printed = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			JSONArray call = new JSONArray(line);
			FREObject[] args = new FREObject[call.length() - 1];
			for (int i = 1; i < call.length(); i++) {
				Object arg = call.get(i);
				// Booleans are passed as booleans. Numbers and everything else are passed as text,
				// so 3 arrives as "3".
				args[i - 1] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg) : FREObject.newObject(String.valueOf(arg));
			}
			System.out.println("> " + line);
			// A function name that is not in the map gives null here, and the run stops with a
			// NullPointerException.
			FREObject result = functions.get(call.getString(0)).call(context, args);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  returned " + result);
			// printed carries over between lines, so each event is printed once, under the call
			// after which it first appeared.
			for (; printed < context.events.size(); printed++) {
				System.out.println("  event " + context.events.get(printed));
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
				System.out.println("  started " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData()) + extras(intent.getExtras()));
				// Any other activity is built and set up, so its onCreate runs as it would on a
				// device. A relaunch of AppEntry is only printed.
				if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(AppEntry.class.getName())) {
					Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
		}
	}

	private static String extras(Bundle extras) {
		StringBuilder text = new StringBuilder();
		for (String key : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) {
			Object value = extras.get(key);
			text.append(' ').append(key).append('=').append(value instanceof String[] ? java.util.Arrays.toString((String[]) value) : value);
		}
		return text.toString();
	}
}
