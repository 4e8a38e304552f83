/*
 * Runs the app's main screen: a tabbed pager of seven category fragments, a search box and a
 * user-center button, plus a burst of remote requests fired from onCreate. After the views and
 * listeners are wired, onCreate asks for the logged-in user's profile, reports login and install
 * statistics, checks for a newer app version and checks for a notice popup. Each callback writes
 * into the application-wide user or app info and may open a dialog. A static instance field
 * exposes the live activity between onCreate and onDestroy, and the application's usage timer runs
 * over the same span.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.network.AppVersionInfo;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.bean.network.NoticeMessageDatas;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.CheckUpdateCallback;
import com.unicom.wotv.network.callback.NoticeMessageCallback;
import com.unicom.wotv.network.callback.UserInfoCallback;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.NavCategoryTabStrip;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tv_main3)
public class TVMainActivity extends WOTVBaseFragmentActivity implements View.OnClickListener {

    /**
     * Pages in tab order; index i here matches title i in mTitleList, and MyPagerAdapter.getItem
     * reads this list by position, so both lists must grow together.
     */
    private List<Fragment> mFragment;
    private FragmentSopcast mFragmentSopcast;
    private FragmentTeleplay mFragmentTeleplay;
    private FragmentTheatre mFragmentTheatre;
    private FragmentArts mFragmentArts;
    private FragmentVR mFragmentVR;
    private FragmentRecommend mFragmentRecommend;
    private FragmentPrivilege mFragmentPrivilege;
    private FragmentHotVideo mFragmentHotVideo;

    @ViewInject(R.id.wotv_main_viewpager)
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private List<String> mTitleList;

    @ViewInject(R.id.index_menu_category_strip)
    private NavCategoryTabStrip mTabs;

    @ViewInject(R.id.index_top_search_btn)
    private View mTopSearchBtn;

    @ViewInject(R.id.main_menu_user_info_iv)
    private View mUserInfoBtn;
    @ViewInject(R.id.main_menu_search_et)
    private EditText mSearchContentEt;

    /**
     * Created lazily by checkVersionFromRemote and made non-cancelable, so back presses and
     * outside touches cannot dismiss a forced update prompt.
     */
    private AppVersionInfoDialog appVersionInfoDialog;
    /**
     * Last version info returned by the server, stored even when it is not newer;
     * showVersionInfoPage reads its name, description and URL.
     */
    private AppVersionInfo appVersionInfo;

    /**
     * Shared client for the statistics and notice requests; the version and user-info checks build
     * their own typed instances.
     */
    private HttpUtils mHttpUtils;
    private AlertView mWifiTipsDialog;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static TVMainActivity instance;
    private NoticeImageDialog mNoticeImageDialog;
    private NoticeTextDialog mNoticeTextDialog;

    public static TVMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mHttpUtils = new HttpUtils<>(this);

        //友盟自动更新
        UmengUpdateAgent.update(this);
        // Update-agent debug output follows the app's own log switch.
        UpdateConfig.setDebug(WOLog.DEBUG);

        initView();
        initListener();
        // From here on each call starts an independent asynchronous request, so callbacks can
        // arrive in any order; both the user-info and notice callbacks may show the text dialog.
        getUserInfoFromRemote();
        //开始统计时间
        WOTVApplication.getInstance().woCountStartTime();
        woCountLoginInfo();
        woCountUpdateInstallInfo();
        checkVersionFromRemote();
        checkNoticeFromRemote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static accessor never hands out a destroyed activity.
        instance = null;
        // The timer is stopped before the end time is recorded.
        WOTVApplication.getInstance().stopTimer();
        //结束统计时间
        WOTVApplication.getInstance().woCountEndTime(false, false);
    }

    /**
     * 方法简述：初始化页面
     */
    private void initView() {
        mFragment = new ArrayList<>();
        mTitleList = new ArrayList<>();

        // The order of these adds fixes the tab order: position 0 is FragmentSopcast and position
        // 6 is FragmentPrivilege.
        mFragmentSopcast = new FragmentSopcast();
        mTitleList.add("电视");
        mFragment.add(mFragmentSopcast);

        mFragmentTeleplay = new FragmentTeleplay();
        mTitleList.add("追剧");
        mFragment.add(mFragmentTeleplay);

        mFragmentTheatre = new FragmentTheatre();
        mTitleList.add("大片");
        mFragment.add(mFragmentTheatre);

        mFragmentArts = new FragmentArts();
        mTitleList.add("综艺");
        mFragment.add(mFragmentArts);

        mFragmentVR = new FragmentVR();
        mTitleList.add("VR");
        mFragment.add(mFragmentVR);

        mFragmentRecommend = new FragmentRecommend();
        mTitleList.add("推荐");
        mFragment.add(mFragmentRecommend);

        mFragmentPrivilege = new FragmentPrivilege();
        mTitleList.add("特惠");
        mFragment.add(mFragmentPrivilege);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTitleList);
        mViewPager.setAdapter(mAdapter);
        // The limit is the page count, 7, and no page is ever more than 6 away from the current
        // one, so every fragment stays attached while swiping.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        mTabs.setViewPager(mViewPager);
        // The page-change callback is empty; selecting a tab only moves the pager.
        mTabs.setOnFragmentPageChangeListener(new NavCategoryTabStrip.OnFragmentPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * 方法简述：初始化监听器
     */
    private void initListener() {
        // Both buttons route to onClick, which dispatches on the view id.
        mTopSearchBtn.setOnClickListener(this);
        //用户中心
        mUserInfoBtn.setOnClickListener(this);

        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                //这儿判断当actionId 为搜索事件时，触发的动作。
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //强制隐藏键盘
                    InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only when an input method is active, then opens search
                    // with the current text.
                    if (m.isActive()) {
                        m.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    startSearch();
                    // Returning true consumes the search action; any other editor action returns
                    // false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示图片的广告通知
     *
     * @param url 广告地址
     */
    private void showImageNotice(String url) {
        // Shown only while the shared notice flag is set; the dialog is created once and reused.
        // Cancelling it clears the flag, so later checks skip it until checkNoticeFromRemote
        // stores a new notice.
        if (WOTVApplication.getInstance().getAppInfo().isShowNotice()) {
            if (mNoticeImageDialog == null) {
                mNoticeImageDialog = NoticeImageDialog.createDialog(this);
            }
            mNoticeImageDialog.showView(url);
            mNoticeImageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    WOTVApplication.getInstance().getAppInfo().setIsShowNotice(false);
                }
            });
        }
    }

    /**
     * When show is true the flag is ignored and the notice always appears, as for the
     * invite-expiry message. In that case cancelling does not clear the flag, so a forced message
     * cannot consume a pending server notice.
     */
    private void showTextNotice(String title, String content, final boolean show) {
        if (show || WOTVApplication.getInstance().getAppInfo().isShowNotice()) {
            // Created once and made non-cancelable, so back presses and outside touches do not
            // dismiss it.
            if (mNoticeTextDialog == null) {
                mNoticeTextDialog = NoticeTextDialog.createDialog(this);
                //不可取消
                mNoticeTextDialog.setCancelable(false);
            }
            // The listener is replaced on each call, so it always sees the latest value of show.
            mNoticeTextDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (!show) {
                        WOTVApplication.getInstance().getAppInfo().setIsShowNotice(false);
                    }
                }
            });
            mNoticeTextDialog.showView(title, content);
        }
    }

    /**  ---------------------------------------------检测更新 START---------------------------------------------*/
    private void checkVersionFromRemote() {
        // The dialog exists before the request starts, so the callback can fill it in directly.
        if (appVersionInfoDialog == null) {
            appVersionInfoDialog = AppVersionInfoDialog.createDialog(this);
            appVersionInfoDialog.setCancelable(false);
        }
        HttpUtils<AppVersionInfoDatas> httpUtils = new HttpUtils<>(this);
        httpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/checkVersion", new CheckUpdateCallback() {
            // A failed check is ignored and shows nothing.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(AppVersionInfoDatas response) {
                if (response != null) {
                    appVersionInfo = response.getVersionInfo();
                    Integer remoteVerNum;
                    // A null or non-numeric versionNumber becomes 0, which is never greater than a
                    // non-negative installed version number, so no dialog appears.
                    try {
                        remoteVerNum = new Integer(response.getVersionInfo().getVersionNumber());
                    } catch (Exception e) {
                        remoteVerNum = 0;
                    }
                    // Example: remote "12" against installed 11 opens the dialog; remote "11" does
                    // nothing.
                    if (remoteVerNum > Util.getAppVersionNumber(TVMainActivity.this)) {
                        // Only "1" makes the update forced; any other value, including null,
                        // offers an optional update.
                        if ("1".equals(response.getVersionInfo().getAndroidImposed())) {
                            showVersionInfoPage(true, true);
                        } else {
                            showVersionInfoPage(true, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示版升级信息
     *
     */
    private void showVersionInfoPage(boolean isShowUpdate, boolean isImposed) {
        // Without version info, or when isShowUpdate is false, the dialog switches to its
        // no-update state with null texts. show() is called only when the dialog is hidden, so a
        // repeat call just refreshes its contents.
        if (isShowUpdate && appVersionInfo != null) {
            appVersionInfoDialog.setVersionInfo(true, appVersionInfo.getVersionName(), appVersionInfo.getVersionDesc(), appVersionInfo.getVersionUrl(), isImposed);
        } else {
            appVersionInfoDialog.setVersionInfo(false, null, null, null, false);
        }
        if (!appVersionInfoDialog.isShowing()) {
            appVersionInfoDialog.show();
        }
    }
    /**  ---------------------------------------------检测更新 END---------------------------------------------*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_top_search_btn:
                startSearch();
                break;
            // The avatar opens the user-center screen.
            case R.id.main_menu_user_info_iv://头像

                Intent intent = new Intent(this, PersonInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 方法简述：获得用户信息
     */
    private void getUserInfoFromRemote() {
        //已登录
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId()) && WOTVApplication.getInstance().getUserInfo().isLogined() && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserPhone())) {
            // Keys and values are parallel arrays: key[i] is sent with value[i].
            String[] key = {"userId", "mobile", "invitationCode"};
            String inviteCode = "";
            // The login type is stored as the string form of an ordinal. LOGIN_TYPE_INVITE has
            // ordinal 6, so only a stored "6" sends the saved invite code; every other login type
            // sends an empty code.
            if (String.valueOf(LoginType.LOGIN_TYPE_INVITE.ordinal()).equals(WOTVApplication.getInstance().getUserInfo().getLoginType())) {
                //邀请码登录
                inviteCode = WOTVApplication.getInstance().getUserInfo().getInviteCode();
            }
            String[] value = {WOTVApplication.getInstance().getUserInfo().getLoginId(), WOTVApplication.getInstance().getUserInfo().getUserPhone(), inviteCode};
            try {
                HttpUtils<UserInfoDatas> httpUtils = new HttpUtils<>(this);
                httpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/gainUserInfo", key, value, true, new UserInfoCallback() {
                    @Override
                    public void onResponse(UserInfoDatas response) {
                        // Profile fields are copied only when the response carries a user item.
                        if (response.getUserInfoItem() != null) {
                            WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
                            // "0" maps to the male label; every other value, including null, maps
                            // to the female label.
                            if ("0".equals(response.getUserInfoItem().getSex())) {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("男");
                            } else {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("女");
                            }
                            WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
                            try {
                                // The nickname arrives URL-encoded and is decoded with the app's
                                // charset. An empty nickname is skipped, so the stored one is
                                // kept.
                                if (!TextUtils.isEmpty(response.getUserInfoItem().getNickName())) {
                                    WOTVApplication.getInstance().getUserInfo().setUserNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Expired "1" shows a forced text notice before logging the user out
                            // locally.
                            if ("1".equals(response.getUserInfoItem().getExpired())) {
                                showTextNotice("账号通知", "您的邀请码已经过期", true);
                                WOTVApplication.getInstance().getUserInfo().logout();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到搜索页面
     */
    private void startSearch() {
        // The search screen receives the box's current text under "key", which may be empty.
        Intent intent = new Intent(TVMainActivity.this, SearchActivity.class);
        intent.putExtra("key", mSearchContentEt.getText().toString());
        startActivity(intent);
    }

    private void startWIFI() {
        // Does nothing on Wi-Fi. Otherwise it builds the prompt once and shows it only when it is
        // not already visible.
        if (!Util.isUsingWifi(getApplicationContext())) {
            if (mWifiTipsDialog == null) {
                mWifiTipsDialog = new AlertView("温馨提示", "当前正在使用手机网络，建议开启WIFI", "取消",
                        new String[]{"开启"}, null, this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position -1 dismisses the prompt; any other position, which here is the
                        // single "开启" button, opens the system Wi-Fi settings.
                        if (position == -1) {
                            if (mWifiTipsDialog.isShowing()) {
                                mWifiTipsDialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    }
                });
            }
            if (!mWifiTipsDialog.isShowing()) {
                mWifiTipsDialog.show();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at t=5000 shows the toast and stores 5000; a press at 5600 is 600
            // ms later, at most 1000, so the activity finishes; a press at 6200 would show the
            // toast again.
            if (secondTime - firstTime > 1000) {
                Toast.makeText(this, this.getString(R.string.two_times_back_finish), Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }
        }
        // Keys other than back, and the finishing back press, return false without calling super.
        return false;
    }

    /**
     * Ordinals are compared with the stored login type in getUserInfoFromRemote, so reordering or
     * inserting constants changes what each stored value means.
     */
    private enum LoginType {
        LOGIN_TYPE_BROWSE,//游客
        LOGIN_TYPE_AUTH,//确定本机号码
        LOGIN_TYPE_QQ,//QQ登录
        LOGIN_TYPE_WEIXIN,//微信登录
        LOGIN_TYPE_SINA,//新浪登录
        LOGIN_TYPE_ACCOUNT,//号码登录
        LOGIN_TYPE_INVITE//邀请码登录
    }

    /**
     * 统计安装激活信息
     */
    private void woCountUpdateInstallInfo() {
        // Reported only once: the flag is set only on success, so a failed or skipped report is
        // retried on a later onCreate. Phone, count id and login id must all be non-empty.
        if (!WOTVApplication.getInstance().getAppInfo().isUpdateInstallInfo() && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserPhone()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountId()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())) {
            // Parallel arrays; opertype is always "update".
            String[] keys = {"opertype", "userid", "phonenumber", "key"};
            String[] values = {"update", WOTVApplication.getInstance().getUserInfo().getLoginId(), WOTVApplication.getInstance().getUserInfo().getUserPhone(), WOTVApplication.getInstance().getAppInfo().getCountId()};
            try {
                mHttpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/wotvAppLoadServlet", keys, values, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        WOLog.i("login", "count fail install update");
                    }

                    @Override
                    public void onResponse(String response) {
                        WOLog.i("login", "count success install update");
                        WOTVApplication.getInstance().getAppInfo().setUpdateInstallInfo(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 统计登录信息
     */
    private void woCountLoginInfo() {
        // Sent on every onCreate while logged in with a count id; the outcome is only logged. The
        // eight keys pair by index with the eight values below.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountId()) && WOTVApplication.getInstance().getUserInfo().isLogined()) {
            String[] keys = {"userid", "phonenumber", "channeltype", "usertype", "versionid", "key", "nettype", "terminalid"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getLoginId(),
                    WOTVApplication.getInstance().getUserInfo().getUserPhone(),
                    Util.getChannelInfo(this),
                    WOTVApplication.getInstance().getUserInfo().getLoginType(),
                    Util.getAppVersionName(this),
                    WOTVApplication.getInstance().getAppInfo().getCountId(),
                    Util.getNetworkTypeName(this), Util.getDeviceId(this)};
            try {
                mHttpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/wotvUserLoginServlet", keys, values, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        WOLog.d("login", "count fail login");
                    }

                    @Override
                    public void onResponse(String response) {
                        WOLog.d("login", "count success login");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting restarts only when no start time string is held, so an existing start time is
        // not overwritten.
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getStartTimeStr())) {
            WOTVApplication.getInstance().woCountStartTime();
        }
    }

    /**
     * 检查是否需要弹窗
     */
    private void checkNoticeFromRemote() {
        // Sent whether or not the user is logged in, so the id and phone may be empty.
        String[] key = {"userId", "mobile"};
        String userId = WOTVApplication.getInstance().getUserInfo().getLoginId();
        String userPhone = WOTVApplication.getInstance().getUserInfo().getUserPhone();
        String[] value = {userId, userPhone};
        try {
            mHttpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/messageNotice", key, value, true, new NoticeMessageCallback() {
                @Override
                public void onResponse(NoticeMessageDatas response) {
                    // Only status "0" is processed; any other status leaves the stored notice
                    // untouched and shows nothing.
                    if (response != null && "0".equals(response.getStatus())) {
                        //是否强制弹出 1,0
                        if ("1".equals(response.getAlertImpose())) {
                            //0：色块 1：图片
                            if ("1".equals(response.getAlertType())) {
                                // An image notice is stored only when its URL is non-empty and
                                // differs from the stored one. The title and content are then
                                // cleared so the image branch wins below. Resending the same URL
                                // changes nothing, so a dismissed notice stays dismissed.
                                if (!TextUtils.isEmpty(response.getAlertImgUrl()) && !WOTVApplication.getInstance().getAppInfo().getNoticeImage().equals(response.getAlertImgUrl())) {
                                    WOTVApplication.getInstance().getAppInfo().setIsShowNotice(true);
                                    WOTVApplication.getInstance().getAppInfo().setNoticeImage(response.getAlertImgUrl());
                                    WOTVApplication.getInstance().getAppInfo().setNoticeTitle("");
                                    WOTVApplication.getInstance().getAppInfo().setNoticeContent("");
                                }
                            } else if ("0".equals(response.getAlertType())) {
                                // A text notice is stored when its title or content differs from
                                // the stored pair; the image is cleared so the text branch is used
                                // below.
                                if (!WOTVApplication.getInstance().getAppInfo().getNoticeTitle().equals(response.getAlertViewTitle()) || !WOTVApplication.getInstance().getAppInfo().getNoticeContent().equals(response.getAlertViewText())) {
                                    WOTVApplication.getInstance().getAppInfo().setIsShowNotice(true);
                                    WOTVApplication.getInstance().getAppInfo().setNoticeImage("");
                                    WOTVApplication.getInstance().getAppInfo().setNoticeTitle(response.getAlertViewTitle());
                                    WOTVApplication.getInstance().getAppInfo().setNoticeContent(response.getAlertViewText());
                                }
                            }
                        }
                        // This display step runs even when alertImpose is not "1", so a notice
                        // stored by an earlier response is shown while its flag is still set. An
                        // image takes precedence, and text needs both a title and content.
                        if (WOTVApplication.getInstance().getAppInfo().isShowNotice()) {
                            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeImage())) {
                                showImageNotice(WOTVApplication.getInstance().getAppInfo().getNoticeImage());
                            } else {
                                if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeTitle()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeContent())) {
                                    showTextNotice(WOTVApplication.getInstance().getAppInfo().getNoticeTitle(), WOTVApplication.getInstance().getAppInfo().getNoticeContent(), false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles and count come from catalogs, while fragments come from the outer mFragment at the
     * same index, so catalogs must never be longer than mFragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<String> catalogs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<String> catalogs) {
            super(fm);
            this.catalogs = catalogs;
        }

        /**
         * Swaps the title list and notifies the pager; because getItemPosition keeps every page,
         * only the titles and count refresh.
         */
        public void reloadData(List<String> list) {
            catalogs = list;
            this.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position);
        }

        @Override
        public int getCount() {
            return catalogs.size();
        }

        /**
         * FragmentPagerAdapter asks for a fragment only when one for that position is not already
         * held by the FragmentManager, so these prebuilt instances are reused.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragment.get(position);
        }

        /**
         * POSITION_UNCHANGED tells ViewPager to keep each existing fragment at its position after
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
