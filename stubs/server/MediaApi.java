// Part of the replacement for the app's backend (see StubServer): the media it hands out (HLS
// playlists and segments it generates, APKs shipped under stubs/media/apk), pictures and pages it
// generates, the playback dispatcher (EDS, /fifa/**) and the IP look-up.
package server;

import com.unicom.wotv.bean.network.PPPoEData;
import com.unicom.wotv.utils.SignUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class MediaApi {

    /** Shipped media (APKs for version updates): stubs/media, or the property wotv.media. */
    static final File ROOT = new File(System.getProperty("wotv.media", "stubs/media"));
    /** The APKs offered as updates (a test may point this elsewhere). */
    static File apkDir = new File(ROOT, "apk");
    /** The key PlayUrlLoader signs dispatcher requests with (the placeholder the app ships). */
    private static final String EDS_SIGN_KEY = "YOUR_SIGN_KEY";
    private static final int SEGMENT_SECONDS = 10;
    private static final int VOD_SEGMENTS = 6;
    private static final String[] QUALITIES = {"sd", "hd", "super"};
    private static final long[] BANDWIDTHS = {400000, 800000, 1500000};
    private static final String[] RESOLUTIONS = {"640x360", "1280x720", "1920x1080"};

    private MediaApi() {
    }

    static void register() {
        StubServer.prefix("/media/", MediaApi::media);
        StubServer.prefix("/img/", MediaApi::image);
        StubServer.prefix("/h5/", MediaApi::page);
        StubServer.prefix("/fifa/", MediaApi::dispatch);
        StubServer.api("getIpInfo.php", MediaApi::ipInfo);
        // Media and page addresses written in the app (after its server setting) land here.
        StubServer.api("index.m3u8", MediaApi::demoLive);
        StubServer.api("playlist.m3u8", MediaApi::demoLive);
        for (String name : new String[]{"protocol.html", "description.html", "ProductTopic.action", "uploadApp.html", "index.jsp", ""}) {
            StubServer.api(name, MediaApi::page);
        }
    }

    /* ---------- addresses handed out ---------- */

    /** definition: a name, or the player's play index as VMosUtil sends it (0 standard, 1 high, 2 super). */
    static long bandwidth(String definition) {
        String d = definition.toLowerCase();
        int i = d.startsWith("s") && !d.startsWith("super") || d.equals("标清") || d.equals("0") ? 0
                : d.startsWith("h") || d.equals("高清") || d.equals("1") ? 1
                : d.startsWith("super") || d.equals("超清") || d.equals("2") ? 2 : -1;
        return i < 0 ? 0 : BANDWIDTHS[i];
    }

    /** A directory token for paid media: the user id and a signature only this server can make. */
    private static String token(String userId, String kind, String id) {
        return userId + "_" + SignUtils.sign(userId + "/" + kind + "/" + id + Store.get().secret).substring(0, 16);
    }

    private static String mediaUrl(Params p, Store.User user, boolean paid, String kind, String id, String rest) {
        String dir = paid && user != null ? token(user.userId, kind, id) + "/" : "";
        return p.base() + "/media/" + dir + kind + "/" + id + "/" + rest;
    }

    /** quality "index" is the master playlist, else sd, hd or super. */
    static String videoUrl(Params p, Store.User user, String cid, int episode, String quality) {
        return videoFile(p, user, cid, episode + "/" + quality + ".m3u8");
    }

    /** The whole video in one file (a VR video, which the app saves and then plays from storage). */
    static String wholeFileUrl(Params p, Store.User user, String cid) {
        return videoFile(p, user, cid, "1/hd.ts");
    }

    private static String videoFile(Params p, Store.User user, String cid, String rest) {
        Store.Video video = Store.get().video(cid);
        return mediaUrl(p, user, !"0".equals(Store.get().needStatus(video)), "video", cid, rest);
    }

    static String liveUrl(Params p, Store.User user, Store.Channel channel, String quality) {
        return mediaUrl(p, user, channel.product != null, "live", channel.id, quality + ".m3u8");
    }

    /* ---------- media ---------- */

    private static StubServer.Reply refuse(String why) {
        return StubServer.Reply.text("text/plain;charset=UTF-8", why).withCode(403);
    }

    /**
     * /media/[token/](video/cid/episode|live/channel)/(index|sd|hd|super).m3u8 and .../quality/n.ts;
     * /media/apk/file. Paid media need the token of a user who may watch it now.
     */
    private static Object media(Params p) throws Exception {
        Store store = Store.get();
        String[] parts = p.exchange.getRequestURI().getPath().substring("/media/".length()).split("/");
        if ("apk".equals(parts[0]) && parts.length == 2) {
            File file = new File(apkDir, parts[1]);
            return file.isFile() ? new StubServer.Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()))
                    : refuse("not found").withCode(404);
        }
        String token = null;
        if (!"video".equals(parts[0]) && !"live".equals(parts[0])) {
            token = parts[0];
            parts = Arrays.copyOfRange(parts, 1, parts.length);
        }
        boolean live = "live".equals(parts[0]);
        if (parts.length < (live ? 3 : 4)) {
            return refuse("not found").withCode(404);
        }
        Store.User user = token == null ? null : store.session("", token.substring(0, Math.max(0, token.indexOf('_'))));
        boolean tokenValid = user != null && token.equals(token(user.userId, parts[0], parts[1]));
        if (live) {
            Store.Channel channel = store.channel(parts[1]);
            if (channel == null) {
                return refuse("not found").withCode(404);
            }
            if (channel.product != null && !(tokenValid && store.mayWatch(user, channel))) {
                return refuse("not entitled");
            }
            store.view("channel:" + channel.id);
            return hls(Arrays.copyOfRange(parts, 2, parts.length), true, "");
        }
        Store.Video video = store.video(parts[1]);
        if (video == null) {
            return refuse("not found").withCode(404);
        }
        if (!"0".equals(store.needStatus(video)) && !(tokenValid && store.mayWatch(user, video))) {
            return refuse("not entitled");
        }
        return hls(Arrays.copyOfRange(parts, 3, parts.length), false, "");
    }

    /** rest: [index.m3u8] master, [q.m3u8] variant, [q, n.ts] segment, [q.ts] a whole video in one file. */
    private static StubServer.Reply hls(String[] rest, boolean live, String segmentBase) {
        String m3u8 = "application/vnd.apple.mpegurl";
        if (!live && rest.length == 1 && rest[0].endsWith(".ts") && bandwidth(rest[0].replace(".ts", "")) > 0) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (int n = 0; n < VOD_SEGMENTS; n++) {
                whole.write(segment(), 0, segment().length);
            }
            return new StubServer.Reply(200, "video/mp2t", whole.toByteArray());
        }
        if (rest.length == 1 && rest[0].equals("index.m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n");
            for (int i = 0; i < QUALITIES.length; i++) {
                // BANDWIDTH is the last attribute: the app reads only digits after it.
                sb.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,RESOLUTION=").append(RESOLUTIONS[i])
                        .append(",BANDWIDTH=").append(BANDWIDTHS[i]).append('\n').append(QUALITIES[i]).append(".m3u8\n");
            }
            return StubServer.Reply.text(m3u8, sb.toString());
        }
        if (rest.length == 1 && rest[0].endsWith(".m3u8") && bandwidth(rest[0].replace(".m3u8", "")) > 0) {
            String quality = rest[0].replace(".m3u8", "");
            long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS : 0;
            int count = live ? 3 : VOD_SEGMENTS;
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long n = first; n < first + count; n++) {
                sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(segmentBase).append(quality)
                        .append('/').append(n).append(".ts\n");
            }
            if (!live) {
                sb.append("#EXT-X-ENDLIST\n");
            }
            return StubServer.Reply.text(m3u8, sb.toString());
        }
        if (rest.length == 2 && rest[1].matches("\\d+\\.ts") && bandwidth(rest[0]) > 0) {
            return new StubServer.Reply(200, "video/mp2t", segment());
        }
        return refuse("not found").withCode(404);
    }

    /** A transport stream segment of null packets: valid framing, no picture (there is no video source here). */
    private static byte[] segment() {
        byte[] data = new byte[188 * 20];
        for (int i = 0; i < data.length; i += 188) {
            Arrays.fill(data, i, i + 188, (byte) 0xff);
            data[i] = 0x47;
            data[i + 1] = 0x1f;
            data[i + 3] = 0x10;
        }
        return data;
    }

    /** Live addresses written in the app (personal live pages): the first free channel's stream. */
    private static Object demoLive(Params p) {
        for (Store.Channel channel : Store.get().catalogue.channels) {
            if (channel.product == null) {
                return hls(new String[]{"sd.m3u8"}, true, p.base() + "/media/live/" + channel.id + "/");
            }
        }
        return refuse("not found").withCode(404);
    }

    /* ---------- the playback dispatcher ---------- */

    /**
     * /fifa[/live/pltv|/video/pltv]/origin-path?origin-query&videoid=...&spip=&spport=&spkey=: checks
     * spkey, then whether the user may watch that media, and answers the address to play.
     */
    private static Object dispatch(Params p) {
        Store store = Store.get();
        String rawPath = p.exchange.getRequestURI().getRawPath();
        String rawQuery = p.exchange.getRequestURI().getRawQuery();
        PPPoEData answer = new PPPoEData();
        int keyAt = rawQuery == null ? -1 : rawQuery.lastIndexOf("&spkey=");
        String signed = keyAt < 0 ? "" : rawPath.substring(1) + "?" + rawQuery.substring(0, keyAt);
        if (keyAt < 0 || !(SignUtils.sign(signed + EDS_SIGN_KEY).equals(rawQuery.substring(keyAt + 7))
                || SignUtils.sign(Params.decode(signed) + EDS_SIGN_KEY).equals(rawQuery.substring(keyAt + 7)))) {
            answer.setResultcode("1");
            answer.setErrorinfo("签名校验失败");
            return answer;
        }
        String path = rawPath.replaceFirst("^/fifa(/live/pltv|/video/pltv)?", "");
        int videoIdAt = rawQuery.indexOf("videoid=");
        String originQuery = videoIdAt > 0 ? rawQuery.substring(0, videoIdAt - 1) : "";
        String origin = "http://" + p.get("spip") + ("80".equals(p.get("spport")) ? "" : ":" + p.get("spport"))
                + path + (originQuery.isEmpty() ? "" : "?" + originQuery);
        // The media this address names: its token must belong to the user asking, who must be entitled.
        String[] parts = path.replaceFirst("^/media/", "").split("/");
        Store.User user = store.session("", p.get("userid"));
        boolean allowed = true;
        if (path.startsWith("/media/") && parts.length >= 3) {
            int at = "video".equals(parts[0]) || "live".equals(parts[0]) ? 0 : 1;
            Store.Video video = "video".equals(parts[at]) ? store.video(parts[at + 1]) : null;
            Store.Channel channel = "live".equals(parts[at]) ? store.channel(parts[at + 1]) : null;
            allowed = (video == null || store.mayWatch(user, video)) && (channel == null || store.mayWatch(user, channel));
        }
        if (!allowed) {
            answer.setResultcode("1");
            answer.setErrorinfo("您尚未订购该内容");
            return answer;
        }
        answer.setResultcode("0");
        answer.setUrl(origin);
        answer.setIsvideo("1");
        answer.setOverstep("0");
        return answer;
    }

    /* ---------- IP look-up ---------- */

    /** ip=myip answers the caller's address; regions come from a small prefix table. */
    private static Object ipInfo(Params p) {
        String ip = p.get("ip").isEmpty() || "myip".equals(p.get("ip"))
                ? p.exchange.getRemoteAddress().getAddress().getHostAddress() : p.get("ip");
        boolean lan = ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.")
                || ip.matches("172\\.(1[6-9]|2\\d|3[01])\\..*") || ip.equals("0:0:0:0:0:0:0:1");
        // Every address outside the loopback and private ranges gets 未知 for country, region, city
        // and isp, whereas a real IP look-up service answers the actual place and carrier of a
        // public address.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ip", ip);
        data.put("country", lan ? "局域网" : "未知");
        data.put("region", lan ? "局域网" : "未知");
        data.put("city", lan ? "局域网" : "未知");
        data.put("isp", lan ? "局域网" : "未知");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "0");
        answer.put("data", data);
        return answer;
    }

    /* ---------- pictures and pages ---------- */

    private static Object image(Params p) throws Exception {
        String path = p.exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] upload = Store.get().uploads.get(name);
        if (path.startsWith("/img/avatars/")) {
            return upload == null ? refuse("not found").withCode(404) : new StubServer.Reply(200, "image/jpeg", upload);
        }
        // A plain tile whose colour follows from the name, 16:9.
        BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.85f)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    /** Pages: product, video, news and service pages from the catalogue; terms and rules. */
    private static Object page(Params p) {
        Store store = Store.get();
        String path = p.exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(html|action|jsp)$", "");
        String title;
        StringBuilder body = new StringBuilder();
        if (name.startsWith("product-") && store.product(name.substring(8)) != null) {
            Store.Product product = store.product(name.substring(8));
            title = product.name;
            body.append("<p>").append(product.desc).append("</p><p>资费：").append(product.price)
                    .append("</p><p>请在应用内订购；本服务器不接入计费，订购不会成功。</p>");
        } else if (name.startsWith("video-") && store.video(name.substring(6)) != null) {
            Store.Video video = store.video(name.substring(6));
            title = video.name;
            body.append("<p>").append(video.desc).append("</p><p>导演：").append(video.director)
                    .append("</p><p>主演：").append(video.actor).append("</p>");
        } else if (name.startsWith("news-")) {
            int index = Integer.parseInt(name.replaceAll("\\D", "")) - 1000;
            Store.News news = index >= 0 && index < store.catalogue.news.size() ? store.catalogue.news.get(index) : null;
            title = news == null ? "新闻" : news.title;
            body.append("<p>").append(news == null ? "该新闻不存在" : "来源：" + news.media).append("</p>");
        } else if ("description".equals(name)) {
            title = "活动规则";
            for (Store.Event event : store.catalogue.events) {
                body.append("<h2>").append(event.name).append("</h2><p>").append(event.declare).append("</p>");
            }
        } else if ("protocol".equals(name)) {
            title = "用户服务协议";
            body.append("<p>订购即表示您同意按所示资费付费。本服务器为测试环境，不产生任何费用。</p>");
        } else if ("ProductTopic".equals(name)) {
            title = "产品专区";
            for (Store.Product product : store.catalogue.products) {
                body.append("<p><a href=\"").append(p.base()).append("/h5/product-").append(product.id).append(".html\">")
                        .append(product.name).append("</a> ").append(product.price).append("</p>");
            }
        } else {
            title = "沃视频";
            for (Store.ServiceLink link : store.catalogue.services) {
                if (link.page.equals(name)) {
                    title = link.name;
                }
            }
            body.append("<p>").append(title).append("</p>");
        }
        return StubServer.Reply.text("text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
