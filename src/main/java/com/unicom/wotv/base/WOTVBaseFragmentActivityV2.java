/*
 * Base activity that fixes its screens to full-screen landscape, calls PushAgent.onAppStart,
 * reports resume and pause to MobclickAgent, and stays registered with CrashHandler while alive.
 * onCreate runs xUtils view injection and then, unless shouldSkipRedPacket returns true, adds a
 * RedPacket overlay and calls initRedPacket. The red packet follows the lifecycle: onResume
 * re-initializes it and allows playing when it is idle, onPause forbids playing, and onDestroy
 * releases it. Subclasses also get a no-network dialog that is built lazily, a loading dialog with
 * show and dismiss methods, and forwarding of activity results to UMShareAPI.
 */
package com.unicom.wotv.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.unicom.wotv.R;
import com.unicom.wotv.controller.main.springfestival.RedPacket;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.view.CircleProgressDialog;
import com.zhy.changeskin.base.BaseSkinActivity;

import org.xutils.x;

/**
 * Description：顶层activity,抽象出了网络的通知以及加载通知
 */
public class WOTVBaseFragmentActivityV2 extends BaseSkinActivity {
    /**
     * Tag passed to CrashHandler.recordException when a loading-dialog call throws.
     */
    private String logTag = "WOTVBaseFragmentActivityV2";
    private AlertView tipsDialog;
    /**
     * Reference to this activity, used by the network check and by the settings-opening dialog
     * listener. It is cleared in onDestroy only after CrashHandler has removed it.
     */
    private Context context;
    protected RedPacket redPacket;
    private CircleProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Forces landscape and a full-screen window with no title bar, and hides the support
        // action bar as well.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide(); // hide action bar
        PushAgent.getInstance(this).onAppStart();
        // Registered here and removed in onDestroy through the same context.
        CrashHandler.getInstance().addActivity(this);
        x.view().inject(this);
        // When shouldSkipRedPacket returns true, redPacket stays null, and the red packet steps in
        // onResume, onPause and onDestroy are then skipped.
        if (redPacket == null && !shouldSkipRedPacket()) {
            redPacket = new RedPacket(WOTVBaseFragmentActivityV2.this);
            ViewGroup.LayoutParams redPacketParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // addContentView adds the overlay at wrap-content size beside the current content
            // instead of replacing it.
            addContentView(redPacket, redPacketParams);
            initRedPacket();
        }
    }

    /**
     * 是否跳过显示红包. 子类可通过重写本函数来不显示红包
     */
    protected boolean shouldSkipRedPacket() {
        return false;
    }

    /**
     * 初始化红包, 子类可重写本函数
     */
    protected void initRedPacket() {
        if (redPacket != null) {
            redPacket.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (redPacket != null) {
            // Only a red packet that is not playing is re-initialized, so a running one is not
            // restarted. On the first start, initData runs both in onCreate and here.
            if (!redPacket.isPlaying()) {
                // 必须先初始化，后播放
                redPacket.initData();
                redPacket.setCanPlay(true);
                redPacket.showCurrentEvent();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (redPacket != null) {
            // Blocks playing while paused; onResume sets it back to true.
            redPacket.setCanPlay(false);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults leaves fontScale at 1, and applying it on every call keeps the system
        // font-size setting from scaling this activity's text.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (redPacket != null) {
            // The red packet is released before the view tree is replaced below.
            redPacket.release();
            redPacket = null;
        }
        if (loadingDialog != null) {
            //先把旋转这个控件的循环先结束
            loadingDialog.stopRotation();
            loadingDialog = null;
        }
        CrashHandler.getInstance().removeActivity(context);
        context = null;
        tipsDialog = null;
        // Swaps in the clear_empty layout before super.onDestroy, so the old views are detached
        // from the window first.
        setContentView(R.layout.clear_empty);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    protected void showNetworkTips() {
        // The dialog is built once and reused. It is shown only when DeviceInfoUtils reports no
        // connection and it is not already visible.
        if (tipsDialog == null) {
            tipsDialog = new AlertView(
                    this.getString(R.string.play_video_tips_title),
                    this.getString(R.string.not_connect_internet_dialog_tips),
                    this.getString(R.string.play_video_tips_ok),
                    new String[]{this
                            .getString(R.string.play_video_to_setting)}, null,
                    this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            // -1：关闭提示框；其余：打开系统设置
                            if (which == -1) {
                                if (tipsDialog.isShowing()) {
                                    tipsDialog.dismiss();
                                }
                            } else {
                                // API levels above 10 open the general settings screen; older ones
                                // open the wireless settings screen.
                                if (Build.VERSION.SDK_INT > 10) {
                                    context.startActivity(new Intent(
                                            Settings.ACTION_SETTINGS));
                                } else {
                                    context.startActivity(new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            }
                        }
                    });
        }
        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        }
    }

    public void showLoadingDialog() {
        try {
            // Created lazily and kept for reuse: dismissDialog hides it without dropping it, and
            // onDestroy stops its rotation.
            if (loadingDialog == null) {
                loadingDialog = new CircleProgressDialog(this);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            // Any exception from creating or showing the dialog is recorded and not rethrown.
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    public void dismissDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
