/*
 * Serves a fixed catalogue of two categories and three shows, and its play links point at
 * cdn.bestv.example, a host under the reserved example domain that no public server answers, so
 * only the URLs are checked, never the video.
 */
package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for the Bes video API (api.bestv.com.cn/video/...): two categories, three shows whose
 * episodes are numbered from the show's vid (vid * 100 + n), search by words in the titles, and
 * play links per quality derived from the vid. Lists slice by page and size.
 */
final class BesSite implements StandIn.Site {
    private static final String[][] CATEGORIES = {{"1", "电视剧"}, {"2", "电影"}};
    /** vid, category, title, episodes. */
    private static final Object[][] SHOWS = {{1001, "1", "海边灯塔", 12}, {1002, "1", "山间小路", 3}, {2001, "2", "星河远航", 1}};

    @Override
    public Response answer(Request r) throws Exception {
        if (!"api.bestv.com.cn".equals(r.host())) return null;
        JSONArray list = new JSONArray();
        switch (r.path()) {
            case "/video/categories":
                for (String[] c : CATEGORIES) list.put(new JSONObject().put("cid", c[0]).put("name", c[1]));
                return ok(list);
            case "/video/list":
            case "/video/search":
                for (Object[] s : SHOWS) {
                    if (r.path().endsWith("list") ? s[1].equals(r.param("cid")) : s[2].toString().contains(r.param("keyword")))
                        list.put(video((int) s[0], (String) s[2]));
                }
                return ok(page(list, r));
            case "/video/episodes":
                Object[] show = show(r.intParam("vid", 0));
                for (int n = 1; show != null && n <= (int) show[3]; n++)
                    list.put(video((int) show[0] * 100 + n, show[2] + " 第" + n + "集"));
                return ok(page(list, r));
            case "/video/play":
                int vid = r.intParam("vid", 0);
                Object[] played = show(vid < 100000 ? vid : vid / 100);
                if (played == null || vid >= 100000 && vid % 100 > (int) played[3])
                    return Response.json(new JSONObject().put("code", 404).put("message", "视频不存在"));
                for (String q : new String[]{"标清", "高清", "超清"})
                    list.put(new JSONObject().put("name", q).put("url", "http://cdn.bestv.example/" + vid + "_" + q + ".mp4"));
                String title = vid < 100000 ? (String) played[2] : played[2] + " 第" + vid % 100 + "集";
                return ok(new JSONObject().put("vid", vid).put("title", title).put("streams", list));
            default:
                return Response.status(404);
        }
    }

    private static Object[] show(int vid) {
        for (Object[] s : SHOWS) if ((int) s[0] == vid) return s;
        return null;
    }

    private static JSONObject video(int vid, String title) throws Exception {
        return new JSONObject().put("vid", String.valueOf(vid)).put("title", title);
    }

    private static JSONArray page(JSONArray all, Request r) throws Exception {
        int size = r.intParam("size", 10), from = (r.intParam("page", 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + size); i++) out.put(all.get(i));
        return out;
    }

    private static Response ok(Object data) throws Exception {
        return Response.json(new JSONObject().put("code", 0).put("data", data));
    }
}
