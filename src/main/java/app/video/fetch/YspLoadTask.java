/*
 * Builds binary Tars requests for a paged catalogue gateway, sends them, and turns the replies
 * into string maps for the fragment's chooser dialog. Each hand-built request follows one chain:
 * serialize the body, wrap it with buildRequest, encodePayload and packRequest using one command
 * number and one sequence, and post it to PacketECC.GATEWAY. The reply is then unwrapped with
 * readFrame and stripFrame. Rows use the keys title, cid, lid, vid, option and refresh_filter.
 * Other listings are delegated to PacketECC.fetchStreamList and fetchVideoList.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrato.getvideo.ui.YspFragment;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;

import app.api.MediaUrlResolver;
import app.api.PacketECC;
import app.api.RequestContext;
import app.util.HttpUtil;
import app.wire.model.ApiRequest;
import app.wire.model.ArticleItem;
import app.wire.model.Batch;
import app.wire.model.CidBlock;
import app.wire.model.Config;
import app.wire.model.Entry;
import app.wire.model.GatewayEnvelope;
import app.wire.model.FilterOption;
import app.wire.model.FilterResponse;
import app.wire.model.Index;
import app.wire.model.ItemField;
import app.wire.model.LidBlock;
import app.wire.model.ListRequest;
import app.wire.model.ListResponse;
import app.wire.model.PageResponse;
import app.wire.model.PairBlock;
import app.wire.model.VideoBlock;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads one page of entries into fragment.entries and hands the list to the dialog on the UI
 * thread. A non-empty query is checked first, then mode. Each request uses the current
 * fragment.sequence as its sequence number and then increments it, so no two requests share
 * one.
 */
public class YspLoadTask implements Runnable {
    /**
     * Supplies the shared entries list, the sequence counter, the activity and the dialog.
     */
    public final YspFragment fragment;
    /**
     * Page numbers start at 1: page 1 clears entries, and request contexts send the page minus
     * one.
     */
    public final int page;
    /**
     * Text search used by the first branch; when it is non-empty it takes precedence over mode and
     * every other field.
     */
    public final String query;
    /**
     * Only 0 and 1 are handled; any other value loads nothing but still refreshes the dialog.
     */
    public final int mode;
    /**
     * Channel filter sent as field 1 of the filter request; whether it contains "itype" decides
     * paging and which rows are kept.
     */
    public final String filter;
    /**
     * When cid or lid is non-empty in mode 0, the list is fetched by fetchVideoList, with cid
     * checked before lid.
     */
    public final String cid;
    public final String lid;
    /**
     * Search text for the fetchVideoList path in mode 0, separate from query.
     */
    public final String searchQuery;

    public YspLoadTask(YspFragment fragment, int page, String query, int mode, String filter, String cid, String lid, String searchQuery) {
        this.fragment = fragment;
        this.page = page;
        this.query = query;
        this.mode = mode;
        this.filter = filter;
        this.cid = cid;
        this.lid = lid;
        this.searchQuery = searchQuery;
    }

    @Override
    public void run() {
        // Page 1 starts a fresh list, and later pages append to it. The cid, lid and searchQuery
        // branches replace the list outright, so their earlier pages are dropped.
        if (this.page == 1) this.fragment.entries.clear();

        if (!TextUtils.isEmpty(this.query)) {
            ArrayList<HashMap<String, String>> target = this.fragment.entries;
            // Page 1 sends an empty context, while page 3 sends "pagenum=2&pagesize=10".
            String pageContext = this.page == 1 ? "" : "pagenum=" + (this.page - 1) + "&pagesize=10";
            // The value is read before the increment, and the same number goes to both
            // buildRequest and packRequest.
            int sequence = this.fragment.sequence;
            this.fragment.sequence++;
            ArrayList<HashMap<String, String>> results = new ArrayList<>();
            // The calls run inside out: the ApiRequest is serialized, wrapped by buildRequest,
            // encoded and packed, then posted with a null third argument.
            byte[] response = HttpUtil.postBytes(PacketECC.GATEWAY, PacketECC.packRequest(PacketECC.encodePayload(PacketECC.buildRequest(PacketECC.serialize(new ApiRequest(this.query, null, 102, pageContext, new HashMap<>(), "", true)), 24731, sequence)), (short) 24731, sequence), null);
            // The reply is a frame holding a GatewayEnvelope, whose payload holds the PageResponse, so
            // it is decoded in two passes.
            byte[] dataField = PacketECC.stripFrame(PacketECC.readFrame(new ByteArrayInputStream(response)));

            TarsInputStream reader = new TarsInputStream(dataField);
            // Every new TarsInputStream gets UTF-8 set before any read, since each one starts fresh.
            reader.setServerEncoding("utf-8");
            GatewayEnvelope envelope = new GatewayEnvelope();
            envelope.readFrom(reader);

            reader = new TarsInputStream(envelope.payload);
            reader.setServerEncoding("utf-8");
            PageResponse pageResponse = new PageResponse();
            pageResponse.readFrom(reader);

            // Only entries of type 6 and type 28 become rows; every other type is skipped.
            for (Entry entry : pageResponse.items) {
                HashMap<String, String> entryData;
                if (entry.type == 6) {
                    Batch batch = new Batch();
                    // Each entry's data is a separate Tars buffer, so it gets its own stream.
                    reader = new TarsInputStream(entry.data);
                    reader.setServerEncoding("utf-8");
                    batch.readFrom(reader);

                    entryData = new HashMap<>();
                    // The pattern removes every <...> tag span, so "<em>News</em> today" becomes
                    // "News today".
                    entryData.put("title", batch.config.meta.title.text.replaceAll("<[.[^>]]*>", ""));
                    String href = batch.config.meta.action.url;
                    // cid and lid are added only when the link contains them, so a row may carry
                    // both, one or neither.
                    if (href.contains("cid="))
                        entryData.put("cid", MediaUrlResolver.firstGroup("cid=(\\w+)", href));
                    if (href.contains("lid="))
                        entryData.put("lid", MediaUrlResolver.firstGroup("lid=(\\w+)", href));
                    results.add(entryData);
                } else if (entry.type == 28) {
                    ArticleItem article = new ArticleItem();
                    reader = new TarsInputStream(entry.data);
                    reader.setServerEncoding("utf-8");
                    // Only the config field at tag 0 is read, marked required, with
                    // ArticleItem.configDefault as the template instead of a call to readFrom.
                    article.config = (Config) reader.read(ArticleItem.configDefault, 0, true);

                    entryData = new HashMap<>();
                    entryData.put("title", article.config.meta.title.text.replaceAll("<[.[^>]]*>", ""));
                    String href = article.config.meta.action.url;
                    // Unlike type 6 rows, vid is always present and is set to empty when the link
                    // has none.
                    entryData.put("vid", href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "");
                    results.add(entryData);
                }
            }
            // Rows are appended only after the whole reply is decoded, adding to entries kept from
            // earlier pages.
            target.addAll(results);
        } else {
            // With no query, mode picks the source; mode 1 ignores filter, cid, lid and
            // searchQuery.
            switch (this.mode) {
                case 1:
                    // Two stream lists are appended in a fixed order, each taking its own sequence
                    // through the post-increment; the page number is not sent.
                    this.fragment.entries.addAll(PacketECC.fetchStreamList("500102", 24608, this.fragment.sequence++));
                    this.fragment.entries.addAll(PacketECC.fetchStreamList("500105", 24608, this.fragment.sequence++));
                    break;
                case 0:
                    // The default listing runs only when all four are empty. After it,
                    // cid, then lid, then filter are tried. A non-empty searchQuery
                    // wins over filter.
                    if (TextUtils.isEmpty(this.filter) && TextUtils.isEmpty(this.cid) && TextUtils.isEmpty(this.lid) && TextUtils.isEmpty(this.searchQuery)) {
                        // no filter and no search: default listing
                        ArrayList<HashMap<String, String>> target = this.fragment.entries;
                        int sequence = this.fragment.sequence;
                        this.fragment.sequence++;
                        ArrayList<HashMap<String, String>> results = new ArrayList<>();
                        // The listing request carries no page context, so every page asks for the
                        // same listing.
                        byte[] response = HttpUtil.postBytes(PacketECC.GATEWAY, PacketECC.packRequest(PacketECC.encodePayload(PacketECC.buildRequest(PacketECC.serializeListRequest(new ListRequest("500107", "", "", "", null, null, null, null, new RequestContext())), 24608, sequence)), (short) 24608, sequence), null);
                        byte[] data = PacketECC.stripFrame(PacketECC.readFrame(new ByteArrayInputStream(response)));

                        TarsInputStream reader = new TarsInputStream(data);
                        reader.setServerEncoding("utf-8");
                        GatewayEnvelope envelope = new GatewayEnvelope();
                        envelope.readFrom(reader);

                        reader = new TarsInputStream(envelope.payload);
                        reader.setServerEncoding("utf-8");
                        ListResponse listResponse = new ListResponse();
                        listResponse.readFrom(reader);

                        for (Entry entry : listResponse.items) {
                            // Type 48 rows get cid and vid only when non-empty, so a row may end
                            // up with a title alone.
                            if (entry.type == 48) {
                                VideoBlock video = new VideoBlock();
                                reader = new TarsInputStream(entry.data);
                                reader.setServerEncoding("utf-8");
                                video.readFrom(reader);

                                HashMap<String, String> videoData = new HashMap<>();
                                videoData.put("title", video.title.text);
                                String href = video.action.url;
                                // A link ending "cid=abc&vid=x1" gives cid "abc" and vid "x1",
                                // since \w+ stops at the ampersand.
                                String cid = href.contains("cid=") ? MediaUrlResolver.firstGroup("cid=(\\w+)", href) : "";
                                if (!TextUtils.isEmpty(cid)) {
                                    videoData.put("cid", cid);
                                }
                                String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                if (!TextUtils.isEmpty(vid)) {
                                    videoData.put("vid", vid);
                                }
                                results.add(videoData);
                            } else if (entry.type == 49) {
                                PairBlock pair = new PairBlock();
                                reader = new TarsInputStream(entry.data);
                                reader.setServerEncoding("utf-8");
                                pair.readFrom(reader);
                                // Each half of a pair is optional and becomes a row only when its
                                // link yields a vid.
                                if (pair.firstItem != null) {
                                    HashMap<String, String> firstData = new HashMap<>();
                                    firstData.put("title", pair.firstItem.meta.title.text);
                                    String href = pair.firstItem.meta.action.url;
                                    String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                    firstData.put("vid", vid);
                                    // vid is stored before the check, but rows without one are not
                                    // added.
                                    if (!TextUtils.isEmpty(vid)) {
                                        results.add(firstData);
                                    }
                                }
                                if (pair.secondItem != null) {
                                    HashMap<String, String> secondData = new HashMap<>();
                                    secondData.put("title", pair.secondItem.meta.title.text);
                                    String href = pair.secondItem.meta.action.url;
                                    String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                    secondData.put("vid", vid);
                                    if (!TextUtils.isEmpty(vid)) {
                                        results.add(secondData);
                                    }
                                }
                            }
                        }
                        // Default rows join the entries list after the loop, as in the query
                        // branch.
                        target.addAll(results);
                    } else if (!TextUtils.isEmpty(this.cid)) {
                        // Argument positions select the lookup: cid first, lid second, search text
                        // third.
                        this.fragment.entries = PacketECC.fetchVideoList(this.cid, "", "", 24805, this.fragment.sequence++);
                    } else if (!TextUtils.isEmpty(this.lid)) {
                        this.fragment.entries = PacketECC.fetchVideoList("", this.lid, "", 24805, this.fragment.sequence++);
                    } else if (TextUtils.isEmpty(this.searchQuery)) {
                        // channel filter
                        ArrayList<HashMap<String, String>> target = this.fragment.entries;
                        String pageContext = "";
                        // Paging applies only once an itype is chosen: page 2 sends "page=1", and
                        // without itype every page sends an empty context.
                        if (this.filter.contains("itype") && this.page != 1) {
                            pageContext = "page=" + (this.page - 1);
                        }
                        int sequence = this.fragment.sequence;
                        this.fragment.sequence++;
                        ArrayList<HashMap<String, String>> results = new ArrayList<>();

                        // Without itype only the itype option rows are produced; with it only the
                        // lid and cid content rows are, because every content branch also requires
                        // this flag.
                        boolean hideSubFilter = this.filter.contains("itype");

                        // Build request
                        TarsOutputStream writer = new TarsOutputStream();
                        writer.setServerEncoding("utf-8");
                        // Fields are written by tag from 0 to 4: a fixed string, the filter, an
                        // empty string, the page context and zero.
                        writer.write("510108", 0);
                        writer.write(this.filter, 1);
                        writer.write("", 2);
                        // pageContext is never null here, so field 3 is always written, empty on
                        // the first page.
                        if (pageContext != null)
                            writer.write(pageContext, 3);
                        writer.write(0, 4);
                        // The backing array can be longer than what was written, so only the bytes
                        // up to the buffer position are copied.
                        byte[] body = new byte[writer.getByteBuffer().position()];
                        System.arraycopy(writer.getByteBuffer().array(), 0, body, 0, writer.getByteBuffer().position());
                        // This request uses its own command number in both the inner and the outer
                        // wrapper, with the sequence taken above.
                        byte[] response = HttpUtil.postBytes(PacketECC.GATEWAY, PacketECC.packRequest(PacketECC.encodePayload(PacketECC.buildRequest(body, 24902, sequence)), (short) 24902, sequence), null);
                        byte[] data = PacketECC.stripFrame(PacketECC.readFrame(new ByteArrayInputStream(response)));

                        TarsInputStream reader = new TarsInputStream(data);
                        reader.setServerEncoding("utf-8");
                        GatewayEnvelope envelope = new GatewayEnvelope();
                        envelope.readFrom(reader);

                        reader = new TarsInputStream(envelope.payload);
                        reader.setServerEncoding("utf-8");
                        FilterResponse filterData = new FilterResponse();
                        filterData.readFrom(reader);

                        // Add sub-filters
                        Iterator<Index> groupIterator = filterData.filterGroups.iterator();
                        while (groupIterator.hasNext()) {
                            Iterator<ItemField> fieldIterator = groupIterator.next().slots.iterator();
                            while (fieldIterator.hasNext()) {
                                ItemField field = fieldIterator.next();
                                // Only slots keyed itype are read, and their options become rows
                                // carrying a title and an option.
                                if ("itype".equals(field.key)) {
                                    Iterator<FilterOption> optionIterator = field.options.iterator();
                                    while (optionIterator.hasNext()) {
                                        FilterOption option = optionIterator.next();
                                        if (!hideSubFilter) {
                                            HashMap<String, String> row = new HashMap<>();
                                            row.put("title", option.title);
                                            row.put("option", option.value);
                                            results.add(row);
                                        }
                                    }
                                }
                            }
                        }

                        // Add content items
                        Iterator<Entry> entryIterator = filterData.items.iterator();
                        // Only entry types 2 and 17 yield rows here.
                        while (entryIterator.hasNext()) {
                            Entry entry = entryIterator.next();
                            if (entry.type == 2) {
                                LidBlock lidBlock = new LidBlock();
                                reader = new TarsInputStream(entry.data);
                                reader.setServerEncoding("utf-8");
                                lidBlock.readFrom(reader);
                                // The first card's row has no refresh_filter, while the second
                                // card's row and cid rows carry the current filter.
                                if (lidBlock.firstCard != null && hideSubFilter) {
                                    HashMap<String, String> row = new HashMap<>();
                                    row.put("title", lidBlock.firstCard.title.text);
                                    String params = lidBlock.firstCard.link.params;
                                    row.put("lid", params.contains("lid=") ? MediaUrlResolver.firstGroup("lid=(\\w+)", params) : "");
                                    // lid rows are dropped when no lid was found, whereas the cid
                                    // rows below are added even with an empty cid.
                                    if (!TextUtils.isEmpty(row.get("lid"))) {
                                        results.add(row);
                                    }
                                }
                                if (lidBlock.secondCard != null && hideSubFilter) {
                                    HashMap<String, String> row = new HashMap<>();
                                    row.put("title", lidBlock.secondCard.title.text);
                                    String params = lidBlock.secondCard.link.params;
                                    row.put("lid", params.contains("lid=") ? MediaUrlResolver.firstGroup("lid=(\\w+)", params) : "");
                                    row.put("refresh_filter", this.filter);
                                    if (!TextUtils.isEmpty(row.get("lid"))) {
                                        results.add(row);
                                    }
                                }
                            } else if (entry.type == 17) {
                                CidBlock cidBlock = new CidBlock();
                                reader = new TarsInputStream(entry.data);
                                reader.setServerEncoding("utf-8");
                                cidBlock.readFrom(reader);
                                if (cidBlock.card != null && hideSubFilter) {
                                    HashMap<String, String> row = new HashMap<>();
                                    row.put("title", cidBlock.card.title.text);
                                    String params = cidBlock.card.link.params;
                                    row.put("cid", params.contains("cid=") ? MediaUrlResolver.firstGroup("cid=(\\w+)", params) : "");
                                    row.put("refresh_filter", this.filter);
                                    results.add(row);
                                }
                            }
                        }
                        // Filter rows are appended, so with itype later pages add to earlier ones,
                        // and the first page starts from the cleared list.
                        target.addAll(results);
                    } else {
                        // Reached when cid and lid are empty and searchQuery is non-empty,
                        // whatever the filter holds.
                        this.fragment.entries = PacketECC.fetchVideoList("", "", this.searchQuery, 24805, this.fragment.sequence++);
                    }
                    break;
            }
        }

        // Pages after the first pass true to setItems.
        Activity activity = this.fragment.getActivity();
        // fragment.entries is read when the UI runnable runs, so it sees the list replaced by the
        // cid, lid or search branches; nothing happens if the fragment is detached.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.entries, page != 1);
            }
        });
    }
}
