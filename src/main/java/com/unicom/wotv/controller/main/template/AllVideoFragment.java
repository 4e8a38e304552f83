/*
 * A five-per-row video grid built on BaseVideoFragment. onCreate picks tip string arrays by menu
 * name, and setupAdapter wraps a VideoPageAdapter3 in a fade-in adapter and a header/footer
 * adapter. Besides normal paging, a row can ask for its own videos to be replaced (onLoadOther): a
 * direct request for itemsPerRow videos of page pageNumber goes out, and onDataLoaded swaps that
 * row's contents in place. A full page advances pageNumber; a short or empty reply resets it to 4,
 * as reloadData also does.
 */
package com.unicom.wotv.controller.main.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.OvershootInterpolator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.adapter.VideoPageAdapter3;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.utils.LogUtils;

public class AllVideoFragment extends BaseVideoFragment implements VideoPageAdapter3.LoadOtherListener {

    private String[] leftTips;
    private String[] rightTips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "VR" and any unlisted name leave both tip arrays null, and they are passed to the
        // adapter that way.
        switch (menuName) {
            case "追剧":
                rightTips = getResources().getStringArray(R.array.teleplay_right_tips);
                leftTips = getResources().getStringArray(R.array.teleplay_left_tips);
                break;
            case "大片":
                rightTips = getResources().getStringArray(R.array.theatre_right_tips);
                leftTips = getResources().getStringArray(R.array.theatre_left_tips);
                break;
            case "综艺":
                rightTips = getResources().getStringArray(R.array.art_right_tips);
                leftTips = getResources().getStringArray(R.array.art_left_tips);
                break;
            case "VR":
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setupAdapter() {
        // Set before building the adapter, because the base class uses it to group videos into
        // rows.
        this.itemsPerRow = 5;
        VideoPageAdapter3 pa = new VideoPageAdapter3(getActivity(), R.layout.all_video_recycle_view_item, pageList, leftTips, rightTips);
        pa.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo video, int position) {
                openVideo(video);
            }
        });
        pa.setLoadOtherListener(this);
        AlphaInAnimationAdapter wrapperAdapter = new AlphaInAnimationAdapter(pa);
        wrapperAdapter.setFirstOnly(false);
        // The fade duration comes from maxItems, which is 1000 ms unless changed.
        wrapperAdapter.setDuration(maxItems);
        wrapperAdapter.setInterpolator(new OvershootInterpolator(1));
        adapter = new RecyclerAdapterWithHF(wrapperAdapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDataLoaded(TVVideoDatas response) {
        try {
            // The row chosen by the last onLoadOther index; an index with no row throws here and
            // is only logged.
            TVVideoList tvVideoList = pageList.get(currentIndex);
            // Only a row that already holds videos is replaced; a null response or empty row just
            // resets the counter.
            if (response != null && tvVideoList.getVideos().size() > 0) {
                tvVideoList.getVideos().clear();
                tvVideoList.getVideos().addAll(response.getContent());
                // E.g. 3 videos returned: 3 < 5, so pageNumber resets to 4 and two placeholders
                // pad the row; 5 returned: pageNumber goes from 4 to 5.
                if (tvVideoList.getVideos().size() < itemsPerRow) {
                    pageNumber = 4;
                } else {
                    pageNumber++;
                }
                while (tvVideoList.getVideos().size() < itemsPerRow) {
                    tvVideoList.getVideos().add(new TVVideo());
                }
                adapter.notifyItemChanged(currentIndex);
            } else {
                pageNumber = 4;
            }
        } catch (Exception e) {
            LogUtils.error(TAG2, e.toString());
        }
    }

    /**
     * Page requested by the next row swap; it starts at 4 and resets there on reload or a short
     * page.
     */
    private int pageNumber = 4;
    private int currentIndex = 0;
    private final String TAG2 = AllVideoFragment.class.getSimpleName();

    @Override
    public void onLoadOther(int index) {
        currentIndex = index;
        // direct=true sends the reply to onDataLoaded instead of the grid paging, and keeps
        // onError from rolling back currentPage.
        requestVideos(pageNumber + "", itemsPerRow + "", this.columnId, true);
    }

    public void loadFromCache(String columnId) {
        if (TextUtils.isEmpty(columnId)) {
            return;
        }

        // Same column is a no-op. A new column is stored and reloaded at once only while shown;
        // otherwise it loads when the page is first shown (loadCurrentPage) or shown again.
        if (columnId.equals(this.columnId)) {
            return;
        }

        this.columnId = columnId;

        if (initialized && !isHidden()) {
            reloadData();
        }
    }

    @Override
    protected void loadCurrentPage() {
        reloadData();
    }

    /**
     * Loads page 1 with 3 × 5 = 15 videos and restarts the row-swap counter.
     */
    @Override
    protected void reloadData() {
        pageNumber = 4;
        loadPage("1", rowsPerPage * itemsPerRow + "", this.columnId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
