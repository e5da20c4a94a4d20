package b.b.k;

import android.content.Context;

/** The app's own parsers, under the name the screens import. */
public class r {

    // ---- Settings: MGTV login ----

    public static byte[] a(byte[] data, String key) {
        return null; // TODO
    }

    // ---- iQiyi ----

    public static String d(String address, Context context) {
        return ""; // TODO
    }

    public static String a(String address, Context context) {
        return ""; // TODO
    }

    public static String c(String address, Context context) {
        return ""; // TODO
    }

    public static String e(String address, Context context) {
        return ""; // TODO
    }

    public static String j(String address) {
        return ""; // TODO
    }

    public static String a(String address, String qipuId) {
        return ""; // TODO
    }

    // ---- LeEco, MiaoPai, QQ Music ----

    public static String n(String address) {
        return ""; // TODO
    }

    public static String f(String address, Context context) {
        return ""; // TODO
    }

    public static String o(String address) {
        return ""; // TODO
    }

    public static String q(String songmid) {
        return ""; // TODO
    }

    public static String r(String input) {
        return ""; // TODO
    }
}
