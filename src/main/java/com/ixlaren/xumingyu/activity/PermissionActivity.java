/*
 * Runs a permission request in its own activity and reports a single outcome through a handler
 * kept in a static field. permissionRequest stores the handler and answers at once when nothing is
 * missing. Otherwise it launches this activity with every argument as an extra. onCreate asks only
 * for what is missing, and the result callback checks again, then either answers and finishes or
 * shows the retry dialog.
 */
package com.ixlaren.xumingyu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the missing permissions and answers "initPermission=granted" or "initPermission=denied"
 * as one "back" message. When the app must have them and a title is given, a denial shows a dialog
 * whose yes button asks again.
 */
public class PermissionActivity extends Activity {

	public static final String[] DANGEROUS_PERMISSION = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final int REQUEST = 1;
	private static Handler handler;

	public static void permissionRequest(Activity activity, String[] permissions, Boolean have, String title, String message, String no, String yes, Handler handler) {
		// The handler is static and replaced on every call, so an answer from a request that is
		// still open goes to the latest caller's handler.
		PermissionActivity.handler = handler;
		// When everything is already held, the granted message is posted without any activity
		// starting.
		if (missing(activity, permissions).length == 0) {
			answer("granted");
			return;
		}
		Intent intent = new Intent(activity, PermissionActivity.class);
		intent.putExtra("permissions", permissions);
		intent.putExtra("have", have);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("no", no);
		intent.putExtra("yes", yes);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filtering again keeps permissions that are already held out of the system prompt.
		requestPermissions(missing(this, getIntent().getStringArrayExtra("permissions")), REQUEST);
	}

	/** What is still missing after the request counts as denied, so an interrupted request is no grant. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Intent intent = getIntent();
		String[] denied = missing(this, intent.getStringArrayExtra("permissions"));
		String title = intent.getStringExtra("title");
		if (denied.length == 0) {
			finish("granted");
		} else if (intent.getBooleanExtra("have", true) && title != null) {
			String no = intent.getStringExtra("no");
			String yes = intent.getStringExtra("yes");
			// Yes asks again for only the permissions still denied. That result comes back through
			// this same method, so the dialog can repeat until all are granted or no is pressed.
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(intent.getStringExtra("message"))
					.setCancelable(false)
					.setPositiveButton(yes == null ? getString(android.R.string.ok) : yes,
							(dialog, which) -> requestPermissions(denied, REQUEST))
					.setNegativeButton(no == null ? getString(android.R.string.cancel) : no,
							(dialog, which) -> finish("denied"))
					.show();
		} else {
			finish("denied");
		}
	}

	private void finish(String result) {
		answer(result);
		finish();
	}

	private static String[] missing(Context context, String[] permissions) {
		List<String> missing = new ArrayList<>();
		// Input order is kept. An empty input gives an empty result, which permissionRequest
		// treats as all granted.
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing.toArray(new String[0]);
	}

	private static void answer(String result) {
		// permissionRequest must have set handler before any answer is sent.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("back", "initPermission=" + result);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
