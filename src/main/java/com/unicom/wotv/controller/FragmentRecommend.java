/*
 * Shows a recommendation screen with a three-entry menu on the left and a paged video list on the
 * right. Tapping an entry highlights it and posts a request for one of three remote feeds. Each
 * callback cuts the returned items into pages of seven videos, padding the last page with blank
 * TVVideo objects. It refills mVideoPages in place, which the adapter shares, then shows the list
 * or, with no results, the default layout. The "all" feed loads once, the first time the fragment
 * is resumed or unhidden while visible, guarded by isInit.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TVVideoRecommendPageAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.LeftMenuItem;
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.bean.network.RecommendAllDatas;
import com.unicom.wotv.bean.network.RecommendLoveDatas;
import com.unicom.wotv.bean.network.RecommendLoveItem;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.PlayRecordCallback;
import com.unicom.wotv.network.callback.RecommendAllCallback;
import com.unicom.wotv.network.callback.RecommendLoveCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_recommend)
public class FragmentRecommend extends WOTVBaseFragment {

    @ViewInject(R.id.recommend_left_menu_rootview)
    private LinearLayout mMenuRootView;
    @ViewInject(R.id.recommend_right_listview)
    private ListView mListView;
    @ViewInject(R.id.recommend_left_menu_scrollview)
    private ScrollView mMenuScrollView;
    @ViewInject(R.id.recommend_default_layout)
    private View mDefaultLayout;

    /**
     * One inflated row per entry of mMenuDatas, at the same index; the index is also the click
     * position passed to LeftMenuItemClickListener.
     */
    private View[] mMenuView;
    /**
     * Index of the highlighted menu row; it starts at 0 because initMenuView draws row 0 as
     * selected.
     */
    private int lastPosition = 0;

    /**
     * The same list object is handed to mAdapter in initView, so callbacks must clear and refill
     * it rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<TVVideoPage> mVideoPages;

    private List<LeftMenuItem> mMenuDatas;

    private HttpUtils httpUtils;

    private TVVideoRecommendPageAdapter mAdapter;
    // 切换视图时候隐藏显示
    private boolean hidden;
    /**
     * Videos per page; for example 15 items make 3 pages, the last holding 1 real video and 6
     * blanks.
     */
    private final int mPageItemSize = 7;

    /**
     * True until refresh has started the first "all" request; after that refresh does nothing, so
     * later resumes keep whatever list was last loaded.
     */
    private boolean isInit = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMenuView();
        initView();
    }

    private void initView() {
        mVideoPages = new ArrayList<>();
        mAdapter = new TVVideoRecommendPageAdapter(getActivity(), mVideoPages);
        mListView.setAdapter(mAdapter);
        httpUtils = new HttpUtils(getActivity());
    }

    /**
     * Entries are added in the order all, mine, love, and that order must match the switch in
     * LeftMenuItemClickListener (0 all, 1 mine, 2 love).
     */
    private void initMenuView() {
        mMenuDatas = new ArrayList<>();
        LeftMenuItem leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_recommend_item_4), "20160308155233", "20160308152235");
        mMenuDatas.add(leftMenuItem);
        leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_mine_s, R.drawable.icon_left_menu_mine_n, getString(R.string.wo_recommend_item_1), "20160308155123", "20160308152235");
        mMenuDatas.add(leftMenuItem);
        leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_love_s, R.drawable.icon_left_menu_love_n, getString(R.string.wo_recommend_item_2), "20160308155145", "20160308152235");
        mMenuDatas.add(leftMenuItem);


        mMenuView = new View[mMenuDatas.size()];
        for (int i = 0; i < mMenuDatas.size(); i++) {
            // Inflated without a parent, so the row gets its layout params when addView attaches
            // it to mMenuRootView.
            mMenuView[i] = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
            ImageView logoView = (ImageView) mMenuView[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) mMenuView[i].findViewById(R.id.left_menu_item_name_tv);

            // Row 0 starts with the selected icon and blue text to agree with lastPosition = 0;
            // the others get unselected icons and keep their default text colour.
            if (i == 0) {
                logoView.setImageResource(mMenuDatas.get(i).getSelectedLogo());
                nameView.setText(mMenuDatas.get(i).getMenuName());
                nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            } else {
                logoView.setImageResource(mMenuDatas.get(i).getUnselectedLogo());
                nameView.setText(mMenuDatas.get(i).getMenuName());
            }

            mMenuRootView.addView(mMenuView[i]);
            // Each listener keeps its own index, which drives both the highlight and the feed
            // chosen.
            mMenuView[i].setOnClickListener(new LeftMenuItemClickListener(i));
        }
    }

    /**
     * Repaints only two rows: the new one gets the selected icon and blue text, the previous one
     * the unselected icon and white text, so exactly one row stays highlighted.
     */
    private void setLeftMenuStyle(int curPosition) {
        // 点击同一个项 不进行自动刷新视图
        if (curPosition == lastPosition) {
            // Only the restyling is skipped here; onClick still goes on to fetch, so tapping the
            // current entry reloads its feed.
            return;
        } else {
            ImageView logoView = (ImageView) mMenuView[curPosition].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) mMenuView[curPosition].findViewById(R.id.left_menu_item_name_tv);
            logoView.setImageResource(mMenuDatas.get(curPosition).getSelectedLogo());
            nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

            ImageView lastLogoView = (ImageView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_logo_iv);
            TextView lastNameView = (TextView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_name_tv);
            lastLogoView.setImageResource(mMenuDatas.get(lastPosition).getUnselectedLogo());
            lastNameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
            lastPosition = curPosition;
        }
    }

    /**
     * 从服务端获取给我推荐的推荐视频信息
     */
    private void getRecommendMineFromRemote() {
        String[] keys = {"userId"};
        // The "mine" feed is keyed by the login id under "userId", while the other two feeds send
        // the phone number under "mobile".
        String[] values = {WOTVApplication.getInstance().getUserInfo().getLoginId()};
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/meWatching", keys, values, true, new PlayRecordCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed request hides the list and shows the default layout, whatever was
                    // loaded before.
                    mListView.setVisibility(View.GONE);
                    mDefaultLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(PlayRecordDatas response) {
                    // Results are used only for a non-null response with at least one item;
                    // anything else goes to the else branch below.
                    if (response != null && response.getPlayRecordItem().length > 0) {
                        mVideoPages.clear();
                        // 按每页 mPageItemSize 项分页，最后一页不足的用空 TVVideo 补齐
                        int pageSize = (response.getPlayRecordItem().length / mPageItemSize);
                        if (response.getPlayRecordItem().length % mPageItemSize != 0) {
                            pageSize += 1;
                        }
                        for (int i = 0; i < pageSize; i++) {
                            TVVideoPage tvVideoPage = new TVVideoPage();
                            for (int j = 0; j < mPageItemSize; j++) {
                                // Flat index of slot j on page i; on page 2 of 15 items, j = 0
                                // gives index 14 (the last item) and j = 1..6 give 15..20, which
                                // fall to the blank branch.
                                if (i * mPageItemSize + j < response.getPlayRecordItem().length) {
                                    PlayRecordItem item = response.getPlayRecordItem()[i * mPageItemSize + j];
                                    TVVideo tvVideo = new TVVideo();
                                    tvVideo.setCid(item.getCid());
                                    tvVideo.setImgUrl(item.getImgUrl());
                                    tvVideo.setVideoName(item.getName());
                                    tvVideo.setVideoType(item.getVideoType());
                                    tvVideoPage.getVideos().add(tvVideo);
                                } else {
                                    // Blank TVVideo objects keep every page at exactly
                                    // mPageItemSize entries.
                                    tvVideoPage.getVideos().add(new TVVideo());
                                }
                            }
                            mVideoPages.add(tvVideoPage);
                        }

                        // Swaps the list back in only if an earlier error or empty result hid it.
                        if (mListView.getVisibility() != View.VISIBLE) {
                            mListView.setVisibility(View.VISIBLE);
                            mDefaultLayout.setVisibility(View.GONE);
                        }
                        // Tells the adapter the shared mVideoPages has been rebuilt.
                        mAdapter.notifyDataSetChanged();

                    } else {

                        // An empty or null result shows the default layout instead of the list.
                        if (mListView.getVisibility() != View.GONE) {
                            mListView.setVisibility(View.GONE);
                            mDefaultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by post itself, rather than delivered to onError, also fall back
            // to the default layout.
            e.printStackTrace();
            mListView.setVisibility(View.GONE);
            mDefaultLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 从服务端获取我喜欢的推荐视频信息
     */
    private void getRecommendLoveFromRemote() {
        // The "love" feed sends the user's phone number under the key "mobile".
        String[] keys = {"mobile"};
        String[] values = {WOTVApplication.getInstance().getUserInfo().getUserPhone()};
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/likeWatch", keys, values, true, new RecommendLoveCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    mListView.setVisibility(View.GONE);
                    mDefaultLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(RecommendLoveDatas response) {
                    // Same paging as the "mine" feed, but the items are RecommendLoveItem objects.
                    if (response != null && response.getRecommendLoveItems().length > 0) {
                        mVideoPages.clear();
                        int pageSize = (response.getRecommendLoveItems().length / mPageItemSize);
                        if (response.getRecommendLoveItems().length % mPageItemSize != 0) {
                            pageSize += 1;
                        }
                        for (int i = 0; i < pageSize; i++) {
                            TVVideoPage tvVideoPage = new TVVideoPage();
                            for (int j = 0; j < mPageItemSize; j++) {
                                if (i * mPageItemSize + j < response.getRecommendLoveItems().length) {
                                    RecommendLoveItem item = response.getRecommendLoveItems()[i * mPageItemSize + j];
                                    TVVideo tvVideo = new TVVideo();
                                    tvVideo.setCid(item.getCid());
                                    tvVideo.setImgUrl(item.getImgUrl());
                                    tvVideo.setVideoName(item.getName());
                                    tvVideo.setVideoType(item.getVideoType());
                                    tvVideoPage.getVideos().add(tvVideo);
                                } else {
                                    tvVideoPage.getVideos().add(new TVVideo());
                                }
                            }
                            mVideoPages.add(tvVideoPage);
                        }

                        mAdapter.notifyDataSetChanged();

                        if (mListView.getVisibility() != View.VISIBLE) {
                            mListView.setVisibility(View.VISIBLE);
                            mDefaultLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {

                        if (mListView.getVisibility() != View.GONE) {
                            mListView.setVisibility(View.GONE);
                            mDefaultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务端获取大家在看
     */
    private void getRecommendAllFromRemote() {
        // The "all" feed also sends the phone number under "mobile".
        String[] keys = {"mobile"};
        String[] values = {WOTVApplication.getInstance().getUserInfo().getUserPhone()};
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/everyoneWatching", keys, values, true, new RecommendAllCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    mListView.setVisibility(View.GONE);
                    mDefaultLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(RecommendAllDatas response) {
                    // Its items come back through getPlayRecordItem and are converted as
                    // PlayRecordItem, with the same seven-per-page padding.
                    if (response != null && response.getPlayRecordItem().length > 0) {
                        mVideoPages.clear();
                        int pageSize = (response.getPlayRecordItem().length / mPageItemSize);
                        if (response.getPlayRecordItem().length % mPageItemSize != 0) {
                            pageSize += 1;
                        }
                        for (int i = 0; i < pageSize; i++) {
                            TVVideoPage tvVideoPage = new TVVideoPage();
                            for (int j = 0; j < mPageItemSize; j++) {
                                if (i * mPageItemSize + j < response.getPlayRecordItem().length) {
                                    PlayRecordItem item = response.getPlayRecordItem()[i * mPageItemSize + j];
                                    TVVideo tvVideo = new TVVideo();
                                    tvVideo.setCid(item.getCid());
                                    tvVideo.setImgUrl(item.getImgUrl());
                                    tvVideo.setVideoName(item.getName());
                                    tvVideo.setVideoType(item.getVideoType());
                                    tvVideoPage.getVideos().add(tvVideo);
                                } else {
                                    tvVideoPage.getVideos().add(new TVVideo());
                                }
                            }
                            mVideoPages.add(tvVideoPage);
                        }

                        mAdapter.notifyDataSetChanged();

                        if (mListView.getVisibility() != View.VISIBLE) {
                            mListView.setVisibility(View.VISIBLE);
                            mDefaultLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {

                        if (mListView.getVisibility() != View.GONE) {
                            mListView.setVisibility(View.GONE);
                            mDefaultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a menu row to its highlight and feed; the position is fixed when initMenuView creates
     * the listener.
     */
    private class LeftMenuItemClickListener implements View.OnClickListener {

        int position;

        LeftMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Restyles the menu before starting the request, so the highlight changes even if the
            // request fails.
            setLeftMenuStyle(position);
            switch (position) {
                case 0:
                    getRecommendAllFromRemote();
                    break;
                case 1:
                    getRecommendMineFromRemote();
                    break;
                case 2:
                    getRecommendLoveFromRemote();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment triggers the first load.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so onResume can tell whether the fragment is currently hidden.
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Only the first call does anything: it starts the "all" request and clears isInit at once,
     * whatever the request's outcome.
     */
    private void refresh() {
        if (isInit) {
            getRecommendAllFromRemote();
            isInit = false;
        }
    }
}
