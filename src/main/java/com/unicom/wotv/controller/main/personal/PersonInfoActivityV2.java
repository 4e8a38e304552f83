/*
 * Shows the personal center: a left RecyclerView menu built from string and icon resource arrays,
 * and a right-hand container that shows one cached fragment per menu slot at a time. onCreate
 * reads the current skin, wires the menu adapter, fills the menu items and the fragment array,
 * adds slot 0, then jumps to a slot named by the launching intent. Menu clicks go through
 * switchFragment, which hides the current slot and shows the chosen one. The class also runs Umeng
 * sharing: shareApp or shareInviteCode set shared title and text fields and a progress dialog,
 * then send to one platform, and a failed or cancelled invite can tell an invite fragment to
 * cancel.
 */
package com.unicom.wotv.controller.main.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.LeftMenuAdapter4;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.main.personal.myaward.FragmentMyAwardV2;
import com.unicom.wotv.controller.main.personal.orderinfo.FragmentOrderInfo;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoDetailsActivity;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CircleImageView;
import com.unicom.wotv.view.SkinChangePopup;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：个人信息界面(换肤)
 */
@ContentView(R.layout.activity_personal_info)
public class PersonInfoActivityV2 extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {

    /**
     * userLogoView and userLogoCircleView inject the same view id; the first gets the click
     * listener and the second receives the avatar image in onResume.
     */
    @ViewInject(R.id.person_info_user_logo_iv)
    private ImageView userLogoView;
    @ViewInject(R.id.person_info_user_name_tv)
    private TextView userNameView;
    @ViewInject(R.id.person_info_user_logo_iv)
    private CircleImageView userLogoCircleView;
    @ViewInject(R.id.person_info_change_skin_iv)
    private ImageView changeSkinView;

    @ViewInject(R.id.personal_left_menu_list)
    private RecyclerView leftMenuList;

    private LeftMenuAdapter4 leftMenuAdapter;

    /**
     * One slot per menu entry, allocated in loadLeftMenuItems; switchFragment fills slots on
     * demand and reuses them afterwards.
     */
    private Fragment[] fragments;
	// 左侧菜单栏数据源
	private ArrayList<LeftMenuItem> leftMenuItems = new ArrayList<>();
	/**
	 * Index of the slot now shown; it starts at 0 because showFirstFragment places slot 0 first.
	 */
	private int currentPosition = 0;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no live screen
     * exists.
     */
    private static PersonInfoActivityV2 instance;
    /**
     * True when the skin suffix is "white"; it chooses which icon arrays the menu uses and is
     * passed to the adapter.
     */
    private boolean whiteSkin = false;

    public static PersonInfoActivityV2 getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showNetworkTips();
            instance = this;
            whiteSkin = "white".equals(SkinManager.getInstance().getSuffix());
        // The adapter must exist before loadLeftMenuItems, which calls notifyDataSetChanged on it,
        // and loadLeftMenuItems must run before showFirstFragment, which writes into the fragments
        // array it allocates.
        initViews();
        if (whiteSkin){
            loadLeftMenuItems(R.array.personal_left_menu_logo_selected_white, R.array.personal_left_menu_logo_white);
        }else loadLeftMenuItems(R.array.personal_left_menu_logo_selected, R.array.personal_left_menu_logo);
		showFirstFragment();
		// Runs last so that slot 0 is already added and can be hidden if the intent asks for
		// another slot.
		selectFromIntent();
	}

	/**
	 * Builds a vertical list whose item clicks pass the tapped position straight to
	 * switchFragment; the skin flag is given to the adapter before it is attached.
	 */
	private void setupLeftMenu(){
		// 初始化左侧菜单
		leftMenuAdapter = new LeftMenuAdapter4(this, R.layout.list_item_left_menu, leftMenuItems);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        leftMenuList.setLayoutManager(manager);
        leftMenuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switchFragment(position);
            }
        });
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setFootDivider(true);
        decoration.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
        leftMenuList.addItemDecoration(decoration);
        leftMenuAdapter.setWhiteSkin(whiteSkin);
        leftMenuList.setAdapter(leftMenuAdapter);
	}

    private void initViews() {
        userLogoView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        changeSkinView.setOnClickListener(this);
        setupLeftMenu();
    }

    /**
     * Pairs menu name i with selected icon i and unselected icon i, so the count follows the name
     * array and both icon arrays need at least that many entries; otherwise the index error is
     * caught below and logged, and the list keeps the items added so far.
     */
    private void loadLeftMenuItems(int selectedId, int unselectedId) {
        // Cleared first so that a reload after a skin change replaces the items rather than
        // appending to them.
        leftMenuItems.clear();
		try {
			String[] leftMenuName = getResources().getStringArray(R.array.personal_left_menu_name);
			TypedArray selectedLogos = getResources().obtainTypedArray(selectedId);
			int logoSelectLength = selectedLogos.length();
			int[] logoSelectArray = new int[logoSelectLength];
			for (int i = 0; i < logoSelectLength; i++) {
                // A default of 0 is stored for any entry that is not a resource reference.
                logoSelectArray[i] = selectedLogos.getResourceId(i, 0);
			}
			// The ids have already been copied into a plain int array, so the TypedArray can be
			// recycled before the items are built.
			selectedLogos.recycle();
			TypedArray unselectedLogos = getResources().obtainTypedArray(unselectedId);
			int logoUnselectLength = unselectedLogos.length();
			int[] logoUnselectArray = new int[logoUnselectLength];
			for(int i = 0; i < logoUnselectLength; i ++){
                logoUnselectArray[i] = unselectedLogos.getResourceId(i, 0);
			}
			unselectedLogos.recycle();
			for (int i = 0; i < leftMenuName.length; i++) {
				LeftMenuItem leftMenuItem = new LeftMenuItem();
				leftMenuItem.setMenuName(leftMenuName[i]);
				leftMenuItem.setSelectedLogo(logoSelectArray[i]);
				leftMenuItem.setUnselectedLogo(logoUnselectArray[i]);
				// Only the first entry is marked selected on each load.
				if (i == 0) {
					leftMenuItem.setSelected(true);
				}
				leftMenuItems.add(leftMenuItem);
			}
			leftMenuAdapter.notifyDataSetChanged();
			// Allocated only once, so reloading the menu on a skin change keeps the cached
			// fragments.
			if (null == fragments) {
				fragments = new Fragment[leftMenuName.length];
			}
		} catch (Exception e) {
			LogUtils.error("PersonInfoActivityV2", e.toString());
		}
	}

	/**
	 * Removes any fragment already in the right container, such as one the FragmentManager
	 * restored after the activity was recreated, so the new slot-0 fragment is the only one there.
	 */
	private void showFirstFragment() {
		fragments[0] = new FragmentMyLove();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragmentManager.getFragments() != null) {
			for (Fragment f : fragmentManager.getFragments()) {
				if (f != null && f.getId() == R.id.person_info_right_content_layout) {
					transaction.remove(f);
				}
			}
		}
		transaction.add(R.id.person_info_right_content_layout, fragments[0]);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人信息
		case R.id.person_info_user_name_tv:
		// Both the name and the avatar open the details screen when the user is logged in, and the
		// login screen otherwise.
		case R.id.person_info_user_logo_iv:
				Intent intent = null;
			if (WOTVApplication.getInstance().getUserInfo().isLogin()) {
					intent = new Intent(this, PersonInfoDetailsActivity.class);
					} else {
					intent = new Intent(this, LoginActivityV2.class);
			}
			startActivity(intent);
			break;
            case R.id.person_info_change_skin_iv:
                SkinChangePopup popup = new SkinChangePopup(this);
                // The skin popup is anchored to the skin icon.
                popup.show(changeSkinView);
                break;
		}
	}

	/**
	 * A "module" extra wins over "position": if it equals the third menu name, positionTemp
	 * becomes 2 even when "position" is 5. An unmatched module falls back to "position", and -1
	 * leaves slot 0 on screen.
	 */
	private void selectFromIntent() {
		int positionTemp = getIntent().getIntExtra("position", -1);
		String moduleName = getIntent().getStringExtra("module");
		if (!TextUtils.isEmpty(moduleName)) {
			for (int i = 0; i < leftMenuItems.size(); i ++){
				if (null != leftMenuItems.get(i)){
					if (leftMenuItems.get(i).getMenuName().equals(moduleName)){
						positionTemp = i;
						break;
					}
				}
			}
		}
		if (positionTemp != -1) {
			switchFragment(positionTemp);
		}
	}

	/**
	 * 描述 切换右侧内容界面
	 *
	 */
	private void switchFragment(int position) {
		// Re-selecting the visible slot does nothing, which also makes a request for slot 0 at
		// startup a no-op.
		if (currentPosition == position) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Fragments are built lazily per slot and cached.
		switch (position) {
		case 0:
			if (null == fragments[position]) {
				fragments[position] = new FragmentMyLove();
			}
			break;
		case 1:
            if (null == fragments[position]) {
                fragments[position] = new FragmentMyFamily();
            }
			break;
		case 2:
			// 订单信息
			if (null == fragments[position]) {
				fragments[position] = new FragmentOrderInfo();
			}
			break;
		case 3:
			if (null == fragments[position]) {
				fragments[position] =  new FragmentMyWOTV();
			}
			break;
		case 4:
			if (null == fragments[position]) {
				fragments[position] = new FragmentMyAwardV2();
			}
			break;
		case 5:
			// 联系客服
			if (null == fragments[position]) {
				fragments[position] = new CustomServiceFragment();
			}
			break;
		// Positions outside 0 to 5 return before anything is hidden, so the selection and
		// currentPosition stay as they were and the begun transaction is never committed.
		default:
			return;
		}
        // Slots are hidden, not removed, so returning to a slot shows the same fragment instance
        // with its state.
        transaction.hide(fragments[currentPosition]);
		if (!fragments[position].isAdded()) {
			transaction.add(R.id.person_info_right_content_layout, fragments[position]);
		}
        transaction.show(fragments[position]).commitAllowingStateLoss();
		leftMenuAdapter.setSelectedPosition(position);
		leftMenuAdapter.notifyDataSetChanged();
		// Updated only after the transaction is committed, because the hide call above needs the
		// previous index.
		currentPosition = position;
	}



	public void pageBack(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The nickname is preferred and the user name is the fallback; if both are empty, the
		// label keeps its old text.
		if (WOTVApplication.getInstance().getUserInfo().isLogin()) {
			if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNickname())) {
				userNameView.setText(WOTVApplication.getInstance().getUserInfo().getNickname());
			} else if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserName())){
				userNameView.setText(WOTVApplication.getInstance().getUserInfo().getUserName());
			}
			if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getAvatarUrl())) {
				ImageLoader.displayImage(WOTVApplication.getInstance().getUserInfo().getAvatarUrl(), userLogoCircleView);
			}
		}
		// Checked on every resume, so the screen closes whenever it comes back without a logged-in
		// user, for example after returning from the login screen without signing in.
		if (!WOTVApplication.getInstance().getUserInfo().isLogin()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
        leftMenuList.setAdapter(null);
		leftMenuItems.clear();
        leftMenuAdapter = null;
		fragments = null;
		instance = null;
		// Clears the static dialog only while it still holds this screen's dialog, so a dialog set
		// by another screen is left alone.
		if (shareDialog != null && Config.dialog == shareDialog) {
			Config.dialog = null;
		}
		shareDialog = null;
		super.onDestroy();
	}

	/**
	 * Target URL attached to every share on each platform.
	 */
	String shareUrl = "http://wap.portal.example/shtml/index.jsp";
	String shareText = "";
	String shareTitle = "";

	UMImage shareMedia;

	private ProgressDialog shareDialog;

	/**
	 * True while the last share started was an invite code; the share callbacks use it to decide
	 * whether to cancel the invitation.
	 */
	boolean inviteShare = false;

	/**
	 * The title and text must be set before shareOnPlatform runs, because it reads them from the
	 * fields.
	 */
	public void shareApp(SHARE_MEDIA media) {
		inviteShare = false;
		// 分享app
		shareTitle = getString(R.string.share_title);
		shareText = getString(R.string.share_content);
		initShareMedia();
		shareOnPlatform(media);
	}

	/**
	 * For example, code "A1B2" gives the title "邀请码：A1B2".
	 */
	public void shareInviteCode(String inviteCode, SHARE_MEDIA media) {
		inviteShare = true;
		// 分享邀请码
		shareTitle = "邀请码：" + inviteCode;
		shareText = "输入您的手机号码和朋友给您的邀请码即可登录，" + getString(R.string.app_name) + "不仅更快！";
		initShareMedia();
		shareOnPlatform(media);
	}

	private void initShareMedia() {
		// The launcher bitmap is decoded again on every share.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_woshipin2);
		shareMedia = new UMImage(this, bitmap);
        // Config fields are static, so this editor flag applies to every later share in the
        // process, and the progress dialog until this screen is destroyed.
        Config.OpenEditor = true;
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在分享中...");
        dialog.setMessage("全力加载中，请耐心等待片刻");
        shareDialog = dialog;
        Config.dialog = dialog;
	}

	/**
	 * Only these five platforms start a share; any other value returns without sharing or showing
	 * a message.
	 */
	private void shareOnPlatform(SHARE_MEDIA media) {
		if (media == SHARE_MEDIA.QQ) {
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(shareListener)
					.withText(shareText)
					.withMedia(shareMedia)
					.withTitle(shareTitle)
					.withTargetUrl(shareUrl).share();
		} else if (media == SHARE_MEDIA.QZONE) {
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(shareListener)
					.withText(shareText)
					.withMedia(shareMedia)
					.withTargetUrl(shareUrl)
					.withTitle(shareTitle).share();
		} else if (media == SHARE_MEDIA.SINA) {
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(shareListener)
					.withText(shareText)
					.withMedia(shareMedia)
					.withTargetUrl(shareUrl)
					.withTitle(shareTitle).share();
		} else if (media == SHARE_MEDIA.WEIXIN) {
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener)
					.withText(shareText)
					.withMedia(shareMedia)
					.withTargetUrl(shareUrl)
					.withTitle(shareTitle).share();
		} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			// For WEIXIN_CIRCLE, the title sent is the title and the text joined by a full-width
			// comma.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener)
					.withText(shareText)
					.withMedia(shareMedia)
					.withTargetUrl(shareUrl)
					.withTitle(shareTitle + "，" + shareText).share();
		}
	}

	/**
	 * Uses the same platform mapping as shareOnPlatform and reads whatever title, text and image
	 * the last shareApp or shareInviteCode call set.
	 */
	private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform shareBoardConfig, SHARE_MEDIA media) {
			if (media == SHARE_MEDIA.QQ) {
				new ShareAction(PersonInfoActivityV2.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
						.withText(shareText)
						.withMedia(shareMedia)
						.withTitle(shareTitle)
						.withTargetUrl(shareUrl).share();
			} else if (media == SHARE_MEDIA.QZONE) {
				new ShareAction(PersonInfoActivityV2.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
						.withText(shareText)
						.withMedia(shareMedia)
						.withTargetUrl(shareUrl)
						.withTitle(shareTitle).share();
			} else if (media == SHARE_MEDIA.SINA) {
				new ShareAction(PersonInfoActivityV2.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
						.withText(shareText)
						.withMedia(shareMedia)
						.withTargetUrl(shareUrl)
						.withTitle(shareTitle).share();
			} else if (media == SHARE_MEDIA.WEIXIN) {
				new ShareAction(PersonInfoActivityV2.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
						.withText(shareText)
						.withMedia(shareMedia)
						.withTargetUrl(shareUrl)
						.withTitle(shareTitle).share();
			} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				new ShareAction(PersonInfoActivityV2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
						.withText(shareText)
						.withMedia(shareMedia)
						.withTargetUrl(shareUrl)
						.withTitle(shareTitle + "，" + shareText).share();
			}
		}
	};

	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(PersonInfoActivityV2.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The invitation is cancelled only for an invite share, and only when slot 1 holds a
			// FragmentCenterInvite; otherwise just the toast appears.
			if (inviteShare) {
				if (null != fragments[1] && fragments[1] instanceof FragmentCenterInvite)
				((FragmentCenterInvite) fragments[1]).cancelInvitation();
			}
			Toast.makeText(PersonInfoActivityV2.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (inviteShare) {
                if (null != fragments[1] && fragments[1] instanceof FragmentCenterInvite)
                ((FragmentCenterInvite) fragments[1]).cancelInvitation();
            }
			Toast.makeText(PersonInfoActivityV2.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; false is returned for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Flips the flag rather than rereading the skin suffix, so it stays correct only if each
        // change swaps between the white skin and the default one; the menu is then rebuilt with
        // the matching icon arrays.
        whiteSkin = !whiteSkin;
        leftMenuAdapter.setWhiteSkin(whiteSkin);
        if (whiteSkin){
            loadLeftMenuItems(R.array.personal_left_menu_logo_selected_white, R.array.personal_left_menu_logo_white);
        }else loadLeftMenuItems(R.array.personal_left_menu_logo_selected, R.array.personal_left_menu_logo);
    }
}
