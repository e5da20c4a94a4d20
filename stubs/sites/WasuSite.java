/*
 * Listings, search and play info come from the fixed shows and counts below, and play links point
 * at a reserved example host, whereas the real API answers from its live catalogue with real
 * stream addresses.
 */
package sites;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for Wasu's phone API, clientapi.wasu.cn: category listings, keyword search and the
 * play info of a video. Catalogue: a few shows in each built-in category and in the two classes
 * that categories name (cid/class/n), ids cid (or class) * 1000 + number.
 */
final class WasuSite implements StandIn.Site {
    static final String[] CIDS = {"11", "1", "19", "37", "22", "26", "600", "220", "160", "91", "32", "48", "137", "102",
            "650", "700", "55", "245", "255"};
    static final String[] NAMES = {"山海情", "流浪地球", "大鱼海棠", "向往的生活", "午间新闻", "明星访谈", "小猪佩奇", "新片预告",
            "名师课堂", "原创短片", "足球之夜", "综合报道", "美食地图", "新车评测", "爆笑段子", "电竞周刊", "江南游记", "网剧江湖", "微光影院"};
    static final int[] COUNTS = {20, 3, 2, 4, 1, 1, 2, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 1};

    static String title(int id) {
        for (int k = 0; k < CIDS.length; k++) {
            int n = id - Integer.parseInt(CIDS[k]) * 1000;
            if (n >= 1 && n <= COUNTS[k]) return NAMES[k] + " " + n;
        }
        return null;
    }

    static JSONObject item(int id, String titleKey, String urlKey) throws Exception {
        return new JSONObject().put(titleKey, title(id)).put(urlKey, "http://www.wasu.cn/Play/show/id/" + id);
    }

    @Override
    public Response answer(Request r) throws Exception {
        if (!"clientapi.wasu.cn".equals(r.host())) return null;
        String[] p = r.path().split("/");   // "", "Phone", call, then name/value pairs
        if (p.length < 5) return Response.status(404);
        if (p[2].equals("search")) {
            String kw = URLDecoder.decode(p[4], "UTF-8");
            JSONArray found = new JSONArray();
            for (int k = 0; k < CIDS.length; k++)
                for (int n = 1; n <= COUNTS[k]; n++) {
                    int id = Integer.parseInt(CIDS[k]) * 1000 + n;
                    if (title(id).contains(kw)) found.put(item(id, "name", "info"));
                }
            return Response.json(found);
        }
        if (p[2].equals("listed2") && p.length >= 11) {
            int at = p[5].equals("class") ? 6 : 4;   // a class within a cid lists the class's shows
            int k = java.util.Arrays.asList(CIDS).indexOf(p[at]), page = Integer.parseInt(p[at + 4]), limit = Integer.parseInt(p[at + 6]);
            JSONArray datas = new JSONArray();
            for (int n = (page - 1) * limit + 1; k >= 0 && n <= Math.min(COUNTS[k], page * limit); n++)
                datas.put(item(Integer.parseInt(p[at]) * 1000 + n, "title", "url"));
            return Response.json(new JSONObject().put("datas", datas));
        }
        if (p[2].equals("vodinfo")) {
            String title = title(Integer.parseInt(p[4]));
            if (title == null) return Response.status(404);
            String base = "http://cdn.wasu.example/" + p[4];
            return Response.json(new JSONObject().put("title", title).put("urls", new JSONArray()
                    .put(new JSONObject().put("name", "标清").put("url", base + "_sd.mp4"))
                    .put(new JSONObject().put("name", "高清").put("url", base + "_hd.mp4"))));
        }
        return Response.status(404);
    }
}
