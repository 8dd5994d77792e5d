// Stand-in for the AIR runtime's activity: the app's one activity, which hands its activity results
// and lifecycle states to the AndroidActivityWrapper.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppEntry extends Activity {

	private AndroidActivityWrapper wrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidActivityWrapper.start(this);
		wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
	}

	@Override
	protected void onStart() {
		super.onStart();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.STARTED);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.RESTARTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
	}

	@Override
	protected void onStop() {
		super.onStop();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.STOPPED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wrapper.stateChanged(AndroidActivityWrapper.ActivityState.DESTROYED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		wrapper.activityResult(requestCode, resultCode, data);
	}
}
