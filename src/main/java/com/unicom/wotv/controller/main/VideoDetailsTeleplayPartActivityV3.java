/*
 * Extends the movie details screen for series with many episodes. initViews inserts an episode
 * grid section at index 2 of contentLayout, and onDetailsBound fills the shared episodes list that
 * both the grid adapter and a full-screen episode layer adapter read. A tap in either view goes to
 * playEpisode, which stops the current video, copies that episode's four URLs into the inherited
 * URL fields and asks playController to check order status; updateSelection then moves the
 * highlight in both adapters. onVideoReady moves on to the next episode until the last, where it
 * defers to the parent and pauses. The layer in episodeContainer is inflated once by
 * initRecyclerViews and slid in or out by animations, with layerShowing tracking which state it is
 * in.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TeleplaySetAdapter;
import com.unicom.wotv.adapter.TeleplaySetFullScreenAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.bean.network.VideoDetailsData;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class VideoDetailsTeleplayPartActivityV3 extends VideoDetailsMoviePartActivity {
    /**
     * Log tag for errors caught when adding or removing the episode section.
     */
    private String TAG = VideoDetailsTeleplayPartActivityV3.class.getSimpleName();

    @ViewInject(R.id.episode_container)
    private LinearLayout episodeContainer;

    protected View teleplayView;
    private GridView episodeGrid;
    private TextView episodeTipTv;
    private TextView layerTitleTv;
    private TextView episodeCountTv;
    private TextView layerNumberTv;

    /**
     * Shared by reference with both adapters; it is cleared and refilled, never replaced, until
     * onDestroy drops it.
     */
    protected ArrayList<OneVideoContent> episodes;
    private TeleplaySetAdapter gridAdapter;
    private TeleplaySetFullScreenAdapter layerAdapter;

    private Context context;

    /**
     * True after a show animation of episodeContainer and false after a hide; checked so the layer
     * is not slid in twice and hideBriefPanel only slides it out when shown.
     */
    private boolean layerShowing = false;
    protected boolean fullscreenMode = false;
    private boolean gridExpanded = false;

    private View expandLayout;
    private TextView expandTv;

    @Override
    protected void initControllers() {
        super.initControllers();

        moviePageStyle = 2;
        context = VideoDetailsTeleplayPartActivityV3.this;
        // Must exist before initViews builds gridAdapter on it.
        episodes = new ArrayList<OneVideoContent>();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated once and kept, so setContentSectionsVisible can remove and re-add the same
        // view.
        teleplayView = LayoutInflater.from(context).inflate(R.layout.activity_video_details_item_teleplay, null);
        episodeGrid = (GridView) teleplayView.findViewById(R.id.activity_video_details_item_teleplay_set_gv);
        expandTv = (TextView) teleplayView.findViewById(R.id.activity_video_details_item_teleplay_set_expand_tv);
        expandLayout = teleplayView.findViewById(R.id.activity_video_details_item_teleplay_set_expand_layout);
        extraTextView = (TextView) teleplayView.findViewById(R.id.update_tips);
        gridAdapter = new TeleplaySetAdapter(context, episodes);
        episodeGrid.setAdapter(gridAdapter);
        // Placed at index 2 among the sections the parent already added; setContentSectionsVisible
        // re-inserts it at the same index.
        contentLayout.addView(teleplayView, 2);
        // The grid uses its full-screen item style only when the current skin suffix is "white".
        boolean whiteSkin = "white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix());
        gridAdapter.setFullScreen(whiteSkin);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The playback record gets the position before playEpisode, which sets it again
                // only when it actually switches episodes.
                playRecord.setEpisodePosition(position);
                playEpisode(position);
                updateSelection(position);
            }
        });
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the layer on the first tap or refreshes its texts and highlight on later
                // ones, then slides it in only if it is not already showing.
                initRecyclerViews();
                if (!layerShowing) {
                    episodeContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(episodeContainer, true, 500));
                    layerShowing = true;
                }
            }
        });
    }

    @Override
    protected void hideBriefPanel() {
        super.hideBriefPanel();
        // A container with no children means the layer was never built, so there is nothing to
        // slide out.
        if (layerShowing && episodeContainer.getChildCount() > 0) {
            episodeContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(episodeContainer, false, 500));
            layerShowing = false;
        }
    }

    @Override
    protected void onDetailsBound(VideoDetailsData details) {
        // Details are used only when present, with a non-empty episode list and a category other
        // than the one compared here; otherwise the episode section is hidden.
        if (details != null && DeviceInfoUtils.isListNotEmpty(details.getVideoData().getVideoContent())
                && !params.getCategory().equals("大片")) {
            playBtn.setVisibility(View.VISIBLE);
            if (orderDialog.isShowing()) {
                orderDialog.dismiss();
            }
            episodes.clear();
            episodes.addAll(details.getVideoData().getVideoContent());
            // The label uses the list size, so 24 episodes give a count of 24.
            extraTextView.setText("更新至" + episodes.size() + "集");
            initIntentParams();
            // Passing false collapses the grid to one row with the expand text visible.
            updateCollectStatus(false);
        } else {
            teleplayView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNextClicked() {
        // The parent handles the button first, then the same advance logic as the end of a video
        // runs.
        super.onNextClicked();
        onVideoReady();
    }

    @Override
    protected void onVideoReady() {
        // The preparing flag drops repeat calls once one advance has begun. With 10 episodes at
        // position 3, episode 4 plays; at position 9, 10 is not below 10, so the parent's handling
        // runs and playback pauses.
        if (!preparing) {
            preparing = true;
            if (episodePosition + 1 < episodes.size()) {
                playEpisode(episodePosition + 1);
            } else {
                super.onVideoReady();
                pausePlayback();
            }
        }
    }

    @Override
    protected void startAdCountdown() {
        // Moves the highlight to the current episode before the parent starts its countdown.
        updateSelection(episodePosition);
        super.startAdCountdown();
    }

    protected void initTagList() {
        // The next and episode buttons are only turned on when there are episodes to move between.
        if (DeviceInfoUtils.isListNotEmpty(episodes)) {
            videoView.getVideoControls().setNextButtonVisiable(true);
            videoView.getVideoControls().setEpisodeButtonVisiable(true);
            initRecyclerViews();
        }
    }

    @Override
    protected void showFreeFlowTips() {
        // Slides episodeContainer in and sets layerShowing so hideBriefPanel can slide it out
        // later.
        episodeContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(episodeContainer, true, 500));
        layerShowing = true;
    }

    @Override
    protected void setContentSectionsHidden(boolean videoPlaying) {
        super.setContentSectionsHidden(videoPlaying);

        if (!videoPlaying) {
            // The video view or its controls may not exist yet, so both are checked before hiding
            // the buttons.
            if(videoView!=null&&videoView.getVideoControls()!=null) {
                videoView.getVideoControls().setNextButtonVisiable(false);
                videoView.getVideoControls().setEpisodeButtonVisiable(false);
            }
        } else {
            // Builds or refreshes the layer whenever playback takes over the screen, then shows
            // the episode controls.
            initTagList();
            if(videoView!=null&&videoView.getVideoControls()!=null) {
                videoView.getVideoControls().setNextButtonVisiable(true);
                videoView.getVideoControls().setEpisodeButtonVisiable(true);
            }
        }

        // The content sections, including the episode section, are shown only when no video is
        // playing.
        setContentSectionsVisible(!videoPlaying);
    }

    private void initRecyclerViews() {
        // An empty container means the layer has not been built; it is built once and later calls
        // take the else branch to refresh it.
        if (episodeContainer.getChildCount() == 0) {
            View curView = LayoutInflater.from(context).inflate(R.layout.episode_layer_content, null);
            ImageView backBtn = (ImageView) curView.findViewById(R.id.episode_layer_close_iv);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    episodeContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(episodeContainer, false, 500));
                    layerShowing = false;
                }
            });
            layerTitleTv = (TextView) curView.findViewById(R.id.episode_layer_title_tv);
            layerNumberTv = (TextView) curView.findViewById(R.id.episode_layer_number_tv);
            layerTitleTv.setText(programName);

            GridView episodeLayerGrid = (GridView) curView.findViewById(R.id.episode_layer_gridview);
            layerNumberTv.setText("更新至" + episodes.size() + "集");
            // Created once with the position current at that time; later highlights go through
            // setSelectedIndex.
            if (layerAdapter == null) {
                layerAdapter = new TeleplaySetFullScreenAdapter(context, episodes, episodePosition);
            }
            episodeLayerGrid.setAdapter(layerAdapter);
            episodeLayerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking from the layer plays the episode, moves both highlights and slides
                    // the layer away.
                    playEpisode(position);
                    updateSelection(position);
                    episodeContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(episodeContainer, false, 500));
                    layerShowing = false;
                }
            });
            // Both are made clickable so taps on the layer do not fall through to the views
            // beneath it.
            curView.setClickable(true);
            episodeContainer.setClickable(true);
            episodeContainer.addView(curView);
            episodeContainer.invalidate();
        } else {
            layerTitleTv.setText(programName);
            layerNumberTv.setText("更新至" + episodes.size() + "集");
            updateSelection(episodePosition);
        }
    }

    @Override
    protected void setContentSectionsVisible(boolean visible) {
        super.setContentSectionsVisible(visible);
        try {
            if (visible) {
                // Adding a view that already has a parent throws IllegalStateException and
                // removing an absent one does nothing; the catch logs the first case so repeated
                // calls are harmless.
                contentLayout.addView(teleplayView, 2);
            } else {
                contentLayout.removeView(teleplayView);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    private void playEpisode(int position) {
        // Reselecting the current episode does nothing while videoView.isPlaying() is true.
        if (!videoView.isPlaying() || episodePosition != position) {
            episodePosition = position;

            playRecord.setEpisodePosition(position);

            // Current playback is paused and stopped before the source changes.
            pausePlayback();
            videoView.stopPlayback();

            playController.setContentId(videoDetails.getVideoData().getCid());

            // Splits on the full-width colon; for a name like "Show：Part 3" the title becomes
            // "Show", and a name without that colon leaves the title as it was.
            String episodeName[] = episodes.get(position).getName().split("：");
            if (episodeName.length > 1) {
                titleView.setText(episodeName[0]);
            }

            OneVideoContent oneVideoContent = episodes.get(position);
            // These URLs are assigned before playController.checkOrderStatus(), so the play that follows sees this
            // episode's URLs.
            fPlayUrl = oneVideoContent.getfPlayUrl();
            sdPlayUrl = oneVideoContent.getSdPlayUrl();
            hPlayUrl = oneVideoContent.gethPlayUrl();
            superPlayUrl = oneVideoContent.getSuperPlayUrl();
            playController.checkOrderStatus();
        }
    }

    private void updateCollectStatus(boolean collected) {
        // false collapses to one row if there are episodes; true sizes the grid for all of them,
        // eight per row: 16 episodes give 2 rows, 17 give 3.
        if (!collected) {
            if (episodes.size() != 0) {
                setGridRows(1);
                gridExpanded = collected;
            }
        } else {
            // eight episodes per grid row
            if (episodes.size() % 8 == 0) {
                setGridRows(episodes.size() / 8);
            } else {
                setGridRows((episodes.size() / 8) + 1);
            }
            updateSelection(episodePosition);
            gridExpanded = collected;
        }
    }

    private void setGridRows(int rows) {
        if (rows > 0) {
            // The expand text appears only in the single-row state, which is the only state where
            // more episodes can be hidden.
            if (rows == 1 && episodes.size() > 0) {
                expandTv.setVisibility(View.VISIBLE);
            } else {
                expandTv.setVisibility(View.GONE);
            }
            // Height is rows × item height plus (rows − 1) × spacing; with a 40 px item and 10 px
            // spacing, 3 rows come to 140 px.
            int gHeight = getResources().getDimensionPixelSize(R.dimen.gridview_item_height) * rows;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) episodeGrid.getLayoutParams();
            layoutParams.height = gHeight + (rows - 1) * getResources().getDimensionPixelSize(R.dimen.gridview_vertical_spacing);
        }
    }

    /**
     * Keeps the grid and the layer highlighting the same episode, then redraws both.
     */
    private void updateSelection(int position) {
        if (gridAdapter != null) {
            gridAdapter.setSelectedIndex(position);
        }
        if (layerAdapter != null) {
            layerAdapter.setSelectedIndex(position);
        }
        initIntentParams();
    }

    /**
     * Redraws whichever adapters exist; the layer adapter stays null until the layer is first
     * built.
     */
    private void initIntentParams() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before dropping the reference so the adapters holding it see an empty list.
        episodes.clear();
        episodes = null;

        layerAdapter = null;
        gridAdapter = null;
        episodeGrid.setAdapter(null);
        episodeGrid = null;

        context = null;
        super.onDestroy();
    }
}
