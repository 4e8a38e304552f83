// Part of the replacement for the app's backend (see StubServer): menus and columns, search,
// recommend and news, hot spots, video details, play records, user actions and bit rates.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.AllPlayRecords;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.bean.network.EnjoyTypeData;
import com.unicom.wotv.bean.network.EnjoyTypeItem;
import com.unicom.wotv.bean.network.HotSpotChangeSubjectData;
import com.unicom.wotv.bean.network.HotSpotUserID;
import com.unicom.wotv.bean.network.HotSpotVideo;
import com.unicom.wotv.bean.network.HotSpotVideoData;
import com.unicom.wotv.bean.network.HotSpotVideoSubjectItem;
import com.unicom.wotv.bean.network.LoadOtherSubjectItemData;
import com.unicom.wotv.bean.network.Menu;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.bean.network.RecommendData;
import com.unicom.wotv.bean.network.RecommendRightChannelData;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;
import com.unicom.wotv.bean.network.RecommendRightData;
import com.unicom.wotv.bean.network.RecommendRightNewsItem;
import com.unicom.wotv.bean.network.SearchResultDatas;
import com.unicom.wotv.bean.network.SearchResultItem;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.SportMoreVideo;
import com.unicom.wotv.bean.network.SportMoreVideoData;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectAllItems;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.bean.network.TagVideo;
import com.unicom.wotv.bean.network.TagVideoData;
import com.unicom.wotv.bean.network.UserAction;
import com.unicom.wotv.bean.network.UserActionUnUploadItem;
import com.unicom.wotv.bean.network.UserActionUploadData;
import com.unicom.wotv.bean.network.VideoBitRateData;
import com.unicom.wotv.bean.network.VideoDetails;
import com.unicom.wotv.bean.network.VideoDetailsData;
import com.unicom.wotv.utils.SignUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.AccountApi.fail;
import static server.AccountApi.ok;

final class ContentApi {

    private static final int NEWS_PAGE = 5;

    private ContentApi() {
    }

    static void register() {
        StubServer.api("queryMenus", ContentApi::queryMenus);
        StubServer.api("queryPersonalOptions", ContentApi::queryPersonalOptions);
        StubServer.api("queryColumnContent", ContentApi::queryColumnContent);
        StubServer.api("sportVideoList", p -> sportSubjects(p, p.get("columnid")));
        StubServer.api("videoList", ContentApi::videoList);
        StubServer.api("queryTopicContent", ContentApi::queryTopicContent);
        StubServer.api("searchVideoByKeyword", ContentApi::searchVideoByKeyword);
        StubServer.api("searchVideo", ContentApi::searchVideo);
        StubServer.api("queryUser_id", ContentApi::queryUserId);
        StubServer.api("queryPersonalCards", ContentApi::queryPersonalCards);
        StubServer.api("index.action", ContentApi::newsLog);
        StubServer.api("queryHotSpotContent", ContentApi::queryHotSpotContent);
        StubServer.api("queryVideoPage", ContentApi::queryVideoPage);
        StubServer.api("savePlayRecords", ContentApi::savePlayRecords);
        StubServer.api("gainUserPlayRecords", ContentApi::gainUserPlayRecords);
        StubServer.api("meWatching", ContentApi::gainUserPlayRecords);
        StubServer.api("deletePlayRecord", ContentApi::deletePlayRecord);
        StubServer.api("sendUserAction", ContentApi::sendUserAction);
        StubServer.api("getVideoBitRate", ContentApi::getVideoBitRate);
        StubServer.api("sendStrInfo", ContentApi::sendStrInfo);
    }

    /* ---------- shared pieces ---------- */

    static Store.User user(Params p) {
        return Store.get().session(p.get("mobile"), p.get("userId"));
    }

    static Store.MenuDef menuOf(String columnId) {
        for (Store.MenuDef menu : Store.get().catalogue.menus) {
            for (Store.ColumnDef column : menu.columns) {
                if (column.id.equals(columnId)) {
                    return menu;
                }
            }
        }
        return Store.get().catalogue.menus.get(0);
    }

    static String payStatus(Store.User user, Store.Video video) {
        return !"0".equals(Store.get().needStatus(video)) && Store.get().mayWatch(user, video) ? "2" : "0";
    }

    static String image(Params p, String kind, String id) {
        return p.base() + "/img/" + kind + "/" + id + ".png";
    }

    static TVVideo tvVideo(Params p, Store.User user, Store.Video v) {
        return fillVideo(new TVVideo(), p, user, v);
    }

    static <T extends TVVideo> T fillVideo(T item, Params p, Store.User user, Store.Video v) {
        Store store = Store.get();
        item.setCid(v.cid);
        item.setVideoName(v.name);
        item.setVideoType(String.valueOf(v.pageStyle));
        item.setDescription(v.desc);
        item.setImgUrl(image(p, "video", v.cid));
        item.setScreenUrl(image(p, "screen", v.cid));
        item.setScreenShotUrl(image(p, "screen", v.cid));
        item.setOnlineTime(v.online);
        item.setPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
        // A VR column's video is saved whole by the app before it plays.
        item.setVideoUrl("14".equals(store.column(v.column).style) ? MediaApi.wholeFileUrl(p, user, v.cid)
                : MediaApi.videoUrl(p, user, v.cid, 1, "index"));
        item.setSdPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "sd"));
        item.setHplayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
        item.setSuperPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "super"));
        item.setColumnid(v.column);
        item.setNeedStatus(store.needStatus(v));
        item.setPayStatus(payStatus(user, v));
        item.setServiceType("single");
        item.setColumnServiceId(v.column);
        item.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
        item.setGoToWhere(1);
        item.setPageStyle(v.pageStyle);
        return item;
    }

    static List<Store.Video> videosOf(String columnId) {
        List<Store.Video> found = new ArrayList<>();
        Store.MenuDef menu = menuOf(columnId);
        Store.ColumnDef column = Store.get().column(columnId);
        for (Store.Video video : Store.get().catalogue.videos) {
            // An "all" column holds every video of its menu.
            if (video.column.equals(columnId) || (column != null && column.all && menuOf(video.column) == menu)) {
                found.add(video);
            }
        }
        return found;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /* ---------- menus and columns ---------- */

    private static Object queryMenus(Params p) {
        Store.User user = user(p);
        ArrayList<Menu> menus = new ArrayList<>();
        for (Store.MenuDef def : Store.get().catalogue.menus) {
            Menu menu = new Menu();
            menu.setMenu_id(def.id);
            menu.setMenu_name(def.name);
            menu.setMenu_style(def.style);
            menu.setFixed(def.fixed);
            menu.setLove(def.fixed || (user != null ? user.lovedMenus.contains(def.id) : def.love));
            menu.setMenuLogo(image(p, "menu", def.id));
            ArrayList<Column> columns = new ArrayList<>();
            for (Store.ColumnDef c : def.columns) {
                Column column = new Column();
                column.setColumn_id(c.id);
                column.setColumn_name(c.name);
                column.setColumn_style(c.style);
                column.setAll(c.all);
                column.setLove(c.love);
                column.setRecommendText(c.text);
                column.setRecommendImg(image(p, "column", c.id));
                column.setLogo1(image(p, "column", c.id + "-1"));
                column.setLogo2(image(p, "column", c.id + "-2"));
                column.setLogo3(image(p, "column", c.id + "-3"));
                column.setLogo4(image(p, "column", c.id + "-4"));
                columns.add(column);
            }
            menu.setColumns(columns);
            menus.add(menu);
        }
        AllMenusData answer = ok(new AllMenusData(), "成功");
        answer.setMenus(menus);
        answer.setCount(menus.size());
        return answer;
    }

    private static Object queryPersonalOptions(Params p) {
        List<EnjoyTypeItem> items = new ArrayList<>();
        for (Store.Named type : Store.get().catalogue.enjoyTypes) {
            EnjoyTypeItem item = new EnjoyTypeItem();
            item.setId(type.id);
            item.setName(type.name);
            item.setLightIcon(image(p, "enjoy", type.id + "-light"));
            item.setDarkIcon(image(p, "enjoy", type.id + "-dark"));
            items.add(item);
        }
        EnjoyTypeData answer = ok(new EnjoyTypeData(), "成功");
        answer.setData(items);
        return answer;
    }

    private static Object queryColumnContent(Params p) {
        String columnId = p.get("column_id");
        if (p.get("style").contains("|")) {
            return sportSubjects(p, columnId);
        }
        Store.User user = user(p);
        List<Store.Video> all = videosOf(columnId);
        List<TVVideo> content = new ArrayList<>();
        for (Store.Video video : page(all, p.getInt("page", 1), p.getInt("size", 12))) {
            content.add(tvVideo(p, user, video));
        }
        TVVideoDatas answer = ok(new TVVideoDatas(), "成功");
        answer.setTotal(all.size());
        answer.setCurrentTotal(content.size());
        answer.setContent(content);
        return answer;
    }

    static SportSubjectItem sportItem(Params p, Store.User user, Store.Video v) {
        Store store = Store.get();
        SportSubjectItem item = new SportSubjectItem();
        item.setCid(v.cid);
        item.setColumnid(v.column);
        item.setTitle(v.name);
        item.setBrief(v.desc);
        item.setDescribe(v.desc);
        item.setImgUrl(image(p, "video", v.cid));
        item.setPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
        item.setVideoUrl(MediaApi.videoUrl(p, user, v.cid, 1, "index"));
        item.setSdPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "sd"));
        item.setHplayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
        item.setSuperPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "super"));
        item.setHtml(v.web ? p.base() + "/h5/video-" + v.cid + ".html" : null);
        item.setGoToWhere("1");
        item.setNeedStatus(store.needStatus(v));
        item.setPayStatus(payStatus(user, v));
        item.setServiceId(v.cid);
        item.setServiceType("single");
        item.setColumnServiceId(v.column);
        item.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
        return item;
    }

    /**
     * Sport subjects: every column of the menu with a page of its videos (for a famous column, style 30, each of
     * its programmes), and the live channels of its package on top.
     */
    private static Object sportSubjects(Params p, String columnId) {
        Store store = Store.get();
        Store.User user = user(p);
        int size = p.getInt("size", 6);
        List<SportSubject> subjects = new ArrayList<>();
        Store.ColumnDef asked = store.column(columnId);
        if (asked != null && "30".equals(asked.style)) {
            for (Store.Video video : videosOf(columnId)) {
                subjects.add(sportSubject(p, user, columnId, video.name, Collections.singletonList(video), size));
            }
        } else {
            for (Store.ColumnDef column : menuOf(columnId).columns) {
                subjects.add(sportSubject(p, user, column.id, column.name, videosOf(column.id), size));
            }
        }
        List<SportChannelData> top = new ArrayList<>();
        String pack = store.columnPackage(columnId);
        for (Store.Channel channel : store.catalogue.channels) {
            if (pack != null && pack.equals(channel.product)) {
                SportChannelData live = new SportChannelData();
                live.setType(2);
                live.setGoToWhere(2);
                live.setPageStyle(6);
                live.setTitle(channel.name);
                live.setBrief(LiveApi.onAir(channel, System.currentTimeMillis()));
                live.setScreenshotURL(image(p, "channel", channel.id));
                live.setContentId(channel.id);
                live.setColumn_id(columnId);
                live.setVideoUrl(MediaApi.liveUrl(p, user, channel, "index"));
                live.setS_url(MediaApi.liveUrl(p, user, channel, "sd"));
                live.setH_url(MediaApi.liveUrl(p, user, channel, "hd"));
                live.setC_url(MediaApi.liveUrl(p, user, channel, "super"));
                live.setNeedStatus("2");
                live.setPayStatus(store.mayWatch(user, channel) ? "2" : "0");
                live.setServiceId(channel.id);
                live.setServiceType("live");
                live.setColumnServiceId(columnId);
                live.setColumnServiceType(pack);
                top.add(live);
            }
        }
        SportSubjectData answer = ok(new SportSubjectData(), "成功");
        answer.setDatas(subjects);
        answer.setTop(top);
        return answer;
    }

    /** One subject of the sport page: its name, its column and the first page of its videos. */
    private static SportSubject sportSubject(Params p, Store.User user, String columnId, String name, List<Store.Video> all, int size) {
        ArrayList<SportSubjectItem> items = new ArrayList<>();
        for (Store.Video video : page(all, 1, size)) {
            items.add(sportItem(p, user, video));
        }
        // setDatas counts the pages a client has loaded, so the page is made from its JSON form.
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", String.valueOf(all.size()));
        page.put("currentTotal", String.valueOf(items.size()));
        page.put("currentPageIndex", 1);
        page.put("datas", items);
        SportSubject subject = new SportSubject();
        subject.setSubjectName(name);
        subject.setColumnid(columnId);
        subject.setVideos(StubServer.GSON.fromJson(StubServer.GSON.toJsonTree(page), SportSubjectAllItems.class));
        return subject;
    }

    private static Object videoList(Params p) {
        Store.User user = user(p);
        ArrayList<SportSubjectItem> items = new ArrayList<>();
        for (Store.Video video : page(videosOf(p.get("columnid")), p.getInt("pageIndex", 1), p.getInt("size", 6))) {
            items.add(sportItem(p, user, video));
        }
        LoadOtherSubjectItemData answer = ok(new LoadOtherSubjectItemData(), "成功");
        answer.setDatas(items);
        return answer;
    }

    private static Object queryTopicContent(Params p) {
        Store store = Store.get();
        Store.User user = user(p);
        List<SportMoreVideo> items = new ArrayList<>();
        for (Store.Video v : page(videosOf(p.get("columnid")), p.getInt("pageIndex", 1), p.getInt("size", 6))) {
            SportMoreVideo item = new SportMoreVideo();
            item.setCid(v.cid);
            item.setColumnid(v.column);
            item.setVideoName(v.name);
            item.setDescription(v.desc);
            item.setImgUrl(image(p, "video", v.cid));
            item.setScreenShotUrl(image(p, "screen", v.cid));
            item.setScreenUrl(image(p, "screen", v.cid));
            item.setVideoType(String.valueOf(v.pageStyle));
            item.setPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
            item.setSdPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "sd"));
            item.setHplayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "hd"));
            item.setSuperPlayUrl(MediaApi.videoUrl(p, user, v.cid, 1, "super"));
            item.setHtml(v.web ? p.base() + "/h5/video-" + v.cid + ".html" : null);
            item.setOnlineTime(v.online);
            item.setNeedStatus(store.needStatus(v));
            item.setPayStatus(payStatus(user, v));
            item.setServiceType("single");
            item.setColumnServiceId(v.column);
            item.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
            items.add(item);
        }
        SportMoreVideoData answer = ok(new SportMoreVideoData(), "成功");
        answer.setDatas(items);
        return answer;
    }

    /* ---------- search ---------- */

    private static boolean matches(Store.Video video, String word) {
        return !word.isEmpty() && (video.name.contains(word) || video.tags.contains(word)
                || video.actor.contains(word) || video.director.contains(word));
    }

    private static Object searchVideoByKeyword(Params p) {
        Store.User user = user(p);
        String word = p.get("keywords");
        List<SearchResultItem> items = new ArrayList<>();
        for (Store.Video video : Store.get().catalogue.videos) {
            if (matches(video, word)) {
                SearchResultItem item = fillVideo(new SearchResultItem(), p, user, video);
                item.setName(video.name);
                items.add(item);
            }
        }
        SearchResultDatas answer = ok(new SearchResultDatas(), items.isEmpty() ? "没有找到相关视频" : "成功");
        answer.setSearchResultItems(items);
        return answer;
    }

    /** Tag search inside one column (or, with menu_id, one menu). */
    private static Object searchVideo(Params p) {
        Store.User user = user(p);
        String word = p.get("keyword");
        List<TagVideo> items = new ArrayList<>();
        for (Store.Video video : Store.get().catalogue.videos) {
            boolean inPlace = p.get("menu_id").isEmpty() ? videosOf(p.get("columnid")).contains(video)
                    : menuOf(video.column).id.equals(p.get("menu_id"));
            if (inPlace && video.tags.contains(word)) {
                TagVideo item = fillVideo(new TagVideo(), p, user, video);
                items.add(item);
            }
        }
        TagVideoData answer = ok(new TagVideoData(), "成功");
        answer.setTotal(items.size());
        answer.setContent(items);
        return answer;
    }

    /* ---------- news ---------- */

    private static Object queryUserId(Params p) {
        if (!p.get("mobile").matches("1\\d{10}")) {
            return fail(new HotSpotUserID(), "手机号码不正确");
        }
        HotSpotUserID answer = ok(new HotSpotUserID(), "成功");
        answer.setUserId("xw" + SignUtils.sign("news:" + p.get("mobile")).substring(0, 12));
        return answer;
    }

    private static Object queryPersonalCards(Params p) {
        Store store = Store.get();
        String channel = p.get("channelid").isEmpty() ? "0" : p.get("channelid");
        List<Store.News> all = new ArrayList<>();
        for (Store.News news : store.catalogue.news) {
            if (news.channel.equals(channel) || "0".equals(channel)) {
                all.add(news);
            }
        }
        String cursorKey = p.get("mobile") + "/" + channel;
        int from = "1".equals(p.get("refreshFlag")) && store.newsCursor.containsKey(cursorKey) ? store.newsCursor.get(cursorKey) : 0;
        List<RecommendRightNewsItem> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = from; i < Math.min(all.size(), from + NEWS_PAGE); i++) {
            Store.News news = all.get(i);
            int index = store.catalogue.news.indexOf(news);
            String sn = "n" + (1000 + index);
            RecommendRightNewsItem item = new RecommendRightNewsItem();
            item.setNewsId(sn);
            item.setSn(sn);
            item.setTitle(news.title);
            item.setMediaName(news.media);
            item.setUrl(p.base() + "/h5/news-" + sn + ".html");
            item.setImage(image(p, "news", sn));
            item.setImagesPath(image(p, "news", sn));
            item.setImageType(1);
            Integer browse = store.newsBrowse.get(sn);
            item.setBrowseCount(String.valueOf(browse == null ? 0 : browse));
            // Newest first: each item is an hour older than the one before it.
            item.setImportTime(now - (index + 1) * 3600 * 1000L);
            items.add(item);
        }
        store.newsCursor.put(cursorKey, from + items.size());
        List<RecommendRightChannelItem> out = new ArrayList<>();
        List<RecommendRightChannelItem> recommended = new ArrayList<>();
        for (Store.Named named : store.catalogue.newsChannels) {
            RecommendRightChannelItem item = new RecommendRightChannelItem();
            item.setChannelId(named.id);
            item.setChannelName(named.name);
            // Recommended channels are every user's own cards (the app keeps channel "0" among
            // them); the others are offered in the card editor.
            (named.recommend ? out : recommended).add(item);
        }
        RecommendRightChannelData channels = new RecommendRightChannelData();
        channels.setOutChannels(out);
        channels.setRecommendChannels(recommended);
        RecommendRightData answer = ok(new RecommendRightData(), "成功");
        answer.setData(items);
        answer.setChannelData(channels);
        return answer;
    }

    /** News logging (shown and clicked news): clicks count as views of the news item. */
    private static Object newsLog(Params p) {
        Store store = Store.get();
        Map<String, Object> params = StubServer.GSON.fromJson(p.get("params").isEmpty() ? "{}" : p.get("params"),
                new TypeToken<Map<String, Object>>() { }.getType());
        if ("recordBehavior".equals(p.get("action")) && params.get("sn") != null) {
            String sn = String.valueOf(params.get("sn"));
            Integer n = store.newsBrowse.get(sn);
            store.newsBrowse.put(sn, n == null ? 1 : n + 1);
        }
        store.log.add("news " + p.get("action") + " " + params);
        return ok(new BaseBean(), "成功");
    }

    /* ---------- hot spots ---------- */

    static HotSpotVideo hotSpotVideo(Params p, Store.User user, Store.Video v) {
        Store store = Store.get();
        HotSpotVideo item = new HotSpotVideo();
        item.setCid(v.cid);
        item.setColumnid(v.column);
        item.setVideoName(v.name);
        item.setVideoUrl(MediaApi.videoUrl(p, user, v.cid, 1, "index"));
        item.setScreenShotUrl(image(p, "screen", v.cid));
        item.setDescription(v.desc);
        item.setNeedStatus(store.needStatus(v));
        item.setPayStatus(payStatus(user, v));
        item.setServiceType("single");
        item.setColumnServiceId(v.column);
        item.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
        return item;
    }

    private static Object queryHotSpotContent(Params p) {
        Store store = Store.get();
        Store.User user = user(p);
        if (!p.get("subject_id").isEmpty()) {
            ArrayList<HotSpotVideo> content = new ArrayList<>();
            for (Store.Subject subject : store.catalogue.hotSubjects) {
                if (subject.id.equals(p.get("subject_id"))) {
                    for (String cid : page(subject.videos, p.getInt("page", 1), p.getInt("size", 4))) {
                        content.add(hotSpotVideo(p, user, store.video(cid)));
                    }
                }
            }
            HotSpotChangeSubjectData answer = ok(new HotSpotChangeSubjectData(), "成功");
            answer.setContent(content);
            return answer;
        }
        // Top: the most watched videos.
        List<Store.Video> ranked = new ArrayList<>(store.catalogue.videos);
        ranked.sort((a, b) -> store.views(b.cid) - store.views(a.cid));
        List<HotSpotVideo> top = new ArrayList<>();
        for (Store.Video video : ranked.subList(0, Math.min(3, ranked.size()))) {
            top.add(hotSpotVideo(p, user, video));
        }
        List<HotSpotVideoSubjectItem> subjects = new ArrayList<>();
        for (Store.Subject s : store.catalogue.hotSubjects) {
            ArrayList<HotSpotVideo> content = new ArrayList<>();
            for (String cid : page(s.videos, 1, 4)) {
                content.add(hotSpotVideo(p, user, store.video(cid)));
            }
            // setContent counts the pages a client has loaded, so the item is made from its JSON form.
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("subject_id", s.id);
            subject.put("subject_name", s.name);
            subject.put("currentPageIndex", 1);
            subject.put("content", content);
            subject.put("total", s.videos.size());
            subject.put("currentTotal", content.size());
            subjects.add(StubServer.GSON.fromJson(StubServer.GSON.toJsonTree(subject), HotSpotVideoSubjectItem.class));
        }
        HotSpotVideoData answer = ok(new HotSpotVideoData(), "成功");
        answer.setTop(top);
        answer.setSubjects(subjects);
        return answer;
    }

    /* ---------- details and play records ---------- */

    private static Object queryVideoPage(Params p) {
        Store store = Store.get();
        Store.User user = user(p);
        Store.Video v = store.video(p.get("cid"));
        if (v == null) {
            return fail(new VideoDetailsData(), "视频不存在");
        }
        VideoDetails details = new VideoDetails();
        details.setCid(v.cid);
        details.setColumnid(v.column);
        details.setVideoName(v.name);
        details.setDescription(v.desc);
        details.setDirector(v.director);
        details.setActor(v.actor);
        details.setTags(v.tags.replace(",", " ")); // the detail pages split tags on spaces
        details.setScreenUrl(image(p, "screen", v.cid));
        details.setScreenShotUrl(image(p, "screen", v.cid));
        // The others' votes: the page adds the asking user's own one, which it keeps on the phone.
        Map<String, Integer> votes = new HashMap<>();
        if (store.votes.containsKey(v.cid)) {
            votes.putAll(store.votes.get(v.cid));
        }
        votes.remove(p.get("mobile"));
        details.setGood(String.valueOf(Collections.frequency(votes.values(), 202)));
        details.setBad(String.valueOf(Collections.frequency(votes.values(), 203)));
        List<OneVideoContent> episodes = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, v.episodes); i++) {
            OneVideoContent episode = new OneVideoContent();
            episode.setName(v.episodes > 1 ? "第" + i + "集" : v.name);
            episode.setOrder(i);
            episode.setPicture(image(p, "screen", v.cid + "-" + i));
            episode.setfPlayUrl(MediaApi.videoUrl(p, user, v.cid, i, "index"));
            episode.setSdPlayUrl(MediaApi.videoUrl(p, user, v.cid, i, "sd"));
            episode.sethPlayUrl(MediaApi.videoUrl(p, user, v.cid, i, "hd"));
            episode.setSuperPlayUrl(MediaApi.videoUrl(p, user, v.cid, i, "super"));
            episode.setOnlineTime(v.online);
            episode.setIshuaxu("0");
            episode.setNeedStatus(store.needStatus(v));
            episode.setPayStatus(payStatus(user, v));
            episode.setServiceType("single");
            episode.setColumnServiceId(v.column);
            episode.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
            episodes.add(episode);
        }
        details.setVideoContent(episodes);
        // Recommendations: the same column first, then the most watched elsewhere, never this video.
        ArrayList<TVVideo> same = new ArrayList<>();
        ArrayList<TVVideo> popular = new ArrayList<>();
        List<Store.Video> ranked = new ArrayList<>(store.catalogue.videos);
        ranked.sort((a, b) -> store.views(b.cid) - store.views(a.cid));
        for (Store.Video other : ranked) {
            if (!other.cid.equals(v.cid)) {
                (other.column.equals(v.column) ? same : popular).add(tvVideo(p, user, other));
            }
        }
        ArrayList<RecommendData> recommends = new ArrayList<>();
        recommends.add(recommend(1, "r1", "同类推荐", same));
        recommends.add(recommend(2, "r2", "大家都在看", new ArrayList<>(popular.subList(0, Math.min(6, popular.size())))));
        VideoDetailsData answer = ok(new VideoDetailsData(), "成功");
        answer.setVideoData(details);
        answer.setRecomends(recommends);
        store.view(v.cid);
        return answer;
    }

    private static RecommendData recommend(int order, String id, String name, ArrayList<TVVideo> content) {
        RecommendData data = new RecommendData();
        data.setOrder(order);
        data.setRecommend_id(id);
        data.setRecommend_name(name);
        data.setRecommend_desc(name);
        data.setRecommend_content(content);
        return data;
    }

    static void record(Store.User user, String cid, String columnId, String videoType, long seconds) {
        Map<String, Store.PlayRecord> mine = Store.get().playRecords.get(user.userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            Store.get().playRecords.put(user.userId, mine);
        }
        Store.PlayRecord record = mine.get(cid);
        if (record == null) {
            record = new Store.PlayRecord();
            record.cid = cid;
            mine.put(cid, record);
        }
        record.columnid = columnId;
        record.videoType = videoType;
        record.lastTime = System.currentTimeMillis();
        record.seconds += seconds;
    }

    private static Object savePlayRecords(Params p) {
        Store store = Store.get();
        Store.User user = store.session("", p.get("userId"));
        Store.Video video = store.video(p.get("contentId"));
        if (user == null || video == null) {
            return fail(new BaseBean(), user == null ? "用户未登录" : "视频不存在");
        }
        record(user, video.cid, p.get("columnid").isEmpty() ? video.column : p.get("columnid"), p.get("videoType"), 0);
        store.view(video.cid);
        return ok(new BaseBean(), "成功");
    }

    /** The play records of the user who asks, by day: today, yesterday, earlier. */
    private static Object gainUserPlayRecords(Params p) {
        Store store = Store.get();
        Store.User user = store.session(p.get("mobile"), p.get("userId"));
        if (user == null) {
            return fail(new PlayRecordDatas(), "用户未登录");
        }
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        ArrayList<PlayRecordItem> todays = new ArrayList<>();
        ArrayList<PlayRecordItem> yesterdays = new ArrayList<>();
        ArrayList<PlayRecordItem> earlier = new ArrayList<>();
        List<Store.PlayRecord> records = new ArrayList<>();
        Map<String, Store.PlayRecord> mine = store.playRecords.get(user.userId);
        if (mine != null) {
            records.addAll(mine.values());
        }
        records.sort((a, b) -> Long.compare(b.lastTime, a.lastTime));
        for (Store.PlayRecord record : records) {
            Store.Video v = store.video(record.cid);
            PlayRecordItem item = new PlayRecordItem();
            item.setRecordKey(record.cid);
            item.setCid(record.cid);
            item.setColumnid(record.columnid);
            item.setName(v.name);
            item.setDescription(v.desc);
            item.setImgUrl(image(p, "video", v.cid));
            item.setVideoType(record.videoType);
            item.setVideoStatus("1");
            item.setNeedStatus(store.needStatus(v));
            item.setPayStatus(payStatus(user, v));
            item.setServiceType("single");
            item.setColumnServiceId(v.column);
            item.setColumnServiceType(store.columnPackage(v.column) == null ? "" : store.columnPackage(v.column));
            (record.lastTime >= today ? todays : record.lastTime >= today - Store.DAY ? yesterdays : earlier).add(item);
        }
        if ("recent".equals(p.get("dateType"))) {
            earlier.clear();
        } else if ("earlier".equals(p.get("dateType"))) {
            todays.clear();
            yesterdays.clear();
        }
        AllPlayRecords all = new AllPlayRecords();
        all.setToday(todays);
        all.setYestoday(yesterdays);
        all.setEarlier(earlier);
        PlayRecordDatas answer = ok(new PlayRecordDatas(), "成功");
        answer.setData(all);
        return answer;
    }

    /** data = {"keys":[{"key":recordKey}]}: removes those records of the asking user only. */
    private static Object deletePlayRecord(Params p) {
        Store store = Store.get();
        Store.User user = store.session(p.get("mobile"), p.get("userId"));
        if (user == null) {
            return fail(new BaseBean(), "用户未登录");
        }
        Map<String, List<Map<String, String>>> data = StubServer.GSON.fromJson(p.get("data"),
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        Map<String, Store.PlayRecord> mine = store.playRecords.get(user.userId);
        if (data != null && data.get("keys") != null && mine != null) {
            for (Map<String, String> key : data.get("keys")) {
                mine.remove(key.get("key"));
            }
        }
        return ok(new BaseBean(), "已删除");
    }

    /* ---------- user actions, bit rates, QoE ---------- */

    /**
     * 200 play time (of a video or a channel), 202 thumbs up, 203 thumbs down, 204 collect, 600
     * preference pick. Actions with another id, of an unknown video or of a user who is not logged
     * in come back as not uploaded.
     */
    private static Object sendUserAction(Params p) {
        Store store = Store.get();
        List<UserAction> actions = StubServer.GSON.fromJson(p.get("userActions").isEmpty() ? "[]" : p.get("userActions"),
                new TypeToken<List<UserAction>>() { }.getType());
        List<UserActionUnUploadItem> refused = new ArrayList<>();
        for (UserAction action : actions == null ? Collections.<UserAction>emptyList() : actions) {
            Store.User user = store.session(action.getMobile() == null ? "" : action.getMobile(), "");
            Store.Video video = store.video(action.getVideo_id());
            int op = action.getOperate_id();
            Store.Channel channel = op == 200 ? store.channel(action.getVideo_id()) : null;
            boolean valid = user != null && (op == 600 ? store.menuById(action.getOperate_value()) != null
                    : (op == 200 || op == 202 || op == 203 || op == 204) && (video != null || channel != null));
            if (!valid) {
                UserActionUnUploadItem item = new UserActionUnUploadItem();
                item.setId(action.getId());
                refused.add(item);
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("mobile", user.mobile);
            entry.put("operate", op);
            entry.put("value", action.getOperate_value());
            entry.put("video", action.getVideo_id());
            store.actions.add(entry);
            if (channel != null) {
                store.view("channel:" + channel.id);
            } else if (op == 200) {
                long seconds = 0;
                try {
                    seconds = Long.parseLong(action.getOperate_value());
                } catch (NumberFormatException e) {
                    // counted as a view without a duration
                }
                record(user, video.cid, video.column, String.valueOf(action.getVideo_type()), seconds);
                store.view(video.cid);
            } else if (op == 202 || op == 203) {
                // One vote per user: a second like changes nothing, a dislike replaces the like.
                if (!store.votes.containsKey(video.cid)) {
                    store.votes.put(video.cid, new HashMap<String, Integer>());
                }
                store.votes.get(video.cid).put(user.mobile, op);
            } else if (op == 600 && !user.lovedMenus.contains(action.getOperate_value())) {
                user.picks.add(action.getOperate_value());
                user.lovedMenus.add(action.getOperate_value());
            }
        }
        UserActionUploadData answer = ok(new UserActionUploadData(), "成功");
        answer.setUserActionUnUploadItems(refused);
        return answer;
    }

    private static Object getVideoBitRate(Params p) {
        Store.Video video = Store.get().video(p.get("cid"));
        long bitRate = MediaApi.bandwidth(p.get("definition"));
        if (video == null || bitRate <= 0) {
            return fail(new VideoBitRateData(), "没有该清晰度");
        }
        VideoBitRateData.BitRate data = new VideoBitRateData.BitRate();
        data.setCid(video.cid);
        data.setDefinition(p.get("definition"));
        data.setBitRate(bitRate);
        VideoBitRateData answer = ok(new VideoBitRateData(), "成功");
        answer.setData(data);
        return answer;
    }

    /** A playback record: {"data":[{"name","type","value"}...]}; its Province is the user's province from now on. */
    private static Object sendStrInfo(Params p) {
        Store.get().log.add("qoe " + p.get("mobile") + " " + p.get("sourceId") + " " + p.get("strInfo"));
        Store.User user = Store.get().user(p.get("mobile"), false);
        JsonObject record = StubServer.GSON.fromJson(p.get("strInfo").isEmpty() ? "{}" : p.get("strInfo"), JsonObject.class);
        for (JsonElement field : record.has("data") ? record.getAsJsonArray("data") : new JsonArray()) {
            JsonElement value = field.getAsJsonObject().get("value");
            if (user != null && "Province".equals(field.getAsJsonObject().get("name").getAsString())
                    && value != null && !value.isJsonNull() && !value.getAsString().isEmpty()) {
                user.province = value.getAsString();
            }
        }
        return ok(new BaseBean(), "成功");
    }
}
