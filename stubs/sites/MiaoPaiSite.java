package sites;

import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/** Stand-in for MiaoPai's video info API (api.miaopai.com) over a small catalogue of clips. */
final class MiaoPaiSite implements StandIn.Site {
    /** scid, title. */
    static final String[][] CLIPS = {{"Xk3~aP9q", "海边的日落"}, {"Bq7-Lm2z", "街角的猫"}};

    @Override
    public Response answer(Request r) throws Exception {
        if (!"api.miaopai.com".equals(r.host())) return null;
        if (!"/m/video_info.json".equals(r.path())) return Response.status(404);
        String scid = r.param("scid");
        for (String[] c : CLIPS) {
            if (c[0].equals(scid)) {
                // The clip link uses a reserved .example host, unlike the real API's.
                JSONObject result = new JSONObject().put("title", c[1]).put("url", "http://cdn.miaopai.example/" + scid + "_720p.mp4");
                return Response.json(new JSONObject().put("status", 200).put("result", result));
            }
        }
        return Response.json(new JSONObject().put("status", 404).put("msg", "视频不存在"));
    }
}
