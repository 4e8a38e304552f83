/*
 * Hosts the personal-center screen. It has a left menu built from resource arrays and a right-hand
 * area where each menu slot's fragment is created on first use and then hidden or shown. Menu
 * clicks and the optional "position" intent extra both call showFragment and then selectMenuItem,
 * which share selectedIndex and must run in that order. The avatar and name open the details or
 * login screen and are refreshed on resume. The share methods fill the title and text, build the
 * image and progress dialog, then start a ShareAction for the chosen platform, and a static
 * reference exposes the live instance.
 */
package com.unicom.wotv.controller.main.personal;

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
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.MenuItemViewHolder;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.main.personal.orderinfo.FragmentOrderInfo;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoDetailsActivity;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends WOTVBaseFragmentActivity implements View.OnClickListener {

    //Menu Items
    private List<MenuItemViewHolder> menuItems;
    /**
     * Index of the slot currently highlighted and shown. It starts at 0 to match the play-record
     * fragment added by initDefaultFragment and the highlight set in initMenuItems.
     */
    private int selectedIndex = 0;
    /**
     * Set in onCreate and returned by getInstance. It refers to the most recently created
     * instance until that instance is destroyed.
     */
    private static PersonInfoActivity instance;
    //Share
    String shareUrl = "http://wap.example/shtml/index.jsp";
    /**
     * Title and text are overwritten by shareApp or shareInviteCode before each share, so the
     * title's initial value only holds until the first share.
     */
    String shareContent = "";
    String shareTitle = "沃TV不仅更快";
    /**
     * Set true by shareInviteCode and false by shareApp, so it records which of the two ran last.
     */
    boolean inviteMode = false;


    /**
     * This field and userLogoCircleView are injected from the same view id. The click listener is
     * attached through this one and the avatar image is loaded through the other.
     */
    @ViewInject(R.id.person_info_user_logo_iv)
    private ImageView userLogoView;
    @ViewInject(R.id.person_info_user_logo_iv)
    private CircleImageView userLogoCircleView;
    @ViewInject(R.id.person_info_user_name_tv)
    private TextView userNameView;
    @ViewInject(R.id.person_info_left_menu_layout)
    private LinearLayout leftMenuLayout;

    //Fragments
    Fragment[] fragments;


    /**
     * Order matters: initMenuItems allocates the fragments array that initDefaultFragment fills,
     * and initPositionFromIntent runs last because it needs both the menu rows and slot 0's
     * fragment in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        instance = this;
        bindClickListeners();
        initMenuItems();
        initDefaultFragment();
        initPositionFromIntent();
    }

    /**
     * Returns null before the first onCreate and after the referenced instance is destroyed, so
     * callers must check the result.
     */
    public static PersonInfoActivity getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
        // Config.dialog is a static slot in the share SDK. Clearing it only while it still holds
        // this screen's dialog stops the SDK from keeping the dialog, and through it this
        // activity, reachable after destruction.
        if (shareDialog != null && Config.dialog == shareDialog) {
            Config.dialog = null;
        }
        super.onDestroy();
    }

    private void bindClickListeners() {

        userLogoView.setOnClickListener(this);
        userNameView.setOnClickListener(this);

    }

    /**
     * Builds one row per entry of the name array, taking the selected and normal icons at the same
     * index from two parallel typed arrays, so both need at least as many entries as names. Each
     * row's listener keeps its array index, so row i always maps to case i in showFragment.
     */
    private void initMenuItems() {

        menuItems = new ArrayList<>();
        String names[] = getResources().getStringArray(R.array.person_info_menu_items_name);

        // Resource ids are copied out before recycle, because a recycled TypedArray must not be
        // read again.
        TypedArray selectedLogos = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_s);
        int selectedLogoIds[] = new int[selectedLogos.length()];
        for (int i = 0; i < selectedLogoIds.length; i++) {
            selectedLogoIds[i] = selectedLogos.getResourceId(i, 0);
        }
        selectedLogos.recycle();

        TypedArray normalLogos = getResources().obtainTypedArray(R.array.person_info_menu_items_logo_n);
        int normalLogoIds[] = new int[normalLogos.length()];
        for (int i = 0; i < normalLogoIds.length; i++) {
            normalLogoIds[i] = normalLogos.getResourceId(i, 0);
        }

        normalLogos.recycle();

        for (int i = 0; i < names.length; i++) {
            // When logged out, only the final entry is left out, so the remaining rows still line
            // up with their array indices.
            if(!WOTVApplication.getInstance().getUserInfo().isLogin() && i == names.length - 1){
                continue;
            }
            MenuItemViewHolder mi = new MenuItemViewHolder();

            // Inflated with a null parent and then added, so the item root's layout parameters are
            // not applied by the inflater.
            View menuItemView = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.list_item_person_info_menu, null);
            leftMenuLayout.addView(menuItemView);
            mi.setItemView(menuItemView);
            mi.setLogoView((ImageView) menuItemView.findViewById(R.id.list_item_person_info_menu_logo_iv));
            mi.setTitleView((TextView) menuItemView.findViewById(R.id.list_item_person_info_menu_title_tv));
            mi.setSelectView(menuItemView.findViewById(R.id.list_item_person_info_select_v));
            mi.setSelectedLogoId(selectedLogoIds[i]);
            mi.setNormalLogoId(normalLogoIds[i]);
            mi.setTitle(names[i]);
            menuItems.add(mi);

            //update default views
            mi.getLogoView().setImageResource(mi.getNormalLogoId());
            mi.getTitleView().setText(mi.getTitle());
            mi.getItemView().setOnClickListener(new MenuItemClickListener(i));
        }
        // Row 0 starts highlighted to match selectedIndex = 0. This lookup throws if the name
        // array is empty.
        menuItems.get(0).getSelectView().setVisibility(View.VISIBLE);
        menuItems.get(0).getLogoView().setImageResource(menuItems.get(0).getSelectedLogoId());
        menuItems.get(0).getItemView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));

        //init fragments Array
        fragments = new Fragment[names.length];

    }

    /**
     * Slot 0 is created here because showFragment returns early for index 0 while it is already
     * selected. After the system recreates the activity, the fragment manager holds restored
     * fragments in the content container. Removing them in the same transaction leaves only the
     * new play-record fragment there.
     */
    private void initDefaultFragment() {
        fragments[0] = new FragmentCenterPlayRecord();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.person_info_right_content_layout) {
                    ft.remove(f);
                }
            }
        }
        ft.add(R.id.person_info_right_content_layout, fragments[0]);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, but
        // the transaction is then lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * The avatar and the name both open the profile details when logged in, and the login screen
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_user_logo_iv:
            case R.id.person_info_user_name_tv:

                if(WOTVApplication.getInstance().getUserInfo().isLogin()) {
                    startActivity(new Intent(this, PersonInfoDetailsActivity.class));
                }else{
                    startActivity(new Intent(this, LoginActivityV2.class));
                }
                break;
        }
    }


    /**
     * retrive default position from intent and show corresponding content fragment
     */
    private void initPositionFromIntent() {
        // -1 means no extra was given. For example, position 2 hides slot 0, adds the order info
        // fragment and highlights row 2. showFragment must come first because it hides
        // fragments[selectedIndex] before selectMenuItem moves selectedIndex.
        int index = getIntent().getIntExtra("position", -1);
        if (index != -1) {
            showFragment(index);
            selectMenuItem(index);
        }
    }

    /**
     * Each slot's fragment is created the first time its index is chosen and kept in fragments, so
     * returning to a slot shows the same instance with its state. An index outside 0 to 8 returns
     * before any change, and the current fragment stays shown.
     */
    private void showFragment(int index) {
        //Do nothing if the index is the same
        if (selectedIndex == index) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        switch (index) {
            case 0:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterPlayRecord();
                }
                break;
            case 1:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentTVStationCollection();
                }
                break;
            case 2:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentOrderInfo();
                }
                break;
            case 3:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterInvite();
                }
                break;
            case 4:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterShare();
                }
                break;
            case 5:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterAboutApp();
                }
                break;
            case 6:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterAdvice();
                }
                break;
            case 7:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterSetting();
                }
                break;
            case 8:
                if (fragments[index] == null) {
                    fragments[index] = new FragmentCenterExitApp();
                }
                break;
            default:
                return;
        }

        // Hides the fragment at the still-current selectedIndex, which relies on selectMenuItem
        // not having run yet.
        ft.hide(fragments[selectedIndex]);
        // Each fragment is added only once and later visits just show it, so the container can
        // hold several hidden fragments at the same time.
        if (!fragments[index].isAdded()) {
            ft.add(R.id.person_info_right_content_layout, fragments[index]);
        }
        ft.show(fragments[index]).commitAllowingStateLoss();

    }

    /**
     * Public with a View parameter so it can serve as a click handler; it closes the screen.
     */
    public void pageBack(View view) {
        finish();
    }

    /**
     * Holds the array index fixed when the row was built, so each row always requests the same
     * slot.
     */
    private class MenuItemClickListener implements View.OnClickListener {

        int index;

        MenuItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            PersonInfoActivity.this.showFragment(index);
            PersonInfoActivity.this.selectMenuItem(index);
        }
    }

    /**
     * Moves the highlight to index: the old row gets its normal icon, a hidden marker and a
     * transparent background, and the new row gets its selected icon, a visible marker and the
     * selected background. Only then is index recorded. Passing the current index does nothing.
     */
    private void selectMenuItem(int index) {

        if (selectedIndex == index) {
            return;
        }

        //recover previous selection
        menuItems.get(selectedIndex).getSelectView().setVisibility(View.INVISIBLE);
        menuItems.get(selectedIndex).getLogoView().setImageResource(menuItems.get(selectedIndex).getNormalLogoId());
        menuItems.get(selectedIndex).getItemView().setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));

        //check menu item
        menuItems.get(index).getSelectView().setVisibility(View.VISIBLE);
        menuItems.get(index).getLogoView().setImageResource(menuItems.get(index).getSelectedLogoId());
        menuItems.get(index).getItemView().setBackgroundColor(getResources().getColor(R.color.person_info_item_selected_bg));

        //update current index
        selectedIndex = index;
    }


    /**
     * Runs on every return to the screen, so changes made in the details or login screen show up.
     * The nickname wins over the mobile number, and if both are empty the label keeps its previous
     * text. Nothing is reset when logged out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WOTVApplication.getInstance().getUserInfo().isLogin()) {

            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNickName())) {
                userNameView.setText(WOTVApplication.getInstance().getUserInfo().getNickName());
            } else if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
                userNameView.setText(WOTVApplication.getInstance().getUserInfo().getMobile());
            }

            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getAvatarUrl())) {
                ImageLoader.displayImage(WOTVApplication.getInstance().getUserInfo().getAvatarUrl(), userLogoCircleView);
            }


        }
    }

    /**
     * Takes the title and text from string resources and builds the share image and dialog before
     * sharing, because shareToPlatform reads shareMedia.
     */
    public void shareApp(com.umeng.socialize.bean.SHARE_MEDIA platfrom) {
        inviteMode = false;
        shareTitle = getString(R.string.share_title);
        shareContent = getString(R.string.share_content);
        initShareConfig();
        shareToPlatform(platfrom);
    }


    /**
     * The invite code goes into the title; for example, code 1234 gives the title 邀请码：1234.
     */
    public void shareInviteCode(String code, com.umeng.socialize.bean.SHARE_MEDIA platform) {
        inviteMode = true;
        shareTitle = "邀请码：" + code;
        shareContent = "输入您的手机号码和朋友给您的邀请码即可登录，沃TV不仅更快！";
        initShareConfig();
        shareToPlatform(platform);
    }

    private ShareBoardlistener shareBoardListener = new PersonInfoShareBoardListener(this);
    com.umeng.socialize.media.UMImage shareMedia;
    private ProgressDialog shareDialog;


    /**
     * 初始化分享配置
     */
    private void initShareConfig() {
        // The logo bitmap is decoded again on every share, so each call gets a fresh image object.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
        shareMedia = new com.umeng.socialize.media.UMImage(PersonInfoActivity.this, bmp);
        // Config fields are assigned statically, so the editor flag stays in place for later
        // shares as well, and this dialog until this screen is destroyed.
        Config.OpenEditor = true;

        // Handed to the share SDK through Config.dialog. The activity keeps its own reference in
        // shareDialog so onDestroy can tell whether the static slot still holds this dialog.
        ProgressDialog progressDialog = new ProgressDialog(PersonInfoActivity.this);
        progressDialog.setTitle("正在分享中...");
        progressDialog.setMessage("全力加载中，请耐心等待片刻");
        shareDialog = progressDialog;
        Config.dialog = progressDialog;
    }

    /**
     * 分享到第三方平台
     */
    private void shareToPlatform(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        // Only these five platforms are handled, and any other value starts no share. Each branch
        // sends the same text, image, title and link, and shareListener receives the result.
        if (platform == com.umeng.socialize.bean.SHARE_MEDIA.QQ) {
            new ShareAction(PersonInfoActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                    .setCallback(shareListener)//回调监听器
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTitle(shareTitle)
                    .withTargetUrl(shareUrl)
                    .share();
        } else if (platform == com.umeng.socialize.bean.SHARE_MEDIA.QZONE) {
            new ShareAction(PersonInfoActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (platform == com.umeng.socialize.bean.SHARE_MEDIA.SINA) {
            new ShareAction(PersonInfoActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA)
                    .setCallback(shareListener)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN) {
            new ShareAction(PersonInfoActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle)
                    .share();
        } else if (platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE) {

            // For WeChat Moments the title is the title and text joined by a full-width comma, for
            // example 邀请码：1234，输入您的手机号码….
            new ShareAction(PersonInfoActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .withText(shareContent)
                    .withMedia(shareMedia)
                    .withTargetUrl(shareUrl)
                    .withTitle(shareTitle + "，" + shareContent)
                    .share();
        }

    }

    /**
     * Receives the share result callbacks; like shareBoardListener, it is given this activity when
     * constructed.
     */
    UMShareListener shareListener = new PersonInfoShareListener(this);



    /**
     * Every result is also forwarded to the share SDK, which needs it to finish share flows that
     * return to this activity from another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**For Share**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * While the play-record tab is in edit mode, Back only leaves edit mode; otherwise it closes
     * the screen. The cast holds because slot 0 is only ever filled with a
     * FragmentCenterPlayRecord. Other keys return false and are left unhandled by this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (selectedIndex == 0 && ((FragmentCenterPlayRecord) fragments[selectedIndex]).isEditMode()) {
                ((FragmentCenterPlayRecord) fragments[selectedIndex]).exitEditMode();
                return true;
            }else{
                finish();
            }
        }

        return false;
    }

}
