/*
 * Tests the activity flows of the "fun" function: the in-app web page, the payment page, the
 * permission request with its retry dialog, and launching an app or downloading and installing it.
 * A local HTTP server serves the APK for downloads. Permission answers are replayed as result
 * intents. awaitStarted polls while the download thread runs.
 */
package com.ixlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.X5.ExtensionTest;
import com.ixlaren.xumingyu.activity.PermissionActivity;
import com.ixlaren.xumingyu.activity.WebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FunActivitiesTest extends ExtensionTest {

	/**
	 * Any bytes work here; the tests only check that the downloaded file matches them.
	 */
	private static final byte[] APK = "PK apk bytes".getBytes();

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves APK at /game.apk, and 404 elsewhere, on 127.0.0.1 at a free port; returns the base URL. */
	private String serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
			// Length -1 sends the 404 with no body; otherwise the exact length of APK is declared.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(APK);
				}
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the download thread and the main thread run until an activity is started, or 5 s pass. */
	private Intent awaitStarted() throws InterruptedException {
		// 500 rounds with a 10 ms sleep give about 5 s. Each round drains the main looper first,
		// so the download's runOnUiThread step can run.
		for (int i = 0; i < 500; i++) {
			idle();
			Intent intent = nextStarted();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(10);
		}
		return null;
	}

	private File apk(String name) {
		return new File(app.get().getExternalFilesDir(null), name + ".apk");
	}

	private void assertInstallerOpened(Intent intent, String name) throws Exception {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk(name)), intent.getData());
		assertEquals(new String(APK), new String(Files.readAllBytes(apk(name).toPath())));
	}

	private ActivityController<WebActivity> startWebActivity(Intent intent) {
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebActivity.class, intent).setup();
	}

	private static WebView webView(ActivityController<WebActivity> web) {
		return (WebView) ((android.view.ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void openWebLoadsHttpAndHandsOtherSchemesToTheSystem() {
		// The URL is passed through unchanged as the "url" extra of the started page.
		call("fun", "openWeb", "https://127.0.0.1/page");
		ActivityController<WebActivity> web = startWebActivity(nextStarted());
		WebView view = webView(web);
		ShadowWebView page = shadowOf(view);
		assertEquals("https://127.0.0.1/page", page.getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/next"));

		// Before any app can take the scheme, the link is still swallowed. Only a toast is shown
		// and nothing is started.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?x=1"));
		assertNull(shadowOf(web.get()).getNextStartedActivity());
		Intent weixin = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://wap/pay?x=1"));
		// Registering a resolver makes resolveActivity succeed, so the same link now starts an
		// activity with that data.
		installActivityFor(weixin, "com.example.wechat.Pay");
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?x=1"));
		assertEquals(weixin.getData(), shadowOf(web.get()).getNextStartedActivity().getData());

		web.pause().stop().destroy();
		idle();
		// No event is sent: closing this page sends nothing, unlike the payment page below.
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void closingThePaymentPageGivesAnEmptyBack() {
		call("fun", "wexinpayH5", "https://127.0.0.1/pay");
		ActivityController<WebActivity> web = startWebActivity(nextStarted());
		assertEquals("https://127.0.0.1/pay", shadowOf(webView(web)).getLastLoadedUrl());
		web.pause().stop().destroy();
		idle();
		// wexinpayH5 starts the page without "操作", so destroying it sends the payment message.
		// That reaches ActionScript as "back:" with nothing after the colon.
		assertEquals("back:", lastEvent());
	}

	@Test
	public void initPermissionAnswersGrantedAtOnceWhenAllAreHeld() {
		// With the whole DANGEROUS_PERMISSION list granted beforehand, the call without JSON
		// answers at once and starts no PermissionActivity.
		shadowOf(application()).grantPermissions(PermissionActivity.DANGEROUS_PERMISSION);
		call("fun", "initPermission");
		assertNull(nextStarted());
		assertEquals("back:initPermission=granted", lastEvent());
	}

	private PermissionActivity requestPermissions(String json) {
		call("fun", "initPermission", json);
		Intent intent = nextStarted();
		assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
	}

	/** Answers the activity's last permission request as Android does, granting all or none. */
	private void answer(PermissionActivity activity, boolean grant) {
		// Reads back what PermissionActivity asked for, so the reply matches its latest request,
		// including the shorter list of a retry.
		String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[requested.length];
		// When granting, the zero-filled results already mean PERMISSION_GRANTED. The application
		// grant matters more, because PermissionActivity checks again with checkSelfPermission.
		if (grant) {
			shadowOf(application()).grantPermissions(requested);
		} else {
			java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		// These are the extras the platform puts in a permission request's result, so delivering
		// them reaches onRequestPermissionsResult.
		Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", requested)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		Intent request;
		// Other started-for-result entries are skipped until the permission request itself,
		// because receiveResult must match that exact intent.
		while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals((request = shadowOf(activity).getNextStartedActivityForResult().intent).getAction())) {
		}
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		idle();
	}

	@Test
	public void initPermissionDeniedWithoutHaveGivesUpAtOnce() {
		// have is given as the string "false". The expected denial without a dialog, even with a
		// title present, shows it is read as false.
		PermissionActivity activity = requestPermissions("{\"权限\":[\"android.permission.CAMERA\"],\"have\":\"false\",\"标题\":\"T\"}");
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		answer(activity, false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("back:initPermission=denied", lastEvent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void initPermissionDeniedWithTitlePromptsAndRetries() {
		// Holding READ_PHONE_STATE beforehand leaves two permissions missing when no "权限" list is
		// given, as the next assertion expects.
		shadowOf(application()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PermissionActivity activity = requestPermissions("{\"标题\":\"T\",\"内容\":\"M\",\"按钮确定\":\"Retry\"}");
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		answer(activity, false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M", shadowOf(dialog).getMessage().toString());
		// No text was given for the negative button, so the system's cancel string is shown.
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Pressing yes only asks again; nothing is answered until that request's result arrives.
		assertTrue(context.events.isEmpty());
		// answer picks up the retry's request and grants the two permissions still missing.
		answer(activity, true);
		assertEquals("back:initPermission=granted", lastEvent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void initPermissionPromptsCancelGivesUp() {
		PermissionActivity activity = requestPermissions("{\"标题\":\"T\"}");
		answer(activity, false);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("back:initPermission=denied", lastEvent());
		// Cancel gives up once, so there is a single denied event and nothing else.
		assertEquals(1, context.events.size());
	}

	@Test
	public void openAppLaunchesAnInstalledAppElseDownloadsIt() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.installed");
		installActivityFor(main, "com.example.installed.Main");
		// The download URL is never fetched, because the installed package's launch intent
		// resolves first.
		call("fun", "openApp", "com.example.installed", "http://127.0.0.1:1/unused.apk");
		assertEquals("com.example.installed.Main", nextStarted().getComponent().getClassName());

		// Install permission is granted, so installAPP opens the installer rather than the
		// settings page.
		shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(true);
		call("fun", "openApp", "game", serve() + "game.apk");
		// awaitStarted is needed because the download runs on its own thread before the installer
		// is started on the main thread.
		assertInstallerOpened(awaitStarted(), "game");
	}

	@Test
	public void updateWaitsForTheInstallPermissionThenRetries() throws Exception {
		// Without install permission, the first attempt opens the unknown-sources setting for a
		// result instead of the installer.
		shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(false);
		call("fun", "update", "game", serve() + "game.apk");
		Intent started = awaitStarted();
		ShadowActivity.IntentForResult setting = shadowOf(app.get()).getNextStartedActivityForResult();
		// installAPP passes MyFun.installCode as the request code, so this assertion pins that
		// constant's value.
		assertEquals(10086, setting.requestCode);
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
		assertEquals("package:" + application().getPackageName(), setting.intent.getDataString());
		// The first started intent is the settings page, not the installer.
		assertEquals(setting.intent, started);

		shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(true);
		// Delivering the settings result to AppEntry goes through WebANEContext to MyFun, which
		// retries the install before this call returns.
		shadowOf(app.get()).receiveResult(setting.intent, Activity.RESULT_OK, null);
		assertInstallerOpened(nextStarted(), "game");
	}

	@Test
	public void aFailedDownloadOpensNoInstaller() throws Exception {
		shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(true);
		// The server returns 404 for missing.apk, so the download fails before any file is opened.
		call("fun", "update", "missing", serve() + "missing.apk");
		assertNull(awaitStarted());
		// No file is left behind, because the status check returns before the output file is
		// created.
		assertFalse(apk("missing").exists());
	}
}
