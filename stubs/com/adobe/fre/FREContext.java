// Stand-in for the AIR runtime's Java API: an extension context. The runtime would deliver status
// events to ActionScript; here each one is kept in order as "code:level", for the host part and tests.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	public final List<String> events = new ArrayList<>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The activity the host runs. */
	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync(String code, String level) {
		synchronized (events) {
			events.add(code + ":" + level);
		}
	}
}
