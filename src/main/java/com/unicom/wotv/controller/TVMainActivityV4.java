/*
 * Runs the main screen: a ViewPager of six fragments, six menu items kept in step with it, a
 * search box and button that open a search screen with the typed text, a button for the user's
 * profile screen, and a background request that copies the logged-in user's profile into the
 * application-wide user info. onCreate publishes the static instance, starts the update check,
 * builds the pager, wires the listeners, and only then sends the profile request. Page
 * highlighting is driven only by the pager's selection callback, so taps and swipes take the same
 * path. The share helpers open a share panel whose choice posts preset content to the picked
 * platform and reports the outcome as a toast, while onActivityResult hands returning results to
 * the share API.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.UserInfoCallback;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.WOLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The injected views are used without null checks in initView and initListener, so they must
 * already be bound when onCreate's body calls those methods.
 */
@ContentView(R.layout.activity_tv_main)
public class TVMainActivityV4 extends WOTVBaseFragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * creation and after any destruction, even if a newer instance is still alive.
     */
    private static TVMainActivityV4 instance;

    @ViewInject(R.id.index_top_search_btn)
    private View mTopSearchBtn;

    @ViewInject(R.id.main_menu_user_info_iv)
    private View mUserInfoBtn;


    @ViewInject(R.id.main_menu_search_et)
    private EditText mSearchContentEt;

    /**
     * The six menu layouts map by their number to pager pages 0 to 5, both in onClick (tap to
     * page) and in onPageSelected (page to highlight).
     */
    @ViewInject(R.id.main_menu_item1_layout)
    private LinearLayout mMenuLayout1;
    @ViewInject(R.id.main_menu_item2_layout)
    private LinearLayout mMenuLayout2;
    @ViewInject(R.id.main_menu_item3_layout)
    private LinearLayout mMenuLayout3;
    @ViewInject(R.id.main_menu_item4_layout)
    private LinearLayout mMenuLayout4;
    @ViewInject(R.id.main_menu_item5_layout)
    private LinearLayout mMenuLayout5;
    @ViewInject(R.id.main_menu_item6_layout)
    private LinearLayout mMenuLayout6;

    /**
     * Text labels of the six menu items, indexed the same way as the layouts, restyled on every
     * page change.
     */
    @ViewInject(R.id.main_menu_item1_tv)
    private TextView mMenuTextView1;
    @ViewInject(R.id.main_menu_item2_tv)
    private TextView mMenuTextView2;
    @ViewInject(R.id.main_menu_item3_tv)
    private TextView mMenuTextView3;
    @ViewInject(R.id.main_menu_item4_tv)
    private TextView mMenuTextView4;
    @ViewInject(R.id.main_menu_item5_tv)
    private TextView mMenuTextView5;
    @ViewInject(R.id.main_menu_item6_tv)
    private TextView mMenuTextView6;

    @ViewInject(R.id.wotv_main_viewpager)
    private ViewPager mViewPager;
    // 当前页
    private int mCurrentPageIndex;

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mTabs;
    private FragmentRecommend mFragmentRecommend;
    private FragmentTheatre mFragmentTheatre;
    private FragmentTeleplay mFragmentTeleplay;
    private FragmentSopcast mFragmentSopcast;
    private FragmentHotVideo mFragmentHotVideo;
    private FragmentPrivilege mFragmentPrivilege;

    /**
     * Indicator line under the menu; initTabLine sets its width.
     */
    @ViewInject(R.id.id_iv_tabline)
    private ImageView mTabline;
    // 在屏幕中，主页面菜单每个item所占的长度
    private int mMenuItemScreenLength;

    /**
     * Selected and unselected styles for the menu labels; the int sizes go to
     * TextView.setTextSize(float), which reads them as scaled pixels (sp).
     */
    final int menuItemFocusColor = Color.parseColor("#009eed");
    final int menuItemUnFocusColor = Color.parseColor("#ffffff");
    final int menuItemFocusFontSize = 18;
    final int menuItemUnFocusFontSize = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first so other code calling getInstance during the rest of creation already
        // sees this activity.
        instance = this;

        // 自动检查更新
        UmengUpdateAgent.update(this);
        // Update logging follows the app's own debug switch.
        UpdateConfig.setDebug(WOLog.DEBUG);

        // initView must run before initListener, because menu taps call setCurrentItem, which
        // needs the adapter set here.
        initView();
        initListener();
        // Sent last; its response only writes shared user info and does not touch this screen's
        // views.
        getUserInfoFromRemote();
    }


    public static TVMainActivityV4 getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    /**
     * Sizes the indicator to a tenth of the screen width with integer division, e.g. 1080 px gives
     * 108 px and 1079 px gives 107 px.
     */
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenW = outMetrics.widthPixels;
        mMenuItemScreenLength = screenW / 10;
        ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
        lp.width = mMenuItemScreenLength;
        mTabline.setLayoutParams(lp);
    }

    private void initView() {

        // The order of the adds below fixes the page indexes: FragmentSopcast 0, FragmentRecommend
        // 1, FragmentTheatre 2, FragmentTeleplay 3, FragmentHotVideo 4, FragmentPrivilege 5, which
        // must match the menu item numbering.
        mTabs = new ArrayList<>();
        mFragmentSopcast = new FragmentSopcast();
        mFragmentHotVideo = new FragmentHotVideo();
        mFragmentRecommend = new FragmentRecommend();
        mFragmentTheatre = new FragmentTheatre();
        mFragmentTeleplay = new FragmentTeleplay();
        mFragmentPrivilege = new FragmentPrivilege();


        mTabs.add(mFragmentSopcast);
        mTabs.add(mFragmentRecommend);
        mTabs.add(mFragmentTheatre);
        mTabs.add(mFragmentTeleplay);
        mTabs.add(mFragmentHotVideo);
        mTabs.add(mFragmentPrivilege);

        // The adapter returns the pre-built fragments from mTabs rather than creating them in
        // getItem; positions range from 0 to mTabs.size() - 1.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                return mTabs.size();
            }


            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };

        // With six pages, any page has at most five neighbours on one side, so the offscreen limit
        // of 6 set next keeps every loaded page alive while the user switches tabs.
        mViewPager.setAdapter(mAdapter);
        // 生成一个缓存前后N个页面的布局
        mViewPager.setOffscreenPageLimit(6);

    }

    /**
     * Connects each menu item, the search and user buttons to onClick, the pager to the menu
     * highlight, and the keyboard's search action to startSearch.
     */
    private void initListener() {
        mMenuLayout1.setOnClickListener(this);
        mMenuLayout2.setOnClickListener(this);
        mMenuLayout3.setOnClickListener(this);
        mMenuLayout4.setOnClickListener(this);
        mMenuLayout5.setOnClickListener(this);
        mMenuLayout6.setOnClickListener(this);

        mTopSearchBtn.setOnClickListener(this);

        mUserInfoBtn.setOnClickListener(this);

        // onPageSelected fires for swipes and for setCurrentItem calls from onClick, so this is
        // the only place the menu highlight changes.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing every item first leaves exactly one highlighted; a position outside 0
                // to 5 would leave none highlighted but would still be stored below.
                resetTextView();
                switch (position) {
                    case 0:
                        mMenuTextView1.setTextColor(menuItemFocusColor);
                        mMenuTextView1.setTextSize(menuItemFocusFontSize);
                        mMenuLayout1.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 1:
                        mMenuTextView2.setTextColor(menuItemFocusColor);
                        mMenuTextView2.setTextSize(menuItemFocusFontSize);
                        mMenuLayout2.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 2:
                        mMenuTextView3.setTextColor(menuItemFocusColor);
                        mMenuTextView3.setTextSize(menuItemFocusFontSize);
                        mMenuLayout3.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 3:
                        mMenuTextView4.setTextColor(menuItemFocusColor);
                        mMenuTextView4.setTextSize(menuItemFocusFontSize);
                        mMenuLayout4.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 4:
                        mMenuTextView5.setTextColor(menuItemFocusColor);
                        mMenuTextView5.setTextSize(menuItemFocusFontSize);
                        mMenuLayout5.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 5:
                        mMenuTextView6.setTextColor(menuItemFocusColor);
                        mMenuTextView6.setTextSize(menuItemFocusFontSize);
                        mMenuLayout6.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                }
                mCurrentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the keyboard's search action is consumed (returns true); any other action returns
        // false so the EditText's default handling still runs.
        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean ret = false;
                //搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the search screen opens so it does not stay
                    // up over it.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    startSearch();
                    ret = true;

                }
                return ret;
            }
        });
    }

    /**
     * Puts all six labels back to the unselected colour and size and replaces each item's pressed
     * drawable with a transparent colour.
     */
    protected void resetTextView() {
        mMenuTextView1.setTextColor(menuItemUnFocusColor);
        mMenuTextView1.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView2.setTextColor(menuItemUnFocusColor);
        mMenuTextView2.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView3.setTextColor(menuItemUnFocusColor);
        mMenuTextView3.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView4.setTextColor(menuItemUnFocusColor);
        mMenuTextView4.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView5.setTextColor(menuItemUnFocusColor);
        mMenuTextView5.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView6.setTextColor(menuItemUnFocusColor);
        mMenuTextView6.setTextSize(menuItemUnFocusFontSize);

        mMenuLayout1.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout2.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout3.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout4.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout5.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout6.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; menu taps only move the pager with smooth scrolling and leave
        // restyling to onPageSelected.
        switch (v.getId()) {
            case R.id.index_top_search_btn:
                startSearch();
                break;

            case R.id.main_menu_user_info_iv:
                // Opens the profile screen; nothing is expected back.
                Intent intent = new Intent(this, PersonInfoActivity.class);
                startActivity(intent);

                break;
            case R.id.main_menu_item1_layout:
                mViewPager.setCurrentItem(0, true);
                break;

            case R.id.main_menu_item2_layout:

                mViewPager.setCurrentItem(1, true);

                break;
            case R.id.main_menu_item3_layout:

                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.main_menu_item4_layout:

                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.main_menu_item5_layout:

                mViewPager.setCurrentItem(4, true);
                break;
            case R.id.main_menu_item6_layout:

                mViewPager.setCurrentItem(5, true);
                break;

            default:
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfoFromRemote() {
        // Skips the request when the login id is null or empty (TextUtils.isEmpty covers both),
        // i.e. for users not logged in.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())) {
            String[] keys = {"userId"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getLoginId()};
            HttpUtils<UserInfoDatas> httpUtils = null;
            try {
                httpUtils = new HttpUtils<>(this);
                // Posts the login id under the single key userId; the callback writes the result
                // into the shared user info object.
                httpUtils.post("http://203.0.113.43:8090/wovideo/1.1.2/gainUserInfo", keys, values, true, new UserInfoCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(UserInfoDatas response) {
                        // Without a user item in the response nothing is updated.
                        if (response.getUserInfoItem() != null) {
                            WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
                            // Sex code "0" maps to one label and any other value, including null,
                            // maps to the other; calling equals on the literal avoids a
                            // NullPointerException for a null code.
                            if ("0".equals(response.getUserInfoItem().getSex())) {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("男");
                            } else {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("女");
                            }
                            WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
                            try {
                                // The nickname arrives URL-encoded and is decoded with the shared
                                // encoding, e.g. "a%20b" or "a+b" becomes "a b"; avatar, sex and
                                // phone are set first, so they stay updated even if this step
                                // fails.
                                WOTVApplication.getInstance().getUserInfo().setUserNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Errors while building or sending the request are only printed; the screen
                // carries on without profile data.
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // 跳转到搜索页面
        Intent searchIntent = new Intent(this, SearchActivity.class);
        // Passes the box's current text under extra "key"; an empty box sends an empty string, so
        // the search screen must handle that case.
        searchIntent.putExtra("key", mSearchContentEt.getText().toString());
        startActivity(searchIntent);
    }


    /**
     * Set by initShare and read when a platform is picked; it is null until initShare has run.
     */
    UMImage mImage;
    /**
     * Preset share content read by every branch of shareBoardlistener; mTitle and mText also fill
     * the share progress dialog.
     */
    String mTargetUrl = "http://www.umeng.com";
    String mText = "知道我从哪里来？";
    String mTitle = "呵呵呵";

    /**
     * 打开分享面板
     */
    private void initShare() {
        // Image attached to every share made from the board.
        mImage = new UMImage(this, "http://pp.myapp.com/ma_icon/0/icon_12126055_1446692796/96");
        UMusic mUsic = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        mUsic.setTitle("sdasdasd");
        mUsic.setThumb(new UMImage(this, "http://www.umeng.com/images/pic/social/chart_1.png"));
        UMVideo mVideo = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");

        // Config fields are static, so the editor flag and dialog set here affect later share
        // actions started elsewhere in the process too.
        Config.OpenEditor = true;
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(mTitle);
        dialog.setMessage(mText);
        Config.dialog = dialog;
        // Shows a share board with five platforms; the user's choice goes to shareBoardlistener
        // rather than sharing directly.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    /**
     * The listener reads umShareListener and the content fields at click time, not at
     * construction, so their later declaration order does not matter.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            // Each branch builds a fresh ShareAction with the preset text, image and link; the
            // SINA branch omits the title, and a platform not listed here gets no action.
            if (share_media == SHARE_MEDIA.QQ) {

                new ShareAction(TVMainActivityV4.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(mText)
                        .withMedia(mImage)
                        .withTitle(mTitle)
                        .withTargetUrl(mTargetUrl)
                        .share();
            } else if (share_media == SHARE_MEDIA.QZONE) {
                new ShareAction(TVMainActivityV4.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle)
                        .share();
            } else if (share_media == SHARE_MEDIA.SINA) {
                new ShareAction(TVMainActivityV4.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl)
                        .share();
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                new ShareAction(TVMainActivityV4.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle)
                        .share();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                new ShareAction(TVMainActivityV4.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle)
                        .share();
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Outcome toasts show the platform's string form with a short status text.
            Toast.makeText(TVMainActivityV4.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TVMainActivityV4.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TVMainActivityV4.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of screens the share SDK started through this activity back to it so it
        // can finish those share or login flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
