/*
 * Tests the extension's "fun" function, whose first string argument picks a subcommand, under
 * Robolectric. Each test first sets device state through shadows: telephony, the app's package
 * info, Build fields, external storage and the market activity. It then runs a subcommand and
 * checks the returned string or its side effects, such as a dialog, a toast, a started intent, the
 * activity's orientation or an event. phone() runs before every test and fills the two shared
 * fields that the tests edit.
 */
package com.ixlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.X5.ExtensionTest;
import com.adobe.air.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class FunFunctionTest extends ExtensionTest {

	/**
	 * Matches the lowercase 8-4-4-4-12 hex form; generated UUIDs are random, so tests check only
	 * their shape.
	 */
	private static final String UUID_PATTERN = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

	/**
	 * Filled anew before each test; tests set IMEI, subscriber id, SIM serial and line number on
	 * it.
	 */
	private ShadowTelephonyManager telephony;
	/**
	 * The package manager's internal mutable entry, so tests can change signatures, versionName
	 * and metadata without reinstalling.
	 */
	private PackageInfo packageInfo;

	@Before
	public void phone() {
		Context app = RuntimeEnvironment.getApplication();
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Storage starts mounted; deviceWithoutPermission... switches it to removed to show the
		// uuid part disappear.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The cast spreads the strings as separate arguments, and String.valueOf turns a null result
	 * into "null", which is why tests compare against that text.
	 */
	private String fun(String... args) {
		return String.valueOf(call("fun", (Object[]) args));
	}

	/**
	 * The Bundle itself is stored, so later puts into the same Bundle are seen without calling
	 * this again.
	 */
	private void setMetaData(Bundle metaData) {
		packageInfo.applicationInfo.metaData = metaData;
	}

	@Test
	public void dialogAnswersTheClickedButtonsCode() {
		// "OK=a1" gives a button labelled OK that reports a1, while "No" has no '=', so its label
		// is also its code: the clicks yield "back:a1" and "back:No".
		fun("dialog", "{\"标题\":\"T\",\"内容\":\"M\",\"按钮1\":\"OK=a1\",\"按钮2\":\"No\"}");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("T", shadowOf(dialog).getTitle().toString());
		assertEquals("M", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("back:a1", lastEvent());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("back:No", lastEvent());

		// A dialog without any button keys is still shown with its title.
		fun("dialog", "{\"标题\":\"T2\",\"内容\":\"M2\"}");
		assertEquals("T2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void dialogWithoutTitleToastsAndMalformedJsonDoesNothing() {
		// Without the 标题 key, no dialog appears and the 内容 text is shown as a toast.
		fun("dialog", "{\"内容\":\"hello\"}");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Unparsable JSON must show no dialog and no second toast (count stays 1), and must raise
		// no event.
		fun("dialog", "{not json");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(context.events.isEmpty());
	}

	@Test
	public void reStartStartsTheActivityAgainAsANewTask() {
		fun("reStart");
		Intent intent = nextStarted();
		assertEquals(AppEntry.class.getName(), intent.getComponent().getClassName());
		// assertEquals on getFlags requires exactly these two flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void signIsTheMd5OfTheFirstCertificate() {
		// With no signatures set, the result is null, seen as "null".
		assertEquals("null", fun("sign"));
		// Signature takes a hex string here; with two certificates the expected digest is a fixed
		// 32-digit lowercase hex value.
		packageInfo.signatures = new Signature[]{new Signature("0102"), new Signature("0304")};
		assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", fun("sign"));
	}

	@Test
	public void orientationWidensOnlyFixedLandscapeAndPortrait() {
		// Each pair is the orientation before and after: the two fixed ones become their sensor
		// variants, and USER is left as it was.
		int[][] cases = {
				{ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
				{ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
				{ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_USER}};
		for (int[] c : cases) {
			app.get().setRequestedOrientation(c[0]);
			fun("orientation");
			assertEquals(c[1], app.get().getRequestedOrientation());
		}
	}

	@Test
	public void jumpToMarketOpensTheMarketElseToasts() {
		// No activity resolves the market intent yet, so nothing is started and a toast naming
		// "Game" appears instead.
		fun("jumpToMarket", "com.example.game", "Game");
		assertNull(nextStarted());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Game"));

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game"));
		installActivityFor(market, "com.example.store.Details");
		fun("jumpToMarket", "com.example.game", "Game");
		assertEquals(Uri.parse("market://details?id=com.example.game"), nextStarted().getData());
	}

	@Test
	public void deviceJoinsTheIdsAndShowsOneImeiOnce() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony.setDeviceId("860001");
		telephony.setImei("860001");
		telephony.setSubscriberId("46000");
		telephony.setSimSerialNumber("8986");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		String device = fun("device");
		// Device id and IMEI are both 860001, so only imei1 appears, followed by the '#'-joined
		// imsi, androidId, serial and uuid parts.
		assertTrue(device, device.matches("imei1:860001#imsi:46000#androidId:aid#serial:8986#uuid:" + UUID_PATTERN));

		// With a second, different IMEI, imei2 follows imei1 with no '#' between them, and the
		// null subscriber id drops the imsi part entirely.
		telephony.setImei("860002");
		telephony.setSubscriberId(null);
		assertTrue(fun("device").startsWith("imei1:860001imei2:860002#androidId:aid#"));
	}

	@Test
	public void deviceWithoutPermissionIsTheAndroidIdAndUuid() {
		telephony.setReadPhoneStatePermission(false);
		telephony.setSubscriberId("46000");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		String device = fun("device");
		// Without the phone-state permission, the subscriber id set above is not reported.
		assertTrue(device, device.matches("androidId:aid#uuid:" + UUID_PATTERN));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, the uuid part and its '#' are gone.
		assertEquals("androidId:aid", fun("device"));
	}

	@Test
	public void uidIsTheSerialAndTheStoredUuid() throws Exception {
		// UID reads its UUID from this file under external storage and returns serial@uuid.
		File stored = new File(Environment.getExternalStorageDirectory(), "/Android/data/.system_data");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "123e4567-e89b-12d3-a456-426614174000".getBytes());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowBuild.setSerial("SER1");
		assertEquals("SER1@123e4567-e89b-12d3-a456-426614174000", fun("UID"));

		// Invalid contents are replaced by a new random UUID, and the next call returns that same
		// value.
		Files.write(stored.toPath(), "not a uuid".getBytes());
		String replaced = fun("UID");
		assertTrue(replaced, replaced.matches("SER1@" + UUID_PATTERN));
		assertEquals(replaced, fun("UID"));
	}

	@Test
	public void uidFallsBackToTheSimSerialAndDropsUnknownOrNull() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A serial of "unknown" counts as absent, so the SIM serial 8986 is used instead.
		ShadowBuild.setSerial("unknown");
		telephony.setSimSerialNumber("8986");
		String first = fun("UID");
		assertTrue(first, first.matches("8986@" + UUID_PATTERN));
		telephony.setSimSerialNumber("null");
		// A SIM serial of "null" is dropped as well: "8986@u" becomes "@u" with the same UUID.
		assertEquals(first.replace("8986", ""), fun("UID"));
	}

	@Test
	public void metadataAndChannel() {
		Bundle metaData = new Bundle();
		metaData.putString("key", "value");
		metaData.putInt("channel", 0);
		setMetaData(metaData);
		packageInfo.versionName = "1.2.35";
		assertEquals("value", fun("metadata", "key"));
		assertEquals("null", fun("metadata", "missing"));
		// Channel 0 and versionName 1.2.35 give "035", and "mrk" gives "mrk35", so the 35 is
		// appended, though not for "huawei".
		assertEquals("035", fun("channel"));
		metaData.putString("channel", "mrk");
		assertEquals("mrk35", fun("channel"));
		metaData.putString("channel", "huawei");
		assertEquals("huawei", fun("channel"));
	}

	@Test
	public void memoryOsCpuPhoneAndEmulator() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512,000,000 bytes must read "512 MB", so the division is by 1000×1000 and not 1024.
		memory.availMem = 512L * 1000 * 1000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals("512 MB", fun("memory"));

		ShadowBuild.setManufacturer("Maker");
		ShadowBuild.setModel("M1");
		ShadowBuild.setVersionRelease("14");
		assertEquals("&制造商=Maker&型号=M1&版本=14", fun("os"));
		assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), fun("cpu"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony.setLine1Number("13800000000");
		assertEquals("13800000000", fun("电话"));

		// Robolectric's default Build fields must not count as an emulator.
		assertEquals("false", fun("模拟器"));
	}

	@Test
	public void emulatorIsSeenInAnyOfTheBuildFields() {
		// Each row is fingerprint, model and hardware; each differs from the plain google/x,
		// Pixel, qcom in one field only, so any single field must be enough.
		String[][] emulators = {{"generic/sdk/x86", "Pixel", "qcom"}, {"google/sdk_gphone/emulator", "Pixel", "qcom"},
				{"google/x", "Emulator 1", "qcom"}, {"google/x", "Android SDK built for x86", "qcom"},
				{"google/x", "Pixel", "goldfish"}, {"google/x", "Pixel", "ranchu"}};
		for (String[] build : emulators) {
			ShadowBuild.setFingerprint(build[0]);
			ShadowBuild.setModel(build[1]);
			ShadowBuild.setHardware(build[2]);
			// The joined row names the failing case; every row sets all three fields, so none
			// carries over.
			assertEquals(String.join(",", build), "true", fun("模拟器"));
		}
	}

	@Test
	public void otherCommandsReachTheChannelSdk() {
		// A subcommand not handled here gives "null" and a "log:" event that names the command.
		assertEquals("null", fun("login", "user"));
		assertTrue(lastEvent().startsWith("log:"));
		assertTrue(lastEvent().contains("login"));
	}
}
