/*
 * Returns the telephony device identifier through TelephonyManager.getDeviceId. The annotation
 * only silences lint; it grants no permission.
 */
package com.ixlaren.xumingyu.util.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class IPhoneSubInfoUtil {

    /** Throws without READ_PHONE_STATE. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
