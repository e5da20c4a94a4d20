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
import app.wire.model.Envelope2;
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
 * fragment.selectedDay as its sequence number and then increments it, so no two requests share
 * one.
 */
public class YspLoadTask implements Runnable {
    public final YspFragment fragment;
    public final int page;
    public final String query;
    public final int mode;
    public final String filter;
    public final String channelSearch;
    public final String tvSearch;
    public final String searchQuery;

    public YspLoadTask(YspFragment fragment, int i, String str, int i2, String str2, String str3, String str4, String str5) {
        this.fragment = fragment;
        this.page = i;
        this.query = str;
        this.mode = i2;
        this.filter = str2;
        this.channelSearch = str3;
        this.tvSearch = str4;
        this.searchQuery = str5;
    }

    @Override
    public void run() {
        // Page 1 starts a fresh list, and later pages append to it. The channelSearch, tvSearch
        // and searchQuery branches replace the list outright, so their earlier pages are dropped.
        if (this.page == 1) this.fragment.entries.clear();

        // A non-empty query wins over mode, filter and all the search fields.
        if (!TextUtils.isEmpty(this.query)) {
            ArrayList<HashMap<String, String>> target = this.fragment.entries;
            String query = this.query;
            // Only pages after the first send paging, and it is zero-based: page 1 sends an empty
            // string, and page 3 sends "pagenum=2&pagesize=10".
            String page = this.page == 1 ? "" : "pagenum=" + (this.page - 1) + "&pagesize=10";
            int sequence = this.fragment.selectedDay;
            this.fragment.selectedDay++;
            ArrayList<HashMap<String, String>> results = new ArrayList<>();
            // The same message number and sequence go to both buildRequest and packRequest.
            byte[] response = HttpUtil.postBytes("https://jacc.ysp.cctv.cn", PacketECC.packRequest((byte[]) PacketECC.encodePayload(PacketECC.buildRequest(PacketECC.serialize(new ApiRequest(query, null, 102, page, new HashMap(), "", true)), 24731, sequence)), (short) 24731, (long) sequence), null);
            // The reply is a frame holding an Envelope2, whose payload holds the PageResponse, so
            // it is decoded in two passes.
            byte[] dataField = PacketECC.stripFrame(PacketECC.FrameParser(new ByteArrayInputStream(response)));

            TarsInputStream reader = new TarsInputStream(dataField);
            // Every new TarsInputStream gets UTF-8 set before any read, since each one starts fresh.
            reader.setServerEncoding("utf-8");
            Envelope2 envelope = new Envelope2();
            envelope.readFrom(reader);

            reader = new TarsInputStream(envelope.payload);
            reader.setServerEncoding("utf-8");
            PageResponse pageResponse = new PageResponse();
            pageResponse.readFrom(reader);

            for (Entry entry : pageResponse.items) {
                HashMap<String, String> entryData;
                if (entry.type == 6) {
                    Batch batch = new Batch();
                    reader = new TarsInputStream(entry.data);
                    reader.setServerEncoding("utf-8");
                    batch.readFrom(reader);

                    entryData = new HashMap<>();
                    // Strips tag-like markup from the title, so "<em>News</em> today" becomes
                    // "News today".
                    entryData.put("title", batch.config.meta.title.text.replaceAll("<[.[^>]]*>", ""));
                    String href = batch.config.meta.action.url;
                    // A type 6 entry may carry cid, lid, both or neither. Each key is added only
                    // when its marker appears in the url.
                    if (href.contains("cid="))
                        entryData.put("cid", MediaUrlResolver.firstGroup("cid=(\\w+)", href));
                    if (href.contains("lid="))
                        entryData.put("lid", MediaUrlResolver.firstGroup("lid=(\\w+)", href));
                    results.add(entryData);
                } else if (entry.type == 28) {
                    ArticleItem article = new ArticleItem();
                    reader = new TarsInputStream(entry.data);
                    reader.setServerEncoding("utf-8");
                    // Only tag 0 is read, into config, marked required. The rest of ArticleItem is
                    // never filled.
                    article.config = (Config) reader.read(ArticleItem.cacheConfig, 0, true);

                    entryData = new HashMap<>();
                    entryData.put("title", article.config.meta.title.text.replaceAll("<[.[^>]]*>", ""));
                    String href = article.config.meta.action.url;
                    // The vid key is always present on type 28 entries and is empty when the url
                    // has no vid=.
                    entryData.put("vid", href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "");
                    results.add(entryData);
                }
            }
            // Results are built in a local list and appended in one step.
            target.addAll(results);
        } else {
            switch (this.mode) {
                case 1:
                    // Mode 1 appends two stream lists in this fixed order, each with its own
                    // sequence number.
                    this.fragment.entries.addAll(PacketECC.fetchStreamList("500102", 24608, this.fragment.selectedDay++));
                    this.fragment.entries.addAll(PacketECC.fetchStreamList("500105", 24608, this.fragment.selectedDay++));
                    break;
                case 0:
                    // The default listing runs only when all four are empty. After it,
                    // channelSearch, then tvSearch, then filter are tried. A non-empty searchQuery
                    // wins over filter.
                    if (TextUtils.isEmpty(this.filter) && TextUtils.isEmpty(this.channelSearch) && TextUtils.isEmpty(this.tvSearch) && TextUtils.isEmpty(this.searchQuery)) {
                        // no filter and no search: default listing
                        ArrayList<HashMap<String, String>> target3 = this.fragment.entries;
                        int sequence = this.fragment.selectedDay;
                        this.fragment.selectedDay++;
                        ArrayList<HashMap<String, String>> results3 = new ArrayList<>();
                        RequestContext context = new RequestContext();
                        byte[] response3 = HttpUtil.postBytes("https://jacc.ysp.cctv.cn", PacketECC.packRequest((byte[]) PacketECC.encodePayload(PacketECC.buildRequest(PacketECC.serializeListRequest(new ListRequest("500107", "", "", "", null, null, null, null, context)), 24608, sequence)), (short) 24608, (long) sequence), null);
                        byte[] data4 = PacketECC.stripFrame(PacketECC.FrameParser(new ByteArrayInputStream(response3)));

                        TarsInputStream reader4 = new TarsInputStream(data4);
                        reader4.setServerEncoding("utf-8");
                        Envelope2 envelope4 = new Envelope2();
                        envelope4.readFrom(reader4);

                        reader4 = new TarsInputStream(envelope4.payload);
                        reader4.setServerEncoding("utf-8");
                        ListResponse listResponse = new ListResponse();
                        listResponse.readFrom(reader4);

                        for (Entry entry : listResponse.items) {
                            // In a type 48 entry, cid and vid are each added only when non-empty,
                            // so an entry may carry a title alone.
                            if (entry.type == 48) {
                                VideoBlock video = new VideoBlock();
                                reader4 = new TarsInputStream(entry.data);
                                reader4.setServerEncoding("utf-8");
                                video.readFrom(reader4);

                                HashMap<String, String> videoData = new HashMap<>();
                                videoData.put("title", video.title.text);
                                String href = video.action.url;
                                String cid = href.contains("cid=") ? MediaUrlResolver.firstGroup("cid=(\\w+)", href) : "";
                                if (!TextUtils.isEmpty(cid)) {
                                    videoData.put("cid", cid);
                                }
                                String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                if (!TextUtils.isEmpty(vid)) {
                                    videoData.put("vid", vid);
                                }
                                results3.add(videoData);
                            } else if (entry.type == 49) {
                                PairBlock pair = new PairBlock();
                                reader4 = new TarsInputStream(entry.data);
                                reader4.setServerEncoding("utf-8");
                                pair.readFrom(reader4);
                                // Either half of a pair may be null. A half is kept only when its
                                // url yields a non-empty vid.
                                if (pair.firstItem != null) {
                                    HashMap<String, String> firstData = new HashMap<>();
                                    firstData.put("title", pair.firstItem.meta.title.text);
                                    String href = pair.firstItem.meta.action.url;
                                    String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                    firstData.put("vid", vid);
                                    if (!TextUtils.isEmpty(vid)) {
                                        results3.add(firstData);
                                    }
                                }
                                if (pair.secondItem != null) {
                                    HashMap<String, String> secondData = new HashMap<>();
                                    secondData.put("title", pair.secondItem.meta.title.text);
                                    String href = pair.secondItem.meta.action.url;
                                    String vid = href.contains("vid=") ? MediaUrlResolver.firstGroup("vid=(\\w+)", href) : "";
                                    secondData.put("vid", vid);
                                    if (!TextUtils.isEmpty(vid)) {
                                        results3.add(secondData);
                                    }
                                }
                            }
                        }
                        target3.addAll(results3);
                    } else if (!TextUtils.isEmpty(this.channelSearch)) {
                        // Replaces the list, so page is not used here.
                        this.fragment.entries = PacketECC.fetchVideoList(this.channelSearch, "", "", 24805, this.fragment.selectedDay++);
                    } else if (!TextUtils.isEmpty(this.tvSearch)) {
                        this.fragment.entries = PacketECC.fetchVideoList("", this.tvSearch, "", 24805, this.fragment.selectedDay++);
                    } else if (TextUtils.isEmpty(this.searchQuery)) {
                        // channel filter
                        ArrayList<HashMap<String, String>> target2 = this.fragment.entries;
                        String page2 = "";
                        // Paging applies only when the filter contains "itype", and then page 2
                        // sends "page=1". Otherwise every page requests the first.
                        if (this.filter.contains("itype") && this.page != 1) {
                            page2 = "page=" + (this.page - 1);
                        }
                        int sequence = this.fragment.selectedDay;
                        this.fragment.selectedDay++;
                        ArrayList<HashMap<String, String>> results2 = new ArrayList<HashMap<String, String>>();

                        // True means the filter has already chosen an itype. The itype options are
                        // then hidden and content cards are listed. When false, only the itype
                        // options are listed, because every card below requires this flag.
                        boolean hideSubFilter = this.filter.contains("itype");

                        // Build request
                        TarsOutputStream writer = new TarsOutputStream();
                        writer.setServerEncoding("utf-8");
                        writer.write("510108", 0);
                        writer.write(this.filter, 1);
                        writer.write("", 2);
                        // page2 is never null here, so field 3 is always written, empty on the
                        // first page.
                        if (page2 != null)
                            writer.write(page2, 3);
                        writer.write(0, 4);
                        // Only the bytes written so far are copied, because the backing array can
                        // be longer than position().
                        byte[] data2 = new byte[writer.getByteBuffer().position()];
                        System.arraycopy(writer.getByteBuffer().array(), 0, data2, 0, writer.getByteBuffer().position());
                        byte[] response2 = HttpUtil.postBytes("https://jacc.ysp.cctv.cn", PacketECC.packRequest((byte[]) PacketECC.encodePayload(PacketECC.buildRequest(data2, 24902, sequence)), (short) 24902, (long) sequence), null);
                        byte[] data3 = PacketECC.stripFrame(PacketECC.FrameParser(new ByteArrayInputStream(response2)));

                        TarsInputStream reader3 = new TarsInputStream(data3);
                        reader3.setServerEncoding("utf-8");
                        Envelope2 envelope3 = new Envelope2();
                        envelope3.readFrom(reader3);

                        reader3 = new TarsInputStream(envelope3.payload);
                        reader3.setServerEncoding("utf-8");
                        FilterResponse filterData = new FilterResponse();
                        filterData.readFrom(reader3);

                        // Add sub-filters
                        Iterator filterIterator2 = filterData.filterGroups.iterator();
                        while (filterIterator2.hasNext()) {
                            Iterator fieldIterator = ((Index) filterIterator2.next()).slots.iterator();
                            while (fieldIterator.hasNext()) {
                                ItemField field = (ItemField) fieldIterator.next();
                                // Only fields keyed "itype" give options. Each option becomes an
                                // entry whose "option" holds its value.
                                if ("itype".equals(field.key)) {
                                    Iterator optionIterator = field.options.iterator();
                                    while (optionIterator.hasNext()) {
                                        FilterOption option = (FilterOption) optionIterator.next();
                                        if (!hideSubFilter) {
                                            HashMap<String, String> entry3 = new HashMap<>();
                                            entry3.put("title", option.title);
                                            entry3.put("option", option.value);
                                            results2.add(entry3);
                                        }
                                    }
                                }
                            }
                        }

                        // Add content items
                        Iterator entryIterator = filterData.items.iterator();
                        while (entryIterator.hasNext()) {
                            Entry entry = (Entry) entryIterator.next();
                            if (entry.type == 2) {
                                LidBlock lid = new LidBlock();
                                reader3 = new TarsInputStream(entry.data);
                                reader3.setServerEncoding("utf-8");
                                lid.readFrom(reader3);
                                // A lid card is dropped when no non-empty lid is found in its
                                // params. Only the second card carries refresh_filter.
                                if (lid.firstCard != null && hideSubFilter) {
                                    HashMap<String, String> entry4 = new HashMap<>();
                                    entry4.put("title", lid.firstCard.title.text);
                                    String params = lid.firstCard.link.params;
                                    entry4.put("lid", params.contains("lid=") ? MediaUrlResolver.firstGroup("lid=(\\w+)", params) : "");
                                    if (!TextUtils.isEmpty(entry4.get("lid"))) {
                                        results2.add(entry4);
                                    }
                                }
                                if (lid.secondCard != null && hideSubFilter) {
                                    HashMap<String, String> entry6 = new HashMap<>();
                                    entry6.put("title", lid.secondCard.title.text);
                                    String params2 = lid.secondCard.link.params;
                                    entry6.put("lid", params2.contains("lid=") ? MediaUrlResolver.firstGroup("lid=(\\w+)", params2) : "");
                                    entry6.put("refresh_filter", this.filter);
                                    if (!TextUtils.isEmpty(entry6.get("lid"))) {
                                        results2.add(entry6);
                                    }
                                }
                            } else if (entry.type == 17) {
                                CidBlock cid = new CidBlock();
                                reader3 = new TarsInputStream(entry.data);
                                reader3.setServerEncoding("utf-8");
                                cid.readFrom(reader3);
                                if (cid.card != null && hideSubFilter) {
                                    HashMap<String, String> entry5 = new HashMap<>();
                                    entry5.put("title", cid.card.title.text);
                                    String params3 = cid.card.link.params;
                                    // Unlike lid cards, a cid card is kept even when its cid is
                                    // empty.
                                    entry5.put("cid", params3.contains("cid=") ? MediaUrlResolver.firstGroup("cid=(\\w+)", params3) : "");
                                    entry5.put("refresh_filter", this.filter);
                                    results2.add(entry5);
                                }
                            }
                        }
                        target2.addAll(results2);
                    } else {
                        this.fragment.entries = PacketECC.fetchVideoList("", "", this.searchQuery, 24805, this.fragment.selectedDay++);
                    }
                    break;
            }
        }

        // The page is captured in a final local for the UI runnable. Pages after the first pass
        // true to setItems.
        final int i = this.page;
        Activity activity = this.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YspFragment yspFragment6 = YspLoadTask.this.fragment;
                yspFragment6.dialog.setItems(YspLoadTask.this.fragment.entries, i != 1);
            }
        });
    }
}
