/*
 * Builds device identification strings from telephony values, serial numbers, the Android ID and a
 * UUID kept in a file on external storage. uniqueId reads each source separately and joins the
 * non-empty ones with tags, while getUID pairs a serial number with the same stored UUID. getUUID
 * creates that UUID on first use and reuses it on later calls, so both results stay stable while
 * the file survives.
 */
package com.ixlaren.xumingyu.util.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlaren.xumingyu.util.Util;

import java.util.UUID;

public class UniqueIdentifier {

    /**
     * Passes the answer from EmuCheckUtil.mayOnEmulator straight through; uniqueId calls it only
     * to log it.
     */
    public static Boolean 模拟器(Context context) {
        return EmuCheckUtil.mayOnEmulator(context);
    }

    public static String telephoneNumber(Context context) {
        TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String line1Number = null;
        // Any exception from the lookup, including a null service, ends in a null result, the same
        // as a missing number.
        try {
            line1Number = phoneMgr.getLine1Number();
        } catch (Exception e) {
            line1Number = null;
        }
        return line1Number;

    }

    /**
     * 获取唯一标识字符串。
     * 获取某些字段，需要相关权限。
     */
    public static String uniqueId(Context context) {
        // The line-1 number read below is only logged; it never becomes part of the returned
        // string.
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String uuid = getUUID(context);
        String imsi = null;//用户的IMSI
        String line1Number = null;//用户的电话号
        String androidId = null;//Android ID
        String serial = null;//手机串号
        String imei1 = null;
        String imei2 = null;

        // 每个字段单独读取，某一字段失败时只有它保持为空
        try {
            imsi = telephonyMgr.getSubscriberId();
        } catch (Exception e) {
        }
        try {
            line1Number = telephonyMgr.getLine1Number();
        } catch (Exception e) {
        }
        try {
            serial = ITelephonyUtil.getSerialNumber(context);
        } catch (Exception e) {
        }
        try {
            imei1 = IPhoneSubInfoUtil.getDeviceId(context);
        } catch (Exception e) {
        }
        try {
            imei2 = ITelephonyUtil.getDeviceId(context);
        } catch (Exception e) {
        }
        try {
            androidId = IAndroidIdUtil.getAndroidId(context);
            Log.v("unique","模拟器:"+ 模拟器(context));

        } catch (Exception e) {
        }

        Log.v("unique","imei1:"+imei1);
        Log.v("unique","imei2:"+imei2);
        Log.v("unique","imsi:"+imsi);
        Log.v("unique","androidId:"+androidId);
        Log.v("unique","serial:"+serial);
        Log.v("unique","uuid:"+uuid);
        Log.v("unique","line1:"+line1Number);

        // Because isAll is always true here, the joined form below is always returned and the else
        // branch never runs.
        Boolean isAll = true;
        if (isAll) {
            String uniqueId = "";
            if (!TextUtils.isEmpty(imei1)) {
                uniqueId += ("imei1:" + imei1);
            }
            // Appended right after imei1 with no separator, so two IMEIs give "imei1:Aimei2:B"; an
            // imei2 equal to imei1 is dropped.
            if (!TextUtils.isEmpty(imei2) && !imei2.equals(imei1)) {
                uniqueId += ("imei2:" + imei2);
            }
            if (!TextUtils.isEmpty(imsi)) {
                // A "#" goes only between pieces, so imei1 "A" and androidId "X" alone give
                // "imei1:A#androidId:X".
                if (!TextUtils.isEmpty(uniqueId)) {
                    uniqueId += ("#");
                }
                uniqueId += ("imsi:" + imsi);
            }
            if (!TextUtils.isEmpty(androidId)) {
                if (!TextUtils.isEmpty(uniqueId)) {
                    uniqueId += ("#");
                }
                uniqueId += ("androidId:" + androidId);
            }
            if (!TextUtils.isEmpty(serial)) {
                if (!TextUtils.isEmpty(uniqueId)) {
                    uniqueId += ("#");
                }
                uniqueId += ("serial:" + serial);
            }

            if (!TextUtils.isEmpty(uuid)) {
                if (!TextUtils.isEmpty(uniqueId)) {
                    uniqueId += ("#");
                }
                uniqueId += ("uuid:" + uuid);
            }

            // When every source is empty or null the result is the empty string, not null.
            return uniqueId;
        } else {
            // Picks the first non-empty value in the order imei1, imei2, imsi, androidId, serial,
            // uuid, or null if none.
            String uniqueId = null;
            if (!TextUtils.isEmpty(imei1)) {
                uniqueId = imei1;
            }

            if (uniqueId == null && !TextUtils.isEmpty(imei2)) {
                uniqueId = imei2;
            }

            if (uniqueId == null && !TextUtils.isEmpty(imsi)) {
                uniqueId = imsi;
            }

            if (uniqueId == null && !TextUtils.isEmpty(androidId)) {
                uniqueId = androidId;
            }

            if (uniqueId == null && !TextUtils.isEmpty(serial)) {
                uniqueId = serial;
            }

            if (uniqueId == null && !TextUtils.isEmpty(uuid)) {
                uniqueId = uuid;
            }

            return uniqueId;
        }
    }

    public static String getUID(Context context) {
        String serialno="";
        try {
            serialno=getSerialno(); // 必须要加READ_PHONE_STATE
        }catch (Exception e){

        }
        try {
            // A serial containing "unknown" also triggers the fallback to ITelephonyUtil.
            if (TextUtils.isEmpty(serialno) || serialno.indexOf("unknown")>-1) {
                serialno = ITelephonyUtil.getSerialNumber(context);
            }
        }catch (Exception e){
            serialno="";
        }
        String uid=getUUID(context);

        // Serials containing "unknown" or "null" are cleared so only the UUID part identifies the
        // device.
        if(TextUtils.isEmpty(serialno)||serialno.indexOf("unknown")>-1||serialno.indexOf("null")>-1){
            serialno="";
        }
        return serialno+"@"+uid;

    }

    @SuppressLint("NewApi")
    static String getSerialno(){
        String serial = "";
        try {
            // Before API level O the SERIAL field is read by reflection; from O on getSerial is
            // used, and any failure leaves the empty string.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                // 编译问题，改成反射
                serial = Build.class.getField("SERIAL").get(null).toString();
            } else {
                serial = android.os.Build.getSerial();
            }
        }catch (Exception e){

        }
        return serial;
    }

    static String getUUID(Context context) {
        // Without mounted external storage there is no UUID at all, and callers get null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // The path is passed as relative text to Util, which joins it with the storage location.
        final String UNIQUE_FILE = "/Android/data/" + ".system_data";
        UUID uuid = null;

        String str = Util.readTextFromSD(UNIQUE_FILE, context);
        if (str != null) {
            // Stored text that is not a UUID is replaced by a new one, as a missing file is.
            try {
                uuid = UUID.fromString(str);
            } catch (IllegalArgumentException e) {
            }
        }
        // A missing file or unreadable text produces a fresh random UUID that is written back for
        // later calls.
        if (uuid == null) {
            uuid = UUID.randomUUID();
            boolean ok = Util.saveTextToSD(UNIQUE_FILE, uuid.toString(), context);
            // If the new UUID cannot be saved, null is returned so no unsaved UUID is ever handed
            // out.
            if (!ok) {
                return null;
            }
        }

        return uuid.toString();
    }


}
