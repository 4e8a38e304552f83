// Part of the replacement for the app's backend (see StubServer): the state it keeps in memory and
// the catalogue it ships as data (catalogue.json next to this file).
package server;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Users, SMS codes, invitations, orders and entitlements, play records, actions, per-user menus. */
final class Store {

    static final long MINUTE = 60 * 1000L;
    static final long DAY = 24 * 60 * MINUTE;

    /* ---------- the catalogue ---------- */

    static final class Catalogue {
        List<MenuDef> menus = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Named> channelGroups = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        List<Named> enjoyTypes = new ArrayList<>();
        List<Named> newsChannels = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Subject> hotSubjects = new ArrayList<>();
        List<ServiceLink> services = new ArrayList<>();
        Notice notice = new Notice();
        List<Event> events = new ArrayList<>();
    }

    static final class MenuDef {
        String id, name, style;
        boolean fixed, love;
        List<ColumnDef> columns = new ArrayList<>();
    }

    static final class ColumnDef {
        String id, name, style, text, product;
        boolean all, love;
    }

    static final class Video {
        String cid, column, name, director, actor, tags, desc, online, product;
        int pageStyle, episodes;
        /** The item is a web page (its html link), not a video. */
        boolean web;
    }

    static final class Product {
        String id, name, price, desc, type;
    }

    static final class Named {
        String id, name;
        boolean recommend;
    }

    static final class Channel {
        /** province: set for local channels, the province they belong to. */
        String id, name, group, product, province;
        /** The channel is given out as one master playlist, without per-definition addresses. */
        boolean master;
        List<String> programmes = new ArrayList<>();
    }

    static final class News {
        String channel, title, media;
    }

    static final class Subject {
        String id, name;
        List<String> videos = new ArrayList<>();
    }

    static final class ServiceLink {
        String name, page;
    }

    static final class Notice {
        /** image: a picture notice (its name) shown instead of the text one, when set. */
        String title, text, image;
        List<String> scroll = new ArrayList<>();
    }

    static final class Event {
        String id, name, declare, type;
        int days;
        List<Prize> prizes = new ArrayList<>();
    }

    static final class Prize {
        String id, name;
        int flow;
    }

    /* ---------- the state ---------- */

    static final class User {
        String userId, mobile, nickName = "", sex = "0", headPhoto = "", province = province(null);
        String passwordHash = "", invitationUsed = "", loginType = "";
        boolean loggedIn;
        String newsUserId;
        int flowTotal, flowExchanged;
        final List<String> lovedMenus = new ArrayList<>();
        final List<String> picks = new ArrayList<>();
    }

    static final class SmsCode {
        String code;
        long sentAt;
        int attempts;
    }

    static final class Invitation {
        String code, ownerUserId, redeemedBy;
        long expires;
        boolean cancelled;
    }

    static final class Order {
        String orderId, mobile, productId, serviceId, serviceType, serviceName, price, status;
        long created;
    }

    static final class PlayRecord {
        String cid, columnid, videoType;
        long lastTime;
        long seconds;
    }

    static final class Draw {
        String drawId, eventId, prizeId, mobile;
        boolean claimed;
    }

    final Catalogue catalogue;
    final long started = System.currentTimeMillis();
    final String secret;
    final SecureRandom random = new SecureRandom();

    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, Invitation> invitations = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** userId -> entitlement keys ("serviceType:serviceId", or "serviceType:*" for a package) -> end time. */
    final Map<String, Map<String, Long>> entitlements = new HashMap<>();
    /** userId -> content id -> record. */
    final Map<String, Map<String, PlayRecord>> playRecords = new HashMap<>();
    final List<Map<String, Object>> actions = new ArrayList<>();
    /** cid -> mobile -> the user's one vote: 202 like, 203 dislike. */
    final Map<String, Map<String, Integer>> votes = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    /** mobile -> collected channel ids. */
    final Map<String, List<String>> collections = new HashMap<>();
    final Map<String, String> installs = new HashMap<>();
    final Map<String, Integer> newsCursor = new HashMap<>();
    final Map<String, Integer> newsBrowse = new HashMap<>();
    final List<Draw> draws = new ArrayList<>();
    /** Uploaded files (avatars) by name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> log = new ArrayList<>();

    private static Store instance;

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store(loadCatalogue());
        }
        return instance;
    }

    private Store(Catalogue catalogue) {
        this.catalogue = catalogue;
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toHexString(b & 0xff));
        }
        secret = sb.toString();
    }

    /** The catalogue file: the property wotv.catalogue, else stubs/server/catalogue.json under the working directory. */
    private static Catalogue loadCatalogue() {
        File file = new File(System.getProperty("wotv.catalogue", "stubs/server/catalogue.json"));
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Catalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("server: cannot read the catalogue " + file.getAbsolutePath(), e);
        }
    }

    /* ---------- look-ups ---------- */

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The user with this mobile, created for an SMS login when the deployment lets SMS users register. */
    User user(String mobile, boolean create) {
        User user = usersByMobile.get(mobile);
        if (user == null && create) {
            user = new User();
            user.mobile = mobile;
            user.userId = "u" + (100000 + usersByMobile.size() + 1);
            user.nickName = "";
            for (MenuDef menu : catalogue.menus) {
                if (menu.love) {
                    user.lovedMenus.add(menu.id);
                }
            }
            usersByMobile.put(mobile, user);
        }
        return user;
    }

    User userById(String userId) {
        for (User user : usersByMobile.values()) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The logged-in user this mobile (and, if given, userId) belongs to, else null. */
    User session(String mobile, String userId) {
        User user = mobile.isEmpty() ? userById(userId) : usersByMobile.get(mobile);
        if (user == null || !user.loggedIn || (!userId.isEmpty() && !userId.equals(user.userId))) {
            return null;
        }
        return user;
    }

    MenuDef menuById(String id) {
        for (MenuDef menu : catalogue.menus) {
            if (menu.id.equals(id)) {
                return menu;
            }
        }
        return null;
    }

    Video video(String cid) {
        for (Video video : catalogue.videos) {
            if (video.cid.equals(cid)) {
                return video;
            }
        }
        return null;
    }

    ColumnDef column(String columnId) {
        for (MenuDef menu : catalogue.menus) {
            for (ColumnDef column : menu.columns) {
                if (column.id.equals(columnId)) {
                    return column;
                }
            }
        }
        return null;
    }

    /** The user's province: the last one the app sent for the user, else the setting wotv.province (default 北京). */
    static String province(User user) {
        return user != null ? user.province : System.getProperty("wotv.province", "北京");
    }

    Channel channel(String id) {
        for (Channel channel : catalogue.channels) {
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product product : catalogue.products) {
            if (product.id.equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The package a column belongs to, or null. */
    String columnPackage(String columnId) {
        ColumnDef column = column(columnId);
        return column == null ? null : column.product;
    }

    /** "1" pay per content, "2" a package, "0" free. */
    String needStatus(Video video) {
        if ("single".equals(video.product)) {
            return "1";
        }
        return columnPackage(video.column) != null ? "2" : "0";
    }

    /* ---------- entitlements: only a confirmed charge grants one ---------- */

    boolean entitled(User user, String serviceType, String serviceId) {
        if (user == null) {
            return false;
        }
        Map<String, Long> mine = entitlements.get(user.userId);
        if (mine == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long single = mine.get(serviceType + ":" + serviceId);
        Long whole = mine.get(serviceType + ":*");
        return (single != null && single > now) || (whole != null && whole > now);
    }

    /** Whether this user may watch the video (free, or paid and entitled). */
    boolean mayWatch(User user, Video video) {
        String need = needStatus(video);
        if ("1".equals(need)) {
            return entitled(user, "single", video.cid);
        }
        if ("2".equals(need)) {
            return entitled(user, columnPackage(video.column), "*");
        }
        return true;
    }

    boolean mayWatch(User user, Channel channel) {
        return channel.product == null || entitled(user, channel.product, "*");
    }

    void grant(User user, String serviceType, String serviceId, long until) {
        Map<String, Long> mine = entitlements.get(user.userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            entitlements.put(user.userId, mine);
        }
        mine.put(serviceType + ":" + serviceId, until);
    }

    void view(String key) {
        Integer n = views.get(key);
        views.put(key, n == null ? 1 : n + 1);
    }

    int views(String key) {
        Integer n = views.get(key);
        return n == null ? 0 : n;
    }
}
