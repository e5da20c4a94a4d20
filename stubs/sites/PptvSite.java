/*
 * Answers come from a fixed catalogue of three shows, and play links are built on a reserved
 * example host, whereas the real search and play services answer from their live catalogue with
 * real stream addresses.
 */
package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for PPTV's search (so.api.pptv.com for the phone, so.ott.api.cp61.ott.cibntv.net for
 * the TV) and play services (play.api.pptv.com, play.ott.api.cp61.ott.cibntv.net). Catalogue:
 * three shows, each an entry with three episodes as sub-channels and 40 clips of its own.
 * Ids: 100000 + show * 1000, + episode (1-3), + 100 + clip (1-40).
 */
final class PptvSite implements StandIn.Site {
    static final String[] SHOWS = {"欢乐颂", "琅琊榜", "甄嬛传"};

    /** The title of an id of the catalogue, or null. */
    static String title(int id) {
        int s = (id - 100000) / 1000, rest = (id - 100000) % 1000;
        if (id < 100000 || s >= SHOWS.length) return null;
        if (rest == 0) return SHOWS[s];
        if (rest <= 3) return SHOWS[s] + " 第" + rest + "集";
        return rest > 100 && rest <= 140 ? SHOWS[s] + " 片段 " + (rest - 100) : null;
    }

    @Override
    public Response answer(Request r) throws Exception {
        String host = r.host();
        if (!host.endsWith("pptv.com") && !host.endsWith("cp61.ott.cibntv.net") || host.startsWith("api.passport")) return null;
        if (r.path().equals("/uniSearch.api")) {
            String kw = r.param("kw");
            JSONArray found = new JSONArray();
            for (int s = 0; s < SHOWS.length; s++) {
                int base = 100000 + s * 1000;
                JSONArray subs = new JSONArray();
                for (int e = 1; e <= 3; e++) subs.put(new JSONObject().put("title", "第" + e + "集").put("id", "" + (base + e)));
                for (int c = 0; c <= 40; c++) {
                    int id = c == 0 ? base : base + 100 + c;
                    if (!title(id).contains(kw)) continue;
                    JSONObject v = new JSONObject().put("title", title(id)).put("id", "" + id);
                    found.put(c == 0 ? v.put("subChannels", subs) : v);
                }
            }
            int ps = r.intParam("ps", 32), from = (r.intParam("pn", 1) - 1) * ps;
            JSONArray videos = new JSONArray();
            for (int i = from; i < Math.min(found.length(), from + ps); i++) videos.put(found.get(i));
            return Response.json(new JSONObject().put("result", new JSONObject().put("videoResult", new JSONObject()
                    .put("scopedVideosList", new JSONArray().put(new JSONObject().put("videos", videos))))));
        }
        if (r.path().equals("/play.api")) {
            String id = r.param("id"), title = title(r.intParam("id", 0));
            if (title == null) return Response.json(new JSONObject().put("err", 1).put("msg", "节目不存在"));
            String base = "http://cdn.pptv.example/" + r.param("appplt") + "/" + id;
            JSONArray streams = new JSONArray().put(new JSONObject().put("name", "高清").put("url", base + "_hd.mp4"));
            // members' streams: the login's token is sent
            if (AccountSite.validPptvToken(r.param("username"), r.param("token")))
                streams.put(new JSONObject().put("name", "蓝光").put("url", base + "_bd.mp4"));
            return Response.json(new JSONObject().put("err", 0).put("title", title).put("streams", streams));
        }
        return Response.status(404);
    }
}
