/*
 * Shows a TV page made of a left-hand module list and a child container where a recommendation
 * fragment or a channel-list fragment is swapped in. onActivityCreated gives the container its own
 * view id, builds the icon array, the module items and the adapter, then wires the RecyclerView.
 * lazyLoad later requests the notice data and opens the "其他" tab. The notice response, kept in
 * todayNotice, decides whether the last (local-channel) module stays in the list and gates the
 * local-channel and "今日看啥" clicks. Tab fragments are created once, cached by tab name, and
 * switched by hiding one and showing the next.
 */
package com.unicom.wotv.controller.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TvModuleAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.LeftTvModuleItem;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.controller.main.template.FragmentChannelList;
import com.unicom.wotv.controller.main.template.FragmentTVRecommend;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.TodayNoticeCallback;
import com.unicom.wotv.utils.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tv2)
public class FragmentTVV2 extends WOTVBaseFragment {
    private final String TAG = FragmentTVV2.class.getSimpleName();

    /**
     * Shared by all instances so that each FragmentTVV2 gives its container a different view id; 0
     * means no id has been handed out yet.
     */
    private static int nextContainerId = 0;

    @ViewInject(R.id.tv_model_list)
    private RecyclerView modelList;

    @ViewInject(R.id.fragment_container)
    private LinearLayout fragmentContainer;


    private int containerId = 0;

    /**
     * Key of the tab fragment now shown; it stays null until the first successful switchTab, which
     * lets that first switch skip hiding.
     */
    private String currentTab;

    /**
     * Tab fragments keyed by "其他" or "全部", filled lazily by getTabFragment so each tab's fragment
     * is created once and reused.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();

    private DividerItemDecoration divider;

    private TvModuleAdapter moduleAdapter;

    private ArrayList<LeftTvModuleItem> moduleItems = new ArrayList<>();


    private HttpRequester apiClient;

    /**
     * Paired with moduleNames by index: initModuleItems reads moduleIcons[i] for moduleNames[i],
     * so both arrays must keep the same length and order.
     */
    private int[] moduleIcons;

    /**
     * Stays null until a non-null response arrives, and the click handlers treat null as data not
     * available.
     */
    private TodayNoticeData todayNotice;

    /**
     * The order here is the list order; the last entry is the local-channel module, which
     * showTodayNotice and onSkinChanged remove by dropping the list's last item.
     */
    private int[] moduleNames = new int[]{R.string.wo_sopcast_item1_all, R.string.wo_sopcast_item6_look_back, R.string.wo_sopcast_item3_cctv,
            R.string.wo_sopcast_item7_abss, R.string.wo_sopcast_item4_local_channel};

    private Bundle arguments;

    protected String menuName;

    protected String menuId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiClient = new HttpRequester<>(TAG);

        arguments = getArguments();
        if (arguments != null) {
            menuName = arguments.getString("menuName");
            menuId = arguments.getString("menuId");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first instance starts from R.id.open_graph and each later one takes the next
        // integer, e.g. the second gets R.id.open_graph + 1.
        if (0 == nextContainerId) {
            nextContainerId = R.id.open_graph;
        }

        containerId = nextContainerId++;
        // Child fragment transactions find their container by this id, so a distinct id keeps one
        // instance's tabs out of another's container.
        fragmentContainer.setId(containerId);

        // Icons must exist before initModuleAdapter, which builds items from moduleIcons; the
        // adapter and divider must exist before initRecyclerView attaches them.
        initModuleIcons();

        initModuleAdapter();

        initRecyclerView();
    }

    private void initModuleAdapter() {
        moduleAdapter = new TvModuleAdapter(getActivity(), R.layout.tv_module_item_layout, moduleItems);

        moduleAdapter.setModuleClickListener(new TvModuleAdapter.OnModuleClickListener() {

            @Override
            public void onModuleClick(LeftTvModuleItem leftTvModuleItem) {
                // Matches on the displayed name taken from the moduleNames resources, so these
                // labels must equal those resource texts. "体育" has no action, "全部" shows the
                // channel list, and the rest show the "其他" tab before launching a page.
                switch (leftTvModuleItem.getTvModuleName()) {
                    case "全部":
                        switchTab("全部");
                        break;
                    case "体育":
                        break;
                    case "卫视":
                        switchTab("其他");
                        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(3, null);
                        break;
                    case "央视":
                        switchTab("其他");
                        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(2, null);
                        break;
                    case "地方台":
                        switchTab("其他");
                        // Local channels open only when a notice has loaded and its showLocal is
                        // "0". Otherwise, including before loadModules returns, a toast is shown.
                        if (todayNotice != null) {
                            if ("0".equals(todayNotice.getShowLocal())) {
                                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(4, null);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "今日看啥":
                        switchTab("其他");
                        if (todayNotice != null) {
                            TVMainActivity.getInstance().mPageJumpHelper.setTodayShowInfoAndPlay(todayNotice.getContentId(), todayNotice.getColumnid(),
                                    "0", null, null, null);
                        } else {
                            Toast.makeText(getActivity(), "暂无专题活动", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });

        divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setFootDivider(true);

        divider.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));

        initModuleItems();
    }

    private void initModuleItems() {
        // Clearing first lets a second call, as from onSkinChanged, rebuild the five items instead
        // of appending five more.
        if (moduleItems.size() > 0) {
            moduleItems.clear();
        }

        for (int i = 0; i < moduleNames.length; i++) {
            LeftTvModuleItem moduleItem = new LeftTvModuleItem();
            moduleItem.setPosition(i);
            moduleItem.setTvModuleLogoId(moduleIcons[i]);
            moduleItem.setTvModuleName(getString(moduleNames[i]));
            moduleItems.add(moduleItem);
        }
    }


    private void initModuleIcons() {
        // The skin suffix "white" picks the fixed white icons; any other suffix uses the selector
        // drawables.
        if ("white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix())) {
            moduleIcons = new int[]{R.drawable.icon_sopcast_item_all_white_spring,
                    R.drawable.icon_sopcast_item_kansha_white_spring, R.drawable.icon_sopcast_item_cctv_white_spring,
                    R.drawable.icon_sopcast_item_tv_white_spring, R.drawable.icon_sopcast_item_local_channel_white_spring};
        } else {
            moduleIcons = new int[]{R.drawable.skin_icon_sopcast_all_selector, R.drawable.skin_icon_sopcast_kansha_selector,
                    R.drawable.skin_icon_sopcast_cctv_selector, R.drawable.skin_icon_sopcast_tv_selector,
                    R.drawable.skin_icon_sopcast_local_selector};
        }
    }


    @Override
    public void onSkinChanged() {
        super.onSkinChanged();

        // Rebuilds all five items with the new skin's icons, then drops the local-channel entry
        // again when the loaded notice hides it, as showTodayNotice did.
        initModuleIcons();
        initModuleItems();
        if (todayNotice != null && !"0".equals(todayNotice.getShowLocal())) {
            moduleItems.remove(moduleItems.size() - 1);
        }
        moduleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {

        // After the notice request is sent, switchTab shows "其他" as the starting tab, creating
        // FragmentTVRecommend on the first call.
        loadModules();

        switchTab("其他");


    }


    private void initRecyclerView() {

        modelList.addItemDecoration(divider);
        modelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        modelList.setAdapter(moduleAdapter);

        moduleAdapter.notifyDataSetChanged();
    }


    private void loadModules() {
        String mobileKey[] = new String[]{"mobile"};
        String mobileValue[] = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()};

        try {

            apiClient.postSignedParams("http://media.example:8090/video/1.1.4/initIndex", mobileKey, mobileValue, true, new TodayNoticeCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Skips the toast once the fragment is no longer attached, when getActivity()
                    // returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(Object o) {
                    TodayNoticeData noticeData = (TodayNoticeData) o;
                    handleData(noticeData);
                }

                public void handleData(TodayNoticeData result) {
                    // Exceptions from updating the list are recorded instead of being thrown into
                    // the HTTP callback.
                    try {
                        showTodayNotice(result);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

    }

    private void showTodayNotice(TodayNoticeData result) throws Exception {

        // A non-null result is kept for the click handlers; a showLocal other than "0" hides the
        // local-channel module by removing the last item.
        if (result != null) {
            todayNotice = result;
            if (!"0".equals(result.getShowLocal())) {
                moduleItems.remove(moduleItems.size() - 1);
                moduleAdapter.notifyDataSetChanged();
            }


        } else {
            // local channel item removed
            moduleItems.remove(moduleItems.size() - 1);
            moduleAdapter.notifyDataSetChanged();


        }
    }

    private void switchTab(String tabName) {
        // Empty names and the tab already shown are ignored, so repeated clicks on the same module
        // start no transaction.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        if (tabName.equals(currentTab)) {
            return;
        }
        Fragment tmp = null;
        tmp = getTabFragment(tabName);
        // Unknown tab names get null from getTabFragment and are ignored, leaving currentTab
        // unchanged.
        if (tmp != null) {
            try {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // A fragment is added only the first time and is later just hidden and shown.
                // Example: the first lazyLoad adds the recommend fragment with nothing to hide; a
                // later "全部" click adds the channel list and hides the recommend fragment.
                if (!tmp.isAdded()) {
                    ft.add(containerId, tmp);
                }
                if (!TextUtils.isEmpty(currentTab)) {
                    if (fragmentCache.get(currentTab) != null) {
                        ft.hide(fragmentCache.get(currentTab));
                    }
                }
                ft.show(tmp);
                ft.commit();
                // Set only after commit, so a failing transaction leaves the old tab recorded.
                currentTab = tabName;
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(TAG, e);
            }
        }
    }

    public Fragment getTabFragment(String tabName) {
        Fragment tmp = null;
        // Only "其他" and "全部" create fragments; other names return null and are not cached.
        if (!fragmentCache.containsKey(tabName)) {
            switch (tabName) {
                case "其他":
                    tmp = new FragmentTVRecommend();
                    fragmentCache.put(tabName, tmp);
                    break;
                case "全部":
                    tmp = new FragmentChannelList();
                    fragmentCache.put(tabName, tmp);
                    break;
            }
        } else {
            tmp = fragmentCache.get(tabName);
        }
        return tmp;
    }


}
