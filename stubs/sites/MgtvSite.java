package sites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for MGTV's servers (mobile.api.hunantv.com, pianku.api.mgtv.com, mobileso.bz.mgtv.com,
 * ottso.api.mgtv.com, ott.bz.mgtv.com, ott.liveapi.mgtv.com, feed.person.mgtv.com,
 * mglive.api.max.mgtv.com) and the video domain that its play answers name (video.mgtv.example).
 * One small catalogue: channels, clips and playlists with their parts, definitions per part, a
 * dynamic item. The top definition of a VIP part needs a ticket; the login calls on
 * mobile.api.hunantv.com are AccountSite's.
 */
final class MgtvSite implements StandIn.Site {
    static final String DOMAIN = "http://video.mgtv.example";
    static final String[] CHANNELS = {"", "综艺", "电视剧"};
    static final String[] DEFS = {"", "标清", "高清", "超清", "蓝光"};
    /** dynamicId, content, mediaId */
    static final String[][] DYNAMICS = {{"9001", "快乐星期六 后台探班", "m9001"}};
    static final int CHANNEL_PAGE = 2;

    static final class Show {
        final String id, title, series, corner;
        final int channel, maxDef;
        final boolean playlist, ottOnly;
        final List<Part> parts = new ArrayList<>();

        Show(String id, boolean playlist, String title, int channel, String series, String corner, int maxDef, boolean ottOnly) {
            this.id = id;
            this.playlist = playlist;
            this.title = title;
            this.channel = channel;
            this.series = series;
            this.corner = corner;
            this.maxDef = maxDef;
            this.ottOnly = ottOnly;
        }
    }

    static final class Part {
        final String id, name;
        final Show show;
        final boolean vip;

        Part(String id, String name, Show show, boolean vip) {
            this.id = id;
            this.name = name;
            this.show = show;
            this.vip = vip;
        }

        String title() {
            return show.title + " " + name;
        }

        /** VIP parts add 蓝光 (4), which is only served with a ticket. */
        int defs() {
            return vip ? 4 : show.maxDef;
        }
    }

    static final List<Show> SHOWS = new ArrayList<>();
    static final Map<String, Part> PARTS = new LinkedHashMap<>();

    static {
        add(new Show("1001", false, "快乐星期六", 1, "s1", "独播", 3, false), 62, "第%d期", 0);
        add(new Show("2001", true, "快乐星期六 精彩花絮", 1, "s1", null, 2, false), 3, "花絮%d", 0);
        add(new Show("1002", false, "山河故事", 2, "s2", "VIP", 3, false), 3, "第%d集", 3);
        add(new Show("1003", false, "山河故事 第二季", 2, "s2", null, 2, true), 2, "第%d集", 0);
        add(new Show("1004", false, "夏夜歌会", 1, "s3", null, 3, false), 2, "第%d期", 0);
        add(new Show("1005", false, "周末歌会", 1, "s4", null, 2, false), 1, "第%d期", 0);
    }

    /** Parts are numbered from 1 within a show; vipFrom 0 means none is VIP. */
    private static void add(Show s, int count, String name, int vipFrom) {
        SHOWS.add(s);
        for (int n = 1; n <= count; n++) {
            Part p = new Part(s.id + String.format("%03d", n), String.format(name, n), s, vipFrom > 0 && n >= vipFrom);
            s.parts.add(p);
            PARTS.put(p.id, p);
        }
    }

    @Override
    public Response answer(Request r) throws Exception {
        String host = r.host(), path = r.path();
        if ("mobile.api.hunantv.com".equals(host)) {
            if (path.startsWith("/mobile/") || path.startsWith("/v1/user/")) return null;
            if (path.equals("/v8/video/getSource")) return getSource(r);
            if (path.equals("/v12/video/download")) return download(r);
            if (path.equals("/v10/video/downloadUrl")) return downloadUrl(r);
            if (path.equals("/v9/video/info")) return info(r);
            if (path.equals("/v8/video/list") || path.equals("/v8/video/pllist")) return list(r, path.endsWith("pllist"));
            if (path.equals("/v8/video/relative")) return relative(r);
        } else if ("pianku.api.mgtv.com".equals(host)) {
            if (path.equals("/rider/channel-list-config")) return channels();
            if (path.equals("/rider/list/mobile")) return channel(r);
        } else if ("mobileso.bz.mgtv.com".equals(host)) {
            if (path.equals("/mobile/search/v3")) return search(r);
        } else if ("ottso.api.mgtv.com".equals(host)) {
            if (path.equals("/ott/so4tvapp/search")) return tvSearch(r);
        } else if ("ott.bz.mgtv.com".equals(host)) {
            if (path.equals("/ott/v2/video/info")) return ottInfo(r);
            if (path.equals("/ott/v1/video/list")) return ottList(r);
        } else if ("ott.liveapi.mgtv.com".equals(host)) {
            if (path.equals("/v1/epg5/getVodPlayUrl_v2")) return ottPlay(r);
        } else if ("feed.person.mgtv.com".equals(host)) {
            if (path.equals("/dynamic/getDynamicDetail")) return dynamic(r);
        } else if ("mglive.api.max.mgtv.com".equals(host)) {
            if (path.equals("/vod/getVideoURL")) return mediaUrl(r);
        } else if ("video.mgtv.example".equals(host)) {
            return link(path);
        } else {
            return null;
        }
        return Response.status(404);
    }

    private static Response ok(Object data) throws Exception {
        return Response.json(new JSONObject().put("code", 200).put("msg", "").put("data", data));
    }

    /** The failure shape: no data, so the app's reading of data ends in its error path. */
    private static Response fail(int code, String msg) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("msg", msg));
    }

    /** A TV ticket counts when one is sent: no login here gives one. */
    private static boolean ticket(Request r) {
        String t = r.param("ticket");
        return t != null && !t.isEmpty();
    }

    private static Show show(String id, boolean playlist) {
        for (Show s : SHOWS) if (s.id.equals(id) && s.playlist == playlist) return s;
        return null;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int pages(int n, int size) {
        return (n + size - 1) / size;
    }

    /** clipId or plId, by the kind of show. */
    private static JSONObject ids(JSONObject o, Show s) throws Exception {
        return o.put(s.playlist ? "plId" : "clipId", s.id);
    }

    private static JSONArray domains() {
        return new JSONArray().put(DOMAIN);
    }

    private Response getSource(Request r) throws Exception {
        Part p = PARTS.get(r.param("videoId"));
        if (p == null) return fail(404, "视频不存在");
        String format = String.valueOf(r.param("hdts")).contains("h265") ? "h265" : "h264";
        JSONArray sources = new JSONArray();
        for (int d = 1; d <= p.defs(); d++) {
            sources.put(new JSONObject().put("name", DEFS[d]).put("definition", "" + d).put("videoFormat", format)
                    .put("url", d == 4 && !AccountSite.validMgtvTicket(r.param("ticket")) ? "" : "/" + p.id + "/" + d + "/" + format));
        }
        return ok(new JSONObject().put("videoName", p.title()).put("videoDomains", domains()).put("videoSources", sources));
    }

    /** An unknown part has no definitions, which the app reports as "failed". */
    private Response download(Request r) throws Exception {
        Part p = PARTS.get(r.param("videoId"));
        JSONArray defs = new JSONArray();
        for (int d = 1; p != null && d <= p.defs(); d++) {
            defs.put(new JSONObject().put("definition", "" + d).put("name", DEFS[d]));
        }
        return ok(new JSONObject().put("videoDomains", domains()).put("definitionList", defs));
    }

    private Response downloadUrl(Request r) throws Exception {
        Part p = PARTS.get(r.param("videoId"));
        int d = r.intParam("definition", 0);
        if (p == null || d < 1 || d > p.defs())
            return Response.json(new JSONObject().put("err_code", 404).put("err_msg", "清晰度不存在"));
        if (d == 4 && !AccountSite.validMgtvTicket(r.param("ticket")))
            return Response.json(new JSONObject().put("err_code", 403).put("err_msg", "VIP视频请登录后下载"));
        JSONObject url = new JSONObject().put("name", DEFS[d]).put("url", "/" + p.id + "/" + d + "/mp4");
        return Response.json(new JSONObject().put("err_code", 200).put("data", new JSONObject().put("downloadUrl", url)));
    }

    /** A part (videoId), a clip (clipId) or a playlist (plId), with the series it belongs to. */
    private Response info(Request r) throws Exception {
        Part p = PARTS.get(String.valueOf(r.param("videoId")));
        Show s = p != null ? p.show : r.param("plId") != null ? show(r.param("plId"), true) : show(r.param("clipId"), false);
        if (s == null || s.parts.isEmpty()) return fail(404, "视频不存在");
        if (p == null) p = s.parts.get(0);
        JSONArray series = new JSONArray();
        for (Show o : SHOWS) {
            if (o.series.equals(s.series)) series.put(ids(new JSONObject().put("title", o.title), o));
        }
        JSONObject data = ids(new JSONObject(), s).put("videoId", p.id).put("videoName", p.title()).put("series", series);
        return ok(data.put("clipId", s.playlist ? "" : s.id));
    }

    /** The parts of a clip or playlist by pageCount/pageSize; a show that only the TV side lists has none. */
    private Response list(Request r, boolean playlist) throws Exception {
        Show s = show(r.param(playlist ? "plId" : "clipId"), playlist);
        if (s == null) return fail(404, "视频不存在");
        List<Part> all = s.ottOnly ? Collections.<Part>emptyList() : s.parts;
        int page = r.intParam("pageCount", 1), size = r.intParam("pageSize", 30);
        JSONArray list = new JSONArray();
        for (Part p : slice(all, page, size)) list.put(ids(new JSONObject().put("videoId", p.id).put("title", p.title()), s));
        return ok(new JSONObject().put("list", list).put("pageCount", page).put("pageTotal", pages(all.size(), size)));
    }

    /** The other parts of the channel, starting after the given one. */
    private Response relative(Request r) throws Exception {
        Part p = PARTS.get(r.param("videoId"));
        if (p == null) return fail(404, "视频不存在");
        List<Part> channel = new ArrayList<>();
        for (Part o : PARTS.values()) if (o.show.channel == p.show.channel) channel.add(o);
        int at = channel.indexOf(p);
        List<Part> all = new ArrayList<>(channel.subList(at + 1, channel.size()));
        all.addAll(channel.subList(0, at));
        int size = r.intParam("pageSize", 30);
        JSONArray list = new JSONArray();
        for (Part o : slice(all, r.intParam("pageCount", 1), size))
            list.put(ids(new JSONObject().put("title", o.title()).put("videoId", o.id), o.show));
        return ok(new JSONObject().put("list", list).put("pageTotal", pages(all.size(), size)));
    }

    /** Two groups that share their channels; the app keeps each name once. */
    private Response channels() throws Exception {
        JSONArray groups = new JSONArray();
        for (int g = 0; g < 2; g++) {
            JSONArray items = new JSONArray();
            for (int i = 1; i < CHANNELS.length; i++) {
                int c = g == 0 ? i : CHANNELS.length - i;
                items.put(new JSONObject().put("fstlvlId", "" + c).put("fstlvlName", CHANNELS[c]));
            }
            groups.put(new JSONObject().put("items", items));
        }
        return Response.json(new JSONObject().put("code", 200).put("data", groups));
    }

    private Response channel(Request r) throws Exception {
        List<Show> all = new ArrayList<>();
        for (Show s : SHOWS) if (!s.playlist && ("" + s.channel).equals(r.param("fstlvlId"))) all.add(s);
        JSONArray docs = new JSONArray();
        for (Show s : slice(all, r.intParam("pn", 1), CHANNEL_PAGE)) {
            JSONObject doc = new JSONObject().put("title", s.title).put("clipId", s.id).put("playPartId", s.parts.get(0).id);
            if (s.corner != null) doc.put("rightCorner", new JSONObject().put("text", s.corner));
            docs.put(doc);
        }
        return ok(new JSONObject().put("hitDocs", docs));
    }

    /** Clips come without their part, playlists (dataType 2) with it, then matching parts; dynamics are dataType 3. */
    private Response search(Request r) throws Exception {
        String q = String.valueOf(r.param("q"));
        List<JSONObject> all = new ArrayList<>();
        for (Show s : SHOWS) {
            if (!s.title.contains(q)) continue;
            JSONObject item = new JSONObject().put("title", s.title).put("clipId", s.id);
            item.put("partId", s.playlist ? s.parts.get(0).id : "").put("dataType", s.playlist ? "2" : "0");
            if (s.corner != null) item.put("rightTopCorner", new JSONObject().put("text", s.corner));
            all.add(item);
        }
        for (Part p : PARTS.values()) {
            if (!p.show.playlist && p.title().contains(q))
                all.add(new JSONObject().put("title", p.title()).put("clipId", p.show.id).put("partId", p.id));
        }
        for (String[] d : DYNAMICS) {
            if (d[1].contains(q))
                all.add(new JSONObject().put("title", d[1]).put("partId", "").put("clipId", "").put("dataType", "3").put("dynamicId", d[0]));
        }
        JSONArray data = new JSONArray();
        for (JSONObject item : slice(all, r.intParam("pn", 1), r.intParam("pc", 30))) data.put(item);
        JSONArray contents = new JSONArray().put(new JSONObject().put("type", "hot").put("data", new JSONArray()))
                .put(new JSONObject().put("type", "media").put("data", data));
        return ok(new JSONObject().put("contents", contents));
    }

    /** Clips that match as collections, parts of clips that match as videos, each paged. */
    private Response tvSearch(Request r) throws Exception {
        String key = String.valueOf(r.param("search_key"));
        int page = r.intParam("page", 1), size = r.intParam("page_size", 30);
        List<Show> shows = new ArrayList<>();
        for (Show s : SHOWS) if (!s.playlist && s.title.contains(key)) shows.add(s);
        List<Part> parts = new ArrayList<>();
        for (Part p : PARTS.values()) if (!p.show.playlist && p.title().contains(key)) parts.add(p);
        JSONArray colls = new JSONArray(), videos = new JSONArray();
        for (Show s : slice(shows, page, size)) colls.put(new JSONObject().put("name", s.title).put("clipId", s.id));
        for (Part p : slice(parts, page, size)) videos.put(new JSONObject().put("name", p.title()).put("partId", p.id));
        return ok(new JSONObject().put("colls", colls).put("videos", videos));
    }

    private Response ottInfo(Request r) throws Exception {
        Part p = PARTS.get(String.valueOf(r.param("partId")));
        Show s = p != null ? p.show : show(r.param("clipId"), false);
        if (s == null) return fail(404, "视频不存在");
        if (p == null) p = s.parts.get(0);
        return ok(new JSONObject().put("clipId", s.id).put("videoId", p.id).put("showTitle", s.title).put("videoName", p.name));
    }

    private Response ottList(Request r) throws Exception {
        Show s = r.param("plId") != null ? show(r.param("plId"), true) : show(r.param("clipId"), false);
        if (s == null) return fail(404, "视频不存在");
        int page = r.intParam("pageNum", 1), size = r.intParam("pageSize", 100);
        JSONArray rows = new JSONArray();
        for (Part p : slice(s.parts, page, size)) rows.put(new JSONObject().put("partId", p.id).put("name", p.name));
        return ok(new JSONObject().put("rows", rows).put("pageNo", page).put("pageSize", size).put("total", s.parts.size()));
    }

    /** The TV play link, for a device that names its MAC address; a VIP part needs the TV ticket. */
    private Response ottPlay(Request r) throws Exception {
        Part p = PARTS.get(String.valueOf(r.param("part_id")));
        if (p == null) return fail(404, "视频不存在");
        if (!String.valueOf(r.param("mac_id")).matches("NONE|([0-9A-F]{2}-){5}[0-9A-F]{2}")) return fail(400, "设备无效");
        if (p.vip && !ticket(r)) return fail(403, "需要VIP");
        // This TV link and the ones that link() below gives sit on a host under the reserved
        // .example domain, unlike the real service's, so they name no real video server.
        return ok(new JSONObject().put("url", "http://cdn.mgtv.example/ott/" + p.id + "_" + r.param("quality") + ".ts"));
    }

    private Response dynamic(Request r) throws Exception {
        for (String[] d : DYNAMICS) {
            if (d[0].equals(r.param("dynamicId")))
                return ok(new JSONObject().put("content", d[1]).put("video", new JSONObject().put("url", d[2])));
        }
        return fail(404, "动态不存在");
    }

    private Response mediaUrl(Request r) throws Exception {
        for (String[] d : DYNAMICS) {
            if (d[2].equals(r.param("mediaId")))
                return ok(new JSONObject().put("mp4Url", DOMAIN + "/dyn/" + d[2] + "/" + r.param("rate")));
        }
        return fail(404, "视频不存在");
    }

    /** The video domain: /part/definition/format or /dyn/media/rate answers the playable link in "info". */
    private Response link(String path) throws Exception {
        String[] p = path.split("/");
        if (p.length != 4 || !(p[1].equals("dyn") || PARTS.containsKey(p[1]))) return Response.status(404);
        return Response.json(new JSONObject().put("info", "http://cdn.mgtv.example/" + p[1] + "/" + p[2] + "_" + p[3] + ".mp4"));
    }
}
