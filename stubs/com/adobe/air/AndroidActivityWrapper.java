// Stand-in for the AIR runtime's activity wrapper: it holds the app's activity and passes that
// activity's results and state changes to the listeners that extensions register. AppEntry, the
// stand-in for the runtime's activity, feeds it.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

	public enum ActivityState { STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

	public interface ActivityResultCallback {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public interface StateChangeCallback {
		void onActivityStateChanged(ActivityState state);

		void onConfigurationChanged(Configuration config);
	}

	private static AndroidActivityWrapper wrapper = new AndroidActivityWrapper(null);

	private final Activity activity;
	private final List<ActivityResultCallback> resultListeners = new ArrayList<>();
	private final List<StateChangeCallback> stateListeners = new ArrayList<>();

	private AndroidActivityWrapper(Activity activity) {
		this.activity = activity;
	}

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return wrapper;
	}

	/** A new app activity gets a new wrapper, with no listeners yet. */
	static void start(Activity activity) {
		wrapper = new AndroidActivityWrapper(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		resultListeners.add(listener);
	}

	public void addActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.add(listener);
	}

	void activityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : resultListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	void stateChanged(ActivityState state) {
		for (StateChangeCallback listener : stateListeners) {
			listener.onActivityStateChanged(state);
		}
	}
}
