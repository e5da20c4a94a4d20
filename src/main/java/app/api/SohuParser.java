package app.api;

public class SohuParser {
    public static String parseVideo(String address) {
        return ""; // TODO
    }

    public static String parseOttVideo(String address, int mode) {
        return ""; // TODO
    }

    public static String extractPlaylistId(String html) {
        return ""; // TODO
    }
}
