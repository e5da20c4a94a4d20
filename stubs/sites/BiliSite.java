package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for the BiliBili API (api.bilibili.com/x/...): a few videos (aid, cid, title), the
 * view call by aid, the play call whose links are derived from aid, cid and the quality asked
 * for, and a video search by words in the titles, sliced by page and pagesize.
 */
final class BiliSite implements StandIn.Site {
    /** aid, cid, title: twelve 猫咪日常 parts and one 狗狗散步. */
    private static final Object[][] VIDEOS = new Object[13][];

    static {
        for (int n = 1; n <= 13; n++)
            VIDEOS[n - 1] = new Object[]{170000 + n, 280000 + n, n <= 12 ? "猫咪日常 " + n : "狗狗散步"};
    }
    /** quality -> format name, container. */
    private static final String[][] QUALITIES = {{}, {}, {"流畅 480P", "mp4"}, {}, {"高清 1080P", "flv"}};

    @Override
    public Response answer(Request r) throws Exception {
        if (!"api.bilibili.com".equals(r.host())) return null;
        switch (r.path()) {
            case "/x/web-interface/view":
                Object[] v = video(r.intParam("aid", 0));
                if (v == null) return error(-404, "啥都木有");
                return Response.json(new JSONObject().put("code", 0)
                        .put("data", new JSONObject().put("aid", v[0]).put("cid", v[1]).put("title", v[2])));
            case "/x/player/playurl":
                Object[] p = video(r.intParam("avid", 0));
                int q = r.intParam("quality", 0);
                if (p == null || !p[1].toString().equals(r.param("cid"))) return error(-404, "啥都木有");
                if (q >= QUALITIES.length || QUALITIES[q].length == 0) return error(-400, "请求错误");
                JSONArray durl = new JSONArray();
                for (int part = 1; part <= 2; part++)
                    durl.put(new JSONObject().put("order", part).put("url",
                            "http://upos.bilivideo.example/" + p[0] + "/" + p[1] + "-" + part + "-q" + q + "." + QUALITIES[q][1]));
                return Response.json(new JSONObject().put("code", 0)
                        .put("data", new JSONObject().put("quality", q).put("format", QUALITIES[q][0]).put("durl", durl)));
            case "/x/web-interface/search/type":
                JSONArray result = new JSONArray();
                int size = r.intParam("pagesize", 20), from = (r.intParam("page", 1) - 1) * size, n = 0;
                for (Object[] s : VIDEOS) {
                    if (s[2].toString().contains(r.param("keyword")) && n++ >= from && n <= from + size)
                        result.put(new JSONObject().put("aid", s[0]).put("title", s[2]));
                }
                return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("result", result)));
            default:
                return Response.status(404);
        }
    }

    private static Object[] video(int aid) {
        for (Object[] v : VIDEOS) if ((int) v[0] == aid) return v;
        return null;
    }

    private static Response error(int code, String message) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("message", message));
    }
}
