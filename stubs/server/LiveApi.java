// Part of the replacement for the app's backend (see StubServer): live channels, their programme
// guide (computed from each channel's programme list, 90 minutes a slot), collections and rankings.
package server;

import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.HotPlayChanel;
import com.unicom.wotv.bean.network.HotPlayChanelData;
import com.unicom.wotv.bean.network.HotPlayChanelDatas;
import com.unicom.wotv.bean.network.RecommendLeftItem;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.TVChannelProgramItem2;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.bean.network.TVRecommendChannelRefreshData;
import com.unicom.wotv.bean.network.TVRecommendChannelSubject;
import com.unicom.wotv.bean.network.TodayNoticeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.AccountApi.fail;
import static server.AccountApi.ok;
import static server.ContentApi.image;

final class LiveApi {

    private static final long SLOT = 90 * Store.MINUTE;

    private LiveApi() {
    }

    static void register() {
        StubServer.api("channelList", LiveApi::channelList);
        StubServer.api("LiveSource.jsp", LiveApi::liveSource);
        StubServer.api("To17wo_LiveSource.jsp", LiveApi::liveSource);
        StubServer.api("LiveProgram.jsp", LiveApi::liveProgram);
        StubServer.api("To17wo_LiveProgram.jsp", LiveApi::liveProgram);
        StubServer.api("queryHotChannels", LiveApi::queryHotChannels);
        StubServer.api("queryTVContent", LiveApi::queryTVContent);
        StubServer.api("hotBroadCast", LiveApi::hotBroadCast);
        StubServer.api("tvCollect", LiveApi::tvCollect);
        StubServer.api("initIndex", LiveApi::initIndex);
    }

    /* ---------- the programme guide ---------- */

    private static long midnight(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The programme in the slot that starts at this time: the list rotates by one each day. */
    private static String programme(Store.Channel channel, long slotStart) {
        long index = slotStart / SLOT + midnight(slotStart) / Store.DAY;
        return channel.programmes.get((int) (index % channel.programmes.size()));
    }

    static String onAir(Store.Channel channel, long time) {
        return programme(channel, time - (time - midnight(time)) % SLOT);
    }

    static String next(Store.Channel channel, long time) {
        return onAir(channel, time + SLOT);
    }

    private static Object liveProgram(Params p) throws ParseException {
        Store.Channel channel = Store.get().channel(p.get("channelId"));
        if (channel == null) {
            return "[]";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long day = p.get("dateTime").isEmpty() ? midnight(System.currentTimeMillis())
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(p.get("dateTime")).getTime();
        List<TVChannelProgramItem2> guide = new ArrayList<>();
        for (long start = day; start < day + Store.DAY; start += SLOT) {
            TVChannelProgramItem2 item = new TVChannelProgramItem2();
            item.setChannelId(channel.id);
            item.setProgramName(programme(channel, start));
            item.setDescription(channel.name + "：" + programme(channel, start));
            item.setStartTime(format.format(start));
            item.setEndTime(format.format(start + SLOT));
            guide.add(item);
        }
        return StubServer.GSON.toJson(guide);
    }

    /* ---------- channels ---------- */

    /** "1": the client asks LiveSource.jsp for the stream (free channels); "2": playLink is the HLS master. */
    private static String linkType(Store.Channel channel) {
        return channel.product == null && !channel.master ? "1" : "2";
    }

    private static Object channelList(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        ArrayList<SopcastServiceListItem> items = new ArrayList<>();
        for (Store.Channel channel : store.catalogue.channels) {
            // Type "1" is the app's 全国 list (all channels); 2, 3 and 4 are the groups 央视, 卫视 and 本地.
            // The local group holds the channels of the user's province.
            if (!"1".equals(p.get("type")) && !channel.group.equals(p.get("type"))
                    || "4".equals(p.get("type")) && !Store.province(user).equals(channel.province)) {
                continue;
            }
            long now = System.currentTimeMillis();
            SopcastServiceListItem item = new SopcastServiceListItem();
            item.setId(channel.id);
            item.setName(channel.name);
            item.setType(linkType(channel));
            item.setPlayLink("1".equals(linkType(channel)) ? channel.id : MediaApi.liveUrl(p, user, channel, "index"));
            item.setImageLink(image(p, "channel", channel.id));
            item.setLevelImageLink(image(p, "channel", channel.id + "-level"));
            item.setPosterLink(image(p, "poster", channel.id));
            item.setProgramName(onAir(channel, now));
            item.setLookbackFlag("0");
            item.setWatchPersonNum(String.valueOf(store.views("channel:" + channel.id)));
            item.setZhujiangChannelId("");
            item.setNeedStatus(channel.product == null ? "0" : "2");
            item.setPayStatus(channel.product != null && store.mayWatch(user, channel) ? "2" : "0");
            item.setServiceType("live");
            item.setColumnServiceId(channel.id);
            item.setColumnServiceType(channel.product == null ? "" : channel.product);
            if (!channel.master) {
                item.setS_resUrl(MediaApi.liveUrl(p, user, channel, "sd"));
                item.setH_resUrl(MediaApi.liveUrl(p, user, channel, "hd"));
                item.setC_resUrl(MediaApi.liveUrl(p, user, channel, "super"));
                item.setsBitRate(MediaApi.bandwidth("sd"));
                item.sethBitRate(MediaApi.bandwidth("hd"));
                item.setcBitRate(MediaApi.bandwidth("super"));
            }
            items.add(item);
        }
        ChannelsData answer = new ChannelsData();
        answer.setChannels(items);
        return answer;
    }

    /** The stream of a channel by id; the request names no user, so paid channels are not given out here. */
    private static Object liveSource(Params p) {
        Store.Channel channel = Store.get().channel(p.get("channelId"));
        if (channel == null || channel.product != null) {
            return "{}";
        }
        long now = System.currentTimeMillis();
        TVChannelInfoDemo info = new TVChannelInfoDemo();
        info.setChannelName(channel.name);
        info.setProgramPlaying(onAir(channel, now));
        info.setProgramNext(next(channel, now));
        info.setChannelLogo(image(p, "channel", channel.id));
        info.setScreenshotURL(image(p, "screen", "channel-" + channel.id));
        info.setC_resUrl(MediaApi.liveUrl(p, null, channel, "super"));
        info.setH_resUrl(MediaApi.liveUrl(p, null, channel, "hd"));
        Store.get().view("channel:" + channel.id);
        return info;
    }

    private static TVRecommendChannel recommendChannel(Params p, Store.Channel channel) {
        TVRecommendChannel item = new TVRecommendChannel();
        item.setChannelId(channel.id);
        item.setTypeId(channel.group);
        item.setName(channel.name);
        item.setLogo(image(p, "channel", channel.id));
        item.setPicture(image(p, "screen", "channel-" + channel.id));
        item.setCurrent(onAir(channel, System.currentTimeMillis()));
        return item;
    }

    private static int collected(String channelId) {
        int n = 0;
        for (List<String> mine : Store.get().collections.values()) {
            n += mine.contains(channelId) ? 1 : 0;
        }
        return n;
    }

    private static List<Store.Channel> ranked(String subjectId) {
        Store store = Store.get();
        List<Store.Channel> channels = new ArrayList<>(store.catalogue.channels);
        if ("2".equals(subjectId)) {
            channels.sort((a, b) -> collected(b.id) - collected(a.id));
        } else {
            channels.sort((a, b) -> store.views("channel:" + b.id) - store.views("channel:" + a.id));
        }
        return channels;
    }

    /** Subject 1 "guess you like" ranks channels by views, subject 2 "friends watching" by collections. */
    private static Object queryTVContent(Params p) {
        if (!p.get("subject_id").isEmpty()) {
            List<Store.Channel> channels = ranked(p.get("subject_id"));
            int count = p.getInt("count", 6);
            int start = Math.max(1, p.getInt("startIndex", 1));
            List<TVRecommendChannel> items = new ArrayList<>();
            for (int i = start - 1; i < Math.min(channels.size(), start - 1 + count); i++) {
                items.add(recommendChannel(p, channels.get(i)));
            }
            TVRecommendChannelRefreshData answer = ok(new TVRecommendChannelRefreshData(), "成功");
            answer.setData(items);
            return answer;
        }
        List<TVRecommendChannelSubject> subjects = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            List<TVRecommendChannel> items = new ArrayList<>();
            for (Store.Channel channel : ContentApi.page(ranked(id), 1, 6)) {
                items.add(recommendChannel(p, channel));
            }
            TVRecommendChannelSubject subject = new TVRecommendChannelSubject();
            subject.setSubjectId(id);
            subject.setContent(items);
            subjects.add(subject);
        }
        TVRecommendChannelData answer = ok(new TVRecommendChannelData(), "成功");
        answer.setData(subjects);
        return answer;
    }

    private static Object queryHotChannels(Params p) {
        List<RecommendLeftItem> items = new ArrayList<>();
        for (Store.Channel channel : ContentApi.page(ranked("1"), 1, p.getInt("count", 4))) {
            RecommendLeftItem item = new RecommendLeftItem();
            item.setType(1);
            item.setName(channel.name);
            item.setPicture(image(p, "screen", "channel-" + channel.id));
            item.setCurrent(onAir(channel, System.currentTimeMillis()));
            item.setChannelId(channel.id);
            item.setChannelType(channel.group);
            item.setNeedStatus(channel.product == null ? "0" : "2");
            item.setServiceType("live");
            item.setColumnServiceId(channel.id);
            item.setColumnServiceType(channel.product == null ? "" : channel.product);
            items.add(item);
        }
        // The reply class of RecommendLeftCallback is its own: status, message and the list as data.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        answer.put("message", "成功");
        answer.put("data", items);
        return answer;
    }

    /** The free channels on air now, by group: the local group as "zhujiang", the others as "south". */
    private static Object hotBroadCast(Params p) {
        List<HotPlayChanel> south = new ArrayList<>();
        List<HotPlayChanel> local = new ArrayList<>();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        for (Store.Channel channel : ranked("1")) {
            if (channel.product != null) {
                continue; // only channels with a free live source (LiveSource.jsp) are listed
            }
            HotPlayChanel item = new HotPlayChanel();
            item.setChannelId(channel.id);
            item.setChannelName(channel.name);
            item.setTypeId("1"); // the play-link type the live page passes to its requestPlayUrl: LiveSource.jsp
            item.setShowName(onAir(channel, now));
            item.setShowTime(format.format(now - (now - midnight(now)) % SLOT));
            item.setAliveStatus("1");
            ("4".equals(channel.group) ? local : south).add(item);
        }
        HotPlayChanelData data = new HotPlayChanelData();
        data.setSouthDatas(south.toArray(new HotPlayChanel[0]));
        data.setZhujiangDatas(local.toArray(new HotPlayChanel[0]));
        HotPlayChanelDatas answer = ok(new HotPlayChanelDatas(), "成功");
        answer.setDatas(data);
        return answer;
    }

    /** Adds the channel to the user's collection, or removes it when it is there already. */
    private static Object tvCollect(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        if (user == null || store.channel(p.get("channelId")) == null) {
            return fail(new BaseBean(), user == null ? "用户未登录" : "频道不存在");
        }
        List<String> mine = store.collections.get(user.mobile);
        if (mine == null) {
            mine = new ArrayList<>();
            store.collections.put(user.mobile, mine);
        }
        if (mine.remove(p.get("channelId"))) {
            return ok(new BaseBean(), "已取消收藏");
        }
        mine.add(p.get("channelId"));
        return ok(new BaseBean(), "收藏成功");
    }

    private static Object initIndex(Params p) {
        Store store = Store.get();
        Store.User user = ContentApi.user(p);
        Store.Video today = store.catalogue.videos.get(store.catalogue.videos.size() - 1);
        for (Store.Video video : store.catalogue.videos) {
            if (video.pageStyle == 7) {
                today = video;
            }
        }
        TodayNoticeData answer = ok(new TodayNoticeData(), "成功");
        // The local channel tile is kept ("0") for users whose province has local channels here.
        boolean local = false;
        for (Store.Channel channel : store.catalogue.channels) {
            local |= Store.province(user).equals(channel.province);
        }
        answer.setShowLocal(local ? "0" : "1");
        answer.setContentId(today.cid);
        answer.setColumnid(today.column);
        answer.setColumnname(store.column(today.column).name);
        answer.setTodayNoticeImgUrl(image(p, "notice", "today"));
        answer.setEventNoticeImgUrl(image(p, "notice", "event"));
        answer.setVideoImg(image(p, "video", today.cid));
        answer.setAllNavImgUrl(image(p, "nav", "all"));
        answer.setCctvNavImgUrl(image(p, "nav", "cctv"));
        answer.setLocalNavImgUrl(image(p, "nav", "local"));
        answer.setWsNavImgUrl(image(p, "nav", "ws"));
        return answer;
    }
}
