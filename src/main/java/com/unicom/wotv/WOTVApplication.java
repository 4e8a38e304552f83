package com.unicom.wotv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.umeng.message.PushAgent;
import com.unicom.wotv.bean.network.SopcastUserToken;
import com.unicom.wotv.bean.store.AppInfoStore;
import com.unicom.wotv.bean.store.UserInfoStore;
import com.unicom.wotv.cache.UserActionDao;
import com.unicom.wotv.controller.message.MyPushIntentService;
import com.unicom.wotv.controller.message.PushClickHandler;
import com.unicom.wotv.http.ServerAddress;
import com.unicom.wotv.service.FirstLoadingX5Service;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.zhy.changeskin.SkinManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.xutils.x;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The application: holds the one app-settings store and the one user store that every screen
 * reads and writes, the usage-time count, the user's IP and location, and sets up the libraries
 * (xUtils, the HTTP client, skins, push, location, the X5 web core).
 */
public class WOTVApplication extends Application {

    private static final String TAG = "WOTVApplication";

    /** Data type under which the length of a use of the app is stored as a user action. */
    private static final int DATA_TYPE_USE_TIME = 3;

    private static WOTVApplication instance;

    private AppInfoStore appInfo;
    private UserInfoStore user;
    private SopcastUserToken userToken = new SopcastUserToken();

    private LocationClient mLocationClient;
    private BDLocation bdLocation;
    private String userIP = "";

    /** Start of the current use of the app in ms, 0 while not counting. */
    private long startTime;
    private String startTimeStr = "";
    /** When stopTimer stopped the current count, 0 while it runs. */
    private long stopTime;

    public static WOTVApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first: StorageUtils and the stores reach the application through getInstance().
        instance = this;
        super.onCreate();

        x.Ext.init(this);
        x.Ext.setDebug(LogUtils.isDebug);
        OkHttpUtils.initClient(buildHttpClient());
        CrashHandler.getInstance().init(StorageUtils.getOrCreateDir("crash"), this);

        appInfo = new AppInfoStore(this);
        user = new UserInfoStore(this);

        SkinManager.getInstance().init(this);
        initPush();
        mLocationClient = new LocationClient(getApplicationContext());
        initTencentX5();
    }

    /**
     * The HTTP client behind every OkHttpUtils request; ServerAddress sends each request to the
     * server of the "wotv.server" setting.
     */
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ServerAddress())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /** Push messages: the click handler and the service that receives custom messages. */
    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setNotificationClickHandler(new PushClickHandler());
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }

    /** Starts the service that pre-loads the Tencent X5 web core. */
    public void initTencentX5() {
        try {
            startService(new Intent(this, FirstLoadingX5Service.class));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /*
     * Stores: one object each, whatever getter a screen uses. (The user store has no getUser():
     * that name is taken by Context.)
     */

    public AppInfoStore getAppInfo() {
        return appInfo;
    }

    public UserInfoStore getCurrentUser() {
        return user;
    }

    public UserInfoStore getLoginUser() {
        return user;
    }

    public UserInfoStore getUserInfo() {
        return user;
    }

    /** Token for the live-TV portal; empty until one is received. */
    public SopcastUserToken getUserToken() {
        return userToken;
    }

    /**
     * Asked for when the live-TV portal refuses the held token. No guest-token service is known
     * to this build, so the held token is kept and the request is only logged.
     */
    public void getGuestToken() {
        LogUtils.e(TAG, "guest token requested; no token service is configured");
    }

    /* ---------- network, location ---------- */

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP == null ? "" : userIP;
    }

    public LocationClient getmLocationClient() {
        return mLocationClient;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    /** Sends a GET whose answer only matters for the log (view and click reports). */
    public void defaultHttpGet(String url, final String logPrefix) {
        try {
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, logPrefix + e);
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.d(TAG, logPrefix + response);
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /* ---------- usage time ---------- */

    /** Starts counting the current use of the app. */
    public void woCountStartTime() {
        startTime = System.currentTimeMillis();
        startTimeStr = DeviceInfoUtils.getCurrentDateTime();
        stopTime = 0;
    }

    /**
     * Ends the current count and stores its length in seconds as a user action. The count ends
     * now, or when stopTimer was called if that came first.
     *
     * @param restart   start a new count at once
     * @param discard   drop this count instead of storing it (the screen closed only to send the
     *                  user to the login)
     */
    public void woCountEndTime(boolean restart, boolean discard) {
        if (startTime > 0 && !discard) {
            long end = stopTime > 0 ? stopTime : System.currentTimeMillis();
            long seconds = (end - startTime) / 1000;
            LogUtils.d(TAG, "use time from " + startTimeStr + ": " + seconds + " s");
            new UserActionDao().saveActionWithDuration(DATA_TYPE_USE_TIME, String.valueOf(seconds));
        }
        startTime = 0;
        startTimeStr = "";
        stopTime = 0;
        if (restart) {
            woCountStartTime();
        }
    }

    /** Stops the clock of the current count; woCountEndTime then stores it up to this moment. */
    public void stopTimer() {
        if (startTime > 0 && stopTime == 0) {
            stopTime = System.currentTimeMillis();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    /* ---------- tile sizes in px for the video pages ---------- */

    /** Gap between tiles: 1 dp, or what the live-TV start page measured. */
    public int getBaseViewGap(Context context) {
        if (Constants.BASE_SIZE_GAP > 0) {
            return Constants.BASE_SIZE_GAP;
        }
        return Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    /** Tile height: half the page height, the page being the short screen side below the tab bar. */
    public int getBaseViewHeight(Context context) {
        if (Constants.BASE_SIZE_HEIGHT > 0) {
            return Constants.BASE_SIZE_HEIGHT;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int pageHeight = Math.min(dm.widthPixels, dm.heightPixels) - Math.round(60 * dm.density);
        return Math.max(1, pageHeight / 2);
    }

    /**
     * Tile width: ((screen width - menu width - gap) / 2 - gap) / 2, the menu being 5/11 of the
     * page height, as the live-TV start page lays it out.
     */
    public int getBaseViewWidth(Context context) {
        if (Constants.BASE_SIZE_WIDTH > 0) {
            return Constants.BASE_SIZE_WIDTH;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int gap = getBaseViewGap(context);
        int menuWidth = getBaseViewHeight(context) * 2 * 5 / 11;
        int width = ((Math.max(dm.widthPixels, dm.heightPixels) - menuWidth - gap) / 2 - gap) / 2;
        return Math.max(1, width);
    }
}
