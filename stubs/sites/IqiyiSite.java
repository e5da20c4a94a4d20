package sites;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for iQiyi's hosts: video pages (www), the phone play API (iface2), the html5 API (cache.video),
 * the TV API and TV search (tv.api), video info, lists and channels (pcw-api), and phone search
 * (search.video). A small catalogue: channels, albums with episodes and films; links derive from the tvId.
 */
final class IqiyiSite implements StandIn.Site {
    /** A channel, album or video: id, title, parent (channel of an album, album or channel of a video). */
    private static final class Entry {
        final long id, parent;
        final String title;
        final boolean album;

        Entry(long id, String title, long parent, boolean album) {
            this.id = id;
            this.title = title;
            this.parent = parent;
            this.album = album;
        }
    }

    private static final Map<Long, String> CHANNELS = new LinkedHashMap<>();
    private static final Map<Long, Entry> ENTRIES = new LinkedHashMap<>();

    static {
        CHANNELS.put(1L, "电影");
        CHANNELS.put(2L, "电视剧");
        CHANNELS.put(4L, "动漫");
        album(202861101L, "山海情", 2, 23);
        album(202861102L, "狂飙", 2, 4);
        album(204120001L, "灵笼", 4, 3);
        ENTRIES.put(1010001L, new Entry(1010001L, "流浪地球", 1, false));
        ENTRIES.put(1010002L, new Entry(1010002L, "你好，李焕英", 1, false));
    }

    private static void album(long id, String title, long channel, int episodes) {
        ENTRIES.put(id, new Entry(id, title, channel, true));
        for (int n = 1; n <= episodes; n++) {
            ENTRIES.put(id * 100 + n, new Entry(id * 100 + n, title + " 第" + n + "集", id, false));
        }
    }

    static String page(long tvId) {
        return "http://www.iqiyi.com/v_" + Long.toString(tvId, 36) + ".html";
    }

    private static Entry video(String id) {
        Entry e = id == null || !id.matches("\\d+") ? null : ENTRIES.get(Long.parseLong(id));
        return e == null || e.album ? null : e;
    }

    /**
     * Links here sit on a host under the reserved .example domain, unlike the play links of the
     * real service, so a link from this stub names no real video server.
     */
    private static String link(Entry v, String quality, String ext) {
        return "http://data.video.iqiyi.example/videos/" + v.id + "_" + quality + "." + ext;
    }

    @Override
    public Response answer(Request r) throws Exception {
        String host = r.host(), path = r.path();
        if (host == null || !host.endsWith("iqiyi.com")) return null;
        JSONObject fail = new JSONObject().put("code", "A00001").put("msg", "视频不存在");
        if (host.equals("www.iqiyi.com") && path.matches("/v_\\w+\\.html")) {
            Entry v = video(Long.toString(Long.parseLong(path.substring(3, path.length() - 5), 36)));
            if (v == null) return Response.status(404);
            return Response.html("<html><head><title>" + v.title + "</title><script>var playerData={\"tvId\":" + v.id + "};</script></head></html>");
        }
        if (host.equals("iface2.iqiyi.com") && path.startsWith("/video/3.0/v_")) {
            Entry v = video(r.param("qipu_id"));
            if (v == null || r.param("dev_id") == null) return Response.json(fail);
            String ext = path.endsWith("v_download") ? "mp4" : "m3u8";
            JSONArray vs = new JSONArray();
            for (String q : new String[]{"高清", "超清", "蓝光"}) {
                vs.put(new JSONObject().put("name", q).put("url", link(v, String.valueOf(vs.length() + 1) + "00", ext)));
            }
            return ok(new JSONObject().put("title", v.title).put("vs", vs));
        }
        if (host.equals("cache.video.iqiyi.com") && path.startsWith("/h5/v1/")) {
            Entry v = video(path.substring(7));
            if (v == null) return Response.json(fail);
            JSONArray streams = new JSONArray();
            for (String size : new String[]{"1280x720", "1920x1080"}) {
                streams.put(new JSONObject().put("scrsz", size).put("m3u", link(v, size, "m3u8")));
            }
            return ok(new JSONObject().put("vn", v.title).put("streams", streams));
        }
        if (host.equals("tv.api.iqiyi.com") && path.equals("/play/v1")) {
            Entry v = video(r.param("tvid"));
            if (v == null) return Response.json(new JSONObject().put("status", 1).put("msg", "节目不存在"));
            JSONArray urls = new JSONArray();
            for (String bid : new String[]{"500", "600", "800"}) {
                urls.put(new JSONObject().put("bid", bid).put("url", link(v, "tv" + bid, "ts")));
            }
            return Response.json(new JSONObject().put("status", 0).put("result", new JSONObject().put("title", v.title).put("urls", urls)));
        }
        if (host.equals("tv.api.iqiyi.com") && path.equals("/search/v1")) {
            JSONArray result = new JSONArray();
            for (Entry e : slice(found(r.param("keyword")), r.intParam("pn", 1), r.intParam("ps", 20))) {
                result.put(new JSONObject().put("title", e.title).put("qipuId", e.id).put("type", e.album ? "album" : "video"));
            }
            return Response.json(new JSONObject().put("status", 0).put("result", result));
        }
        if (host.equals("search.video.iqiyi.com") && path.equals("/o")) {
            List<Entry> found = slice(found(r.param("key")), r.intParam("pageNum", 1), r.intParam("pageSize", 20));
            return ok(new JSONObject().put("list", rows(found)));
        }
        if (host.equals("pcw-api.iqiyi.com") && path.startsWith("/video/video/baseinfo/")) {
            Entry v = video(path.substring(22));
            if (v == null) return Response.json(fail);
            return ok(new JSONObject().put("tvId", v.id).put("name", v.title).put("albumId", CHANNELS.containsKey(v.parent) ? 0 : v.parent));
        }
        if (host.equals("pcw-api.iqiyi.com") && path.equals("/albums/album/avlistinfo")) {
            long aid = Long.parseLong(r.param("aid"));
            Entry album = ENTRIES.get(aid);
            if (!CHANNELS.containsKey(aid) && (album == null || !album.album)) return Response.json(fail);
            List<Entry> list = new ArrayList<>();
            for (Entry e : ENTRIES.values()) if (e.parent == aid) list.add(e);
            return ok(new JSONObject().put("parent", album == null ? "" : String.valueOf(album.parent)).put("total", list.size())
                    .put("list", rows(slice(list, r.intParam("page", 1), r.intParam("size", 20)))));
        }
        if (host.equals("pcw-api.iqiyi.com") && path.equals("/list/channels")) {
            JSONArray data = new JSONArray();
            for (Map.Entry<Long, String> c : CHANNELS.entrySet()) {
                data.put(new JSONObject().put("channelId", c.getKey()).put("name", c.getValue()));
            }
            return ok(data);
        }
        return Response.status(404);
    }

    private static Response ok(Object data) throws Exception {
        return Response.json(new JSONObject().put("code", "A00000").put("data", data));
    }

    /** Albums and films whose title holds the keyword (episodes are found through their album). */
    private static List<Entry> found(String keyword) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : ENTRIES.values()) {
            if ((e.album || CHANNELS.containsKey(e.parent)) && e.title.contains(keyword)) list.add(e);
        }
        return list;
    }

    private static List<Entry> slice(List<Entry> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONArray rows(List<Entry> list) throws Exception {
        JSONArray rows = new JSONArray();
        for (Entry e : list) {
            JSONObject row = new JSONObject().put("name", e.title);
            rows.put(e.album ? row.put("albumId", e.id) : row.put("tvId", e.id).put("playUrl", page(e.id)));
        }
        return rows;
    }
}
