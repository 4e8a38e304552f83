/*
 * Runs the six-page main screen: a ViewPager of fragments under six menu items, with a search box,
 * a search button and a user icon, plus Umeng social sharing. onCreate publishes the activity
 * statically, builds the fragments and adapter, binds clicks, page changes and keyboard search,
 * and then requests the user's details. share prepares the media and SDK settings and opens a
 * share board for five platforms; the board's clicks go to ShareBoardListenerV4. onActivityResult
 * forwards every result to UMShareAPI so the SDK sees the outcome of screens it started.
 */
package com.unicom.wotv.controller.oldversion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import com.unicom.wotv.controller.main.FragmentRecommend;
import com.unicom.wotv.controller.main.FragmentTeleplay;
import com.unicom.wotv.controller.main.FragmentTheatre;
import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoActivity;
import com.unicom.wotv.controller.main.sopcast.FragmentSopcast;
import com.unicom.wotv.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 友盟分享到界面
 */
@ContentView(R.layout.activity_tv_main)
public class TVMainActivityV4 extends WOTVBaseFragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.wotv_main_viewpager)
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    @ViewInject(R.id.main_menu_item1_tv)
    TextView menuItem1Text;
    @ViewInject(R.id.main_menu_item2_tv)
    TextView menuItem2Text;
    @ViewInject(R.id.main_menu_item3_tv)
    TextView menuItem3Text;
    @ViewInject(R.id.main_menu_item4_tv)
    TextView menuItem4Text;
    @ViewInject(R.id.main_menu_item5_tv)
    TextView menuItem5Text;
    @ViewInject(R.id.main_menu_item6_tv)
    TextView menuItem6Text;

    @ViewInject(R.id.main_menu_item1_layout)
    LinearLayout menuItem1Layout;
    @ViewInject(R.id.main_menu_item2_layout)
    LinearLayout menuItem2Layout;
    @ViewInject(R.id.main_menu_item3_layout)
    LinearLayout menuItem3Layout;
    @ViewInject(R.id.main_menu_item4_layout)
    LinearLayout menuItem4Layout;
    @ViewInject(R.id.main_menu_item5_layout)
    LinearLayout menuItem5Layout;
    @ViewInject(R.id.main_menu_item6_layout)
    LinearLayout menuItem6Layout;
    /**
     * The page order is sopcast, recommend, theatre, teleplay, hot video, privilege; onClick maps
     * menu items 1 to 6 onto indices 0 to 5.
     */
    List<Fragment> fragments;

    @ViewInject(R.id.id_iv_tabline)
    private ImageView tabLine;
    @ViewInject(R.id.index_top_search_btn)
    private View searchButton;
    @ViewInject(R.id.main_menu_search_et)
    private EditText searchEditText;
    @ViewInject(R.id.main_menu_user_info_iv)
    private View userInfoView;
    private int tabLineWidth;
    int selectedTab;

    /**
     * These are package-private. applyMenuStyle reads textColor and smallTextSize, both in sp as
     * TextView.setTextSize(float) expects.
     */
    final int accentColor = Color.parseColor("#009eed");
    final int textColor = Color.parseColor("#ffffff");
    final int largeTextSize = 18;
    final int smallTextSize = 16;

    private FragmentSopcast sopcastFragment;
    private FragmentHotVideo hotVideoFragment;
    private FragmentRecommend recommendFragment;
    private FragmentTheatre theatreFragment;
    private FragmentTeleplay teleplayFragment;
    private FragmentPrivilege privilegeFragment;

    /**
     * Non-null only between onCreate and onDestroy; getInstance returns null before creation and
     * after destruction.
     */
    private static TVMainActivityV4 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // These steps use injected views, so injection must be finished when super.onCreate
        // returns; the network request comes last, after the UI is wired.
        initFragments();
        bindListeners();
        loadUserInfo();
    }

    public static TVMainActivityV4 getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field stops holding, and getInstance stops returning, a destroyed
        // activity.
        instance = null;
    }

    /**
     * Makes the tab line one tenth of the display width. For example, a 720-pixel screen gives 72;
     * integer division truncates, so 725 also gives 72.
     */
    private void adjustTabLineWidth() {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        tabLineWidth = outMetrics.widthPixels / 10;
        ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
        lp.width = tabLineWidth;
        tabLine.setLayoutParams(lp);
    }

    /**
     * Creation order differs from list order; only the order of the add calls fixes each
     * fragment's page index.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        sopcastFragment = new FragmentSopcast();
        hotVideoFragment = new FragmentHotVideo();
        recommendFragment = new FragmentRecommend();
        theatreFragment = new FragmentTheatre();
        teleplayFragment = new FragmentTeleplay();
        privilegeFragment = new FragmentPrivilege();

        fragments.add(sopcastFragment);
        fragments.add(recommendFragment);
        fragments.add(theatreFragment);
        fragments.add(teleplayFragment);
        fragments.add(hotVideoFragment);

        fragments.add(privilegeFragment);
        // Built after the list is complete and given this activity rather than the list.
        pagerAdapter = new MainPagerAdapterV4(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // With six pages, a limit of 6 covers every other page from any position, so none is
        // destroyed when the user moves away.
        viewPager.setOffscreenPageLimit(6);
    }

    private void bindListeners() {
        // Every menu layout, the search button and the user icon share onClick, which dispatches
        // on the view id.
        menuItem1Layout.setOnClickListener(this);
        menuItem2Layout.setOnClickListener(this);
        menuItem3Layout.setOnClickListener(this);
        menuItem4Layout.setOnClickListener(this);
        menuItem5Layout.setOnClickListener(this);
        menuItem6Layout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        // This listener receives this activity and is told of page changes from both swipes and
        // the setCurrentItem calls in onClick.
        viewPager.setOnPageChangeListener(new MainPageChangeListenerV0(this));

        // The keyboard action listener is given openSearch, the same routine the search button
        // calls.
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this::openSearch));
    }



    /**
     * Resets every menu item to textColor, smallTextSize and a transparent background. It marks
     * none as selected, so the current item's highlight must be applied after it runs.
     */
    protected void applyMenuStyle() {
        menuItem1Text.setTextColor(textColor);
        menuItem1Text.setTextSize(smallTextSize);
        menuItem2Text.setTextColor(textColor);
        menuItem2Text.setTextSize(smallTextSize);
        menuItem3Text.setTextColor(textColor);
        menuItem3Text.setTextSize(smallTextSize);
        menuItem4Text.setTextColor(textColor);
        menuItem4Text.setTextSize(smallTextSize);
        menuItem5Text.setTextColor(textColor);
        menuItem5Text.setTextSize(smallTextSize);
        menuItem6Text.setTextColor(textColor);
        menuItem6Text.setTextSize(smallTextSize);

        menuItem1Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem2Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem3Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem4Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem5Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem6Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
    }

    @Override
    public void onClick(View v) {
        // Handled ids return immediately; anything else reaches default and does nothing.
        switch (v.getId()) {
            case R.id.index_top_search_btn:
                openSearch();
                return;

            case R.id.main_menu_user_info_iv:
                startActivity(new Intent(TVMainActivityV4.this, PersonInfoActivity.class));
                return;

            // Uses smooth scrolling. For example, item 3 opens index 2, which here is the theatre
            // page.
            case R.id.main_menu_item1_layout:
                viewPager.setCurrentItem(0, true);
                return;
            case R.id.main_menu_item2_layout:
                viewPager.setCurrentItem(1, true);
                return;
            case R.id.main_menu_item3_layout:
                viewPager.setCurrentItem(2, true);
                return;
            case R.id.main_menu_item4_layout:
                viewPager.setCurrentItem(3, true);
                return;
            case R.id.main_menu_item5_layout:
                viewPager.setCurrentItem(4, true);
                return;
            case R.id.main_menu_item6_layout:
                viewPager.setCurrentItem(5, true);
                return;
            default:
                break;
        }
    }
    /**
     * 获取用户详细信息
     */
    private void loadUserInfo() {
        // Assumes the application already holds a user-info object. A null or empty id stops here,
        // so no request is made.
        String userId = WOTVApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The keys and values are parallel arrays matched by index; the single pair is userId.
        String[] paramKey = {"userId"};
        String[] paramValue = {userId};
        try {
            // UserInfoCallback, given this activity, handles the reply. Any exception thrown while
            // sending is printed and not rethrown, so onCreate continues.
            new ApiClient<>(this).sendRequest("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo",
                    paramKey, paramValue, true, new UserInfoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the search field's current text under the extra "key"; an empty field gives an empty
     * string.
     */
    final void openSearch() {
        Intent openSearchIntent = new Intent(this, SearchActivity.class);
        openSearchIntent.putExtra("key", searchEditText.getText().toString());
        startActivity(openSearchIntent);
    }


    // 友盟分享


    com.umeng.socialize.media.UMImage shareImage;
    String shareUrl = "http://www.umeng.com";
    /**
     * shareTitle and shareContent become the title and message of the progress dialog that share
     * hands to the SDK.
     */
    String shareContent = "知道我从哪里来？";
    String shareTitle = "呵呵呵";
    /**
     * Initialised when the activity object is constructed, before onCreate runs, with a reference
     * to this activity.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardListenerV4(this);

    UMShareListener shareListener = new ShareResultListenerV4(this);

    /**
     * Builds the share image, prepares music and video media objects, sets the SDK's static
     * options, and then opens a board listing SINA, QQ, QZONE, WEIXIN and WEIXIN_CIRCLE. A tap on
     * a platform is passed to shareBoardListener.
     */
    private void share() {
        // Stored in a field rather than a local, so the image outlives this call.
        shareImage = new com.umeng.socialize.media.UMImage(TVMainActivityV4.this, "http://pp.myapp.com/ma_icon/0/icon_12126055_1446692796/96");
        //自定义Music：
        com.umeng.socialize.media.UMusic umMusic = new com.umeng.socialize.media.UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        umMusic.setTitle("sdasdasd");
        umMusic.setThumb(new com.umeng.socialize.media.UMImage(this, "http://www.umeng.com/images/pic/social/chart_1.png"));//音乐缩略图
        //自定义视频：
        new com.umeng.socialize.media.UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");


        // Config.OpenEditor and Config.dialog are static SDK settings, so they remain in effect
        // for later shares in the process, not only this one.
        Config.OpenEditor = true;
        ProgressDialog progressDialog = new ProgressDialog(TVMainActivityV4.this);
        progressDialog.setTitle(shareTitle);
        progressDialog.setMessage(shareContent);
        // The dialog is configured and given to the SDK, not shown here.
        Config.dialog = progressDialog;

        // open() only displays the board; nothing is shared until a platform is chosen.
        new ShareAction(TVMainActivityV4.this).setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ,
                com.umeng.socialize.bean.SHARE_MEDIA.QZONE, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN,
                com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardListener).open();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives the share SDK the request code, result code and data of every result this activity
        // receives, after the base class has handled it.
        UMShareAPI.get( TVMainActivityV4.this ).onActivityResult( requestCode, resultCode, data);
    }
}
