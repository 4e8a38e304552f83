/*
 * Shows the recommendation section as a fixed three-entry left menu built from local drawables and
 * strings, beside a list of video groups. Tapping an entry highlights it and sends one request for
 * the current user, with this fragment as the callback target. Entry 0 asks what everyone is
 * watching, entry 1 asks for recent play records and entry 2 asks for liked videos. The first
 * resume or show event loads entry 0 once.
 */
package com.unicom.wotv.controller.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.RecommendAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.LeftMenuItem;
import com.unicom.wotv.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_recommend)
public class FragmentRecommend extends WOTVBaseFragment  {

    private boolean isUserVisible;

    @ViewInject(R.id.recommend_left_menu_scrollview)
    private ScrollView leftMenuScrollView;

    @ViewInject(R.id.recommend_left_menu_rootview)
    private LinearLayout leftMenuLayout;

    @ViewInject(R.id.recommend_right_listview)
    ListView rightListView;

    private View[] menuItemViews;

    private List<LeftMenuItem> menuItems;

    List<VideoGroup> dataList;

    private ApiClient httpClient;

    RecommendAdapter recommendAdapter;

    /**
     * Row currently highlighted; it starts at 0 to match the first row drawn highlighted.
     */
    private int selectedMenuIndex = 0;

    final int pageSize = 7;

    /**
     * Sent as dateType when menu entry 1 loads play records.
     */
    private String dateType = "recent";
    private String earlierDateType = "earlier";

    String tag = "FragmentRecommend";

    @ViewInject(R.id.recommend_default_layout)
    View defaultLayout;

    /**
     * True until the first load check runs, so the initial everyone-watching request is sent only
     * once.
     */
    private boolean pendingInitialLoad = true;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both steps run in this callback, so httpClient exists before a menu click or load check
        // can use it.
        initLeftMenu();
        initAdapter();
    }

    private void initAdapter() {
        dataList = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(getActivity(), dataList);
        rightListView.setAdapter(recommendAdapter);
        httpClient = new ApiClient<>(getActivity());
    }

    private void initLeftMenu() {
        menuItems = new ArrayList<>();
        // Each entry carries selected and unselected drawable ids, a display string, a column id
        // and a nav id; none of the requests below send these ids.
        LeftMenuItem menuItem0 = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_recommend_item_4), "20160308155233","20160308152235");
        menuItems.add(menuItem0);
        LeftMenuItem menuItem1 = new LeftMenuItem(R.drawable.icon_left_menu_mine_s, R.drawable.icon_left_menu_mine_n, getString(R.string.wo_recommend_item_1), "20160308155123","20160308152235");
        menuItems.add(menuItem1);
        LeftMenuItem menuItem2 = new LeftMenuItem(R.drawable.icon_left_menu_love_s, R.drawable.icon_left_menu_love_n, getString(R.string.wo_recommend_item_2), "20160308155145","20160308152235");
        menuItems.add(menuItem2);

        menuItemViews = new View[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            menuItemViews[i]= LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
            ImageView logoView = (ImageView) menuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) menuItemViews[i].findViewById(R.id.left_menu_item_name_tv);
            if (i == 0) {
                // Row 0 starts with its selected drawable and blue text, and the other rows use
                // their unselected drawable.
                logoView.setImageResource(menuItems.get(i).getSelectedLogo());
                nameView.setText(menuItems.get(i).getMenuName());
                nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            }
            else {
                logoView.setImageResource(menuItems.get(i).getUnselectedLogo());
                nameView.setText(menuItems.get(i).getMenuName());
            }
            leftMenuLayout.addView(menuItemViews[i]);
            menuItemViews[i].setOnClickListener(new RecommendMenuClickListener(i));
        }
    }

    private class RecommendMenuClickListener implements View.OnClickListener{
        int index;
        RecommendMenuClickListener(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View view) {
            // The request in the switch runs even when the tapped row is already selected,
            // although selectMenu skips the restyling then.
            selectMenu(index);
            // Cases follow the order in which initLeftMenu adds entries; any other index sends no
            // request.
            switch (index) {
                case 0:
                    loadEveryoneWatching();
                    break;
                case 1:
                    // load recent
                    loadPlayRecords(dateType);
                    break;
                case 2:
                    loadLikeWatch();
                    break;
            }
        }
    }

    private void selectMenu(int index) {
        if (index == this.selectedMenuIndex) {
            return;
        }
        // Example: with row 0 highlighted and row 1 tapped, row 1 gets its selected drawable and
        // blue text, row 0 gets its unselected drawable and white text, and selectedMenuIndex
        // becomes 1.
        ImageView logoView = (ImageView) menuItemViews[index].findViewById(R.id.left_menu_item_logo_iv);
        TextView nameView = (TextView) menuItemViews[index].findViewById(R.id.left_menu_item_name_tv);
        logoView.setImageResource(menuItems.get(index).getSelectedLogo());
        nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
        ImageView oldLogoView = (ImageView) menuItemViews[selectedMenuIndex].findViewById(R.id.left_menu_item_logo_iv);
        TextView oldNameView = (TextView) menuItemViews[selectedMenuIndex].findViewById(R.id.left_menu_item_name_tv);
        oldLogoView.setImageResource(menuItems.get(selectedMenuIndex).getUnselectedLogo());
        oldNameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
        selectedMenuIndex = index;
    }

    private void loadPlayRecords(String dateType) {
        String[] keys = {"userId", "dateType"};
        // Calls getUserId directly on the current user, so a current user must be set.
        String[] values = {WOTVApplication.getInstance().getCurrentUser().getUserId(), dateType};
        try {
            httpClient.request("http://203.0.113.1:8090/wovideo/1.1.3/gainUserPlayRecords", keys, values, true, new PlayRecordsCallback(this));
        } catch (Exception e) {
            // An exception thrown while sending is only printed to the stack trace.
            e.printStackTrace();
        }
    }

    private void loadLikeWatch() {
        String[] keys = {"mobile"};
        // Sends only the user's mobile number, like loadEveryoneWatching; the two differ only in
        // endpoint and callback.
        String[] values = {WOTVApplication.getInstance().getCurrentUser().getMobile()};
        try {
            httpClient.request("http://203.0.113.1:8090/wovideo/1.1.3/likeWatch", keys, values, true, new LikeWatchCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEveryoneWatching() {
        String[] keys = {"mobile"};
        String[] values = {WOTVApplication.getInstance().getCurrentUser().getMobile()};
        try {
            httpClient.request("http://203.0.113.1:8090/wovideo/1.1.3/everyoneWatching", keys, values, true, new EveryoneWatchingCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume and onHiddenChanged both call loadDataIfNeeded while the stored flag is false,
        // so either one can trigger the first load.
        if (!isUserVisible) {
            loadDataIfNeeded();
        }
    }

    @Override
    public void onHiddenChanged(boolean isUserVisible) {
        super.onHiddenChanged(isUserVisible);

        // Stores the framework's hidden flag under this name for the check in onResume.
        this.isUserVisible = isUserVisible;
        if (!isUserVisible) {
            loadDataIfNeeded();
        }
    }
    private void loadDataIfNeeded() {
        if (pendingInitialLoad) {
            // Loads the data for entry 0, which is the row highlighted at start, and then clears
            // the flag so later resume or show events do not repeat the request.
            loadEveryoneWatching();
            pendingInitialLoad = false;
        }
    }

}
