/*
 * Search, list, filter and video answers are computed from the five fixed shows, two collections
 * and two live channels below, whereas the real gateway answers from its live catalogue.
 */
package sites;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import app.wire.model.ApiRequest;
import app.wire.model.ArticleItem;
import app.wire.model.Batch;
import app.wire.model.Card;
import app.wire.model.Chunk;
import app.wire.model.CidBlock;
import app.wire.model.Config;
import app.wire.model.Entry;
import app.wire.model.GatewayEnvelope;
import app.wire.model.FilterOption;
import app.wire.model.FilterResponse;
import app.wire.model.Index;
import app.wire.model.Item;
import app.wire.model.ItemField;
import app.wire.model.LidBlock;
import app.wire.model.Link;
import app.wire.model.ListRequest;
import app.wire.model.ListResponse;
import app.wire.model.Meta;
import app.wire.model.PageResponse;
import app.wire.model.PairBlock;
import app.wire.model.VideoBlock;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for the YSP gateway https://jacc.ysp.cctv.cn: it holds the gateway's key pair, opens
 * the sealed call (ECDH with the caller's key, AES), decodes the TARS request by command (24731
 * search, 24608 lists, 24902 filter, 24805 video lists) and answers a frame whose data is an
 * GatewayEnvelope holding the response struct, computed from a small catalogue.
 */
final class YspSite implements StandIn.Site {
    private static final String PRIVATE_KEY = "MEECDKZjZbCHNmFCoz9CVVKLEaYPjs9KIPdXUvRaKoYDTAZbwW5Gac29Xgo+SU+j+UvDbxOkOMFqLNIqFCVZWC/MFx==";
    /** cid, itype, title; each show has three episodes, vid = cid + "v" + n. */
    static final String[][] SHOWS = {{"c1001", "1", "新闻联播"}, {"c1002", "1", "焦点访谈"},
            {"c2001", "2", "航拍中国"}, {"c2002", "2", "舌尖上的中国"}, {"c2003", "2", "美丽中国"}};
    /** lid, itype, title; a collection holds the first episode of each show of its itype. */
    static final String[][] COLLECTIONS = {{"l101", "1", "新闻精选"}, {"l201", "2", "纪录片精选"}};
    static final String[][] ITYPES = {{"1", "新闻"}, {"2", "纪录片"}};
    /** list channel id, then title and vid of its live streams. */
    static final String[][] LIVE = {{"500102", "CCTV-1 综合", "cctv1", "CCTV-13 新闻", "cctv13"},
            {"500105", "北京卫视", "btv", "东方卫视", "dftv"}};
    static final int CARDS_PER_PAGE = 1;

    @Override
    public Response answer(Request r) throws Exception {
        if (!"jacc.ysp.cctv.cn".equals(r.host())) return null;
        ByteBuffer frame = ByteBuffer.wrap(r.body);
        short command = frame.getShort();
        long sequence = frame.getLong();
        byte[] sealed = new byte[frame.getInt()];
        frame.get(sealed);
        GatewayEnvelope call = new GatewayEnvelope();
        call.readFrom(reader(open(sealed)));
        if (call.command != command || call.sequence != sequence) return Response.status(400);
        byte[] body;
        if (call.command == 24731) body = search(call.payload);
        else if (call.command == 24608) body = list(call.payload);
        else if (call.command == 24902) body = filter(call.payload);
        else if (call.command == 24805) body = videos(call.payload);
        else return Response.status(400);
        GatewayEnvelope reply = new GatewayEnvelope();
        reply.command = call.command;
        reply.sequence = call.sequence;
        reply.payload = body;
        byte[] data = bytes(reply);
        return Response.bytes(ByteBuffer.allocate(14 + data.length).putShort(command).putLong(sequence).putInt(data.length).put(data).array());
    }

    /** Key length (short), the caller's X.509 key, a 16-byte IV, then the AES/CBC text. */
    private static byte[] open(byte[] sealed) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(sealed);
        byte[] key = new byte[b.getShort()];
        b.get(key);
        byte[] iv = new byte[16];
        b.get(iv);
        KeyFactory ec = KeyFactory.getInstance("EC");
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(ec.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        agreement.doPhase(ec.generatePublic(new X509EncodedKeySpec(key)), true);
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(sealed, b.position(), b.remaining());
    }

    /** Shows (Batch, with cid or lid) and episodes (ArticleItem, with vid) whose title holds the keyword, 10 a page. */
    private static byte[] search(byte[] payload) {
        ApiRequest q = new ApiRequest();
        q.readFrom(reader(payload));
        List<String[]> all = new ArrayList<>();
        for (String[] c : COLLECTIONS) all.add(new String[]{c[2], "lid=" + c[0]});
        for (String[] s : SHOWS) all.add(new String[]{s[2], "cid=" + s[0]});
        int shows = all.size();
        for (String[] s : SHOWS) for (int n = 1; n <= 3; n++) all.add(new String[]{s[2] + " 第" + n + "集", "vid=" + s[0] + "v" + n});
        List<Entry> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) if (all.get(i)[0].contains(q.query)) {
            Config config = config(q.highlight ? all.get(i)[0].replace(q.query, "<em>" + q.query + "</em>") : all.get(i)[0], all.get(i)[1]);
            if (i < shows) {
                Batch batch = new Batch();
                batch.config = config;
                found.add(entry(6, batch));
            } else {
                ArticleItem article = new ArticleItem();
                article.config = config;
                found.add(entry(28, article));
            }
        }
        int size = number(q.pageContext, "pagesize", 10), from = number(q.pageContext, "pagenum", 0) * size;
        PageResponse page = new PageResponse();
        page.items = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        return bytes(page);
    }

    /** 500107: shows (VideoBlock, cid) and first episodes in pairs (PairBlock, vid); live channels: streams. */
    private static byte[] list(byte[] payload) {
        ListRequest q = new ListRequest();
        q.readFrom(reader(payload));
        ListResponse page = new ListResponse();
        page.items = new ArrayList<>();
        if ("500107".equals(q.channelId)) {
            for (String[] s : SHOWS) page.items.add(entry(48, video(s[2], "cid=" + s[0])));
            for (int i = 0; i < SHOWS.length; i += 2) {
                PairBlock pair = new PairBlock();
                pair.firstItem = item(SHOWS[i]);
                pair.secondItem = i + 1 < SHOWS.length ? item(SHOWS[i + 1]) : null;
                page.items.add(entry(49, pair));
            }
        }
        for (String[] l : LIVE) if (l[0].equals(q.channelId))
            for (int i = 1; i < l.length; i += 2) page.items.add(entry(48, video(l[i], "vid=" + l[i + 1])));
        return bytes(page);
    }

    /** The itype and sort fields, then the cards (LidBlock per collection, CidBlock per show) of the filter's itype. */
    private static byte[] filter(byte[] payload) {
        TarsInputStream q = reader(payload);
        String filter = q.readString(1, true), paging = q.readString(3, false);
        String itype = group(filter, "itype=(\\w+)");
        FilterResponse f = new FilterResponse();
        Index group = new Index();
        group.slots = new ArrayList<>(Arrays.asList(field("itype", ITYPES), field("sort", new String[][]{{"hot", "最热"}, {"new", "最新"}})));
        f.filterGroups = new ArrayList<>(Arrays.asList(group));
        List<Entry> cards = new ArrayList<>();
        for (String[] c : COLLECTIONS) if (itype == null || itype.equals(c[1])) {
            LidBlock lid = new LidBlock();
            lid.firstCard = card(c[2], "lid=" + c[0]);
            cards.add(entry(2, lid));
        }
        for (String[] s : SHOWS) if (itype == null || itype.equals(s[1])) {
            CidBlock cid = new CidBlock();
            cid.card = card(s[2], "cid=" + s[0]);
            cards.add(entry(17, cid));
        }
        int from = number(paging, "page", 0) * CARDS_PER_PAGE;
        f.items = new ArrayList<>(cards.subList(Math.min(from, cards.size()), Math.min(from + CARDS_PER_PAGE, cards.size())));
        if (!f.items.isEmpty()) {
            CidBlock more = new CidBlock();
            more.card = card("换一批", "refresh=1");
            f.items.add(entry(17, more));
        }
        return bytes(f);
    }

    /** The episodes of a cid, the videos of a lid, or the episodes whose title holds a keyword. */
    private static byte[] videos(byte[] payload) {
        TarsInputStream q = reader(payload);
        String cid = q.readString(0, false), lid = q.readString(1, false), query = q.readString(2, false);
        String itype = null;
        for (String[] c : COLLECTIONS) if (c[0].equals(lid)) itype = c[1];
        ListResponse page = new ListResponse();
        page.items = new ArrayList<>();
        for (String[] s : SHOWS) for (int n = 1; n <= 3; n++) {
            String title = s[2] + " 第" + n + "集";
            if (s[0].equals(cid) || (n == 1 && s[1].equals(itype)) || (!query.isEmpty() && title.contains(query)))
                page.items.add(entry(48, video(title, "vid=" + s[0] + "v" + n)));
        }
        return bytes(page);
    }

    private static TarsInputStream reader(byte[] data) {
        TarsInputStream reader = new TarsInputStream(data);
        reader.setServerEncoding("utf-8");
        return reader;
    }

    private static byte[] bytes(TarsStructBase s) {
        TarsOutputStream writer = new TarsOutputStream();
        writer.setServerEncoding("utf-8");
        s.writeTo(writer);
        return writer.toByteArray();
    }

    private static Entry entry(int type, TarsStructBase s) {
        Entry e = new Entry();
        e.type = type;
        e.data = bytes(s);
        return e;
    }

    private static Link link(String params) {
        Link l = new Link();
        l.params = params;
        l.url = "https://w.yangshipin.cn/video?" + params;
        return l;
    }

    private static Chunk text(String s) {
        Chunk c = new Chunk();
        c.text = s;
        return c;
    }

    private static Config config(String title, String params) {
        Config c = new Config();
        c.meta = new Meta();
        c.meta.title = text(title);
        c.meta.action = link(params);
        return c;
    }

    private static VideoBlock video(String title, String params) {
        VideoBlock v = new VideoBlock();
        v.title = text(title);
        v.action = link(params);
        return v;
    }

    private static Item item(String[] show) {
        Item i = new Item();
        i.meta = config(show[2] + " 第1集", "vid=" + show[0] + "v1").meta;
        return i;
    }

    private static Card card(String title, String params) {
        Card c = new Card();
        c.title = text(title);
        c.link = link(params);
        return c;
    }

    private static ItemField field(String key, String[][] options) {
        ItemField f = new ItemField();
        f.key = key;
        f.options = new ArrayList<>();
        for (String[] o : options) {
            FilterOption option = new FilterOption();
            option.value = o[0];
            option.title = o[1];
            f.options.add(option);
        }
        return f;
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    private static int number(String text, String name, int fallback) {
        String n = group(text, name + "=(\\d+)");
        return n == null ? fallback : Integer.parseInt(n);
    }
}
