/*
 * Splash screen that animates the background and logo and, when the logo fade ends, opens the main
 * screen or the login screen. In parallel it reports usage statistics. On a first run (no stored
 * count id) or after a version change, it sends an install report and records the current version.
 * The install response body becomes the count id and then triggers the start-up report. On other
 * launches the start-up report is sent directly, and it is skipped while no count id exists.
 */
package com.unicom.wotv.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start)
public class StartActivity extends WOTVBaseActivity{
    @ViewInject(R.id.start_page_bg_iv)
    private ImageView mBackgroundIv;
    @ViewInject(R.id.start_page_logo_iv)
    private ImageView mLogoIv;
    private Animation mScaleAnimation;
    private Animation mAlphaAnimation;
    private HttpUtils mHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because both report methods post through it.
        mHttpUtils = new HttpUtils(this);
        initView();
        // The logout runs before the install report is built, and that report includes a login id
        // only while isLogined is true.
        if(isNeedInstallCount()){
            if(WOTVApplication.getInstance().getUserInfo().isLogined()){
                WOTVApplication.getInstance().getUserInfo().logout();
            }
            woCountInstallInfo();
            // The version is stored right after the install report is issued, whatever its
            // outcome. woCountInstallInfo has already read the previous version name, so the
            // install type still reflects the old value.
            WOTVApplication.getInstance().getAppInfo().setVersionNum(Util.getAppVersionNumber(this));
            WOTVApplication.getInstance().getAppInfo().setVersion(Util.getAppVersionName(this));
        }else {
            woCountStartInfo();
        }
    }

    private void initView(){
        // Grows the background from 1.0 to 1.1 over 3000 ms, and fillAfter keeps it enlarged.
        mScaleAnimation = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f);
        mScaleAnimation.setRepeatCount(0);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);
        mScaleAnimation.setDuration(3000);
        mScaleAnimation.setFillAfter(true);
        mBackgroundIv.startAnimation(mScaleAnimation);
        // The logo fades in over 2500 ms; the end of this fade, not the scale, triggers
        // navigation.
        mAlphaAnimation = new AlphaAnimation(0.0f,1.0f);
        mAlphaAnimation.setDuration(2500);
        mAlphaAnimation.setRepeatCount(0);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);
        mAlphaAnimation.setFillAfter(true);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                skipPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogoIv.startAnimation(mAlphaAnimation);
    }

    /**
     * A logged-in user goes straight to the main screen; otherwise the login screen opens with
     * "isStartLogin" set to true.
     */
    private void skipPage(){
        Intent intent ;
        if(WOTVApplication.getInstance().getUserInfo().isLogined()){
            intent = new Intent(this,TVMainActivity.class);
        }else {
            intent = new Intent(this,LoginActivityV2.class);
            intent.putExtra("isStartLogin",true);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackgroundIv.clearAnimation();
        // Detaching the listener keeps a late onAnimationEnd from calling skipPage after
        // destruction.
        mAlphaAnimation.setAnimationListener(null);
        mLogoIv.clearAnimation();
        mScaleAnimation = null;
        mAlphaAnimation = null;
    }

    private boolean isNeedInstallCount(){
        // 第一次启动 或者有版本更新
        boolean isNeed = TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountId()) || isNeedUpdateVersionInfo();
        return isNeed;
    }

    /**
     * Example: stored 5 and current 6 gives true; a current value of 0 means the lookup failed and
     * gives false, so no install report is forced.
     */
    private boolean isNeedUpdateVersionInfo(){
        int curVersionNumber = Util.getAppVersionNumber(this);
        // 0:获取版本号失败
        return curVersionNumber != 0 && curVersionNumber !=  WOTVApplication.getInstance().getAppInfo().getVersionNum();
    }

    /**
     * Install type is "1" when no previous version name is stored and "0" otherwise. userid and
     * appkey are sent as empty strings when there is no logged-in id or count id.
     */
    private void woCountInstallInfo(){
        String lastVersionName = WOTVApplication.getInstance().getAppInfo().getVersion();
        String currentIstallType;
        //0:覆盖安装， 1：全新安装
        if(TextUtils.isEmpty(lastVersionName)){
            currentIstallType = "1";
            WOLog.i("login", "新安装");
        }else{
            currentIstallType = "0";
            WOLog.i("login", "覆盖安装");
        }
        String userID ="";
        if(WOTVApplication.getInstance().getUserInfo().isLogined() && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())){
            userID = WOTVApplication.getInstance().getUserInfo().getLoginId();
        }

        String countID="";
        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountId())){
            countID = WOTVApplication.getInstance().getAppInfo().getCountId();
        }

        // Keys and values pair by index, ten of each, so both arrays must change together.
        String[] keys = {"opertype", "userid", "phonenumber", "loadtype", "loadversion", "installtype", "terminalid", "terminaltype", "operationos", "appkey"};
        String []values = new String[] {"insert", userID, WOTVApplication.getInstance().getUserInfo().getUserPhone(), Util.getChannelInfo(this), Util.getAppVersionName(this),
                currentIstallType, Util.getDeviceId(this), Util.getMobileModel(), Util.getSystemInfo(),
                countID };
        // Records whether the stored phone passes Util.isPhone.
        if(Util.isPhone(WOTVApplication.getInstance().getUserInfo().getUserPhone())){
            WOTVApplication.getInstance().getAppInfo().setUpdateInstallInfo(true);
        }else{
            WOTVApplication.getInstance().getAppInfo().setUpdateInstallInfo(false);
        }
        try {
            mHttpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/wotvAppLoadServlet", keys, values, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    WOLog.d("login", "count success install");
                    // A non-blank trimmed body is saved as the count id and then the start-up
                    // report is sent. A blank body stores nothing, so the next launch still finds
                    // no count id and repeats the install report.
                    if(!"".equals(response.trim())){
                        WOTVApplication.getInstance().getAppInfo().setCountId(response.trim());
                        woCountStartInfo();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    WOLog.d("login", "count fail install");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void woCountStartInfo(){
        // Without a count id there is nothing to send as "key", so the start-up report is skipped.
        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountId())){
            String[] keys = {"userid", "phonenum", "channeltype", "versionid", "key", "terminalid"};
            String []values = new String []{WOTVApplication.getInstance().getUserInfo().getLoginId(), WOTVApplication.getInstance().getUserInfo().getUserPhone(), Util.getChannelInfo(this),
                    Util.getAppVersionName(this), WOTVApplication.getInstance().getAppInfo().getCountId(), Util.getDeviceId(this)};
            try{
                mHttpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/wotvStartUpServlet", keys, values, new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        WOLog.d("login", "count success start app");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        WOLog.d("login", "count fail start app");
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
