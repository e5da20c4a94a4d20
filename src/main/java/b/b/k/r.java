package b.b.k;

import android.content.Context;

import net.iharder.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** The app's own parsers, under the name the screens import. */
public class r {

    // ---- Settings: MGTV login ----

    /** RSA-encrypts data with the public key given as the Base64 body of a PEM. */
    public static byte[] a(byte[] data, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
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
