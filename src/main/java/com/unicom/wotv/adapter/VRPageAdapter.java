/*
 * Binds each TVVideoPage to a six-tile VR layout, three tiles on top and three below, taking the
 * image, title and click target of each tile from videos 0 to 5. Block sizes come from the
 * application's base view height and the screen width. A click plays the local file videoName +
 * ".mp4" in the "file" folder when it exists; otherwise it hands the name and URL to one download
 * dialog that all tiles share. The dialog's listener then opens the 360 player with either the
 * downloaded file or the remote URL.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.controller.VRDownloadDialog;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageManageUtils;

import java.io.File;
import java.util.List;

public class VRPageAdapter extends CommonAdapter<TVVideoPage> {
    private Context mContext;
    /**
     * Created once in the constructor and used by every tile's click listener; its callbacks
     * choose which URI reaches the player.
     */
    private VRDownloadDialog mVRDownloadDialog;

    public VRPageAdapter(Context context, List<TVVideoPage> mVideoPages) {
        super(context, mVideoPages, R.layout.list_item_vr_video);
        mContext = context;
        //初始化下载Dialog
        mVRDownloadDialog = VRDownloadDialog.createDialog(mContext);
        mVRDownloadDialog.setOnVRListener(new VRDownloadDialog.OnVRListener() {
            @Override
            public void dismiss() {

            }

            @Override
            public void downloadSuccess(String fileName) {
                String path = "file://" + StorageManageUtils.getFileFolder("file") + "/" + fileName;
                startRemoteVideo(Uri.parse(path));
            }

            @Override
            public void downloadDismiss(String url) {
                // Plays straight from the URL the dialog returns, with no local file involved.
                startRemoteVideo(Uri.parse(url));
            }
        });
    }

    /**
     * Expects getVideos() to hold at least six entries: indexes 0–2 fill the top tiles and 3–5 the
     * bottom tiles, with no size check.
     */
    @Override
    public void convert(BaseListViewHolder holder, TVVideoPage tvVideoPage, int position) {
        //VR图片
        if(!TextUtils.isEmpty(tvVideoPage.getVideos().get(0).getImgUrl())) {
            // A non-empty URL hides the default placeholder and loads into the real image view; an
            // empty one only shows the placeholder. The next five blocks repeat this for the other
            // tiles.
            holder.setVisible(R.id.peleplay_page_top_default_iv_1,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(0).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_top_iv_1));
        } else {
            holder.setVisible(R.id.peleplay_page_top_default_iv_1,true);

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(1).getImgUrl())) {
            holder.setVisible(R.id.peleplay_page_top_default_iv_2,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(1).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_top_iv_2));
        } else {
            holder.setVisible(R.id.peleplay_page_top_default_iv_2,true);

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(2).getImgUrl())) {
            holder.setVisible(R.id.peleplay_page_top_default_iv_3,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(2).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_top_iv_3));
        } else {
            holder.setVisible(R.id.peleplay_page_top_default_iv_3,true);

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(3).getImgUrl())) {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_1,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(3).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_bottom_iv_1));
        } else {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_1,true);

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(4).getImgUrl())) {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_2,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(4).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_bottom_iv_2));
        } else {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_2,true);

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(5).getImgUrl())) {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_3,false);
            ImageUtils.loadImageView(tvVideoPage.getVideos().get(5).getImgUrl(), (ImageView) holder.getView(R.id.peleplay_page_bottom_iv_3));
        } else {
            holder.setVisible(R.id.peleplay_page_bottom_default_iv_3,true);

        }

        //VR标题
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(0).getVideoName())) {
            // A missing name shows the request_data_error string instead of blank text; the same
            // rule holds for all six titles.
            holder.setText(R.id.peleplay_page_top_title_tv_1, tvVideoPage.getVideos().get(0).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_top_title_tv_1, mContext.getString(R.string.request_data_error));

        }
        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(1).getVideoName())) {
            holder.setText(R.id.peleplay_page_top_title_tv_2, tvVideoPage.getVideos().get(1).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_top_title_tv_2, mContext.getString(R.string.request_data_error));

        }

        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(2).getVideoName())) {
            holder.setText(R.id.peleplay_page_top_title_tv_3, tvVideoPage.getVideos().get(2).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_top_title_tv_3, mContext.getString(R.string.request_data_error));

        }

        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(3).getVideoName())) {
            holder.setText(R.id.peleplay_page_bottom_title_tv_1, tvVideoPage.getVideos().get(3).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_bottom_title_tv_1, mContext.getString(R.string.request_data_error));

        }

        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(4).getVideoName())) {
            holder.setText(R.id.peleplay_page_bottom_title_tv_2, tvVideoPage.getVideos().get(4).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_bottom_title_tv_2, mContext.getString(R.string.request_data_error));

        }

        if (!TextUtils.isEmpty(tvVideoPage.getVideos().get(5).getVideoName())) {
            holder.setText(R.id.peleplay_page_bottom_title_tv_3, tvVideoPage.getVideos().get(5).getVideoName());
        } else {
            holder.setText(R.id.peleplay_page_bottom_title_tv_3, mContext.getString(R.string.request_data_error));
        }

        //设置右侧图片的宽高
        View mRightView = holder.getView(R.id.peleplay_page_right_top_item3_layout);
        // The right view's parent must be a RelativeLayout for this cast to work. Its height is
        // the base height and its width 71% of it, e.g. base 400 px gives 400 * 71 / 100 = 284 px,
        // with integer division dropping any fraction.
        RelativeLayout.LayoutParams topRightParams1 = (RelativeLayout.LayoutParams) mRightView.getLayoutParams();
        topRightParams1.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
        topRightParams1.width = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 71 / 100;
        mRightView.setLayoutParams(topRightParams1);

        //顶部Layout高度
        View mTopLayout = holder.getView(R.id.vr_video_top_layout);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        topLayoutParams.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
        // The top block takes the screen width minus the right view's width minus 1 dp, e.g. 1080
        // − 284 − 3 = 793 px when 1 dp is 3 px.
        topLayoutParams.width = ScreenUtils.getScreenWidth(mContext) - WOTVApplication.getInstance().getBaseViewHeight(mContext)*71/100- DensityUtils.dp2px(mContext,1f);
        mTopLayout.setLayoutParams(topLayoutParams);

        //底层Layout高度
        View mBottomLayout = holder.getView(R.id.vr_video_bottom_layout);
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // The bottom block spans the full screen width and is 1 dp shorter than the base height;
        // its parent must be a LinearLayout for the cast to work.
        bottomLayoutParams.height = WOTVApplication.getInstance().getBaseViewHeight(mContext)-DensityUtils.dp2px(mContext,1f);
        bottomLayoutParams.width = ScreenUtils.getScreenWidth(mContext);
        mBottomLayout.setLayoutParams(bottomLayoutParams);


        //点击事件
        holder.setOnClickListener(R.id.peleplay_page_right_top_item1_layout, new MyItemClickListener(tvVideoPage.getVideos().get(0).getVideoName(), tvVideoPage.getVideos().get(0).getPlayUrl()));
        holder.setOnClickListener(R.id.peleplay_page_right_top_item2_layout, new MyItemClickListener(tvVideoPage.getVideos().get(1).getVideoName(), tvVideoPage.getVideos().get(1).getPlayUrl()));
        holder.setOnClickListener(R.id.peleplay_page_right_top_item3_layout, new MyItemClickListener(tvVideoPage.getVideos().get(2).getVideoName(), tvVideoPage.getVideos().get(2).getPlayUrl()));
        holder.setOnClickListener(R.id.peleplay_page_right_bottom_item1_layout, new MyItemClickListener(tvVideoPage.getVideos().get(3).getVideoName(), tvVideoPage.getVideos().get(3).getPlayUrl()));
        holder.setOnClickListener(R.id.peleplay_page_right_bottom_item2_layout, new MyItemClickListener(tvVideoPage.getVideos().get(4).getVideoName(), tvVideoPage.getVideos().get(4).getPlayUrl()));
        holder.setOnClickListener(R.id.peleplay_page_right_bottom_item3_layout, new MyItemClickListener(tvVideoPage.getVideos().get(5).getVideoName(), tvVideoPage.getVideos().get(5).getPlayUrl()));
    }

    /**
     * The name does double duty as the cache file stem, so two videos with the same name resolve
     * to the same cached file.
     */
    private class MyItemClickListener implements View.OnClickListener {
        private String videoName;
        private String playLink;

        MyItemClickListener(String videoName, String playLink) {
            this.videoName = videoName;
            this.playLink = playLink;
        }

        @Override
        public void onClick(View v) {
            // An empty play URL only shows a toast; neither the cache nor the dialog is used.
            if (!TextUtils.isEmpty(playLink)) {
                //播放前先请况缓存判断是否已经缓存
                if (isCacheFilee(videoName)) {
                    String path = "file://" + StorageManageUtils.getFileFolder("file") + "/" + videoName + ".mp4";
                    startRemoteVideo(Uri.parse(path));
                } else {
                    // Passes the target file name with its extension and the URL; the dialog's
                    // listener later calls startRemoteVideo with the result.
                    mVRDownloadDialog.showVRTips(videoName + ".mp4", playLink);
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Every playback path ends here, whether the URI points to a local file or to a remote URL.
     */
    private void startRemoteVideo(Uri uri) {
        MD360PlayerActivity.startVideo(mContext, uri);
    }

    /**
     * 判断视频是否缓存
     */
    private boolean isCacheFilee(String videoName) {
        // Checks for folder/videoName.mp4, the path that onClick and downloadSuccess also build; a
        // null name becomes "null.mp4" through string concatenation.
        String folder = StorageManageUtils.getFileFolder("file");
        String fileName = videoName + ".mp4";
        File file = new File(folder, fileName);
        return file.exists();
    }
}
