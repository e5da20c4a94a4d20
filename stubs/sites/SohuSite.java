/*
 * Every answer is computed from a fixed catalogue of three films and 22 series, and video links
 * point at a reserved example host, whereas the real search, album, video and page services answer
 * from their live catalogue with real stream addresses.
 */
package sites;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for Sohu video's servers: the phone search (m.so.tv.sohu.com), the album, channel and
 * video info APIs (s1.api.tv.itc.cn, api.tv.sohu.com), the OTT API (api.ott.tv.cp45.ott.cibntv.net)
 * and the video pages (tv.sohu.com, whose HTML carries the playlist id). One small catalogue:
 * category 1 holds films (one-video albums 101..103), category 2 the series 山海1..山海22 (albums
 * 201..222) with three episodes each, except 山海1, 11 and 21 which have one. A video's id (also its
 * OTT tvVerId) is album id * 100 + episode; links are derived from it.
 */
final class SohuSite implements StandIn.Site {
    static final String[][] CATEGORIES = {{"1", "电影"}, {"2", "电视剧"}};
    static final String[] FILMS = {"长河落日", "夜航", "归途"};
    static final String CDN = "http://cdn.sohu.example/";

    static String albumName(int aid) {
        if (aid > 100 && aid <= 100 + FILMS.length) return FILMS[aid - 101];
        return aid > 200 && aid <= 222 ? "山海" + (aid - 200) : null;
    }

    static int videoCount(int aid) {
        return aid < 200 || aid % 10 == 1 ? 1 : 3;
    }

    static String videoName(int vid) {
        int aid = vid / 100, n = vid % 100;
        String album = albumName(aid);
        if (album == null || n < 1 || n > videoCount(aid)) return null;
        return videoCount(aid) == 1 ? album : album + " 第" + n + "集";
    }

    /** Album ids of category cid (0 = all) whose name holds the keyword (null = any). */
    static List<Integer> albums(int cid, String keyword) {
        List<Integer> found = new ArrayList<>();
        for (int aid = 101; aid <= 222; aid++) {
            String name = albumName(aid);
            if (name != null && (cid == 0 || aid / 100 == cid) && (keyword == null || name.contains(keyword)))
                found.add(aid);
        }
        return found;
    }

    static <T> List<T> page(List<T> all, Request r, String sizeName) {
        int size = r.intParam(sizeName, 20), from = (r.intParam("page", 1) - 1) * size;
        return from < 0 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JSONObject data(Object data) throws Exception {
        return new JSONObject().put("status", 200).put("data", data);
    }

    static JSONArray albumList(List<Integer> aids) throws Exception {
        JSONArray items = new JSONArray();
        for (int aid : aids)
            items.put(new JSONObject().put("album_name", albumName(aid)).put("aid", String.valueOf(aid))
                    .put("total_video_count", videoCount(aid)));
        return items;
    }

    static List<Integer> videos(int aid) {
        List<Integer> vids = new ArrayList<>();
        for (int n = 1; albumName(aid) != null && n <= videoCount(aid); n++) vids.add(aid * 100 + n);
        return vids;
    }

    @Override
    public Response answer(Request r) throws Exception {
        String host = r.host(), path = r.path();
        Matcher m;
        if ("m.so.tv.sohu.com".equals(host) && path.equals("/search/new/keyword")) {
            return Response.json(data(new JSONObject().put("items", albumList(page(albums(0, r.param("key")), r, "page_size")))));
        } else if ("s1.api.tv.itc.cn".equals(host) && path.equals("/v6/mobile/channel/list.json")) {
            JSONArray cates = new JSONArray();
            for (String[] c : CATEGORIES) cates.put(new JSONObject().put("cid", c[0]).put("name", c[1]));
            return Response.json(data(new JSONObject().put("cateCodes", cates)));
        } else if ("s1.api.tv.itc.cn".equals(host) && (m = Pattern.compile("^/v4/album/videos/(\\d+)\\.json$").matcher(path)).find()) {
            int aid = Integer.parseInt(m.group(1));
            if (albumName(aid) == null) return Response.status(404);
            JSONArray videos = new JSONArray();
            for (int vid : page(videos(aid), r, "page_size"))
                videos.put(new JSONObject().put("video_name", videoName(vid)).put("url_html5", "http://m.tv.sohu.com/v" + vid + ".shtml"));
            return Response.json(data(new JSONObject().put("videos", videos)));
        } else if ("api.tv.sohu.com".equals(host) && path.equals("/v4/search/channel.json")) {
            return Response.json(data(new JSONObject().put("videos", albumList(page(albums(r.intParam("cid", -1), null), r, "page_size")))));
        } else if ("api.tv.sohu.com".equals(host) && (m = Pattern.compile("^/v4/video/info/(\\d+)\\.json$").matcher(path)).find()) {
            String vid = m.group(1), name = videoName(Integer.parseInt(vid));
            if (name == null) return Response.json(new JSONObject().put("status", 404).put("statusText", "视频不存在"));
            return Response.json(data(new JSONObject().put("video_name", name).put("url_nor", CDN + vid + "_nor.mp4")
                    .put("url_high", CDN + vid + "_high.mp4").put("url_super", CDN + vid + "_super.mp4")));
        } else if ("api.ott.tv.cp45.ott.cibntv.net".equals(host)) {
            int aid = r.intParam("albumId", 0);
            if (path.endsWith("/v4/search/searchMainsite.json")) {
                JSONArray items = new JSONArray();
                for (int a : page(albums(0, r.param("query")), r, "pageSize"))
                    items.put(new JSONObject().put("title", albumName(a)).put("id", String.valueOf(a)));
                return Response.json(data(new JSONObject().put("items", items)));
            } else if (path.endsWith("/v4/album/info.json") && albumName(aid) != null) {
                return Response.json(data(new JSONObject().put("tvVerId", String.valueOf(aid * 100 + 1))
                        .put("latestVideoCount", String.valueOf(videoCount(aid)))));
            } else if (path.endsWith("/v4/album/videos.json") && albumName(aid) != null) {
                JSONArray videos = new JSONArray();
                for (int vid : page(videos(aid), r, "pageSize"))
                    videos.put(new JSONObject().put("tvName", videoName(vid)).put("playlistId", String.valueOf(aid))
                            .put("tvVerId", String.valueOf(vid)));
                return Response.json(data(new JSONObject().put("result", new JSONObject().put("videos", videos))));
            } else if (path.endsWith("/v4/video/info.json")) {
                int vid = r.intParam("videoId", 0);
                if (videoName(vid) == null) return Response.json(new JSONObject().put("status", 404).put("message", "视频不存在"));
                JSONArray play = new JSONArray();
                for (String q : new String[]{"nor", "high"})
                    play.put(new JSONObject().put("url", CDN + "ott/" + vid + "_" + q + "." + r.param("format")));
                return Response.json(data(new JSONObject().put("tvName", videoName(vid)).put("playInfo", play)));
            }
        } else if ("tv.sohu.com".equals(host) && (m = Pattern.compile("^/v(\\d+)\\.shtml$").matcher(path)).find()) {
            String name = videoName(Integer.parseInt(m.group(1)));
            if (name == null) return Response.status(404);
            return Response.html("<html><head><title>" + name + "</title><script>var vid = \"" + m.group(1)
                    + "\";\nvar playlistId = \"" + Integer.parseInt(m.group(1)) / 100 + "\";</script></head><body></body></html>");
        }
        return null;
    }
}
