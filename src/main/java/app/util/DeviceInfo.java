/*
 * Reads device identifiers and screen dimensions and caches them in public static fields, so
 * repeated calls skip the system lookups. Each identifier getter returns its cached field while
 * that field is non-empty. Otherwise it queries the platform, stores the result, and falls back to
 * a fixed placeholder when nothing usable comes back. Placeholders are returned but not stored, so
 * a later call queries again. getMacAddress relies on getWifiInterfaceName for the interface to
 * read on newer API levels. updateScreenSize must be called before screenWidth and screenHeight
 * hold anything but 0.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;

/**
 * 获取设备信息，会缓存在内存里提供快速访问
 */
public class DeviceInfo {

    /**
     * Reflective handle to the hidden SystemProperties.get(String, String), looked up once and
     * reused by getWifiInterfaceName.
     */
    public static Method systemPropsGetter;
    public static String deviceModel = "";
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int uiMode = 0;
    /**
     * Identifier caches; an empty or null value means "not resolved yet" and triggers a fresh
     * lookup.
     */
    public static String macAddress = "";
    public static String androidId = "";
    public static String imei = "";
    public static String serialNumber = "";

    public static String getMacAddress(Context ctx) {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        String macAddr = "";
        // From API 23 on, the address is read from the Wi-Fi network interface instead of
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            byte[] macBytes = new byte[0];
            try {
                // A missing interface leaves macAddr empty, and any failure during lookup or
                // formatting is swallowed the same way, so the method returns "NONE".
                NetworkInterface intf = NetworkInterface.getByName(getWifiInterfaceName());
                if (intf != null) {
                    macBytes = intf.getHardwareAddress();
                    StringBuffer macStringBuffer = new StringBuffer();
                    final int len = macBytes.length;
                    for (int i = 0; i < len; i++) {
                        // Masking with 0xFF turns a negative byte into 0..255, and single digits
                        // are zero-padded; bytes {0x0A, 0xFF} become "0A:FF" after the colon join
                        // and upper-casing.
                        String temp = Integer.toHexString(0xFF & macBytes[i]);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }
                        macStringBuffer.append(temp);
                        if (i != len - 1) {
                            macStringBuffer.append(":");
                        }
                    }
                    macAddr = macStringBuffer.toString().toUpperCase();
                }
            } catch (Throwable e) {
            }
        } else {
            try {
                WifiManager wifiMan = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    // This can yield null, which the emptiness check below turns into "NONE".
                    macAddr = wifiInfo.getMacAddress();
                } else {
                    macAddr = "02:00:00:00:00:00";
                }
            } catch (Throwable e) {
                macAddr = "02:00:00:00:00:00";
            }
        }
        // Cached even when empty, but an empty cache is re-queried on the next call.
        macAddress = macAddr;
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        return "NONE";
    }

    public static String getWifiInterfaceName() {
        try {
            if (systemPropsGetter == null) {
                Class<?> systemPropsClazz = Class.forName("android.os.SystemProperties");
                systemPropsGetter = systemPropsClazz.getMethod("get", String.class, String.class);
            }
            // Returns the "wifi.interface" property, or "wlan0" when it is unset.
            return (String) systemPropsGetter.invoke(null, "wifi.interface", "wlan0");
        } catch (Throwable e) {
            // Any reflection failure, such as the class being unavailable, falls back to "wlan0".
            return "wlan0";
        }
    }

    public static String getAndroidId(Context ctx) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Second attempt reads the same key from the System settings table when the Secure table
        // gives nothing.
        androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return "0000000000000000";
    }

    public static String getImei(Context ctx) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // SecurityException covers a missing phone-state permission; NullPointerException
            // covers a device without a telephony service.
            imei = tm.getDeviceId();
        } catch (SecurityException | NullPointerException e){
           e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "000000000000000";
    }

    /**
     * Stores dimensions in portrait terms: in landscape the metrics are swapped, so 1920x1080
     * landscape metrics give screenWidth 1080 and screenHeight 1920.
     */
    public static void updateScreenSize(Context context) {
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = resources.getDisplayMetrics().widthPixels;
            screenHeight = resources.getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = resources.getDisplayMetrics().heightPixels;
            screenHeight = resources.getDisplayMetrics().widthPixels;
        } else {
            // 方向未定义或其他方向：宽取较小值，高取较大值
            int w = resources.getDisplayMetrics().widthPixels;
            int h = resources.getDisplayMetrics().heightPixels;
            screenWidth = Math.min(w, h);
            screenHeight = Math.max(w, h);
        }
    }
}
