/*
 * Guesses from build constants alone whether the device is an emulator. It returns true as soon as
 * any one fingerprint, model or hardware test matches, such as hardware "ranchu".
 */
package com.ixlaren.xumingyu.util.id;

import android.content.Context;
import android.os.Build;

public class EmuCheckUtil {

    /** True when the Build fields show an emulator. */
    public static boolean mayOnEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }
}
