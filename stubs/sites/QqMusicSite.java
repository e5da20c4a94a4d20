/*
 * Results come only from the fixed albums and songs below, and file links are built on a reserved
 * example host, whereas the real APIs search a live library and return real media addresses.
 */
package sites;

import org.json.JSONArray;
import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for QQ Music's APIs (c.y.qq.com: song link, album songs, search; u.y.qq.com: a song's
 * files) over a small catalogue of albums and songs.
 */
final class QqMusicSite implements StandIn.Site {
    /** albummid, name, singer. */
    static final String[][] ALBUMS = {{"003AlbA1", "晴天集", "林夏"}, {"003AlbB2", "夜航", "周远"}};
    /** songmid, name, singer, albummid. */
    static final String[][] SONGS = {{"001SongA", "晴天小路", "林夏", "003AlbA1"}, {"001SongB", "雨后", "林夏", "003AlbA1"},
            {"001SongC", "夜航船", "周远", "003AlbB2"}};

    @Override
    public Response answer(Request r) throws Exception {
        if (!"c.y.qq.com".equals(r.host()) && !"u.y.qq.com".equals(r.host())) return null;
        JSONArray list = new JSONArray();
        String[] song = song(r.param("songmid"));
        switch (r.path()) {
            case "/v8/fcg-bin/fcg_play_single_song.fcg":
                if (song != null) list.put(songJson(song).put("url", "http://cdn.qqmusic.example/C400" + song[0] + ".m4a"));
                return Response.json(new JSONObject().put("code", 0).put("data", list));
            case "/cgi-bin/musicu.fcg":
                if (song == null) return Response.json(new JSONObject().put("code", 404).put("msg", "歌曲不存在"));
                for (String type : new String[]{"M500", "M800", "F000"}) {
                    list.put(new JSONObject().put("type", type).put("url", "http://cdn.qqmusic.example/" + type + song[0]
                            + (type.startsWith("F") ? ".flac" : ".mp3")));
                }
                return Response.json(new JSONObject().put("code", 0).put("data", songJson(song).put("files", list)));
            case "/v8/fcg-bin/fcg_v8_album_info_cp.fcg":
                for (String[] s : SONGS) if (s[3].equals(r.param("albummid"))) list.put(songJson(s));
                return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("list", list)));
            case "/soso/fcgi-bin/client_search_cp":
                String w = r.param("w");
                if ("8".equals(r.param("t"))) {
                    for (String[] a : ALBUMS) {
                        if (a[1].contains(w) || a[2].contains(w)) list.put(new JSONObject().put("albummid", a[0]).put("name", a[1]).put("singer", a[2]));
                    }
                } else {
                    for (String[] s : SONGS) if (s[1].contains(w) || s[2].contains(w)) list.put(songJson(s));
                }
                return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("list", list)));
            default:
                return Response.status(404);
        }
    }

    private static String[] song(String mid) {
        for (String[] s : SONGS) if (s[0].equals(mid)) return s;
        return null;
    }

    private static JSONObject songJson(String[] s) throws Exception {
        return new JSONObject().put("songmid", s[0]).put("name", s[1]).put("singer", s[2]);
    }
}
