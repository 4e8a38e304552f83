/*
 * Shows the right-hand part of the recommend screen: a tab strip and a ViewPager of channel pages
 * beneath a header that collapses as lists scroll. Once the activity exists, a user ID is
 * resolved, first from the JSON cache (key is the user-ID query address plus the mobile number)
 * and otherwise by a signed POST. Only after that ID is known are the pager built and the channels
 * loaded. Channels come from the cached user menu when it is usable, else from the personal-cards
 * request, which also caches card data, the menu and a list of recommend channels. Channel pages
 * report list scroll and load state back through ListScrollCallback with their page index, and the
 * header is shifted up by that scroll, using layout() before Honeycomb and translationY after.
 */
package com.unicom.wotv.controller.main.recommend;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.RecommendChannelPagerAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.base.callback.ListScrollCallback;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.network.HotSpotUserID;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;
import com.unicom.wotv.bean.network.RecommendRightData;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.HotSpotUserCallback;
import com.unicom.wotv.http.callback.RecommendRightCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.PagerSlidingTabStrip;
import com.unicom.wotv.view.RecommendChannelEditMenu;
import com.zhy.changeskin.SkinManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Views are injected from this layout. The fragment is registered as the adapter's tab listener,
 * so its onScroll2 and onLoadStateChanged receive reports tagged with a page index.
 */
@ContentView(R.layout.fragment_recommend_right_part)
public class FragmentRecommendRight extends WOTVBaseFragment implements ViewPager.OnPageChangeListener,ListScrollCallback {
    /**
     * Shared tag for the HTTP requester and for recorded crashes and debug logs.
     */
    private final String tag=FragmentRecommendRight.class.getSimpleName();
    private HttpRequester httpRequester;
    private JsonCacheDao cacheManager;
    @ViewInject(R.id.recommend_right_show_tabs)
    private PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.recommend_right_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.header)
    private LinearLayout headerLayout;
    @ViewInject(R.id.recommend_right_menu_edit_iv)
    private View menuEditView;
    /**
     * Stays null until setupViewPager runs after a user ID is known; updateChannelList refreshes
     * the UI only once this exists.
     */
    private RecommendChannelPagerAdapter pagerAdapter;
    /**
     * Created on the first tap of the edit icon and reused afterwards.
     */
    private RecommendChannelEditMenu channelEditPopup;
    /**
     * Empty until resolved. fetchRecommendCards sends nothing without it, and requestUserId skips
     * the network when it is already set.
     */
    private String userId;
    /**
     * Update time of the cached card data. It stays 0 when there is no entry, which makes the
     * elapsed time in loadChannels huge and forces a refresh.
     */
    private long lastUpdateTime;
    /**
     * Passed to the pager adapter at creation and only ever refilled in place by
     * updateChannelList, never reassigned.
     */
    private List<RecommendRightChannelItem> channels=new ArrayList<RecommendRightChannelItem>();
    /**
     * Set on page selection so that the next scroll report from the new page, while
     * listScrollOffset is 0, leaves the header where it is.
     */
    private boolean skipNextScroll = false;
    /**
     * Pixel height counted for the rows above the second visible position when getListScrollOffset
     * estimates how far a list has scrolled.
     */
    private int maxHeaderHeight;
    /**
     * Negative floor for the header offset; with a 120px dimension the header never moves above
     * -120.
     */
    private int minHeaderOffset;
    /**
     * Parsed from the SDK string. When true the header is moved with layout() and its offset is
     * kept in headerTranslateY; otherwise ViewHelper is used and there is no stored offset.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    /**
     * Last offset reported by onLoadStateChanged for the current page. It is added to the scroll
     * while the list's first row is visible.
     */
    private int listScrollOffset = 0;
    /**
     * True when no usable cached menu was found; fetchRecommendCards then always runs and saves
     * the returned out channels as the menu.
     */
    private boolean useDefaultChannels = false;
    /**
     * Used only before Honeycomb, where there is no translation to read back, so onPageSelected
     * needs this stored offset.
     */
    private int headerTranslateY = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequester = new HttpRequester<>(tag);
        cacheManager = new JsonCacheDao();
        // Read here because the scroll math in onScroll2 and getListScrollOffset depends on both
        // values.
        initDimensions();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the chain user ID → pager → channels once the view hierarchy exists, since
        // setupViewPager uses the injected views.
        loadUserId();
    }

    private void initDimensions() {
        maxHeaderHeight = getResources().getDimensionPixelSize(R.dimen.max_header_height);
        // Stored negated because the header moves upward; onScroll2 clamps with Math.max against
        // it.
        minHeaderOffset = -getResources().getDimensionPixelSize(R.dimen.header_offset_dis);
    }

    private void applyTabColors() {
        tabStrip.setShouldExpand(true);
        //设置选中和未选中text颜色
        tabStrip.setIndicatorColorResource(R.color.skin_recommend_color_tab_selected);//设置选中xia划线颜色
        tabStrip.setCheckedTextColorResource(R.color.skin_recommend_color_tab_selected);//设置选中文字颜色
        // The underline and unchecked text colours depend on whether the active skin suffix is
        // "white"; onSkinChanged repeats the same choice.
        if (("white").equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab_white);//tab下的底边线颜色
            tabStrip.setUnCheckedTextColorResource(R.color.recommend_uncheck_txt_color);//设置未选中文字颜色
        } else {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);//tab下的底边线颜色
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);//设置未选中文字颜色
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Same skin check as applyTabColors. updateTabStyles is called here so tabs already drawn
        // pick up the new colours.
        if(("white").equals(SkinManager.getInstance().getSuffix())) {
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab_white);//tab下的底边线颜色
            tabStrip.setUnCheckedTextColorResource(R.color.recommend_uncheck_txt_color);//设置未选中文字颜色
            tabStrip.updateTabStyles();
        }else{
            tabStrip.setUnderlineColorResource(R.color.skin_recommend_color_tab);//tab下的底边线颜色
            tabStrip.setUnCheckedTextColorResource(R.color.common_white);//设置未选中文字颜色
            tabStrip.updateTabStyles();
        }
    }

    private void setupViewPager() {
        // The adapter is built only once, although this method can run from several user-ID paths;
        // later calls only rebind the strip.
        if(pagerAdapter == null) {
            pagerAdapter = new RecommendChannelPagerAdapter(getFragmentManager(), viewPager, channels, userId);
            // tab listener
            pagerAdapter.setTabListener(this);

            // The limit is taken from the channel count at creation, so channels added later are
            // not covered by it.
            viewPager.setOffscreenPageLimit(pagerAdapter.getChannelCount());
            viewPager.setAdapter(pagerAdapter);
            // Page events reach this fragment, which forwards them to the tab strip.
            viewPager.setOnPageChangeListener(this);

            applyTabColors();
        }
        // Runs on every call so the strip re-reads the pager's current pages.
        tabStrip.setViewPager(viewPager);
    }

    @Event(value = R.id.recommend_right_menu_edit_iv)
    private void onMenuEditClick(View view) {
        if(channelEditPopup == null) {
            channelEditPopup = new RecommendChannelEditMenu(getActivity());
            channelEditPopup.setOnSaveListener(new RecommendChannelEditMenu.OnSaveListener() {
                @Override
                public void onSave(boolean changed, List<RecommendRightChannelItem> channels) {
                    // The channel list is replaced only when the popup reports a change.
                    if(changed) {
                        updateChannelList(channels);
                    }
                }
            });
        }
        channelEditPopup.showAt(menuEditView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        try {
            tabStrip.onPageSelected(position);
            // Tells the newly selected page how much of the header is showing: its height plus the
            // (negative) offset. For example, a 300px header at -120 gives 180. Any failure, such
            // as no listener at that index, is recorded instead of thrown.
            skipNextScroll = true;
            ListScrollCallback listener = pagerAdapter.getListenerMap().valueAt(position);
            if (isPreHoneycomb) {
                listener.onScrollStateChanged2(headerLayout.getHeight() + headerTranslateY);
            } else {
                listener.onScrollStateChanged2((int) (headerLayout.getHeight() + ViewHelper.getTranslationY(headerLayout)));
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabStrip.onPageScrollStateChanged(state);
    }

    @Override
    public void onScrollStateChanged2(int scrollHeight) {
        // Reports aimed at this fragment itself are only logged.
        LogUtils.debug(tag, "scrollHeight:" + scrollHeight);
    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pageIndex) {
        // Only reports from the page on screen move the header; pages kept offscreen also scroll
        // and report.
        if(viewPager.getCurrentItem() == pageIndex) {
            // The first report after a page switch is swallowed only while listScrollOffset is 0;
            // the flag is cleared on both branches.
            if(listScrollOffset == 0 && skipNextScroll) {
                skipNextScroll = false;
            } else {
                skipNextScroll = false;

                int scrollY = getListScrollOffset(view);
                // Example: a scroll of 50 gives -50; a scroll of 300 with a floor of -120 gives
                // -120, so the header stops collapsing.
                int translateY = Math.max(-scrollY, minHeaderOffset);

                if (isPreHoneycomb) {
                    headerTranslateY = translateY;
                    // Posted, so layout() runs on a later turn of the UI thread and reads
                    // headerTranslateY when it runs; the most recent offset wins.
                    headerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("Main", "scorry1=" + headerTranslateY);
                            headerLayout.layout(0, headerTranslateY, headerLayout.getWidth(), headerTranslateY + headerLayout.getHeight());
                        }
                    });
                } else {
                    ViewHelper.setTranslationY(headerLayout, translateY);
                }
            }
        }
    }

    /**
     * Estimates total scroll from the first visible child. Position 0 gives -top +
     * listScrollOffset, e.g. top -40 gives 40. Position 1 gives -top. Position 2 or later counts
     * earlier rows at the top child's height plus maxHeaderHeight: position 4, top -10, height 100
     * and a 200 header give 10 + 200 + 200 = 410. An empty list gives 0.
     */
    public int getListScrollOffset(AbsListView view) {
        View topChild = view.getChildAt(0);
        if (topChild == null) {
            return 0;
        } else {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = topChild.getTop();

            if (firstVisiblePosition == 0) {
                return -top + listScrollOffset;
            } else if (firstVisiblePosition == 1) {
                return -top;
            } else {
                return -top + (firstVisiblePosition - 2) * topChild.getHeight() + maxHeaderHeight;
            }
        }
    }

    @Override
    public void onLoadStateChanged(boolean isLoading, int scrollOffset, int pageIndex) {
        if(viewPager.getCurrentItem() == pageIndex) {
            listScrollOffset = scrollOffset;

            if(isPreHoneycomb) {
                // Posted for the same reason as in onScroll2; the runnable reads listScrollOffset
                // when it runs.
                headerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("Main", "scorry=" + (-listScrollOffset));
                        headerLayout.layout(0, -listScrollOffset, headerLayout.getWidth(), -listScrollOffset + headerLayout.getHeight());
                    }
                });
            } else {
                ViewHelper.setTranslationY(headerLayout, -scrollOffset);
            }
        }
    }

    /**
     * A cached ID leads straight to setupViewPager and loadChannels. An empty cache, or any
     * exception while reading or parsing it, falls back to requestUserId.
     */
    private void loadUserId() {
        try {
            String json = cacheManager.getValue("http://api.example:8090/video/1.2.0/queryUser_id"+ WOTVApplication.getInstance().getUserInfo().getMobile());
            if(!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                HotSpotUserID hotSpotUserID = gson.fromJson(json, HotSpotUserID.class);
                if(hotSpotUserID != null && !TextUtils.isEmpty(hotSpotUserID.getUserId())) {
                    userId = hotSpotUserID.getUserId();
                    setupViewPager();
                    loadChannels();
                }
            } else {
                requestUserId();
            }
        } catch (Exception e) {
            requestUserId();
            CrashHandler.getInstance().recordException(tag,e);
        }
    }

    private void requestUserId() {
        // Without a mobile number nothing happens, so no pager is built. With an ID already set,
        // the network is skipped and the pager and channels load directly.
        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            if(TextUtils.isEmpty(userId)) {
                String params[] = new String[] {
                        "mobile",
                };
                String values[] = new String[]{
                        WOTVApplication.getInstance().getUserInfo().getMobile()
                };
                try {
                    httpRequester.postSignedParams("http://api.example:8090/video/1.2.0/queryUser_id", params, values, true, new HotSpotUserCallback() {
                        @Override
                        public void onResponse(Object response) {
                            HotSpotUserID hotSpotUserID = (HotSpotUserID) response;
                            handleUserId(hotSpotUserID);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On error the failure is only logged, and the pager stays unbuilt.
                            LogUtils.debug(tag, e.toString());
                        }

                        public void handleUserId(HotSpotUserID hotSpotUserID) {
                            try {
                                onUserIdReceived(hotSpotUserID);
                            } catch (Exception e) {
                                CrashHandler.getInstance().recordException(tag, e);
                            }
                        }
                    });
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tag,e);
                }
            } else {
                setupViewPager();
                loadChannels();
            }
        }
    }

    /**
     * A non-null response always builds the pager and loads channels, but only a non-empty ID is
     * cached. An empty ID leaves fetchRecommendCards doing nothing.
     */
    private void onUserIdReceived(HotSpotUserID hotSpotUserID) throws Exception {
        if(hotSpotUserID != null ) {
            userId = hotSpotUserID.getUserId();
            if(!TextUtils.isEmpty(userId)) {
                Gson gson = new Gson();
                String json = gson.toJson(hotSpotUserID);
                cacheManager.saveAsync("http://api.example:8090/video/1.2.0/queryUser_id"+ WOTVApplication.getInstance().getUserInfo().getMobile(), json);
            }
            setupViewPager();
            loadChannels();
        }
    }

    /**
     * A non-empty, parseable cached menu replaces the channel list and clears useDefaultChannels.
     * An empty string or an empty parsed list sets it, which forces a fetch.
     */
    private void loadChannels() {
        try {
            String json = cacheManager.getValue("http://api.example:8090/video/1.2.0/queryPersonalCardsuserMenu");
            if(TextUtils.isEmpty(json)) {
                useDefaultChannels = true;
            } else {
                useDefaultChannels = false;
                Type type = new TypeToken<ArrayList<RecommendRightChannelItem>>() {
                }.getType();
                Gson gson = new Gson();
                List<RecommendRightChannelItem> cachedChannels = gson.fromJson(json, type);
                if(DeviceInfoUtils.isListNotEmpty(cachedChannels)) {
                    updateChannelList(cachedChannels);
                } else {
                    useDefaultChannels = true;
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        if(useDefaultChannels) {
            fetchRecommendCards();  //获取频道菜单数据
        } else {
            try {
                // The card data cached by fetchRecommendCards under its key plus "0" supplies the
                // update time used for the refresh interval.
                JsonCache jsonCache = cacheManager.getCache("http://api.example:8090/video/1.2.0/queryPersonalCards0");
                if (jsonCache != null && !TextUtils.isEmpty(jsonCache.getValue())) {
                    lastUpdateTime = jsonCache.getUpdateTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Math.abs keeps a clock set backwards from blocking refreshes. Example: cache 13h old
            // gives 46800s > 43200, so refresh; at exactly 12h, integer division gives 43200,
            // which is not greater, so no refresh.
            long timeElapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
            if (timeElapsed / 1000 > 43200L) {    //判断上次请求数据与此次请求数据的间隔（12小时）
                fetchRecommendCards();
            }
        }
    }

    /**
     * Needs a user ID. Channel id and refresh flag are always sent as "0".
     */
    private void fetchRecommendCards() {
        if(!TextUtils.isEmpty(userId)) {
            String params[] = new String[] {
                    "mobile",
                    "xianwenuserid",
                    "channelid",
                    "refreshFlag"
            };
            String values[] = new String[] {
                    WOTVApplication.getInstance().getUserInfo().getMobile(),
                    userId,
                    "0",
                    "0"
            };
            try {
                httpRequester.postSignedParams("http://api.example:8090/video/1.2.0/queryPersonalCards", params, values, true, new RecommendRightCallback() {
                    @Override
                    public void onResponse(Object response) {
                        RecommendRightData recommendRightData = (RecommendRightData) response;
                        handleData(recommendRightData);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    // Nothing is cached or changed unless the response carries non-empty out
                    // channels. Card data is saved under the key that loadChannels reads for its
                    // update time. Out channels become the cached menu only when no cached menu
                    // was in use.
                    public void handleData(RecommendRightData recommendRightData) {
                        if(recommendRightData != null) {
                            if(recommendRightData.getChannelData() != null && DeviceInfoUtils.isListNotEmpty(recommendRightData.getChannelData().getOutChannels())) {
                                if (DeviceInfoUtils.isListNotEmpty(recommendRightData.getData())) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(recommendRightData.getData());
                                    cacheManager.saveAsync("http://api.example:8090/video/1.2.0/queryPersonalCards0", json);
                                }
                                if (recommendRightData.getChannelData() != null) {
                                    if(DeviceInfoUtils.isListNotEmpty(recommendRightData.getChannelData().getOutChannels()) && useDefaultChannels) {
                                        Gson gson = new Gson();
                                        String json = gson.toJson(recommendRightData.getChannelData().getOutChannels());
                                        cacheManager.saveAsync("http://api.example:8090/video/1.2.0/queryPersonalCardsuserMenu", json);
                                    }
                                    if(DeviceInfoUtils.isListNotEmpty(recommendRightData.getChannelData().getRecommendChannels())) {
                                        List<RecommendRightChannelItem> recommendChannels = recommendRightData.getChannelData().getRecommendChannels();
                                        // With a local menu, out channels are appended to the
                                        // response's own recommend list, and every entry whose ID
                                        // is already in the menu is removed. Example: menu [A,B],
                                        // recommend [C], out [A,D] → [C,A,D] → [C,D].
                                        if(DeviceInfoUtils.isListNotEmpty(channels)) {
                                            if(DeviceInfoUtils.isListNotEmpty(recommendRightData.getChannelData().getOutChannels())) {
                                                recommendChannels.addAll(recommendRightData.getChannelData().getOutChannels());
                                            }
                                            for (int j = 0; j < channels.size(); j++) {
                                                for (int i = 0; i < recommendChannels.size(); i++) {
                                                    if (recommendChannels.get(i).getChannelId().equals(channels.get(j).getChannelId())) {
                                                        recommendChannels.remove(i);
                                                        // Stepping back after remove() re-checks the element
                                                        // that shifted into index i.
                                                        i--;
                                                    }
                                                }
                                            }
                                        } else {
                                            //如果本地没有菜单栏，直接保存用户栏数据
                                            updateChannelList(recommendRightData.getChannelData().getOutChannels());
                                        }
                                        // The filtered list, or the untouched recommend list when
                                        // there was no local menu, is cached as recommend
                                        // channels.
                                        Gson gson = new Gson();
                                        String json = gson.toJson(recommendChannels);
                                        cacheManager.saveAsync("http://api.example:8090/video/1.2.0/queryPersonalCardsrecommend", json);
                                    } else if(!DeviceInfoUtils.isListNotEmpty(channels)) {
                                        //如果本地没有菜单栏，直接保存用户栏数据
                                        updateChannelList(recommendRightData.getChannelData().getOutChannels());
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag,e);
            }
        }
    }

    /**
     * Null or empty input is ignored, so the current tabs stay. The strip is notified before the
     * adapter refreshes.
     */
    private void updateChannelList(List<RecommendRightChannelItem> channelsList) {
        if(DeviceInfoUtils.isListNotEmpty(channelsList)) {
            // clear
            channels.clear();
            // then add
            channels.addAll(channelsList);

            if(pagerAdapter != null) {
                // update tab strip
                tabStrip.notifyDataSetChanged();
                // and data set
                pagerAdapter.refreshChannels();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
