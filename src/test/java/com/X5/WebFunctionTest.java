/*
 * Tests the "web" function's commands against a real BrowserActivity built from the intent that
 * openWeb started. Each test runs init then openWeb and reaches the system WebView under the X5
 * wrapper. The checks cover loaded URLs and headers, window flags, the static _this link, and the
 * "web:" events sent to ActionScript.
 */
package com.X5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixlaren.webview.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

public class WebFunctionTest extends ExtensionTest {

	private ActivityController<BrowserActivity> browser;

	/** Calls init and openWeb, then starts the browser that openWeb asked for. */
	private Intent open(Object... openArgs) {
		call("web", "init");
		Object[] args = new Object[openArgs.length + 1];
		args[0] = "openWeb";
		System.arraycopy(openArgs, 0, args, 1, openArgs.length);
		call("web", args);
		Intent intent = nextStarted();
		// Robolectric only records the started intent, so the browser is built from it here to run
		// its onCreate.
		browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
		return intent;
	}

	/** The system WebView that the X5 WebView runs on. */
	private android.webkit.WebView view() {
		ViewGroup content = browser.get().findViewById(android.R.id.content);
		// The X5 view is the content's only child. getView exposes the system WebView beneath it,
		// whose shadow records loads and headers.
		return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(0)).getView();
	}

	private ShadowWebView page() {
		return shadowOf(view());
	}

	@Test
	public void openWebStartsTheBrowserWithItsHeadersAndReusesIt() {
		// The header text is split on commas. The trailing "odd" has no value, so only Referer
		// reaches the loaded headers, and false turns full screen off.
		Intent intent = open("http://127.0.0.1:8000/", "Referer,http://127.0.0.1/,odd", false);
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(new String[]{"Referer", "http://127.0.0.1/", "odd"}, intent.getStringArrayExtra("heads"));
		assertFalse(intent.getBooleanExtra("全屏", true));
		assertSame(browser.get(), BrowserActivity._this);
		assertEquals("http://127.0.0.1:8000/", page().getLastLoadedUrl());
		assertEquals(Collections.singletonMap("Referer", "http://127.0.0.1/"), page().getLastAdditionalHttpHeaders());
		assertEquals(0, browser.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// While _this is set, openWeb loads the new URL and headers in the open browser and does
		// not start another activity.
		call("web", "openWeb", "http://127.0.0.1:8000/b", "X-A,1");
		assertNull(nextStarted());
		assertEquals("http://127.0.0.1:8000/b", page().getLastLoadedUrl());
		assertEquals(Collections.singletonMap("X-A", "1"), page().getLastAdditionalHttpHeaders());
	}

	@Test
	public void openWebIsFullScreenUnlessToldOtherwise() {
		Intent intent = open("http://127.0.0.1:8000/");
		assertNull(intent.getStringArrayExtra("heads"));
		assertTrue(intent.getBooleanExtra("全屏", false));
		assertTrue((browser.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void finishClosesTheBrowserAndTheNextOpenStartsANewOne() {
		open("http://127.0.0.1:8000/");
		call("web", "finish");
		assertTrue(browser.get().isFinishing());
		browser.destroy();
		// onDestroy clears _this, and that is what makes the next openWeb start a new activity.
		assertNull(BrowserActivity._this);
		call("web", "openWeb", "http://127.0.0.1:8000/");
		assertEquals(BrowserActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void blockedUrlsGoToActionScriptOthersLoad() {
		// The list is comma-separated substrings. Any navigation whose URL contains one of them is
		// intercepted.
		call("web", "blocked", "pay.example,close");
		open("http://127.0.0.1:8000/");
		assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(view(), "http://pay.example/order?1"));
		idle();
		// Events only arrive after the main looper runs, which is why idle comes before each
		// check.
		assertEquals("web:http://pay.example/order?1", lastEvent());
		assertFalse(page().getWebViewClient().shouldOverrideUrlLoading(view(), "http://127.0.0.1:8000/next"));
		idle();
		// The URL that matched nothing loads normally and adds no event.
		assertEquals(1, context.events.size());
	}

	@Test
	public void backKeyGoesToActionScriptOnlyWithKeyContrl() {
		open("http://127.0.0.1:8000/");
		call("web", "keyContrl", true);
		browser.get().onBackPressed();
		idle();
		assertEquals("web:back", lastEvent());
		// With keyContrl set, the back key is only reported and the activity stays open.
		assertFalse(browser.get().isFinishing());

		call("web", "keyContrl", false);
		page().setCanGoBack(true);
		browser.get().onBackPressed();
		// Without keyContrl, history is used first: there is one goBack and the activity is still
		// open.
		assertEquals(1, page().getGoBackInvocations());
		assertFalse(browser.get().isFinishing());
		page().setCanGoBack(false);
		browser.get().onBackPressed();
		idle();
		assertEquals(1, context.events.size());
		// With no history left, the default back finishes the activity, and still no event is
		// sent.
		assertTrue(browser.get().isFinishing());
	}
}
