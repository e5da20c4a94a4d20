package app.api;

public class VideoApi {
    public static String getVideoUrls(String address) {
        return ""; // TODO
    }
}
