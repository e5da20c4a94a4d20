package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for CCTV's 4K service: api.cntv.cn (the 4K list and the video info) and the video
 * pages on tv.cctv.com, which name their guid in a script. A catalogue of 25 4K videos.
 */
final class CntvSite implements StandIn.Site {
    static final String[] NAMES = {"航拍中国", "美丽中国", "故宫", "长江", "大国工匠"};
    static final int COUNT = 25;

    static String title(int i) {
        return NAMES[i % NAMES.length] + " 4K 第" + (i / NAMES.length + 1) + "集";
    }

    static String guid(int i) {
        return String.format("%032x", 0xc40000 + i);
    }

    static int find(String guid) {
        for (int i = 0; i < COUNT; i++) if (guid(i).equals(guid)) return i;
        return -1;
    }

    @Override
    public Response answer(Request r) throws Exception {
        if ("tv.cctv.com".equals(r.host())) {
            String num = r.path().replaceFirst(".*/VIDE(\\d+)\\.shtml$", "$1");
            int i = num.matches("\\d+") ? Integer.parseInt(num) - 1000 : -1;
            if (i < 0 || i >= COUNT) return Response.status(404);
            return Response.html("<html><head><title>" + title(i) + "</title><script>var guid = \"" + guid(i)
                    + "\";</script></head><body></body></html>");
        }
        if (!"api.cntv.cn".equals(r.host())) return null;
        if (r.path().equals("/video/getVideoList4k")) {
            // Each page starts with the 4K zone's own entry, then n - 1 videos.
            int n = r.intParam("n", 20) - 1, from = (r.intParam("p", 1) - 1) * n;
            JSONArray list = new JSONArray().put(new JSONObject().put("title", "4K专区").put("url", "http://tv.cctv.com/4k/"));
            for (int i = from; i < Math.min(COUNT, from + n); i++)
                list.put(new JSONObject().put("title", title(i)).put("url", "http://tv.cctv.com/4k/VIDE" + (1000 + i) + ".shtml"));
            return Response.json(new JSONObject().put("data", new JSONObject().put("total", COUNT).put("list", list)));
        }
        if (r.path().equals("/video/getVideoInfo")) {
            String guid = r.param("guid");
            if (find(guid) < 0) return Response.status(404);
            // The chapter and HLS links below use hosts under the reserved .example domain rather
            // than the real service's video hosts, so they name no real server.
            JSONArray chapters = new JSONArray();
            for (int c = 1; c <= 2; c++)
                chapters.put(new JSONObject().put("url", "http://mp4.cntv.example/4k/" + guid + "_" + c + ".mp4"));
            return Response.json(new JSONObject().put("title", title(find(guid)))
                    .put("hls_url", "http://hls.cntv.example/asp/hls/4000/" + guid + "/main.m3u8").put("chapters", chapters));
        }
        return Response.status(404);
    }
}
