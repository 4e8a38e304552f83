/*
 * Video grid for one column, built on BaseVideoFragment: it sets six items per row, wraps its page
 * adapter in a fade-in animation adapter and a header and footer adapter, and always loads page
 * one. HasColumnMenuFragment reuses one instance per style and passes new column ids through
 * loadFromCache.
 */
package com.unicom.wotv.controller.main.template;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.OvershootInterpolator;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.adapter.VideoPageAdapter2;
import com.unicom.wotv.bean.network.TVVideo;

public class VideoPageSize6Fragment extends BaseVideoFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setupAdapter() {
        // Also sizes each request: rowsPerPage times 6 items, so 3 rows would ask for 18.
        itemsPerRow = 6;
        VideoListAdapter videoAdapter = new VideoPageAdapter2(getActivity(), R.layout.video_page_size6_layout, pageList);
        videoAdapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo video, int position) {
                openVideo(video);
            }
        });
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(videoAdapter);
        // False makes items fade in every time they are bound, not only on first display.
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(maxItems);
        alphaAdapter.setInterpolator(new OvershootInterpolator(1f));
        adapter = new RecyclerAdapterWithHF(alphaAdapter);
        recyclerView.setAdapter(adapter);
    }

    public void loadFromCache(String columnId){
        // An empty or unchanged id is ignored; before initialized the id is only stored, and the
        // first load then uses it.
        if(!TextUtils.isEmpty(columnId) && !columnId.equals(this.columnId)) {
            this.columnId = columnId;
            if(initialized) {
                loadPage("1", "" + (rowsPerPage * itemsPerRow), this.columnId);
            }
        }
    }

    @Override
    protected void loadCurrentPage() {
        // Always page one, sized as rowsPerPage times itemsPerRow for the current column.
        loadPage("1", "" + (rowsPerPage * itemsPerRow), columnId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
    }
}
