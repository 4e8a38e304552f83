/*
 * Splash screen that decides where the app goes next. On creation it checks whether the installed
 * build differs from the one last recorded. If so, it runs per-version migrations and an install
 * report; otherwise it sends a startup report. It also fires asynchronous requests for an init
 * message and for the user's public IP. Those callbacks write into fields and application-wide
 * state, which a 2.5-second delayed Runnable reads in openNextActivity to pick the welcome, ad,
 * main or login screen. The timer does not wait for the network, so a reply that lands later does
 * not affect the chosen screen.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.bean.network.NetIPInfo;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.InitMessageCallback;
import com.unicom.wotv.http.callback.NetIpCallback;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 启动界面
 */
@ContentView(R.layout.activity_start)
public class StartActivity extends WOTVBaseActivity {
    /**
     * Also handed to HttpRequester when it is created in onCreate.
     */
    private final String tag = StartActivity.class.getSimpleName();

    @ViewInject(R.id.start_page_intro_gif)
    private GifImageView introGifView;

    /**
     * Set only inside checkAppVersion when needsUpgrade is true; it sends openNextActivity to
     * WelcomeActivity whatever ad data arrived.
     */
    private boolean isUpgrade = false;
    private HttpRequester httpRequester;
    /**
     * Filled only by an init-message reply whose status is "0". It stays null if that reply is
     * late, fails or has another status, and then nothing is attached to the next Intent.
     */
    private InitMessageData initMessage;
    private JsonCacheDao eventStorage;
    /**
     * Both come from the init message's ad page. A non-empty adImageUrl sends a logged-in user who
     * is not upgrading through ADActivity.
     */
    private String adImageUrl, adPageUrl;
    /**
     * Created during construction on the UI thread, so the delayed navigation Runnable also runs
     * there; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动页
        httpRequester = new HttpRequester(tag);
        // Resets the static PayOrderController.todayCharge to "0" on every launch of this screen.
        PayOrderController.todayCharge = "0";

        eventStorage = new JsonCacheDao();

        // Runs after httpRequester exists because it may post report requests. It sets isUpgrade
        // synchronously, long before the delayed navigation reads it. The next two calls only
        // start requests, and their results count only if they arrive within the 2500 ms delay.
        checkAppVersion();
        loadInitMessage();
        fetchUserIp();

        //延时加载主界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextActivity();
            }
        }, 2500);
    }


    /**
     * 版本检查
     */
    private void checkAppVersion() {
        // True for a fresh install (no stored app key) or when the package's version code differs
        // from the stored one.
        if (needsUpgrade()) {
            isUpgrade = true;

            // These thresholds compare against the previously stored version code, because
            // setVersionCode runs only at the end of this branch. Example: stored code 4 meets all
            // four checks (4, 9, 12, 15), so a logged-in user is reset, the upgraded flag is set,
            // an over-long key is dropped and the skin becomes white. Stored code 13 gets only the
            // skin change.
            if (WOTVApplication.getInstance().getAppInfo().getVersionCode() <= 4) {
                if (WOTVApplication.getInstance().getUserInfo().isLoggedIn()) {
                    WOTVApplication.getInstance().getUserInfo().reset();
                }
            }
            if (WOTVApplication.getInstance().getAppInfo().getVersionCode() <= 9) {
                WOTVApplication.getInstance().getAppInfo().setUpgraded(true);
            }
            //古老版本的更新
            if (WOTVApplication.getInstance().getAppInfo().getVersionCode() <= 12) {
                String appKey = WOTVApplication.getInstance().getAppInfo().getAppKey();
                // A stored key longer than 100 characters is cleared, so reportInstall sends an
                // empty appkey and can store the new one the server returns.
                if (!TextUtils.isEmpty(appKey) && appKey.length() > 100) {
                    WOTVApplication.getInstance().getAppInfo().setAppKey("");
                }
            }
            //默认更换为白色皮肤
            if (WOTVApplication.getInstance().getAppInfo().getVersionCode() <= 15) {
                // Switches the skin only when it is not already "white", avoiding a redundant
                // change.
                if (!"white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix())) {
                    com.zhy.changeskin.SkinManager.getInstance().changeSkin("white");
                }
            }

            //上报安装数据
            reportInstall();

            //保存当前版本信息
            WOTVApplication.getInstance().getAppInfo().setVersionCode(DeviceInfoUtils.getVersionCode(this));
            // The new version name is saved only after reportInstall has read the old one, so an
            // empty previous name still counts as a new install.
            WOTVApplication.getInstance().getAppInfo().setVersionName(DeviceInfoUtils.getVersionName(this));
        }
        //普通版本的统计上报
        else {
            // With an unchanged version only the startup report goes out, and reportStartup itself
            // skips it when no app key is stored.
            reportStartup();
        }
    }

    /**
     * 网络工具请求用户外网ip地址
     */
    private void fetchUserIp() {
        // Asynchronous. A non-empty IP replaces the application-wide user IP, while failures and
        // errors are only logged and leave the held value unchanged.
        NetworkUtils.getNetIp(httpRequester, new NetIpCallback() {
            @Override
            public void onResponse(Object response) {
                NetIPInfo entity = (NetIPInfo) response;
                if (null != entity && !TextUtils.isEmpty(entity.getIp())) {
                    WOTVApplication.getInstance().setUserIP(entity.getIp());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.e(tag, "获取ip地址失败：code=" + code);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e(tag, e.toString());
            }
        });
    }

    /**
     * 打开下一个界面
     */
    private void openNextActivity() {
        Intent intent = null;
        // An upgrade always goes to WelcomeActivity. Otherwise a logged-in user goes to ADActivity
        // when an ad image URL arrived in time, or else to TVMainActivity, and a logged-out user
        // goes to the login screen flagged as a start-up login. initMessage is attached only for a
        // logged-in user and only when non-null.
        if (isUpgrade) {
            //版本更新
            intent = new Intent(this, WelcomeActivity.class);
            if (WOTVApplication.getInstance().getUserInfo().isLoggedIn()) {
                //用户登录状态
                if (initMessage != null) {
                    intent.putExtra("initMessage", initMessage);
                }
            }
        } else {
            //登录状态进入首页，非登录状态进入登录页面
            if (WOTVApplication.getInstance().getUserInfo().isLoggedIn()) {
                //是否加载开屏广告
                if (!TextUtils.isEmpty(adImageUrl)) {
                    intent = new Intent(this, ADActivity.class);
                    intent.putExtra("image", adImageUrl);
                    intent.putExtra("page", adPageUrl);

                    if (initMessage != null) {
                        intent.putExtra("initMessage", initMessage);
                    }

                } else {
                    intent = new Intent(this, TVMainActivity.class);
                    if (initMessage != null) {
                        intent.putExtra("initMessage", initMessage);
                    }
                }
            } else {
                intent = new Intent(this, LoginActivityV2.class);
                intent.putExtra("isStartLogin", true);
            }
        }

        startActivity(intent);
        // Removes the splash from the back stack, so Back on the next screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the navigation Runnable, so
        // leaving the splash early never opens another screen.
        handler.removeCallbacksAndMessages(null);
        httpRequester.cancelRequests();
        httpRequester = null;
        initMessage = null;
        super.onDestroy();
    }

    //===================================================================================
    //========================================== 上报相关 ===============================
    //===================================================================================

    /**
     * 检查app版本是否有变化
     */
    private boolean needsUpgrade() {
        // An empty stored app key forces the upgrade path even when the version code is unchanged.
        return TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getAppKey()) || isVersionChanged();
    }

    /**
     * 检查版本是否变化
     */
    private boolean isVersionChanged() {
        int versionCode = DeviceInfoUtils.getVersionCode(this);
        // A package version code of 0 never counts as a change. Example: stored 15 and package 16
        // gives true; package 0 gives false.
        if (versionCode != 0 && versionCode != WOTVApplication.getInstance().getAppInfo().getVersionCode()) {
            return true;
        }
        return false;
    }

    /**
     * 统计install数据
     */
    private void reportInstall() {
        String installType;
        // installtype is "1" when no version name was stored before (new install) and "0" when
        // installing over an existing one.
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getVersionName())) {
            LogUtils.i("login", "新安装");
            installType = "1";
        } else {
            LogUtils.i("login", "覆盖安装");
            installType = "0";
        }

        // userid is sent only for a logged-in user with a non-empty id; otherwise it is an empty
        // string.
        String userId = WOTVApplication.getInstance().getUserInfo().isLoggedIn() && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) ? WOTVApplication.getInstance().getUserInfo().getUserId() : "";
        String mobile = WOTVApplication.getInstance().getUserInfo().getMobile();
        String channel = DeviceInfoUtils.getUmengChannel(this);
        String loadversion = DeviceInfoUtils.getVersionName(this);
        String terminalid = DeviceInfoUtils.getDeviceIdentifier(this);
        String terminaltype = DeviceInfoUtils.getDeviceModel();
        String operationos = DeviceInfoUtils.getOsVersion();
        String appKey = !TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getAppKey()) ? WOTVApplication.getInstance().getAppInfo().getAppKey() : "";

        // The validity flag is stored before the request is sent, so it is set whether or not the
        // report succeeds.
        if (DeviceInfoUtils.isMobileNumber(mobile)) {
            WOTVApplication.getInstance().getAppInfo().setMobileNumberValid(true);
        } else {
            WOTVApplication.getInstance().getAppInfo().setMobileNumberValid(false);
        }

        // Keys and values pair up by position, so both arrays must keep the same order and length
        // (ten each).
        String[] paramsKey = {"opertype", "userid", "phonenumber", "loadtype", "loadversion", "installtype", "terminalid", "terminaltype", "operationos", "appkey"};
        String[] values = {"insert", userId, mobile, channel, loadversion, installType, terminalid, terminaltype, operationos, appKey};
        LogUtils.e(tag, paramsKey.toString() + ",values:" + values.toString());
        try {
            httpRequester.postParams("http://api.video.example:8090/wovideo/1.1.2/wotvAppLoadServlet", paramsKey, values, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.d("login", "count success install");
                    //保存服务端返回的key
                    if (!TextUtils.isEmpty(response) && !"".equals(response.trim()) && response.trim().length() < 100) {
                        WOTVApplication.getInstance().getAppInfo().setAppKey(response.trim());
                        reportStartup();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.d("login", "count fail install");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportStartup() {
        // On the upgrade path this is reached only from reportInstall's reply, after a key has
        // been stored.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getAppKey())) {
            String[] paramsKey = {"userid", "phonenum", "channeltype", "versionid", "key", "terminalid"};
            // Values match the six keys by position. Unlike the install report, user id and mobile
            // are sent as stored, even when the user is logged out.
            String[] values = {WOTVApplication.getInstance().getUserInfo().getUserId(), WOTVApplication.getInstance().getUserInfo().getMobile(), DeviceInfoUtils.getUmengChannel(this), DeviceInfoUtils.getVersionName(this), WOTVApplication.getInstance().getAppInfo().getAppKey(), DeviceInfoUtils.getDeviceIdentifier(this)};
            try {
                httpRequester.postParams("http://api.video.example:8090/wovideo/1.1.2/wotvStartUpServlet", paramsKey, values, new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("login", "count success start app");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.d("login", "count fail start app");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void loadInitMessage() {
        // Sends "woshipin" when the app-name resource equals the given literal, and "wotv" for any
        // other name.
        String appName = "沃视频".equals(getString(R.string.app_name)) ? "woshipin" : "wotv";
        String mobile = TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile()) ? "" : WOTVApplication.getInstance().getUserInfo().getMobile();

        String[] paramsKey = {"mobile", "appName"};
        String[] values = {mobile, appName};
        try {
            // The reply arrives asynchronously and only fills fields that openNextActivity reads
            // if it fires afterwards.
            httpRequester.postSignedParams("http://api.video.example:8090/wovideo/1.2.0/queryMessageList", paramsKey, values, true, new InitMessageCallback() {
                @Override
                public void onFailure(String status, String message) {
                    LogUtils.e(tag, "status:" + status + ",message:" + message);
                }

                @Override
                public void onResponse(InitMessageData entity) {
                    try {
                        // Only status "0" is accepted; any other status or a null entity leaves
                        // the ad URLs and initMessage untouched.
                        if (entity != null && "0".equals(entity.getStatus())) {
                            //广告页面
                            if (entity.getInitMessageADPage() != null) {
                                adImageUrl = entity.getInitMessageADPage().getPhoneImgUrl();
                                adPageUrl = entity.getInitMessageADPage().getPageUrl();
                            }
                            initMessage = entity;

                            //事件页面
                            if (entity.getEvent() != null) {
                                // Any event data is serialised with Gson and cached asynchronously
                                // under the fixed key "springfestival".
                                String event = new Gson().toJson(entity.getEvent());
                                eventStorage.saveAsync("springfestival", event);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(tag, "cause:" + e.getCause() + ",message:" + e.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
