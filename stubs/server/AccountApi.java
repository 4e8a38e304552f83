// Part of the replacement for the app's backend (see StubServer): start-up reports, account, SMS
// codes, invitations, profile, versions, notices and customer service.
package server;

import com.unicom.wotv.bean.network.AppVersionInfo;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.bean.network.InitMessageADPage;
import com.unicom.wotv.bean.network.InitMessageAllUpdateMovie;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.bean.network.InitMessageNoticeInfo;
import com.unicom.wotv.bean.network.InitMessageScrollBarItem;
import com.unicom.wotv.bean.network.InviteData;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.MovieUpdateItem;
import com.unicom.wotv.bean.network.MyServiceResponse;
import com.unicom.wotv.bean.network.Service;
import com.unicom.wotv.bean.network.SpringFestivalEvent;
import com.unicom.wotv.bean.network.UploadAvatarBackData;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.bean.network.UserInfoItem;
import com.unicom.wotv.utils.SignUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class AccountApi {

    private static final long CODE_LIFE = 5 * Store.MINUTE;
    private static final long RESEND_GAP = Store.MINUTE;
    private static final int CODE_TRIES = 5;
    private static final long INVITATION_LIFE = 7 * Store.DAY;

    private AccountApi() {
    }

    static void register() {
        StubServer.api("wotvAppLoadServlet", AccountApi::appLoad);
        StubServer.api("wotvStartUpServlet", p -> report(p, "start-up"));
        StubServer.api("wotvUserLoginServlet", p -> report(p, "login"));
        StubServer.api("sendMessage", AccountApi::sendMessage);
        StubServer.api("checkUser", AccountApi::checkUser);
        StubServer.api("register", AccountApi::registerUser);
        StubServer.api("userLogin", AccountApi::userLogin);
        StubServer.api("gainUserInfo", AccountApi::gainUserInfo);
        StubServer.api("resetPassword", AccountApi::resetPassword);
        StubServer.api("loginOut", AccountApi::loginOut);
        StubServer.api("updateUserInfo", AccountApi::updateUserInfo);
        StubServer.api("uploadUserLogo", AccountApi::uploadUserLogo);
        StubServer.api("gainInvitationCode", AccountApi::gainInvitationCode);
        StubServer.api("cancelInvitationCode", AccountApi::cancelInvitationCode);
        StubServer.api("userSuggest", AccountApi::userSuggest);
        StubServer.api("checkVersion", AccountApi::checkVersion);
        StubServer.api("queryMessageList", AccountApi::queryMessageList);
        StubServer.api("queryPersonalKF", AccountApi::queryPersonalKF);
    }

    static <T extends BaseBean> T ok(T bean, String message) {
        bean.setStatus("0");
        bean.setMessage(message);
        return bean;
    }

    static <T extends BaseBean> T fail(T bean, String message) {
        bean.setStatus("1");
        bean.setMessage(message);
        return bean;
    }

    /* ---------- start-up and reports ---------- */

    /** insert: the terminal's app key as plain text (created on first install); update: a status. */
    private static Object appLoad(Params p) {
        Store store = Store.get();
        String terminal = p.get("terminalid").isEmpty() ? p.get("key") : p.get("terminalid");
        store.log.add("install " + p.get("opertype") + " " + terminal + " " + p.get("loadversion"));
        if ("insert".equals(p.get("opertype"))) {
            String key = store.installs.get(terminal);
            if (key == null) {
                key = SignUtils.sign(terminal + store.secret).substring(0, 16);
                store.installs.put(terminal, key);
            }
            return key;
        }
        return ok(new BaseBean(), "成功");
    }

    private static Object report(Params p, String what) {
        Store.get().log.add(what + " " + p.get("terminalid") + " " + p.get("key"));
        return ok(new BaseBean(), "成功");
    }

    /* ---------- SMS codes (the SMS gateway stand-in prints them to the server's log) ---------- */

    private static Object sendMessage(Params p) {
        Store store = Store.get();
        String mobile = p.get("mobile");
        String type = p.get("type");
        if (!mobile.matches("1\\d{10}")) {
            return fail(new CheckCodeData(), "手机号码格式不正确");
        }
        Store.User user = store.user(mobile, false);
        if ("00".equals(type) && user != null) {
            return fail(new CheckCodeData(), "该号码已注册");
        }
        if (("02".equals(type) && user == null) || ("03".equals(type) && store.session(mobile, "") == null)) {
            return fail(new CheckCodeData(), "该号码尚未登录或注册");
        }
        if (!type.matches("0[0-3]")) {
            return fail(new CheckCodeData(), "验证码类型不正确");
        }
        String key = mobile + "/" + type;
        Store.SmsCode sent = store.smsCodes.get(key);
        long now = System.currentTimeMillis();
        if (sent != null && now - sent.sentAt < RESEND_GAP) {
            return fail(new CheckCodeData(), "验证码已发送，请稍后再试");
        }
        Store.SmsCode code = new Store.SmsCode();
        code.code = store.digits(6);
        code.sentAt = now;
        store.smsCodes.put(key, code);
        System.out.println("server: SMS code for " + mobile + ": " + code.code);
        return ok(new CheckCodeData(), "验证码已发送");
    }

    /** Whether the code is the one last sent for this mobile and purpose; a right code is used up. */
    static boolean checkCode(String mobile, String type, String code) {
        Store store = Store.get();
        Store.SmsCode sent = store.smsCodes.get(mobile + "/" + type);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFE || sent.attempts >= CODE_TRIES) {
            return false;
        }
        if (!sent.code.equals(code)) {
            sent.attempts++;
            return false;
        }
        store.smsCodes.remove(mobile + "/" + type);
        return true;
    }

    /* ---------- account ---------- */

    private static Object checkUser(Params p) {
        boolean known = Store.get().user(p.get("mobile"), false) != null;
        BaseBean answer = new BaseBean();
        answer.setStatus(known ? "true" : "false");
        answer.setMessage(known ? "该号码已注册" : "该号码未注册");
        return answer;
    }

    private static Object registerUser(Params p) {
        String mobile = p.get("mobile");
        if (Store.get().user(mobile, false) != null) {
            return fail(new LoginData(), "该号码已注册");
        }
        if (p.get("userPassword").isEmpty() || !checkCode(mobile, "00", p.get("code"))) {
            return fail(new LoginData(), "验证码错误或已过期");
        }
        Store.User user = Store.get().user(mobile, true);
        user.passwordHash = hash(p.get("userPassword"));
        LoginData answer = ok(new LoginData(), "注册成功");
        answer.setUserId(user.userId);
        return answer;
    }

    private static String hash(String password) {
        return SignUtils.sign(Store.get().secret + password);
    }

    private static Object userLogin(Params p) {
        Store store = Store.get();
        String mobile = p.get("mobile");
        String loginType = p.get("loginType");
        Store.User user;
        if ("recaptchaCode".equals(loginType)) {
            if (!mobile.matches("1\\d{10}") || !checkCode(mobile, "01", p.get("code"))) {
                return fail(new LoginData(), "验证码错误或已过期");
            }
            user = store.user(mobile, true);
        } else if ("invitationCode".equals(loginType)) {
            Store.Invitation invitation = store.invitations.get(p.get("code"));
            if (!mobile.matches("1\\d{10}") || invitation == null || invitation.cancelled
                    || invitation.expires < System.currentTimeMillis()
                    || (invitation.redeemedBy != null && !invitation.redeemedBy.equals(mobile))) {
                return fail(new LoginData(), "邀请码无效或已过期");
            }
            invitation.redeemedBy = mobile;
            user = store.user(mobile, true);
            user.invitationUsed = invitation.code;
        } else {
            user = store.user(mobile, false);
            if (user == null || user.passwordHash.isEmpty() || !user.passwordHash.equals(hash(p.get("password")))) {
                return fail(new LoginData(), "手机号码或密码错误");
            }
        }
        user.loggedIn = true;
        user.loginType = loginType;
        LoginData answer = ok(new LoginData(), "登录成功");
        answer.setUserId(user.userId);
        return answer;
    }

    private static Object gainUserInfo(Params p) throws Exception {
        Store store = Store.get();
        Store.User user = store.session(p.get("mobile"), p.get("userId"));
        if (user == null) {
            return fail(new UserInfoDatas(), "用户未登录");
        }
        Store.Invitation invitation = store.invitations.get(user.invitationUsed);
        boolean expired = invitation != null && (invitation.cancelled || invitation.expires < System.currentTimeMillis());
        UserInfoItem item = new UserInfoItem();
        item.setUserId(user.userId);
        item.setPhone(user.mobile);
        item.setNickName(URLEncoder.encode(user.nickName, "UTF-8"));
        item.setSex(user.sex);
        item.setUserHeadPhoto(user.headPhoto);
        item.setExpired(expired ? "1" : "0");
        item.setProvince(user.province);
        item.setCdnType("1");
        item.setIsCharge("0");
        item.setStreamFreeAlert("1");
        item.setUserChannel(user.loginType);
        UserInfoDatas answer = ok(new UserInfoDatas(), "成功");
        answer.setUserInfoItem(item);
        return answer;
    }

    private static Object resetPassword(Params p) {
        Store.User user = Store.get().user(p.get("mobile"), false);
        if (user == null || p.get("newPassword").isEmpty() || !checkCode(user.mobile, "02", p.get("code"))) {
            return fail(new BaseBean(), "验证码错误或已过期");
        }
        user.passwordHash = hash(p.get("newPassword"));
        return ok(new BaseBean(), "密码已重置");
    }

    private static Object loginOut(Params p) {
        Store.User user = Store.get().session(p.get("mobile"), p.get("userid"));
        if (user == null) {
            return fail(new BaseBean(), "用户未登录");
        }
        user.loggedIn = false;
        return ok(new BaseBean(), "已退出登录");
    }

    private static Object updateUserInfo(Params p) {
        Store.User user = Store.get().session(p.get("mobile"), p.get("userId"));
        if (user == null) {
            return fail(new BaseBean(), "用户未登录");
        }
        if (p.fields.containsKey("nickName")) {
            user.nickName = p.get("nickName");
        }
        if (p.get("sex").matches("[01]")) {
            user.sex = p.get("sex");
        }
        return ok(new BaseBean(), "修改成功");
    }

    /** The request names no user, so the picture is only stored; updateUserInfo does not carry it either. */
    private static Object uploadUserLogo(Params p) {
        if (p.file == null || p.file.length == 0) {
            return fail(new UploadAvatarBackData(), "没有收到图片");
        }
        String name = SignUtils.sign(new String(p.file, java.nio.charset.StandardCharsets.ISO_8859_1)) + ".jpg";
        Store.get().uploads.put(name, p.file);
        UploadAvatarBackData answer = ok(new UploadAvatarBackData(), "上传成功");
        answer.setUserHeadLogo(p.base() + "/img/avatars/" + name);
        return answer;
    }

    private static Object gainInvitationCode(Params p) {
        Store store = Store.get();
        Store.User user = store.session(p.get("mobile"), p.get("userId"));
        if (user == null) {
            return fail(new InviteData(), "用户未登录");
        }
        Store.Invitation invitation = new Store.Invitation();
        invitation.code = store.digits(8);
        invitation.ownerUserId = user.userId;
        invitation.expires = System.currentTimeMillis() + INVITATION_LIFE;
        store.invitations.put(invitation.code, invitation);
        InviteData answer = ok(new InviteData(), "邀请码 7 天内有效");
        answer.setInvitationCode(invitation.code);
        answer.setMobile(user.mobile);
        answer.setUserid(user.userId);
        return answer;
    }

    private static Object cancelInvitationCode(Params p) {
        Store store = Store.get();
        Store.User user = store.session(p.get("mobile"), p.get("userId"));
        Store.Invitation invitation = store.invitations.get(p.get("invitationCode"));
        if (user == null || invitation == null || !invitation.ownerUserId.equals(user.userId)) {
            return fail(new BaseBean(), "邀请码不存在");
        }
        invitation.cancelled = true;
        return ok(new BaseBean(), "邀请码已取消");
    }

    private static Object userSuggest(Params p) {
        if (p.get("suggestContent").isEmpty()) {
            return fail(new BaseBean(), "请填写意见内容");
        }
        Store.get().log.add("suggest " + p.get("userId") + " " + p.get("mobile") + ": " + p.get("suggestContent"));
        System.out.println("server: feedback from " + p.get("mobile") + ": " + p.get("suggestContent"));
        return ok(new BaseBean(), "感谢您的反馈");
    }

    /* ---------- versions, notices, customer service ---------- */

    /**
     * The newest APK under stubs/media/apk named wotv-<versionCode>-<versionName>.apk, or null; a
     * name ending in -forced.apk makes the update one the user may not skip.
     */
    static AppVersionInfo newestVersion(Params p) {
        File[] files = MediaApi.apkDir.listFiles();
        AppVersionInfo newest = null;
        for (File file : files == null ? new File[0] : files) {
            String[] parts = file.getName().replaceFirst("\\.apk$", "").split("-");
            if ((parts.length == 3 || parts.length == 4 && "forced".equals(parts[3])) && parts[1].matches("\\d+")
                    && (newest == null || Integer.parseInt(parts[1]) > Integer.parseInt(newest.getVersionNumber()))) {
                newest = new AppVersionInfo();
                newest.setVersionNumber(parts[1]);
                newest.setVersionName(parts[2]);
                newest.setVersionDesc("新版本 " + parts[2]);
                newest.setVersionUrl(p.base() + "/media/apk/" + file.getName());
                newest.setAndroidImposed(parts.length == 4 ? "1" : "0");
            }
        }
        return newest;
    }

    /**
     * The newest version: a shipped APK, else the installed one as the app names it in its
     * User-Agent ("WoTV/android os/versionName/model/..."); the app compares the numbers itself.
     */
    private static Object checkVersion(Params p) {
        AppVersionInfo version = newestVersion(p);
        if (version == null) {
            String[] agent = String.valueOf(p.exchange.getRequestHeaders().getFirst("User-Agent")).split("/");
            version = new AppVersionInfo();
            version.setVersionName(agent.length > 2 ? agent[2] : "");
            version.setVersionDesc("当前已是最新版本");
            version.setAndroidImposed("0");
        }
        AppVersionInfoDatas answer = ok(new AppVersionInfoDatas(), "成功");
        answer.setVersionInfo(version);
        return answer;
    }

    private static Object queryMessageList(Params p) {
        Store store = Store.get();
        Store.Catalogue catalogue = store.catalogue;
        InitMessageData answer = ok(new InitMessageData(), "成功");
        InitMessageADPage ad = new InitMessageADPage();
        ad.setPhoneImgUrl(p.base() + "/img/ad/phone.png");
        ad.setPadImgUrl(p.base() + "/img/ad/pad.png");
        ad.setPageUrl(p.base() + "/h5/ad.html");
        ad.setIosStatus("0");
        answer.setInitMessageADPage(ad);
        answer.setInitMessageAppVersionInfo(newestVersion(p));
        InitMessageNoticeInfo notice = new InitMessageNoticeInfo();
        notice.setAlertViewTitle(catalogue.notice.title);
        notice.setAlertViewText(catalogue.notice.text);
        notice.setAlertType(catalogue.notice.image == null ? "0" : "1");
        notice.setAlertImgUrl(catalogue.notice.image == null ? "" : p.base() + "/img/notice/" + catalogue.notice.image + ".png");
        // "1": there is a notice to show (the app keeps it and shows it once).
        boolean hasText = catalogue.notice.text != null && !catalogue.notice.text.isEmpty();
        notice.setAlertImpose(catalogue.notice.image != null || hasText ? "1" : "0");
        answer.setInitMessageNoticeInfo(notice);
        // New videos: the three latest by online date; the key is the newest date.
        List<Store.Video> videos = new ArrayList<>(catalogue.videos);
        videos.sort((a, b) -> b.online.compareTo(a.online));
        ArrayList<MovieUpdateItem> updates = new ArrayList<>();
        for (Store.Video video : videos.subList(0, Math.min(3, videos.size()))) {
            MovieUpdateItem item = new MovieUpdateItem();
            item.setContentName(video.name);
            item.setImgUrl(p.base() + "/img/video/" + video.cid + ".png");
            item.setFirstColumnName(ContentApi.menuOf(video.column).name);
            item.setSecondColumnName(store.column(video.column).name);
            updates.add(item);
        }
        InitMessageAllUpdateMovie newVideos = new InitMessageAllUpdateMovie();
        newVideos.setNoticeKey(videos.isEmpty() ? "" : videos.get(0).online);
        newVideos.setNoticeDatas(updates);
        answer.setInitMessageAllUpdateMovie(newVideos);
        List<InitMessageScrollBarItem> scroll = new ArrayList<>();
        for (String cid : catalogue.notice.scroll) {
            Store.Video video = store.video(cid);
            InitMessageScrollBarItem item = new InitMessageScrollBarItem();
            item.setMessage(video.name + " 正在热播");
            item.setImageUrl(p.base() + "/img/video/" + cid + ".png");
            item.setMenuName(ContentApi.menuOf(video.column).name);
            item.setContentId(cid);
            item.setColomnId(video.column);
            scroll.add(item);
        }
        answer.setInitMessageScrollBarItems(scroll);
        SpringFestivalEvent event = new SpringFestivalEvent();
        event.setRedPack(!PayApi.activeEvents().isEmpty());
        event.setExchangeCount(PayApi.EXCHANGE_FLOW);
        answer.setEvent(event);
        return answer;
    }

    private static Object queryPersonalKF(Params p) {
        ArrayList<Service> services = new ArrayList<>();
        for (Store.ServiceLink link : Store.get().catalogue.services) {
            Service service = new Service();
            service.setName(link.name);
            service.setIcon(p.base() + "/img/kf/" + link.page + ".png");
            service.setUrl(p.base() + "/h5/" + link.page + ".html");
            services.add(service);
        }
        MyServiceResponse answer = ok(new MyServiceResponse(), "成功");
        answer.setMyServices(services);
        return answer;
    }
}
