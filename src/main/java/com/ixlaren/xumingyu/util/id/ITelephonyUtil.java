/*
 * Two telephony lookups, the IMEI and the SIM serial number, that share one helper for getting the
 * TelephonyManager.
 */
package com.ixlaren.xumingyu.util.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/** Both throw without READ_PHONE_STATE. */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class ITelephonyUtil {

    public static String getDeviceId(Context context) {
        return telephony(context).getImei();
    }

    public static String getSerialNumber(Context context) {
        return telephony(context).getSimSerialNumber();
    }

    private static TelephonyManager telephony(Context context) {
        // The system service is looked up again on every call; nothing is cached.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
