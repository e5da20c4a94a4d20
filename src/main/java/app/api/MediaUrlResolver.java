package app.api;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaUrlResolver {
    /** The first group of the first match of regex in text, or "" when nothing matches. */
    public static String firstGroup(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    public static boolean matchesRegex(String regex, String text) {
        return Pattern.compile(regex).matcher(text).find();
    }

    /** Writes content into the app's files folder under name, replacing what was there. */
    public static void writeFileToFiles(Context context, String name, String content) {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
