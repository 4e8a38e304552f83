/*
 * Shows the personal center screen: a left menu built from resource arrays, a right pane with one
 * fragment per menu position, and a header with the user's name and avatar. onCreate must run
 * initView, initDatas and initFragment in that order, because initDatas allocates the fragment
 * array that initFragment fills. A menu click goes through changeContentFragment and then
 * setMenuLayout, and both are keyed on curMenuPosition. shareApp and shareInviteCode are public
 * entry points that set the share text, build the image and dialog, and share to one platform.
 * umShareListener reports the result, and onActivityResult forwards returns to the share library.
 */
package com.unicom.wotv.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.PersonInfoMenuItem;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends WOTVBaseFragmentActivity implements View.OnClickListener {

    // menu
    @ViewInject(R.id.person_info_left_menu_layout)
    private LinearLayout mMenuLayout;

    /**
     * Injected from the same view id as mUserLogoIv, so both fields refer to one view: the click
     * listener set through one and the avatar loaded into the other act on it.
     */
    @ViewInject(R.id.person_info_user_logo_iv)
    private CircleImageView mUserAvatarView;

    // userMainInformation
    @ViewInject(R.id.person_info_user_logo_iv)
    private ImageView mUserLogoIv;
    @ViewInject(R.id.person_info_user_name_tv)
    private TextView mUserNameTv;

    /**
     * One slot per menu name, filled as each menu is first opened; the index matches the position
     * captured by MenuItemOnClickListener.
     */
    private Fragment[] mContentFragment;
    /**
     * Index of the highlighted item in mMenuDatas and of the shown fragment in mContentFragment;
     * it starts at 0 to match the defaults set in initDatas and initFragment.
     */
    private int curMenuPosition = 0;

    private List<PersonInfoMenuItem> mMenuDatas;

    /**
     * Set in every onCreate and cleared when that instance is destroyed, so getInstance returns the
     * last created instance while it lives, or null otherwise.
     */
    private static PersonInfoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initView();
        initDatas();
        initFragment();
    }

    public static PersonInfoActivity getInstance() {
        return instance;
    }

    // 初始化 本页面控件
    private void initView() {
        mUserLogoIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
    }

    // 初始化 菜单数据
    private void initDatas() {
        mMenuDatas = new ArrayList<PersonInfoMenuItem>();
        // The name and both logo arrays are read with the same index i, so each logo array needs
        // at least as many entries as the name array, or selectedLogos[i] throws.
        String[] menuNameItems = getResources().getStringArray(R.array.person_info_menu_items_name);
        TypedArray logoSelectedArray = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_s);
        int selectedCount = logoSelectedArray.length();
        int[] selectedLogos = new int[selectedCount];
        for (int i = 0; i < selectedCount; i++) {
            // getResourceId returns the default 0 when an entry is not a resource reference.
            selectedLogos[i] = logoSelectedArray.getResourceId(i, 0);
        }
        // Recycled once the ids are copied into plain ints, since a TypedArray must not be read
        // after recycle.
        logoSelectedArray.recycle();
        TypedArray logoUnselectedArray = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_n);
        int unselectedCount = logoUnselectedArray.length();
        int[] unselectedLogos = new int[unselectedCount];
        for (int i = 0; i < unselectedCount; i++) {
            unselectedLogos[i] = logoUnselectedArray.getResourceId(i, 0);
        }
        logoUnselectedArray.recycle();
        // 为了 遍历赋值 logo 和 title
        for (int i = 0; i < menuNameItems.length; i++) {
            // 未登录时 不显示最后一个菜单
            if (!WOTVApplication.getInstance().getUserInfo().isLogined() && i == menuNameItems.length - 1) {
                continue;
            }
            PersonInfoMenuItem personInfoMenuItem = new PersonInfoMenuItem();
            View menuRootView = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.list_item_person_info_menu, null);
            // 根据当前菜单的位置 添加到菜单布局
            mMenuLayout.addView(menuRootView);
            personInfoMenuItem.setRootView(menuRootView);
            personInfoMenuItem.setMenuLogoIv((ImageView) menuRootView.findViewById(R.id.list_item_person_info_menu_logo_iv));
            personInfoMenuItem.setMenuNameTv((TextView) menuRootView.findViewById(R.id.list_item_person_info_menu_title_tv));
            personInfoMenuItem.setSelectView(menuRootView.findViewById(R.id.list_item_person_info_select_v));
            // 选中时的 logo
            personInfoMenuItem.setMenuSelectedLogoRes(selectedLogos[i]);
            // 未选中时的 logo
            personInfoMenuItem.setMenuUnSelectedLogoRes(unselectedLogos[i]);
            // 菜单item 的文字内容
            personInfoMenuItem.setMenuName(menuNameItems[i]);

            mMenuDatas.add(personInfoMenuItem);
            // 为每个item 添加默认的 未选中 效果
            personInfoMenuItem.getMenuLogoIv().setImageResource(personInfoMenuItem.getMenuUnSelectedLogoRes());
            personInfoMenuItem.getMenuNameTv().setText(personInfoMenuItem.getMenuName());
            // 为 每个menu 添加点击事件
            personInfoMenuItem.getRootView().setOnClickListener(new MenuItemOnClickListener(i));
        }
        // Item 0 gets the selected look to match curMenuPosition = 0; this needs at least one menu
        // name, or get(0) throws.
        mMenuDatas.get(0).getSelectView().setVisibility(View.VISIBLE);
        mMenuDatas.get(0).getMenuLogoIv().setImageResource(mMenuDatas.get(0).getMenuSelectedLogoRes());
        mMenuDatas.get(0).getRootView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));
        // 菜单item
        mContentFragment = new Fragment[menuNameItems.length];
    }

    // 初始化fragment
    private void initFragment() {
        // Filling slot 0 here means a later switch back to position 0 reuses this instance instead
        // of creating a new one.
        mContentFragment[0] = new FragmentCenterPlayRecord();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.person_info_right_content_layout, mContentFragment[0]);
        // commitAllowingStateLoss commits even after the activity state was saved; the change may
        // then be lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_user_name_tv:
            case R.id.person_info_user_logo_iv:
                Intent intent;
                // Login state is checked at click time, so once the user logs in, the next click
                // opens the details screen.
                if (WOTVApplication.getInstance().getUserInfo().isLogined()) {
                    intent = new Intent(PersonInfoActivity.this, PersonInfoDetailsActivity.class);
                } else {
                    intent = new Intent(PersonInfoActivity.this, LoginActivityV2.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 切换菜单item 的fragment
    private void changeContentFragment(int position) {
        // Tapping the selected item does nothing; this relies on running before setMenuLayout,
        // which updates curMenuPosition.
        if (curMenuPosition != position) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // Each position maps to one fragment class, created on first use and kept in the
            // array, so returning to a menu shows the same fragment instance.
            switch (position) {
                case 0:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterPlayRecord();
                    }
                    break;
                case 1:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterInvite();
                    }
                    break;
                case 2:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterShare();
                    }
                    break;
                case 3:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterAboutApp();
                    }
                    break;
                case 4:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterAdvice();
                    }
                    break;
                case 5:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterSetting();
                    }
                    break;
                case 6:
                    if (mContentFragment[position] == null) {
                        mContentFragment[position] = new FragmentCenterExitApp();
                    }
                    break;
                default:
                    // A position outside 0 to 6 returns without committing, so the pane keeps its
                    // current fragment.
                    return;
            }
            transaction.replace(R.id.person_info_right_content_layout, mContentFragment[position]);
            transaction.commitAllowingStateLoss();
        }
    }

    public void pageBack(View v) {
        finish();
    }

    /**
     * 抽取 为不同的 菜单item 指定参数
     */
    private class MenuItemOnClickListener implements View.OnClickListener {

        int position;

        MenuItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Order matters: changeContentFragment compares the position with curMenuPosition,
            // which setMenuLayout then overwrites. Swapping the two calls would make every
            // fragment switch a no-op.
            changeContentFragment(position);
            setMenuLayout(position);
        }

    }

    // 设置 选中menu的效果
    private void setMenuLayout(int position) {
        // The old item gets back its unselected logo, hidden marker and transparent background
        // before the new one is styled, so only one item looks selected.
        if (curMenuPosition != position) {
            // 初始化菜单的选中状态
            mMenuDatas.get(curMenuPosition).getSelectView().setVisibility(View.INVISIBLE);
            mMenuDatas.get(curMenuPosition).getMenuLogoIv().setImageResource(mMenuDatas.get(curMenuPosition).getMenuUnSelectedLogoRes());
            mMenuDatas.get(curMenuPosition).getRootView().setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));

            // 设置选定的菜单 的显示
            mMenuDatas.get(position).getSelectView().setVisibility(View.VISIBLE);
            mMenuDatas.get(position).getMenuLogoIv().setImageResource(mMenuDatas.get(position).getMenuSelectedLogoRes());
            mMenuDatas.get(position).getRootView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));

            curMenuPosition = position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so changes made on the details or login screen show on return. A
        // nickname wins over the phone number; if both are empty, the name view keeps its previous
        // text. The avatar loads only when a URL is set.
        if (WOTVApplication.getInstance().getUserInfo().isLogined()) {
            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserNickName())) {
                mUserNameTv.setText(WOTVApplication.getInstance().getUserInfo().getUserNickName());
            } else if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserPhone())) {
                mUserNameTv.setText(WOTVApplication.getInstance().getUserInfo().getUserPhone());
            }
            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserAvatar())) {
                ImageUtils.loadImageView(WOTVApplication.getInstance().getUserInfo().getUserAvatar(), mUserAvatarView);
            }
        }
    }

    /**
     * Maps the platform picked on a share board to a ShareAction with the current mText, mImage,
     * mTitle and mTargetUrl; platforms other than the five listed are ignored.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == SHARE_MEDIA.QQ) {
                new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(mText).withMedia(mImage).withTitle(mTitle).withTargetUrl(mTargetUrl)
                        .share();
            } else if (share_media == SHARE_MEDIA.QZONE) {
                new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle).share();
            } else if (share_media == SHARE_MEDIA.SINA) {
                new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle).share();
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(mText).withMedia(mImage)
                        .withTargetUrl(mTargetUrl).withTitle(mTitle).share();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // WEIXIN_CIRCLE is the one case that puts title and text, joined by a full-width
                // comma, into the title.
                new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle + "，" + mText).share();
            }
        }
    };

    /**
     * One callback serves both share paths and reports the outcome in a toast that names the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PersonInfoActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // When an invite-code share fails or is cancelled, the invite fragment in slot 1 is
            // told to delete the code; the instanceof test also covers an empty slot.
            if (isInviteCode) {
                if (mContentFragment[1] != null && mContentFragment[1] instanceof FragmentCenterInvite) {
                    ((FragmentCenterInvite) mContentFragment[1]).deleteInviteCode();
                }
            }
            Toast.makeText(PersonInfoActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (isInviteCode) {
                if (mContentFragment[1] != null && mContentFragment[1] instanceof FragmentCenterInvite) {
                    ((FragmentCenterInvite) mContentFragment[1]).deleteInviteCode();
                }
            }
            Toast.makeText(PersonInfoActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Read by both share paths. shareApp and shareInviteCode overwrite mTitle, mText and
     * isInviteCode before each share, and initShare replaces mImage.
     */
    String mTargetUrl = "http://share.example/shtml/index.jsp";
    String mText = "";
    String mTitle = "沃TV不仅更快";
    UMImage mImage;
    private ProgressDialog shareDialog;
    boolean isInviteCode = false;

    public void shareApp(SHARE_MEDIA share_media) {
        // Reset so that a failed or cancelled app share does not run the invite-code cleanup left
        // over from an earlier invite share.
        isInviteCode = false;
        mTitle = "沃TV不仅更快";
        mText = "(全免费看视频)安装广东联通沃TV，可以免流量，无广告看100套高清视频";
        // initShare must run before showShareMedia, because the ShareAction reads mImage.
        initShare();
        showShareMedia(share_media);
    }

    public void shareInviteCode(String code, SHARE_MEDIA share_media) {
        isInviteCode = true;
        // The code follows a fixed prefix, so it appears in the share title; on WEIXIN_CIRCLE the
        // text is appended to it as well.
        mTitle = "邀请码：" + code;
        mText = "输入您的手机号码和朋友给您的邀请码即可登录，沃TV不仅更快！";
        initShare();
        showShareMedia(share_media);
    }

    private void initShare() {
        // A new bitmap and UMImage are built for every share.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
        mImage = new UMImage(this, bitmap);

        // Config fields are static in the share library, so the editor flag applies to every
        // later share, and the progress dialog until this screen is destroyed.
        Config.OpenEditor = true;
        // A new progress dialog is made on each call; shareDialog keeps the latest one so
        // onDestroy can tell whether Config.dialog still belongs to this screen.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在分享中...");
        dialog.setMessage("全力加载中，请耐心等待片刻");
        shareDialog = dialog;
        Config.dialog = dialog;
    }

    /**
     * Shares straight to the given platform without a share board; any other platform does
     * nothing.
     */
    private void showShareMedia(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.QQ) {
            // 立即分享
            new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .withText(mText).withMedia(mImage).withTitle(mTitle).withTargetUrl(mTargetUrl).share();
        } else if (share_media == SHARE_MEDIA.QZONE) {
            new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                    .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle).share();
        } else if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                    .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle).share();
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withText(mText).withMedia(mImage)
                    .withTargetUrl(mTargetUrl).withTitle(mTitle).share();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction(PersonInfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                    .withText(mText).withMedia(mImage).withTargetUrl(mTargetUrl).withTitle(mTitle + "，" + mText).share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share library so that platforms returning through an activity
        // result can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Compared with this because a newer instance may already have replaced the static
        // reference.
        if (instance == this) {
            instance = null;
        }
        // Clears the library's dialog only if it is still the one this screen set, leaving a
        // dialog set by another screen in place.
        if (shareDialog != null && Config.dialog == shareDialog) {
            Config.dialog = null;
        }
        super.onDestroy();
    }

}
