/*
 * Runs the app's main screen: a pager of menu fragments under a category tab strip, a search box,
 * a scrolling message bar and a slide-in panel for editing menus. Menus are read from a per-user
 * JSON cache first and then requested from the server; both paths keep only the menus marked as
 * loved, and both fill the shared fragments and menuNames lists that the pager adapter reads.
 * onCreate posts a series of delayed startup tasks on mHandler, spread from 500 ms to 2500 ms:
 * fetching user info, counting, dialogs, record upload and location. onDestroy cancels whatever is
 * still pending. A broadcast opens or closes the edit panel, and onResume sends a user who is not
 * logged in to the login screen and finishes this activity.
 */
package com.unicom.wotv.controller.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.EnjoyTypeItem;
import com.unicom.wotv.bean.network.InitMessageAppVersionInfo;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.bean.network.Menu;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.UserAction;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.cache.UserActionUploader;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.dialog.AppNoticeDialog;
import com.unicom.wotv.controller.dialog.AppVersionDialog;
import com.unicom.wotv.controller.dialog.AppVersionDialog2;
import com.unicom.wotv.controller.dialog.EnjoySelectDialog;
import com.unicom.wotv.controller.dialog.MovieUpdateDialog;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.controller.main.recommend.FragmentRecommendV2;
import com.unicom.wotv.controller.main.template.HasColumnMenuFragment;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.EnjoyTypeCallback;
import com.unicom.wotv.http.callback.MenusCallback;
import com.unicom.wotv.http.callback.OrderProductListCallback;
import com.unicom.wotv.http.callback.UserInfoCallback;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.CryptoUtils;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.BottomPopupWindow;
import com.unicom.wotv.view.ChannelEditPopupWindow;
import com.unicom.wotv.view.CircleImageView;
import com.unicom.wotv.view.FadeSlideAnimation;
import com.unicom.wotv.view.NavCategoryTabStrip;
import com.unicom.wotv.view.NoScrollViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tv_main3)
public class TVMainActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {

  /**
   * Only LOGIN_TYPE_INVITE is used, through its ordinal (6, since it is the seventh constant),
   * which fetchUserInfo compares with the stored login type string; reordering or inserting
   * constants would change which stored value counts as an invite login.
   */
  private enum LoginType {
    LOGIN_TYPE_BROWSE, LOGIN_TYPE_AUTH, LOGIN_TYPE_QQ, LOGIN_TYPE_WEIXIN, LOGIN_TYPE_SINA, LOGIN_TYPE_ACCOUNT, LOGIN_TYPE_INVITE
  }

  private final String tag = TVMainActivity.class.getSimpleName();
  /**
   * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
   * after destruction.
   */
  private static TVMainActivity instance;

  @ViewInject(R.id.wotv_main_viewpager)
  private NoScrollViewPager viewPager;
  @ViewInject(R.id.index_menu_category_strip)
  private NavCategoryTabStrip categoryTabStrip;

  @ViewInject(R.id.index_top_search_btn)
  private View searchButton;
  @ViewInject(R.id.index_main_menu_search_et)
  private EditText searchEdit;
  @ViewInject(R.id.main_menu_user_info_iv)
  private View userInfoButton;

  @ViewInject(R.id.index_message_layout)
  private View messageLayout;
  @ViewInject(R.id.index_message_content_tv)
  private TextView messageContent;
  @ViewInject(R.id.index_message_logo_iv)
  private CircleImageView messageLogo;

  @ViewInject(R.id.index_menu_category_strip_manage_iv)
  private ImageView categoryManageIcon;
  /**
   * Public so other code can reach it; the scroll-bar click handler in scheduleScrollMessages uses
   * it to open the tapped item.
   */
  public VideoDetailLauncher mPageJumpHelper;
  /**
   * Every delayed startup task and the scroll-bar loop run through this main-thread handler, which
   * lets onDestroy drop all of them with one call.
   */
  public Handler mHandler = new Handler();

  @ViewInject(R.id.edit_menu_container)
  private RelativeLayout editMenuContainer;
  /**
   * Created and added only on the first edit-menu broadcast, then reused for every later show or
   * hide.
   */
  private FragmentEditLeftMenu editLeftMenuFragment;
  /**
   * Both animations are loaded on first use and keep the listener attached then, so later
   * broadcasts reuse the same objects without adding listeners again.
   */
  private Animation menuShowAnimation;
  private Animation menuHideAnimation;

  private MenuStatePagerAdapter menuPagerAdapter;
  private AllMenusData allMenus;
  private JsonCacheDao dataCache;
  /**
   * Kept in step: menuNames.get(i) is the tab title of fragments.get(i). The pager adapter reads
   * both lists by reference, so rebuilding them changes what the pager shows.
   */
  private List<Fragment> fragments = new ArrayList<Fragment>();
  private List<String> menuNames = new ArrayList<String>();

  /**
   * Built on the first tap of the manage icon; its change listener is attached once and forwards
   * every change to notifyViewPager.
   */
  private ChannelEditPopupWindow menuManageDialog;
  private HttpRequester httpRequester;
  private UserActionUploader userActionReporter;
  private AppVersionDialog upgradeDialog;
  private AppNoticeDialog noticeDialog;
  private AppVersionDialog2 alertDialog;
  private MovieUpdateDialog allUpdateMovieDialog;
  private EnjoySelectDialog personalOptionsDialog;
  private BdLocationListener locationListener;

  // 初始化消息
  private InitMessageData initMessage;
  // 版本升级信息
  private InitMessageAppVersionInfo appVersionInfo;
  // 友盟推送
  private PushAgent pushAgent;

  /**
   * Becomes true only when onResume redirects to login; onDestroy passes it to woCountEndTime.
   */
  private boolean needLogin = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    httpRequester = new HttpRequester<>(tag);
    dataCache = new JsonCacheDao();
    mPageJumpHelper = new VideoDetailLauncher(this, httpRequester);
    userActionReporter = new UserActionUploader(httpRequester);
    // Null when the launching intent carries no "initMessage" extra; checkAppUpgrade,
    // showInitNotice, showAllUpdateMovie and startScrollBarCheck each return early in that case.
    initMessage = (InitMessageData) getIntent().getSerializableExtra("initMessage");

    showNetworkTips();

    startInitTasks();
  }

  /**
   * 启动一系列初始化任务
   */
  private void startInitTasks() {
    // Runs synchronously before the staged tasks: skin colors and listeners first, then loadMenus,
    // which builds the pager from cache at once and starts the server request.
    applySkinColors();
    bindListeners();
    loadMenus();
    initPush();// 初始化并注册推送

    // 注册编辑侧边栏菜单广播
    registerMenuEditReceiver();

    // 收集用户操作：喜好
    collectUserActions();

    // Each permission check asks for one permission on its own; both storage and settings requests
    // use request code 1, and location uses 2.
    final PackageManager pm = getPackageManager();
    if (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", WOTVApplication.getInstance().getPackageName()) != PackageManager.PERMISSION_GRANTED) {

      pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "应用需要请求您的文件存储权限,请点击同意，否则将无法启用视频缓存及APP更新功能", 1,
          new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    if (pm.checkPermission("android.permission.WRITE_SETTINGS", WOTVApplication.getInstance().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
      pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,
          "应用需要请求您的的权限,请点击同意，否则将无法启用视频缓存及APP更新功能", 1,
          new String[] {"android.permission.WRITE_SETTINGS"});
    }

    if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(TVMainActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
      pub.devrel.easypermissions.EasyPermissions.requestPermissions(TVMainActivity.this, "应用需要请求您的的权限,请点击同意哦",
          2, new String[] {"android.permission.ACCESS_FINE_LOCATION"});
    }

    // Startup work is spread over time: 500 ms user info and counting, 1000 ms the tab guide, 1500
    // ms dialogs and the message bar, 2000 ms record upload, 2500 ms location.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // fetchUserInfo may log out and finish the activity when user data is incomplete; the
        // counting calls after it still run in the same runnable.
        fetchUserInfo();
        WOTVApplication.getInstance().woCountStartTime();
        reportLogin();
        reportInstall();
      }
    }, 500);

    if (!WOTVApplication.getInstance().getAppInfo().isTabGuideShown()) {

      // The flag is saved before the popup is posted, so the guide is offered only once; if the
      // activity is destroyed within 1000 ms, onDestroy removes the runnable and the guide is
      // never shown.
      WOTVApplication.getInstance().getAppInfo().setTabGuideShown(true);
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          new BottomPopupWindow(TVMainActivity.this).show(categoryTabStrip.getCurrentTitleView());
        }
      }, 1000);
    }

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        checkAppUpgrade();
        showInitNotice();
        // A stored movie notice key of "-1" skips the movie update dialog completely; any other
        // stored value lets showAllUpdateMovie compare keys.
        if (!WOTVApplication.getInstance().getAppInfo().getMovieNoticeKey().equals("-1"))
          showAllUpdateMovie();
        startScrollBarCheck();
      }
    }, 1500);

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          // Any exception from the upload is recorded rather than thrown, so it cannot crash the
          // main-thread handler.
          userActionReporter.uploadPendingRecords(TVMainActivity.this);
        } catch (Exception e) {
          CrashHandler.getInstance().recordException(tag, e);
        }
      }
    }, 2000);

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The listener is stored in a field so onDestroy can unregister the same object from the
        // application's location client.
        locationListener = new BdLocationListener();
        WOTVApplication.getInstance().getmLocationClient().registerLocationListener(locationListener);
        WOTVApplication.getInstance().getmLocationClient().start();
      }
    }, 2500);
  }

  @Override
  protected void initRedPacket() {
    if (redPacket != null) {
      redPacket.refresh();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Restarts usage timing when the application has no start time string or a start time of zero
    // or less, for example after returning from another screen that ended the count.
    if (WOTVApplication.getInstance().getStartTimeStr() == null || "".equals(WOTVApplication.getInstance().getStartTimeStr()) || WOTVApplication.getInstance().getStartTime() <= 0) {
      WOTVApplication.getInstance().woCountStartTime();
    }

    // A user who is not logged in is sent to the login screen with isStartLogin set, and this
    // activity finishes; needLogin records this for the end-time count in onDestroy.
    if (!WOTVApplication.getInstance().getUserInfo().isLogin()) {
      needLogin = true;
      Intent inten = new Intent(this, LoginActivityV2.class);
      inten.putExtra("isStartLogin", true);
      startActivity(inten);
      finish();
    }

  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every pending runnable and message, including startup tasks not yet run
    // and the scroll-bar chain, so none touches views after destruction.
    mHandler.removeCallbacksAndMessages(null);
    WOTVApplication.getInstance().getmLocationClient().stop();
    WOTVApplication.getInstance().getmLocationClient().unRegisterLocationListener(locationListener);
    WOTVApplication.getInstance().woCountEndTime(false, needLogin);
    WOTVApplication.getInstance().stopTimer();
    // Matches the registration in registerMenuEditReceiver, which startInitTasks always calls from
    // onCreate.
    unregisterReceiver(menuEditReceiver);
    instance = null;
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.index_top_search_btn:
        openSearch();
        break;
      case R.id.main_menu_user_info_iv:
        startActivity(new Intent(this, PersonInfoActivityV2.class));
        break;
      case R.id.index_menu_category_strip_manage_iv:
        // The popup reports whether the menu order changed; notifyViewPager rebuilds the pages
        // only when it did.
        if (menuManageDialog == null) {
          menuManageDialog = new ChannelEditPopupWindow(this);
          menuManageDialog.setOnMenusChangedListener(new ChannelEditPopupWindow.OnMenusChangedListener() {

            @Override
            public void onMenusChanged(boolean isSortChange) {
              notifyViewPager(isSortChange);
            }

          });
        }

        menuManageDialog.show(categoryManageIcon);
        break;
      default:
        break;
    }

  }

  private long lastBackPressTime = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      long currentTime = System.currentTimeMillis();
      // Back must be pressed twice within 1000 ms to finish: a press at 0 ms shows the toast and
      // is consumed, a press at 800 ms finishes, and a press at 1500 ms would show the toast again
      // and restart the window.
      if (currentTime - lastBackPressTime > 1000) {
        Toast.makeText(this, getString(R.string.two_times_back_finish), Toast.LENGTH_SHORT).show();
        lastBackPressTime = currentTime;
        return true;
      } else {
        finish();
      }
    }
    return false;
  }

  @Override
  public void onSkinChanged() {
    super.onSkinChanged();
    // A "white" skin suffix selects the white variants of the tab text color and selected-tab
    // background; any other suffix, including null, selects the default ones.
    if ("white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix())) {
      categoryTabStrip.setSelectedTxtColor(R.color.skin_category_tab_highlight_text_color_white);
      categoryTabStrip.setSelectedTabColor(R.drawable.skin_index_top_select_tab_bg_white);
    } else {
      categoryTabStrip.setSelectedTxtColor(R.color.skin_category_tab_highlight_text_color);
      categoryTabStrip.setSelectedTabColor(R.drawable.skin_index_top_select_tab_bg);
    }
  }

  /**
   * Does the same as onSkinChanged, applied once at startup so the tab strip matches the current
   * skin before any skin change.
   */
  private void applySkinColors() {
    if ("white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix())) {
      categoryTabStrip.setSelectedTxtColor(R.color.skin_category_tab_highlight_text_color_white);
      categoryTabStrip.setSelectedTabColor(R.drawable.skin_index_top_select_tab_bg_white);
    } else {
      categoryTabStrip.setSelectedTxtColor(R.color.skin_category_tab_highlight_text_color);
      categoryTabStrip.setSelectedTabColor(R.drawable.skin_index_top_select_tab_bg);
    }
  }

  private void registerMenuEditReceiver() {
    IntentFilter filter = new IntentFilter(AppConstants.ACTION_EDIT_LEFT_MENU);
    registerReceiver(menuEditReceiver, filter);
  }

  private BroadcastReceiver menuEditReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The menu name is kept in a field because the show animation's end callback, which runs
      // later, passes it to the edit fragment. A missing "isFinished" extra counts as true and
      // hides the panel.
      if (AppConstants.ACTION_EDIT_LEFT_MENU.equals(intent.getAction())) {
        menuName = intent.getStringExtra("menuName");
        boolean isClose = intent.getBooleanExtra("isFinished", true);

        if (editLeftMenuFragment == null) {
          editLeftMenuFragment = new FragmentEditLeftMenu();
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          transaction.add(R.id.edit_menu_container, editLeftMenuFragment);
          // commitAllowingStateLoss does not throw if the activity state has already been saved,
          // which can happen because the broadcast may arrive at any point in the lifecycle.
          transaction.commitAllowingStateLoss();
        }

        if (isClose) {
          // 隐藏侧边栏
          if (menuHideAnimation == null) {
            menuHideAnimation = AnimationUtils.loadAnimation(TVMainActivity.this, R.anim.from_right_out);
            menuHideAnimation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
                // Pager swiping is turned back on as soon as hiding starts.
                viewPager.setNoScroll(false);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {}

              @Override
              public void onAnimationEnd(Animation animation) {
                // View animations do not move the view's real bounds, so the end callback lays the
                // container out just past the right screen edge; for a 1080 px screen and a 600 px
                // wide container this gives bounds 1080 to 1680.
                int left = ScreenUtils.getScreenWidth(TVMainActivity.this);
                int right = left + editMenuContainer.getWidth();
                int top = 0;
                int bottom = top + editMenuContainer.getHeight();
                editMenuContainer.layout(left, top, right, bottom);
                editMenuContainer.setVisibility(View.INVISIBLE);
              }
            });
          }
          editMenuContainer.startAnimation(menuHideAnimation);
        } else {
          // 显示侧边栏
          if (menuShowAnimation == null) {
            menuShowAnimation = AnimationUtils.loadAnimation(TVMainActivity.this, R.anim.from_right_in);
            menuShowAnimation.setAnimationListener(new Animation.AnimationListener() {

              @Override
              public void onAnimationStart(Animation animation) {
                // The container becomes visible at the start, so the slide-in is drawn from its
                // first frame.
                editMenuContainer.setVisibility(View.VISIBLE);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {}

              @Override
              public void onAnimationEnd(Animation animation) {
                // Places the panel 70 dp from the left edge, for example 210 px at density 3,
                // loads the chosen menu into it, and locks pager swiping while the panel is open.
                int left = DimenUtils.dp2px(TVMainActivity.this, 70);
                int right = left + editMenuContainer.getWidth();
                int top = 0;
                int bottom = top + editMenuContainer.getHeight();
                editMenuContainer.layout(left, top, right, bottom);
                editLeftMenuFragment.loadMenu(menuName);
                viewPager.setNoScroll(true);
              }
            });
          }
          editMenuContainer.startAnimation(menuShowAnimation);
        }
      }
    }
  };
  private String menuName;

  /**
   * The cache is read first so tabs can appear before the network answers; because showMenus
   * returns once fragments exist, a later server result only updates the cache and allMenus.
   */
  private void loadMenus() {
    loadMenusFromCache();
    loadMenusFromServer();
  }

  private void loadMenusFromServer() {
    try {
      String url_menus = "http://portal.example:8090/wovideo/2.1.0/queryMenus";
      String[] keys = new String[] {"mobile"};
      // The request is tied to the user's mobile number, which also keys the per-user cache entry
      // written by cacheMenus.
      String[] values = new String[] {WOTVApplication.getInstance().getUserInfo().getMobile()};
      httpRequester.postSignedParams(url_menus, keys, values, true, new MenusCallback() {
        @Override
        public void onResponse(Object response) {
          handleMenus((AllMenusData) response);
        }

        public void handleMenus(AllMenusData response) {
          try {
            onMenusLoaded(response);
          } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
          }
        }

        @Override
        public void onError(Call call, Exception e) {
          LogUtils.error(tag, "loadMenuFromServer" + e.toString());
        }
      });
    } catch (Exception e) {
      LogUtils.error(tag, e.toString());
    }
  }

  /**
   * 处理菜单请求结果。 成功后，更新缓存，构建ViewPager和TabBar
   */
  private void onMenusLoaded(AllMenusData menus) throws Exception {
    // Only a non-null response with status "0" is cached and shown; any other response is ignored
    // silently.
    if (menus != null) {
      if ("0".equals(menus.getStatus())) {
        cacheMenus(menus);

        // Because && binds tighter than ||, allMenus is replaced only when it is still null or its
        // menu list is empty; menus already loaded from cache are kept.
        if (allMenus == null || !DeviceInfoUtils.isListNotEmpty(allMenus.getMenus()) && allMenus != null) {
          allMenus = filterLovedMenus(menus);
        }
        showMenus();
      }
    }

  }

  /**
   * Saves the menus as JSON under a shared key and a per-mobile key. When the JSON differs from
   * the shared entry, both are rewritten; when it matches, the per-mobile entry is written only if
   * missing. For example, a second user with the same menus gets a per-user copy without the
   * shared one being rewritten. Returns true for a non-empty list and false for null, empty or an
   * exception.
   */
  private boolean cacheMenus(AllMenusData menus) {
    try {
      if (menus != null && DeviceInfoUtils.isListNotEmpty(menus.getMenus())) {
        String originalCache = dataCache.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus");
        String currentCache = new Gson().toJson(menus);

        if (!currentCache.equals(originalCache)) {
          dataCache.save("http://portal.example:8090/wovideo/2.1.0/queryMenus", currentCache);
          dataCache.save("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile(), currentCache);
        } else {
          String userCache = dataCache.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile());
          if (TextUtils.isEmpty(userCache))
            dataCache.save("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile(), currentCache);
        }
        return true;
      }
    } catch (Exception e) {
      CrashHandler.getInstance().recordException(tag, e);
    }
    return false;
  }

  /**
   * Reads only the per-mobile entry, so a user with no saved copy waits for the server. Returns
   * true when a cached string was found, parsed and shown.
   */
  private boolean loadMenusFromCache() {
    try {
      String cachedMenuStr = dataCache.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile());
      if (!TextUtils.isEmpty(cachedMenuStr)) {
        AllMenusData dataItems = new Gson().fromJson(cachedMenuStr, AllMenusData.class);
        allMenus = filterLovedMenus(dataItems);
        showMenus();

        return true;
      }
    } catch (Exception e) {
      CrashHandler.getInstance().recordException(tag, e);
    }

    return false;
  }

  /**
   * Keeps only menus whose love flag is true and rebuilds menuNames from them as a side effect;
   * with five menus flagged true, false, true, true, false, the result holds three menus, three
   * names and count 3. The argument and its menu list must be non-null.
   */
  private AllMenusData filterLovedMenus(AllMenusData menus) {
    menuNames.clear();
    AllMenusData filtered = new AllMenusData();
    for (int j = 0; j < menus.getMenus().size(); j++) {
      if (menus.getMenus().get(j).getLove() == true) {
        menuNames.add(menus.getMenus().get(j).getMenu_name());
        filtered.getMenus().add(menus.getMenus().get(j));
      }

    }
    filtered.setCount(filtered.getMenus().size());
    return filtered;
  }

  public static TVMainActivity getInstance() {
    return instance;
  }

  private void showMenus() {

    // Once fragments exist the pager is never rebuilt here; reordering goes through
    // notifyViewPager instead.
    if (fragments.size() > 0)
      return;

    // 初始化布局
    buildFragments();

    menuPagerAdapter = new MenuStatePagerAdapter(this.getSupportFragmentManager(), menuNames);
    viewPager.setAdapter(menuPagerAdapter);
    // The offscreen limit equals the number of menus, so every page stays alive after it is first
    // created instead of being destroyed on swipe.
    viewPager.setOffscreenPageLimit(menuNames.size());
    categoryTabStrip.setViewPager(viewPager);
    categoryTabStrip.setOnFragmentPageChangeListener(new NavCategoryTabStrip.OnFragmentPageChangeListener() {
      @Override
      public void onPageSelected(int position) {}
    });
  }

  /**
   * The menu style chooses the fragment type. A name is added only together with a fragment, so
   * the two lists stay aligned, and unknown styles are skipped. Style "2" always takes a fixed
   * title instead of the server's name. A null style makes the String switch throw
   * NullPointerException.
   */
  private void buildFragments() {
    fragments.clear();
    menuNames.clear();

    ArrayList<Menu> menus = allMenus.getMenus();

    for (int i = 0; i < menus.size(); i++) {
      switch (menus.get(i).getMenu_style()) {
        case "1":
          FragmentRecommendV2 frag = new FragmentRecommendV2();
          menuNames.add(menus.get(i).getMenu_name());
          fragments.add(frag);
          break;

        case "2":
          menuNames.add("热点");
          FragmentHotVideo frag2 = new FragmentHotVideo();
          Bundle bundleData = new Bundle();
          bundleData.putString("menuId", menus.get(i).getMenu_id());
          frag2.setArguments(bundleData);
          fragments.add(frag2);
          break;
        case "3":
          FragmentTVV2 frag3 = new FragmentTVV2();
          Bundle data = new Bundle();
          data.putString("menuName", menus.get(i).getMenu_name());
          data.putString("menuId", menus.get(i).getMenu_id());
          frag3.setArguments(data);
          menuNames.add(menus.get(i).getMenu_name());
          fragments.add(frag3);
          break;
        case "4":
          HasColumnMenuFragment frag4 = new HasColumnMenuFragment();
          Bundle data4 = new Bundle();
          data4.putString("menuName", menus.get(i).getMenu_name());
          data4.putString("menuId", menus.get(i).getMenu_id());
          frag4.setArguments(data4);
          menuNames.add(menus.get(i).getMenu_name());
          fragments.add(frag4);
          break;

        default:
          continue;
      }
    }
  }

  private void bindListeners() {
    searchButton.setOnClickListener(this);
    userInfoButton.setOnClickListener(this);
    categoryManageIcon.setOnClickListener(this);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On editor action id 3 the keyboard is hidden and a search starts with the current text;
        // any other action returns false so the editor handles it as usual.
        if (actionId == 3) {
          // 隐藏键盘
          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
          }
          openSearch();
          return true;
        }
        return false;
      }
    });
  }

  private void showNoticeDialog(String noticeUrl) {
    // The image notice is shown only while the stored notice flag is on; cancelling it turns the
    // flag on again. The cancel listener is replaced on every call.
    if (WOTVApplication.getInstance().getAppInfo().isNoticeEnabled()) {
      if (noticeDialog == null) {
        noticeDialog = AppNoticeDialog.create(this);
      }


      noticeDialog.showNotice(noticeUrl);
      noticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(true);
        }
      });
    }
  }

  private void showAlertDialog(String title, String content, final boolean isImposeNotice) {
    // A forced notice is shown regardless of the stored flag. A normal one is shown only when the
    // flag is on, and cancelling it turns the flag off, so it is not shown again until
    // showInitNotice enables it.
    if (isImposeNotice || WOTVApplication.getInstance().getAppInfo().isNoticeEnabled()) {
      if (alertDialog == null) {
        alertDialog = AppVersionDialog2.create(this);
        alertDialog.setCancelable(false);
      }

      alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
          if (!isImposeNotice)
          WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(false);
        }
      });
      alertDialog.showVersion(title, content);
    }
  }

  /**
   * Requests the product list and opens an order dialog only when the list is non-empty; status
   * failures and errors are ignored.
   */
  private void loadOrderProducts() {
    try {
      httpRequester.request("http://portal.example:8090/wovideo/1.1.4/productList", new OrderProductListCallback() {
        @Override
        public void onResponse(Object response) {
          handleProducts((List) response);
        }

        @Override
        public void onStatusFail(String status, String message) {}

        @Override
        public void onError(Call call, Exception e) {}

        public void handleProducts(List<OrderProduct> products) {
          if (DeviceInfoUtils.isListNotEmpty(products)) {
            new OrderDialog(TVMainActivity.this).init().showProducts(products);
          }
        }
      });
    } catch (Exception e) {
      CrashHandler.getInstance().recordException(tag, e);
    }
  }

  /**
   * The dialog object is created even when there is no version info. A version number that is not
   * numeric stays 0 and never triggers the dialog. With server version 25 and installed version
   * code 24 the dialog is shown, and it is forced when the imposed flag is "1".
   */
  private void checkAppUpgrade() {
    if (upgradeDialog == null) {
      upgradeDialog = new AppVersionDialog(this);
      upgradeDialog.setCancelable(false);
    }
    if (initMessage == null || initMessage.getInitMessageAppVersionInfo() == null) {
      return;
    } else {
      appVersionInfo = initMessage.getInitMessageAppVersionInfo();
    }
    Integer versionNumber = 0;
    try {
      versionNumber = new Integer(appVersionInfo.getVersionNumber());
    } catch (Exception e) {
    }
    if (versionNumber.intValue() > DeviceInfoUtils.getVersionCode(this)) {
      if ("1".equals(appVersionInfo.getAndroidImposed())) {
        showUpgradeDialog(true, true);
      } else {
        showUpgradeDialog(true, false);
      }
    }
  }

  /**
   * With show false the dialog is reset to empty content; in both cases it is shown only if not
   * already visible.
   */
  private void showUpgradeDialog(boolean show, boolean isForce) {
    if(show && appVersionInfo != null)
      upgradeDialog.showVersionInfo(true, appVersionInfo.getVersionName(), appVersionInfo.getVersionDesc(), appVersionInfo.getVersionUrl(), isForce);
    else
      upgradeDialog.showVersionInfo(false, null, null, null, false);
    if(!upgradeDialog.isShowing())
      upgradeDialog.show();
  }

  /**
   * Only a change of order causes a rebuild: the per-mobile cache is parsed again, filtered, and
   * both shared lists are rebuilt before the adapter and tab strip refresh.
   */
  public void notifyViewPager(boolean isSortChanged) {
    if (isSortChanged) {
      try {
        String originMenuStr = dataCache.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile());
        AllMenusData originMenus = new Gson().fromJson(originMenuStr, AllMenusData.class);
        allMenus = filterLovedMenus(originMenus);

        buildFragments();
        // updateTitles sets pendingRefreshCount so the pager treats the next pages it checks as
        // removed and recreates them from the rebuilt fragments list.
        menuPagerAdapter.updateTitles(menuNames);
        categoryTabStrip.refreshTabs(isSortChanged);
      } catch (Exception e) {
        CrashHandler.getInstance().recordException(tag, e);
      }
    }
  }

  private void fetchUserInfo() {
    // A user id, login state and mobile number are all required; otherwise the user is logged out
    // and this activity finishes.
    if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) && WOTVApplication.getInstance().getUserInfo().isLogin() && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
      String url = "http://portal.example:8090/wovideo/1.2.0/gainUserInfo";
      String[] keys = new String[] {"userId", "mobile", "invitationCode"};

      String invitationCode = "";
      // The invitation code is sent only when the stored login type string equals the invite
      // ordinal as text ("6"); otherwise an empty string is sent.
      if (WOTVApplication.getInstance().getUserInfo().getLoginType().equals(String.valueOf(LoginType.LOGIN_TYPE_INVITE.ordinal()))) {
        invitationCode = WOTVApplication.getInstance().getUserInfo().getInvitationCode();
      }

      String[] values = new String[] {WOTVApplication.getInstance().getUserInfo().getUserId(), WOTVApplication.getInstance().getUserInfo().getMobile(), invitationCode};

      try {
        httpRequester.postSignedParams(url, keys, values, true, new UserInfoCallback() {
          @Override
          public void onResponse(Object response) {
            handleUserInfo((UserInfoDatas) response);
          }

          @Override
          public void onError(Call call, Exception e) {}

          public void handleUserInfo(UserInfoDatas response) {
            try {
              applyUserInfo(response);
            } catch (Exception e) {
              CrashHandler.getInstance().recordException(tag, e);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      WOTVApplication.getInstance().getUserInfo().logout();
      this.finish();
    }
  }

  /**
   * Copies server user data into the application's user info. A sex value "0" maps to the first
   * label, and anything else, including null, maps to the second. A nickname that fails to decode
   * leaves the old one. An expired value "1" shows a forced alert and logs out, but the remaining
   * fields are still written after logout.
   */
  private void applyUserInfo(UserInfoDatas response) throws Exception {
    if (response != null) {
      if (response.getUserInfoItem() != null) {

        WOTVApplication.getInstance().getUserInfo().setHeadPhoto(response.getUserInfoItem().getUserHeadPhoto());

        if ("0".equals(response.getUserInfoItem().getSex()))
          WOTVApplication.getInstance().getUserInfo().setSex("男");
        else
          WOTVApplication.getInstance().getUserInfo().setSex("女");

        if (!TextUtils.isEmpty(response.getUserInfoItem().getPhone()))
          WOTVApplication.getInstance().getUserInfo().setPhone(response.getUserInfoItem().getPhone());

        try {
          if (!TextUtils.isEmpty(response.getUserInfoItem().getNickName()))
            WOTVApplication.getInstance().getUserInfo().setNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), CryptoUtils.CHARSET_NAME));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        if ("1".equals(response.getUserInfoItem().getExpired())) {
          showAlertDialog("账号通知", "您的邀请码已经过期", true);
          WOTVApplication.getInstance().getUserInfo().logout();
        }

        WOTVApplication.getInstance().getUserInfo().setProvince(response.getUserInfoItem().getProvince());
        WOTVApplication.getInstance().getUserInfo().setCdnType(response.getUserInfoItem().getCdnType());
        WOTVApplication.getInstance().getUserInfo().setIsCharge(response.getUserInfoItem().getIsCharge());
        WOTVApplication.getInstance().getUserInfo().setStreamFreeAlert(response.getUserInfoItem().getStreamFreeAlert());

      }
    }
  }

  private void openSearch() {
    Intent searchIntent = new Intent(this, SearchActivity.class);
    // The current search text, which may be empty, is passed under "key" for the search screen.
    searchIntent.putExtra("key", searchEdit.getText().toString());
    startActivity(searchIntent);
  }

  private void reportInstall() {
    // Install counting runs only until one request succeeds: the counted flag is set only on a
    // non-null response, so a failed request is tried again on a later launch.
    if (WOTVApplication.getInstance().getAppInfo().isInstallCounted() || TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountKey())) {
      return;
    }

    if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountKey()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId())) {
      String url = "http://portal.example:8090/wovideo/1.1.2/wotvAppLoadServlet";
      String[] keys = {"opertype", "userid", "phonenumber", "key"};
      String[] values = {"update", WOTVApplication.getInstance().getUserInfo().getUserId(), WOTVApplication.getInstance().getUserInfo().getMobile(), WOTVApplication.getInstance().getAppInfo().getCountKey()};
      try {
        httpRequester.postParams(url, keys, values, new BaseBeanCallback() {

          @Override
          public void onResponse(Object response) {
            handleResult((BaseBean) response);
          }

          @Override
          public void onError(Call call, Exception e) {
            LogUtils.info("login", "count fail install update");
          }

          public void handleResult(BaseBean response) {
            if (response != null) {
              LogUtils.info("login", "count success install update");
              WOTVApplication.getInstance().getAppInfo().setInstallCounted(true);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  private void reportLogin() {
    // Login counting runs on every launch that has a count key and a logged-in user; the values
    // must stay in the same order as the keys, and the result is only logged.
    if (TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getCountKey()) || !WOTVApplication.getInstance().getUserInfo().isLogin()) {
      return;
    }

    String url = "http://portal.example:8090/wovideo/1.1.2/wotvUserLoginServlet";
    String[] keys = {"userid", "phonenumber", "channeltype", "usertype", "versionid", "key", "nettype", "terminalid"};
    String[] values = {WOTVApplication.getInstance().getUserInfo().getUserId(), WOTVApplication.getInstance().getUserInfo().getMobile(), DeviceInfoUtils.getUmengChannel(this), WOTVApplication.getInstance().getUserInfo().getLoginType(),
        DeviceInfoUtils.getVersionName(this), WOTVApplication.getInstance().getAppInfo().getCountKey(), DeviceInfoUtils.getNetworkTypeString(this), DeviceInfoUtils.getDeviceIdentifier(this)};

    try {
      httpRequester.postParams(url, keys, values, new BaseBeanCallback() {

        @Override
        public void onResponse(Object response) {
          handleResult((BaseBean) response);
        }

        @Override
        public void onError(Call call, Exception e) {
          LogUtils.debug("login", "count fail login");
        }

        public void handleResult(BaseBean response) {
          LogUtils.debug("login", "count success login");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 处理初始化消息中的通知提醒
   */
  private void showInitNotice() {
    // Only notices with the imposed value "1" change the stored state. For an image notice, a new
    // non-empty image URL turns the flag on, stores the URL and clears title and text; a repeated
    // URL turns the flag off. For a text notice, text equal to the stored text turns the flag off;
    // new text turns it on, clears the URL and stores title and text. So text "A" is shown on the
    // first launch and not on the next one.
    if (initMessage == null || initMessage.getInitMessageNoticeInfo() == null) {
      return;
    }
    if ("1".equals(initMessage.getInitMessageNoticeInfo().getAlertImpose())) {
      if ("1".equals(initMessage.getInitMessageNoticeInfo().getAlertType())) {

        if (!TextUtils.isEmpty(initMessage.getInitMessageNoticeInfo().getAlertImgUrl())
            && !WOTVApplication.getInstance().getAppInfo().getNoticeImageUrl().equals(initMessage.getInitMessageNoticeInfo().getAlertImgUrl())) {
          // 新的图片提醒通知
          WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(true);
          WOTVApplication.getInstance().getAppInfo().setNoticeImageUrl(initMessage.getInitMessageNoticeInfo().getAlertImgUrl());
          WOTVApplication.getInstance().getAppInfo().setNoticeTitle("");
          WOTVApplication.getInstance().getAppInfo().setNoticeText("");
        } else if (WOTVApplication.getInstance().getAppInfo().isNoticeEnabled()) {
          WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(false);
        }

      } else if ("0".equals(initMessage.getInitMessageNoticeInfo().getAlertType())) {

        if (WOTVApplication.getInstance().getAppInfo().getNoticeText().equals(initMessage.getInitMessageNoticeInfo().getAlertViewText())) {
          if (WOTVApplication.getInstance().getAppInfo().isNoticeEnabled()) {
            WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(false);
          }
        } else {
          WOTVApplication.getInstance().getAppInfo().setNoticeEnabled(true);
          WOTVApplication.getInstance().getAppInfo().setNoticeImageUrl("");
          WOTVApplication.getInstance().getAppInfo().setNoticeTitle(initMessage.getInitMessageNoticeInfo().getAlertViewTitle());
          WOTVApplication.getInstance().getAppInfo().setNoticeText(initMessage.getInitMessageNoticeInfo().getAlertViewText());
        }

      }
    }

    // An image URL takes priority; the text alert is shown only when both title and text are
    // non-empty.
    if (WOTVApplication.getInstance().getAppInfo().isNoticeEnabled() && "1".equals(initMessage.getInitMessageNoticeInfo().getAlertImpose())) {
      if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeImageUrl())) {
        showNoticeDialog(WOTVApplication.getInstance().getAppInfo().getNoticeImageUrl());
      } else if (!TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeTitle()) && !TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getNoticeText())) {
        showAlertDialog(WOTVApplication.getInstance().getAppInfo().getNoticeTitle(), WOTVApplication.getInstance().getAppInfo().getNoticeText(), false);
      }
    }
  }

  private void showAllUpdateMovie() {
    if (initMessage == null || initMessage.getInitMessageAllUpdateMovie() == null) {
      return;
    }
    // 缓存的键值和返回回来的更新键值一样，则不弹对话框更新，否则更新
    String keyCode = initMessage.getInitMessageAllUpdateMovie().getNoticeKey();
    // The new key is saved before the dialog is filled, so each distinct movie update key leads to
    // the dialog only once, even if showing it fails.
    if (!WOTVApplication.getInstance().getAppInfo().getMovieNoticeKey().equals(keyCode)) {

      if (allUpdateMovieDialog == null) {
        allUpdateMovieDialog = MovieUpdateDialog.create(this);
      }
      WOTVApplication.getInstance().getAppInfo().setMovieNoticeKey(keyCode);
      allUpdateMovieDialog.bindViews();
      allUpdateMovieDialog.addMovies(initMessage.getInitMessageAllUpdateMovie().getNoticeDatas());

    }
  }

  /**
   * 初始化喜好选项并收集用户喜好
   */
  private void collectUserActions() {
    // Runs only until preferences are collected. The dialog is built first because
    // loadPersonalOptions fills it when the response arrives.
    if (!WOTVApplication.getInstance().getAppInfo().isPreferenceCollected()) {

      // 构造喜好选择对话框
      personalOptionsDialog = new EnjoySelectDialog(this);
      personalOptionsDialog.setListener(new EnjoySelectDialog.EnjoySelectListener() {
        @Override
        public void onConfirm(List<String> selectedKeys) {
          if (DeviceInfoUtils.isListNotEmpty(selectedKeys)) {
            // 构造用户行为数据并提交
            List<UserAction> actions = new ArrayList<UserAction>();
            for (int i = 0; i < selectedKeys.size(); i++) {
              UserAction action = new UserAction();
              // Each selected option becomes one record whose id is its index in the selection, so
              // three selections give ids 0, 1 and 2.
              action.setId(i);
              action.setOperate_id(600);
              action.setMobile(WOTVApplication.getInstance().getUserInfo().getMobile());
              action.setVersion(DeviceInfoUtils.getVersionName(TVMainActivity.this));
              action.setAction_time(DeviceInfoUtils.getCurrentDateTime());
              action.setOperate_value(selectedKeys.get(i));
              action.setImportant(1);
              actions.add(action);
            }

            userActionReporter.submit(actions);
          }

          // 设置本地缓存标缀，以免下次重复收集
          if (!WOTVApplication.getInstance().getAppInfo().isPreferenceCollected()) {
            WOTVApplication.getInstance().getAppInfo().setPreferenceCollected(true);
          }
        }
      });

      // 加载喜好选项到对话框
      loadPersonalOptions();
    }
  }

  /**
   * 加载喜好项
   */
  private void loadPersonalOptions() {
    String url = "http://portal.example:8090/wovideo/1.2.0/queryPersonalOptions";
    String[] keys = new String[] {"mobile"};
    // The "mobile" parameter carries the current time in milliseconds as a string.
    String[] values = new String[] {System.currentTimeMillis() + ""};
    try {
      httpRequester.postSignedParams(url, keys, values, true, new EnjoyTypeCallback() {
        @Override
        public void onResponse(Object response) {
          handleItems((List) response);
        }

        public void handleItems(List<EnjoyTypeItem> items) {
          // personalOptionsDialog is assigned before this request starts, so it is set when the
          // callback runs.
          personalOptionsDialog.showItems(items);
        }

        @Override
        public void onStatusFail(String status, String message) {
          LogUtils.error(tag, "status:" + status + ", message:" + message);
        }

        @Override
        public void onError(Call call, Exception e) {
          LogUtils.error(tag, e.toString());
        }
      });
    } catch (Exception e) {
      LogUtils.error(tag, e.toString());
    }
  }

  /**
   * Index of the scroll-bar item to show next; it moves forward after each item and stays on the
   * last one once the chain ends.
   */
  int scrollBarIndex = 0;

  private void startScrollBarCheck() {
    if (initMessage != null && DeviceInfoUtils.isListNotEmpty(initMessage.getInitMessageScrollBarItems())) {
      scheduleScrollMessages();
    }
  }

  /**
   * Each call shows one item after 8000 ms, binds its tap, fades it in, fades it out 5000 ms later
   * and then schedules the next item. With three items started at 1500 ms, they appear at about
   * 9.5 s, 17.5 s and 25.5 s, and the chain stops after the last.
   */
  private void scheduleScrollMessages() {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        messageLayout.setVisibility(View.VISIBLE);
        messageContent.setText(initMessage.getInitMessageScrollBarItems().get(scrollBarIndex).getMessage());
        ImageLoader.display(initMessage.getInitMessageScrollBarItems().get(scrollBarIndex).getImageUrl(), messageLogo);

        // The index moves on below before a tap, so the tap uses the item shown now.
        final int shownIndex = scrollBarIndex;
        messageLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The item's menu name selects the movie, teleplay or variety launcher; a name
            // matching none of the three makes the tap do nothing.
            if ("大片".equals(initMessage.getInitMessageScrollBarItems().get(shownIndex).getMenuName())) {
              mPageJumpHelper.setMovieInfoAndPlay(initMessage.getInitMessageScrollBarItems().get(shownIndex).getContentId(), initMessage.getInitMessageScrollBarItems().get(shownIndex).getColomnId(), "0", null, null, null);
            }
            else if ("追剧".equals(initMessage.getInitMessageScrollBarItems().get(shownIndex).getMenuName())) {
              mPageJumpHelper.setTeleplayInfoAndPlay(initMessage.getInitMessageScrollBarItems().get(shownIndex).getContentId(), initMessage.getInitMessageScrollBarItems().get(shownIndex).getColomnId(), "0", null, null, null);
            }
            else if ("综艺".equals(initMessage.getInitMessageScrollBarItems().get(shownIndex).getMenuName())) {
              mPageJumpHelper.setArtInfoAndPlay(initMessage.getInitMessageScrollBarItems().get(shownIndex).getContentId(), initMessage.getInitMessageScrollBarItems().get(shownIndex).getColomnId(), "0", null, null, null);
            }
          }
        });
        messageLayout.startAnimation(new FadeSlideAnimation(messageLayout, true, 1000));

        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            messageLayout.startAnimation(new FadeSlideAnimation(messageLayout, false, 1000));
          }
        }, 5000);

        // The recursion ends when the index reaches the last item, so no item is repeated.
        if (scrollBarIndex < (initMessage.getInitMessageScrollBarItems().size() - 1)) {
          scrollBarIndex++;
          scheduleScrollMessages();
        }

      }
    }, 8000);
  }

  /**
   * 注册友盟推送
   */
  private void initPush() {
    // Notification sound is set every time, but push is enabled only when the user's stored
    // setting allows it; the mobile number becomes the push alias when present.
    pushAgent = PushAgent.getInstance(this);
    pushAgent.setNotificationPlaySound(1);
    if (WOTVApplication.getInstance().getAppInfo().isPushEnabled()) {
      pushAgent.enable(mRegisterCallback);
    }

    if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
      pushAgent.setAlias((WOTVApplication.getInstance().getUserInfo().getMobile()), AppConstants.PHONE_NUMBER_KEY);
    }
  }

  private void logExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        // Every extra is read with getString, so an extra whose value is not a string is logged as
        // null.
        String value = bundle.getString(key);
        LogUtils.info(tag, key + ":" + value);
      }
    }
  }

  private void logPushStatus() {
    String pkgName = getApplicationContext().getPackageName();
    // Collects the push agent's enabled and registered state, registration id and app version into
    // one log message, followed by shorter status lines.
    String info = String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n" + "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s", pushAgent.isEnabled(), pushAgent.isRegistered(), pushAgent.getRegistrationId(), "2.8.1", com.umeng.common.message.UmengMessageDeviceConfig.getAppVersionCode(this),
        com.umeng.common.message.UmengMessageDeviceConfig.getAppVersionName(this));
    LogUtils.info(tag, "应用包名：" + pkgName + "\n" + info);

    String enableStatusInfo = pushAgent.isEnabled() ? "通知生效" : "通知不生效";
    LogUtils.info(tag, enableStatusInfo);

    String tokenInfo = pushAgent.getRegistrationId();
    LogUtils.info(tag, tokenInfo);

    String refreshRegInfo = "updateStatus:" + String.format("enabled:%s  isRegistered:%s", pushAgent.isEnabled(), pushAgent.isRegistered());
    LogUtils.info(tag, refreshRegInfo);

  }

  /**
   * 注册的回调
   */
  public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

    // Passed to the push agent in initPush; on registration it posts an empty runnable to the main
    // thread and does not keep the registration id.
    @Override
    public void onRegistered(String registrationId) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
        }

      });
    }

  };

  /**
   * Shared with the adapters: MenuStatePagerAdapter.updateTitles sets it to the new title count,
   * its getItemPosition uses it up, and MenuPagerAdapter.updateTitles reads it as a loop bound.
   */
  private int pendingRefreshCount = 0;

  /**
   * Serves pages from the activity's fragments list and titles from the list it is given; it works
   * only while both lists have the same length.
   */
  public class MenuStatePagerAdapter extends FragmentStatePagerAdapter {

    List<String> titles = new ArrayList<String>();

    public MenuStatePagerAdapter(FragmentManager fm, List<String> titles) {
      super(fm);
      // The list is stored by reference; showMenus passes menuNames itself, so rebuilding that
      // list also changes getCount and the titles.
      this.titles = titles;
    }

    public void updateTitles(List<String> names) {
      this.titles = names;
      pendingRefreshCount = names.size();
      this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
      // After updateTitles with 4 titles, the next 4 position checks return POSITION_NONE, so the
      // pager destroys those pages and asks getItem again, picking up the rebuilt fragments; later
      // checks fall back to the default.
      if (pendingRefreshCount > 0) {
        pendingRefreshCount--;
        return POSITION_NONE;
      }

      return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment object = null;
      try {
        // If the base adapter fails to restore or create the page, the error is recorded and the
        // fragment is taken straight from the list.
        object = (Fragment) super.instantiateItem(container, position);
      } catch (Exception e) {
        CrashHandler.getInstance().recordException(tag, e);
        object = fragments.get(position);
      }
      return object;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

  }

  /**
   * Alternative adapter that gives each page an id from its title's index, so a page keeps its
   * identity when menus are reordered; its count follows menuNames, not the titles passed in.
   */
  public class MenuPagerAdapter extends FragmentPagerAdapter {
    List<String> titles = new ArrayList<String>();
    Map<String, Integer> titleIndexMap = new HashMap<String, Integer>();
    List<Integer> fragmentIds = new ArrayList<Integer>();

    public MenuPagerAdapter(FragmentManager fm, List<String> titles) {
      super(fm);
      this.titles = titles;

      for (int i = 0; i < titles.size(); i++) {
        titleIndexMap.put(titles.get(i), i);
      }
    }

    public void updateTitles(List<String> names) {
      this.titles = names;
      // Maps the first pendingRefreshCount titles; notifyDataSetChanged then maps every title
      // again.
      for (int i = 0; i < pendingRefreshCount; i++) {
        titleIndexMap.put(titles.get(i), i);
      }
      this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return menuNames.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // Looks up the fragment's id in the snapshot taken at the last notify and in the current
      // list: an unchanged index keeps the page, a moved one returns the new index, and an id no
      // longer present removes the page. For example, an id that was at 1 and is now at 3 returns
      // 3.
      int fragmentId = ((Fragment) object).getId();
      int oldIndex = fragmentIds.indexOf(fragmentId);
      int newIndex = -1;
      for (int i = 0, len = getCount(); i < len; i++) {
        if (fragments.get(i).getId() == fragmentId) {
          newIndex = i;
          break;
        }
      }
      if (newIndex != -1) {
        if (newIndex != oldIndex) {
          return newIndex;
        } else {
          return POSITION_UNCHANGED;
        }
      } else {
        return POSITION_NONE;
      }

    }

    /**
     * Returns the title's mapped index as the page id, which this adapter uses to find existing
     * fragments; if the lookup fails, the position is used instead.
     */
    @Override
    public long getItemId(int position) {
      try {
        String key = titles.get(position);
        return titleIndexMap.get(key);
      } catch (Exception e) {
        LogUtils.error(tag, e.toString());
      }

      return position;
    }

    @Override
    public void notifyDataSetChanged() {
      // Rebuilds the title-to-index map before the base class asks for positions, then snapshots
      // the fragment ids in order for the next getItemPosition.
      for (int i = 0; i < titles.size(); i++) {
        titleIndexMap.put(titles.get(i), i);
        if (!titleIndexMap.containsKey(titles.get(i))) {
          titleIndexMap.put(titles.get(i), i);
        }
      }

      super.notifyDataSetChanged();
      fragmentIds.clear();
      for (int i = 0, len = getCount(); i < len; i++) {
        fragmentIds.add(fragments.get(i).getId());
      }
    }
  }

  /**
   * Stores each non-null location in the application so other code can read the latest one, and
   * logs its address; null results are ignored.
   */
  public class BdLocationListener implements com.baidu.location.BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
      if (bdLocation != null) {
        WOTVApplication.getInstance().setBdLocation(bdLocation);
        LogUtils.info(tag, bdLocation.getAddrStr());
      }
    }
  }
}
