package app.util.text;

import android.content.Context;
import android.widget.Toast;

public class StringHelper {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Shows message followed by the offending value (empty for the empty-input checks). */
    public static void showToast(String message, String value, Context context, int duration) {
        Toast.makeText(context, message + value, duration).show();
    }
}
