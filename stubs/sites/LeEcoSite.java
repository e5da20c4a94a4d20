package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for LeEco's phone API (api.mob.le.com) and TV API (api.itv.le.com): search, an album's
 * episodes and play links, from a small catalogue. The TV API answers only the TV client (pcode).
 */
final class LeEcoSite implements StandIn.Site {
    /** Albums: aid, title, then the vids of its episodes. */
    static final String[][] ALBUMS = {{"70001", "山海旅人", "3001", "3002"}, {"70002", "城市夜行", "3201"}};
    /** Single videos: vid, title. */
    static final String[][] VIDEOS = {{"3100", "山海旅人 花絮"}};

    @Override
    public Response answer(Request r) throws Exception {
        boolean tv = "api.itv.le.com".equals(r.host());
        if (!tv && !"api.mob.le.com".equals(r.host())) return null;
        JSONArray list = new JSONArray();
        switch (r.path()) {
            case "/search":
                String wd = r.param("wd");
                for (String[] a : ALBUMS) if (a[1].contains(wd)) list.put(row("aid", a[0], a[1]));
                for (String[] v : VIDEOS) if (v[1].contains(wd)) list.put(row("vid", v[0], v[1]));
                return ok(new JSONObject().put("list", list));
            case "/album":
                for (String[] a : ALBUMS) {
                    if (!a[0].equals(r.param("aid"))) continue;
                    for (int i = 2; i < a.length; i++) list.put(row("vid", a[i], a[1] + " 第" + (i - 1) + "集"));
                }
                return ok(new JSONObject().put("list", list));
            case "/play":
                if (tv && !"com.letv.tv".equals(r.param("pcode"))) return fail(403, "客户端未授权");
                String vid = r.param("vid"), title = title(vid);
                if (title == null) return fail(404, "视频不存在");
                String[] names = tv ? new String[]{"4k", "1080p"} : new String[]{"1080p", "720p"};
                JSONArray streams = new JSONArray();
                for (String n : names) {
                    // These stream links sit on a host under the reserved .example domain, unlike
                    // the real API's, so they name no real video server.
                    streams.put(new JSONObject().put("name", n).put("url", "http://cdn.le.example/" + (tv ? "tv/" : "") + vid + "_" + n + ".mp4"));
                }
                return ok(new JSONObject().put("title", title).put("streams", streams));
            default:
                return Response.status(404);
        }
    }

    private static String title(String vid) {
        for (String[] a : ALBUMS) for (int i = 2; i < a.length; i++) if (a[i].equals(vid)) return a[1] + " 第" + (i - 1) + "集";
        for (String[] v : VIDEOS) if (v[0].equals(vid)) return v[1];
        return null;
    }

    private static JSONObject row(String key, String id, String title) throws Exception {
        return new JSONObject().put(key, id).put("title", title);
    }

    private static Response ok(JSONObject data) throws Exception {
        return Response.json(new JSONObject().put("code", 200).put("data", data));
    }

    private static Response fail(int code, String msg) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
