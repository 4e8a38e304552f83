/*
 * Detail screen that splits a video's content list into regular items and tidbits (items whose
 * getIshuaxu is "1"). It shows at most six of each in horizontal lists inserted into the parent's
 * contentLayout, and puts the rest into a slide-in "more" layer opened by two links.
 * onDetailsBound fills the full lists and their displayed six-item slices. Taps on any list go to
 * selectEpisode, which switches playback using URLs and state inherited from the parent activity.
 * setContentSectionsVisible inserts or removes the two sections when the parent toggles its
 * content.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VideoContentAdapter;
import com.unicom.wotv.adapter.OneVideoContentAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.VideoContentAdapter2;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.bean.network.VideoDetailsData;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class VideoDetailArtPartActivity extends VideoDetailsTeleplayPartActivityV3 implements View.OnClickListener{
    /**
     * Shows displayedEpisodes; the code refills that same list in place and then calls
     * notifyDataSetChanged.
     */
    protected VideoContentAdapter episodeAdapter;    //正片视频
    protected OneVideoContentAdapter tidbitsAdapter;   //花絮

    private RecyclerView positiveListView,tidbitsListView;  //正片列表视频，花絮列表视频
    private View positiveContainer,tidbitsContainer;
    private TextView positiveTitleView,tidbitsTitleView;
    private TextView positiveTipsView,tidbitsTipsView;
    private TextView findMorePositiveView,findMoreTidbitsView;
    @ViewInject(R.id.more_video_container)
    private LinearLayout moreVideoContainer;
    private TextView moreVideoTitleView,lastSetTipsView;

    private String tag = VideoDetailArtPartActivity.class.getSimpleName();

    protected ArrayList<OneVideoContent> displayedEpisodes;
    /**
     * moreVideos backs the slide-in layer and is refilled on each "find more" tap. The all* lists
     * hold every item of each kind, including those past the first six.
     */
    private ArrayList<OneVideoContent> moreVideos,allPositiveVideos;  //超出6个的视频放到弹出层中
    private ArrayList<OneVideoContent> displayedTidbits,allTidbits;
    private VideoContentAdapter2 moreVideoAdapter;

    private RecyclerView moreVideoListView;
    private Context activityContext;
    @Override
    protected void initControllers() {
        super.initControllers();
        // Overrides the inherited moviePageStyle after the parent's initControllers has run.
        moviePageStyle = 4;
        activityContext = this;
        // The lists must exist before initViews, which hands them to the adapters.
        displayedEpisodes = new ArrayList<>();
        allPositiveVideos = new ArrayList<>();
        displayedTidbits = new ArrayList<>();
        allTidbits = new ArrayList<>();
        moreVideos = new ArrayList<OneVideoContent>();  //更多视频
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated without a parent; each section joins the layout only when added to
        // contentLayout below.
        positiveContainer = LayoutInflater.from(activityContext).inflate(R.layout.positive_video_details_item, null);
        positiveListView = (RecyclerView) positiveContainer.findViewById(R.id.positive_video_list);
        findMorePositiveView = (TextView) positiveContainer.findViewById(R.id.find_more_positive_video);
        positiveTitleView = (TextView) positiveContainer.findViewById(R.id.positive_title);
        positiveTipsView = (TextView) positiveContainer.findViewById(R.id.tips);

        tidbitsContainer = LayoutInflater.from(activityContext).inflate(R.layout.tidbits_video_details_item,null);
        tidbitsListView = (RecyclerView) tidbitsContainer.findViewById(R.id.id_recyclerview_horizontal);
        findMoreTidbitsView = (TextView) tidbitsContainer.findViewById(R.id.find_more_tibits_video);
        tidbitsTitleView = (TextView) tidbitsContainer.findViewById(R.id.tidbits_title);
        tidbitsTipsView = (TextView) tidbitsContainer.findViewById(R.id.tips);

        // Each RecyclerView gets its own LayoutManager, because one instance cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(activityContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        positiveListView.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(activityContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        tidbitsListView.setLayoutManager(manager1);


        episodeAdapter = new VideoContentAdapter(activityContext, R.layout.video_list_item_part_horizontal_16x9, displayedEpisodes);
        tidbitsAdapter = new OneVideoContentAdapter(activityContext,R.layout.video_list_item_part_horizontal_16x9,displayedTidbits);
        episodeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions index displayedEpisodes, so only the first six regular items are
                // reachable here. Passing false routes playback through the order check.
                selectEpisode(false,displayedEpisodes.get(position));
            }
        });
        tidbitsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tidbits pass true, so they play at once with the ad countdown.
                selectEpisode(true,displayedTidbits.get(position));
            }
        });
        positiveListView.setAdapter(episodeAdapter);
        tidbitsListView.setAdapter(tidbitsAdapter);

        // Inserted at fixed child indices 4 and 5. contentLayout must already have at least four
        // children, or addView throws.
        contentLayout.addView(positiveContainer,4);
        contentLayout.addView(tidbitsContainer,5);
        // Hidden until onDetailsBound finds items to show.
        positiveContainer.setVisibility(View.GONE);
        tidbitsContainer.setVisibility(View.GONE);
        initRecyclerViews();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        findMoreTidbitsView.setOnClickListener(this);
        findMorePositiveView.setOnClickListener(this);
    }


    private void initRecyclerViews(){
        View moreVideoContent = LayoutInflater.from(activityContext).inflate(R.layout.more_video_layer_content,null);
        // Makes the layer consume taps, so they do not fall through to views underneath.
        moreVideoContent.setClickable(true);
        moreVideoTitleView = (TextView) moreVideoContent.findViewById(R.id.video_title);
        ((ImageView)moreVideoContent.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the layer out over 800 ms; the same animation with true shows it in
                // onClick.
                moreVideoContainer.startAnimation(new TopViewHideShowAnimation(moreVideoContainer,false,800));
            }
        });
        lastSetTipsView = (TextView) moreVideoContent.findViewById(R.id.last_set_tips);

        moreVideoListView = (RecyclerView) moreVideoContent.findViewById(R.id.more_video_list);
        // Must run after moreVideoListView is looked up, because it attaches the adapter and
        // layout manager to it.
        initIntentParams();

        moreVideoContainer.addView(moreVideoContent);
    }

    private void initIntentParams(){
        moreVideoAdapter = new VideoContentAdapter2(activityContext,R.layout.more_video_item_layout,moreVideos);
        moreVideoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The item's own tidbit flag picks the play path, since the layer can hold either
                // kind.
                selectEpisode("1".equals(moreVideos.get(position).getIshuaxu()), moreVideos.get(position));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activityContext);
        moreVideoListView.setLayoutManager(manager);
        moreVideoListView.setAdapter(moreVideoAdapter);
    }

    /**
     * 切换剧集
     */
    protected void selectEpisode(boolean isAd,OneVideoContent oneVideoContent) {
        // Does nothing when the tapped item is already playing. Example: episodePosition 3 while
        // playing; tapping order 3 is ignored, tapping order 4 switches. When stopped, any tap
        // reloads.
        if((!videoView.isPlaying()) || (episodePosition != oneVideoContent.getOrder())){
            episodePosition = oneVideoContent.getOrder();
            playRecord.setEpisodePosition(episodePosition);

            pausePlayback();

            // The title is the text before the first full-width colon, or the whole name if it has
            // none. Example: "Show：Guest" gives "Show". A name made only of colons splits to an
            // empty array and leaves the title unchanged.
            String[] results = oneVideoContent.getName().split("：");
            if(results.length > 0){titleView.setText(results[0]);}
            fPlayUrl = oneVideoContent.getfPlayUrl();
            sdPlayUrl = oneVideoContent.getSdPlayUrl();
            hPlayUrl = oneVideoContent.gethPlayUrl();
            this.superPlayUrl = oneVideoContent.getSuperPlayUrl();

            // Tidbits choose a URL and start playing with the ad countdown. Regular items start
            // nothing here and go through playController.checkOrderStatus instead.
            if(isAd){
                choosePlayUrlAndPlay();
                startAdCountdown();
            }else{
                playController.checkOrderStatus();
            }


            //切换时，滚动到顶部
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.find_more_positive_video:
                // The layer shows items from index 6 on. Example: 10 regular items puts indices 6
                // to 9 (four items) in the layer. With six or fewer it opens empty.
                moreVideos.clear();
                if(allPositiveVideos.size()>6){
                    moreVideos.addAll(allPositiveVideos.subList(6,allPositiveVideos.size()));
                }
                moreVideoAdapter.notifyDataSetChanged();
                moreVideoContainer.startAnimation(new TopViewHideShowAnimation(moreVideoContainer,true,800));
                break;
            case R.id.find_more_tibits_video:
                moreVideos.clear();
                if(allTidbits.size()>6){
                    moreVideos.addAll(allTidbits.subList(6,allTidbits.size()));
                }
                moreVideoAdapter.notifyDataSetChanged();
                moreVideoContainer.startAnimation(new TopViewHideShowAnimation(moreVideoContainer,true,800));
                break;

        }
    }

    /**
     * 为相关推荐列表添加数据
     */
    @Override
    protected void bindRecommendData(VideoDetailsData data) {
        // Only the first recommendation group is used, and at most six of its items are shown.
        // Example: 9 items shows 6.
        if(DeviceInfoUtils.isListNotEmpty(data.getRecomends()) && data.getRecomends().size() > 0){
            recommendVideos.clear();
            allRecommendVideos.addAll(data.getRecomends().get(0).getRecommend_content());
            if(allRecommendVideos.size() > 6){
                recommendVideos.addAll(allRecommendVideos.subList(0,6));
            }else{
                recommendVideos.addAll(allRecommendVideos);
            }
            if(recommendVideos.size()>0){
                recommendRoot.setVisibility(View.VISIBLE);
                recommendAdapter.notifyDataSetChanged();
            }else{
                recommendRoot.setVisibility(View.GONE);
            }

            recommendTitleView.setText(data.getRecomends().get(0).getRecommend_name());
            recommendTipsView.setText(data.getRecomends().get(0).getRecommend_desc());
        }
        // Runs even without recommendations, so the layer's title always matches the video name.
        moreVideoTitleView.setText(videoDetails.getVideoData().getVideoName());
    }

    @Override
    protected void onDetailsBound(VideoDetailsData data) {
        super.onDetailsBound(data);
        // Items flagged "1" become tidbits; every other value becomes a regular item.
        if(DeviceInfoUtils.isListNotEmpty(data.getVideoData().getVideoContent())){
            for(int i=0;i<data.getVideoData().getVideoContent().size();i++){
                if(data.getVideoData().getVideoContent().get(i).getIshuaxu().equals("1")){
                    allTidbits.add(data.getVideoData().getVideoContent().get(i));
                }else{
                    allPositiveVideos.add(data.getVideoData().getVideoContent().get(i));
                }
            }
        }

        // Shows the first six regular items and hides the section when there are none. Example: 8
        // regular and 2 tidbits shows 6 here with 2 left for the layer, and both tidbits in the
        // tidbit row.
        displayedEpisodes.clear();
        if(allPositiveVideos.size()>6){
            displayedEpisodes.addAll(allPositiveVideos.subList(0,6));
        }else{
            displayedEpisodes.addAll(allPositiveVideos);
        }

        if(displayedEpisodes.size()>0){
            positiveContainer.setVisibility(View.VISIBLE);
            episodeAdapter.notifyDataSetChanged();
        }else{
            positiveContainer.setVisibility(View.GONE);
        }
        positiveTitleView.setText("往期节目");
        positiveTipsView.setText("精彩节目连连看~");


        displayedTidbits.clear();
        if(allTidbits.size()>6){
            displayedTidbits.addAll(allTidbits.subList(0,6));
        }else{
            displayedTidbits.addAll(allTidbits);
        }

        if(displayedTidbits.size()>0){
            tidbitsContainer.setVisibility(View.VISIBLE);
            tidbitsAdapter.notifyDataSetChanged();
        }else{
            tidbitsContainer.setVisibility(View.GONE);
        }
        tidbitsTitleView.setText("花絮");
        tidbitsTipsView.setText("更多精彩看这里~");


        // The parent's teleplay section is hidden because these two rows replace it.
        teleplayView.setVisibility(View.GONE);
    }

    @Override
    protected void setContentSectionsVisible(boolean visible) {
        // Sections go in at indices 5 and 6 here. addView throws if a section is still attached or
        // the index exceeds the child count, and such errors are only logged.
        super.setContentSectionsVisible(visible);
        try{
            if(visible){
                this.contentLayout.addView(positiveContainer,5);
                this.contentLayout.addView(tidbitsContainer,6);
            }else{
                this.contentLayout.removeView(positiveContainer);
                this.contentLayout.removeView(tidbitsContainer);
            }
        }catch (Exception e){
            LogUtils.e(tag,e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Each list is cleared and its adapter notified before the adapter is detached and
        // references dropped; super.onDestroy runs last.
        displayedEpisodes.clear();
        episodeAdapter.notifyDataSetChanged();
        displayedEpisodes = null;
        episodeAdapter = null;
        positiveListView.setAdapter(null);
        positiveListView = null;

        displayedTidbits.clear();
        tidbitsAdapter.notifyDataSetChanged();
        displayedTidbits = null;
        tidbitsAdapter = null;
        tidbitsListView.setAdapter(null);
        tidbitsListView = null;

        moreVideos.clear();
        moreVideoAdapter.notifyDataSetChanged();
        moreVideos = null;
        moreVideoAdapter = null;
        moreVideoListView.setAdapter(null);
        moreVideoListView = null;
        allPositiveVideos = null;
        allTidbits = null;
        activityContext = null;
        super.onDestroy();
    }
}
