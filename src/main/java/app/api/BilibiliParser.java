package app.api;

public class BilibiliParser {
    public static String resolveUrl(String address, String kind) {
        return ""; // TODO
    }
}
