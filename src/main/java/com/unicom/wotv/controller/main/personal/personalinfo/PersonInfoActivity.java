/*
 * Shows the personal-center screen: a left column of menu rows built from resource arrays, and a
 * right container that swaps fragments as rows are tapped. onCreate must bind listeners, then
 * build the menu, then show the default fragment, because the menu step creates the fragments
 * array that the default step writes into. The menu click handler, the fragment switch and the
 * back key all share currentIndex, which is the position of the row and fragment now shown. The
 * share methods fill the title, text and image fields, then hand them to the Umeng ShareAction
 * builder for the chosen platform.
 */
package com.unicom.wotv.controller.main.personal.personalinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.PersonInfoMenuItem;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.main.personal.FragmentCenterAboutApp;
import com.unicom.wotv.controller.main.personal.FragmentCenterAdvice;
import com.unicom.wotv.controller.main.personal.FragmentCenterExitApp;
import com.unicom.wotv.controller.main.personal.FragmentCenterInvite;
import com.unicom.wotv.controller.main.personal.FragmentCenterPlayRecord;
import com.unicom.wotv.controller.main.personal.FragmentCenterSetting;
import com.unicom.wotv.controller.main.personal.FragmentCenterShare;
import com.unicom.wotv.controller.main.personal.FragmentTVStationCollection;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：个人信息
 */
@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends WOTVBaseFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * create and after the last live instance is destroyed.
     */
    private static PersonInfoActivity instance;

    public static PersonInfoActivity getInstance() {
        return instance;
    }

    // UI
    @ViewInject(R.id.person_info_left_menu_layout)
    private LinearLayout leftMenuLayout; // 左侧菜单布局
    @ViewInject(R.id.person_info_user_logo_iv)
    private CircleImageView userLogoCircle; // 用户头像
    @ViewInject(R.id.person_info_user_logo_iv)
    private ImageView     userLogoImage;    // 用户头像
    @ViewInject(R.id.person_info_user_name_tv)
    private TextView      userNameText;     // 用户名

    // 数据
    private List<PersonInfoMenuItem> menuItems;   // 左侧菜单列表
    /**
     * Indexed by menu position and sized to the full names array, even when the logged-out menu
     * has one row fewer; each slot is filled lazily and then reused.
     */
    Fragment[]                       fragments;
    /**
     * Position of the selected row and visible fragment; it starts at 0 because initMenu
     * highlights row 0 and showDefaultFragment shows fragment 0.
     */
    private int                      currentIndex = 0;
    com.umeng.socialize.media.UMImage  shareMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared in onDestroy only if it still points at this object, so a newer instance created
        // before an older one is destroyed keeps its reference.
        instance = this;

        bindClickListeners();
        // 初始化左侧菜单
        initMenu();
        // 显示页面
        showDefaultFragment();
    }

    /**
     * 初始化监听器
     */
    private void bindClickListeners() {
        userLogoImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
    }

    /**
     * 初始化左侧菜单
     */
    private void initMenu() {
        // The selected and normal icon arrays are read at each name index, so they must be at
        // least as long as the names array; getResourceId gives 0 for an entry that is not a
        // resource.
        menuItems = new ArrayList<>();

        String[] menuNames = getResources().getStringArray(R.array.person_info_menu_items_name);
        TypedArray logoArray = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_s);
        int length = logoArray.length();
        int[] selectedLogoIds = new int[length];
        for (int i = 0; i < length; i++) {
            selectedLogoIds[i] = logoArray.getResourceId(i, 0);
        }
        logoArray.recycle(); // 回收
        TypedArray normalLogoArray = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_n);
        int normalLength = normalLogoArray.length();
        int[] normalLogoIds = new int[normalLength];
        for (int i = 0; i < normalLength; i++) {
            normalLogoIds[i] = normalLogoArray.getResourceId(i, 0);
        }
        normalLogoArray.recycle(); // 回收

        // Only the last row can be skipped, so each added row's index in menuItems equals its loop
        // index i. This is what lets MenuClickListener pass i to both switchFragment and
        // selectMenuItem. For example, with 8 names and no login, 7 rows are added at positions 0
        // to 6.
        for (int i = 0; i < menuNames.length; i++) {
            // 加载布局，未登录时不显示最后一项
            if (WOTVApplication.getInstance().getUserInfo().isLogin() || i != menuNames.length - 1) {
                PersonInfoMenuItem menuItem = new PersonInfoMenuItem();
                View convertView = LayoutInflater.from(this).inflate(
                        R.layout.list_item_person_info_menu, null);
                leftMenuLayout.addView(convertView);

                menuItem.setItemView(convertView);
                menuItem.setLogoView((ImageView) convertView.findViewById(R.id.list_item_person_info_menu_logo_iv));
                menuItem.setTitleView((TextView) convertView.findViewById(R.id.list_item_person_info_menu_title_tv));
                menuItem.setSelectView(convertView.findViewById(R.id.list_item_person_info_select_v));

                menuItem.setSelectedLogoId(selectedLogoIds[i]);
                menuItem.setNormalLogoId(normalLogoIds[i]);
                menuItem.setTitle(menuNames[i]);

                menuItems.add(menuItem);

                menuItem.getLogoView().setImageResource(menuItem.getNormalLogoId());
                menuItem.getTitleView().setText(menuItem.getTitle());

                // Each row gets its own listener carrying its fixed position, not a shared
                // listener that looks the position up later.
                menuItem.getItemView().setOnClickListener(new MenuClickListener(i));
            }
        }

        // Row 0 is highlighted by hand to match currentIndex = 0; this throws if the names array
        // is empty, because no row would exist.
        menuItems.get(0).getSelectView().setVisibility(View.VISIBLE);
        menuItems.get(0).getLogoView().setImageResource(menuItems.get(0).getSelectedLogoId());
        menuItems.get(0).getItemView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));

        // 初始化fragments
        fragments = new Fragment[menuNames.length];
    }

    /**
     * 显示默认的Fragment
     */
    private void showDefaultFragment() {
        // Fragments already attached to the right container are removed first, for example ones
        // the fragment manager restored after the activity was recreated, so the new fragment is
        // not stacked on top of them. getFragments may return null, hence the check.
        fragments[0] = new FragmentCenterPlayRecord();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.person_info_right_content_layout) {
                    beginTransaction.remove(f);
                }
            }
        }
        beginTransaction.add(R.id.person_info_right_content_layout, fragments[0]);
        beginTransaction.commit();
    }

    /**
     * The name and the avatar share this handler. A logged-in user opens the details screen;
     * anyone else is sent to login. onResume refreshes the header when either screen returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_user_name_tv:
            case R.id.person_info_user_logo_iv:
                Intent intent;
                if (WOTVApplication.getInstance().getUserInfo().isLogin()) {
                    intent = new Intent(this, PersonInfoDetailsActivity.class);
                } else {
                    intent = new Intent(this, LoginActivityV2.class);
                }
                startActivity(intent);
                break;
        }
    }

    private class MenuClickListener implements View.OnClickListener {

        int position;

        MenuClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The order matters: switchFragment compares against the old currentIndex, and
            // selectMenuItem then overwrites it. Reversed, switchFragment would see equal indexes
            // and leave the old fragment showing.
            switchFragment(position);
            selectMenuItem(position);
        }
    }

    /**
     * 切换Fragment
     *
     * @param position
     *            fragment在fragments中的位置
     */
    private void switchFragment(int position) {
        // Tapping the row that is already selected does nothing. Each fragment is created once,
        // cached in fragments, and then toggled with hide and show rather than replaced, so it
        // keeps its state between switches.
        if (currentIndex != position) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            switch (position) {
                case 0 : // 最近播放
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterPlayRecord();
                    }
                    break;
                case 1 : // 电视台收藏
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentTVStationCollection();
                    }
                    break;
                case 2 : // 邀请好友
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterInvite();
                    }
                    break;
                case 3 : // 分享
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterShare();
                    }
                    break;
                case 4 : // 关于应用
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterAboutApp();
                    }
                    break;
                case 5 : // 意见建议
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterAdvice();
                    }
                    break;
                case 6 : // 设置
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterSetting();
                    }
                    break;
                case 7 : // 退出应用
                    if (fragments[position] == null) {
                        fragments[position] = new FragmentCenterExitApp();
                    }
                    break;
                default :
                    // A position outside 0 to 7 leaves the transaction uncommitted and changes
                    // nothing here.
                    return;
            }
            beginTransaction.hide(fragments[currentIndex]); // 隐藏当前的fragment
            // A cached fragment is only shown on later switches, because adding it a second time
            // would fail.
            if (!fragments[position].isAdded()) { // 判断是否已添加
                beginTransaction.add(R.id.person_info_right_content_layout, fragments[position]);
            }
            beginTransaction.show(fragments[position]).commit(); // 显示需要切换的fragment并提交
        }
    }

    /**
     * 返回
     *
     * @param v
     */
    public void pageBack(View v) {
        finish();
    }

    /**
     * 切换左侧菜单的选中状态
     *
     * @param position
     *            selected menuItem's position in menuItems
     */
    private void selectMenuItem(int position) {
        // Resets the old row's marker, icon and background, then applies the selected look to the
        // new row, and records the new position last, because the reset reads currentIndex.
        if (currentIndex != position) {
            // 隐藏之前选中的
            menuItems.get(currentIndex).getSelectView().setVisibility(View.INVISIBLE);
            menuItems.get(currentIndex).getLogoView().setImageResource(menuItems.get(currentIndex).getNormalLogoId());
            menuItems.get(currentIndex).getItemView().setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));

            menuItems.get(position).getSelectView().setVisibility(View.VISIBLE);
            menuItems.get(position).getLogoView().setImageResource(menuItems.get(position).getSelectedLogoId());
            menuItems.get(position).getItemView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));

            // 记录
            currentIndex = position;
        }
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front, including after returning from login or
        // the details screen, so the header reflects the current login.
        super.onResume();

        // 显示用户昵称
        if (WOTVApplication.getInstance().getUserInfo().isLogin()) {
            // The nickname takes precedence over the mobile number; if both are empty, or the user
            // is not logged in, the name text is left as it was.
            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNickName())) {
                userNameText.setText(WOTVApplication.getInstance().getUserInfo().getNickName());
            } else if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
                userNameText.setText(WOTVApplication.getInstance().getUserInfo().getMobile());
            }
            // 显示用户头像
            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getAvatarUrl())) {
                ImageLoader.displayImage(WOTVApplication.getInstance().getUserInfo().getAvatarUrl(), userLogoCircle);
            }
        }

    }

    /**
     * 分享
     */
    String shareUrl     = "http://wap.share.example/shtml/index.jsp";
    /**
     * The title and content are overwritten by shareApp or shareInviteCode before each share, so
     * these initial values matter only until the first call.
     */
    String shareContent = "";
    String shareTitle   = "沃TV不仅更快";
    boolean inviteShare = false;

    public void shareApp(com.umeng.socialize.bean.SHARE_MEDIA media) {
        // The fields must be set, and prepareShareMedia called, before shareToPlatform, because
        // shareToPlatform reads shareTitle, shareContent and shareMedia.
        inviteShare = false;
        shareTitle = "沃TV不仅更快";
        shareContent = "(全免费看视频)安装示例通信沃TV，可以免流量，无广告看100套高清视频";
        prepareShareMedia();
        shareToPlatform(media);
    }

    public void shareInviteCode(String inviteCode, com.umeng.socialize.bean.SHARE_MEDIA media) {
        inviteShare = true;
        // The invite code is placed in the title, for example "邀请码：" followed by the code.
        shareTitle = "邀请码：" + inviteCode;
        shareContent = "输入您的手机号码和朋友给您的邀请码即可登录，沃TV不仅更快！";
        prepareShareMedia();
        shareToPlatform(media);
    }

    /**
     * Builds a fresh image from the bundled logo on every share. It also puts a new progress
     * dialog and the editor flag into the SDK's static Config, which other screens can read.
     */
    private void prepareShareMedia() {
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_share_logo);
        shareMedia = new com.umeng.socialize.media.UMImage(this, logo);
        Config.OpenEditor = true;
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在分享中...");
        dialog.setMessage("全力加载中，请耐心等待片刻");
        // A dialog built with new has no owner; onDestroy matches on it.
        dialog.setOwnerActivity(this);
        Config.dialog = dialog;
    }

    private ShareBoardlistener shareBoardListener  = new ShareBoardItemListener(this);
    UMShareListener            shareCallback       = new ShareResultListener(this);

    /**
     * Only QQ, QZONE, SINA, WEIXIN and WEIXIN_CIRCLE are handled; any other media value shares
     * nothing and fires no callback.
     */
    private void shareToPlatform(com.umeng.socialize.bean.SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.QQ) {
            new ShareAction(this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                    .setCallback(shareCallback)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTitle(shareTitle)
                    .withTargetUrl(shareUrl)
                    .share();

        } else if (media == SHARE_MEDIA.QZONE) {
            new ShareAction(this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QZONE)
                    .setCallback(shareCallback)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (media == SHARE_MEDIA.SINA) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareCallback)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (media == SHARE_MEDIA.WEIXIN) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareCallback)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareCallback)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle + "，" + shareContent)
                    .share();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Config.dialog is static, so it is cleared only if this activity built it; a dialog set
        // by another activity is left in place.
        if (Config.dialog != null && Config.dialog.getOwnerActivity() == this) {
            Config.dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which receives the outcome of platform screens
        // opened by ShareAction through this callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fragments[0] is always a FragmentCenterPlayRecord, set in showDefaultFragment, so
            // the cast holds when currentIndex is 0. In edit mode, Back only leaves edit mode and
            // consumes the key; otherwise the activity finishes.
            if (currentIndex == 0 && ((FragmentCenterPlayRecord)fragments[currentIndex]).isEditMode()) {
                ((FragmentCenterPlayRecord)fragments[currentIndex]).exitEditMode();
                return true;
            }
            finish();
            return false;
        } else {
            return false;
        }
    }

}
