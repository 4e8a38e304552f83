/*
 * Plays VR videos from a list in the 360-degree player. A tap stores the video's URL, name and cid
 * in fields, then starts an order check. When the check finishes, a local "<name>.mp4" file is
 * played if one exists; otherwise a play URL is requested and offered in a download dialog.
 * Finishing the download plays the local file, and cancelling it streams the URL. The listeners
 * are wired in onActivityCreated, so openVideo relies on that having run first.
 */
package com.unicom.wotv.controller.oldversion;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.adapter.VideoPageSecondAdapter;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.utils.StorageUtils;

import java.io.File;

/**
 * @Description: 视频VR
 */
public class FragmentVideoVR extends FragmentVideo {

    /**
     * Resolves the play URL once the order check passes; its result opens the download dialog.
     */
    private PlayUrlLoader videoDownloader;
    private AppVersionDialog3 downloadDialog;
    /**
     * Runs the order or payment check that gates every playback started by openVideo.
     */
    private PayOrderController videoUrlLoader;
    /**
     * These three fields are written by openVideo and read later by the asynchronous callbacks, so
     * they always describe the most recently tapped video.
     */
    private String videoUrl;
    private String videoName;
    private String cid;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadDialog = AppVersionDialog3.create(getActivity());
        downloadDialog.setListener(new AppVersionDialog3.AppVersionListener() {
            @Override
            public void onDownloadComplete(String fileName) {
                String filePath = "file://" + StorageUtils.getOrCreateDir("file") + "/" + fileName;
                playVideo(Uri.parse(filePath));
            }

            @Override
            public void onDownloadCancelled(String url) {
                // When the download is cancelled, the remote URL is played directly instead of a
                // local copy.
                playVideo(Uri.parse(url));
            }

            @Override
            public void onDismiss() {

            }
        });
        downloadDialog.setCanceledOnTouchOutside(true);

        videoUrlLoader = new PayOrderController(requestLoader, getActivity());
        videoUrlLoader.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onRequestError() {

            }

            @Override
            public void onFinished() {
                // Skips the URL request entirely when a file named videoName + ".mp4" already
                // exists in the storage directory.
                if (isDownloaded(videoName)) {
                    // 本地已缓存，直接打开
                    String filePath = "file://" + StorageUtils.getOrCreateDir("file") + "/" + videoName + ".mp4";
                    playVideo(Uri.parse(filePath));
                } else {
                    videoDownloader.requestPlay(videoUrl, videoName, cid, false);
                }
            }

            @Override
            public void onPayRequired(String cid, String colId, String monCode, String bkcat, String bkpid, int columnIsLock) {

                // When payment is required, an order dialog is shown with the product details from
                // the callback, and playback does not continue in this path.
                new OrderDialog(getActivity()).init().showOrder(cid, colId, monCode, bkcat, bkpid);
            }
        });

        videoDownloader = new PlayUrlLoader(requestLoader, false);
        videoDownloader.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String url) {
                // Passes the same "<name>.mp4" file name that isDownloaded looks for, together
                // with the resolved URL.
                downloadDialog.show2(videoName + ".mp4", url);
            }

            @Override
            public void onPlayError(String cid, String message) {

            }

            @Override
            public void onPlayStart() {

            }
        });

    }

    /**
     * Checks only whether the file exists in the "file" storage directory, with ".mp4" appended to
     * the given name. For example, "clip" is looked up as "clip.mp4".
     */
    private boolean isDownloaded(String video) {
        String dir = StorageUtils.getOrCreateDir("file");
        String fileName = video + ".mp4";
        File file = new File(dir, fileName);

        return file.exists();
    }

    private void playVideo(Uri uri) {
        MD360PlayerActivity.startVideo(getActivity(), uri);
    }

    @Override
    protected void initListAdapter() {
        // Uses the VR item layout, and item taps go to this class's openVideo override rather than
        // the parent's.
        listAdapter = new VideoPageSecondAdapter(getActivity(), R.layout.vr_list_item_v2, pages);

        listAdapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo video, int position) {
                openVideo(video);
            }
        });

        // Wraps the adapter in a fade-in animation. setFirstOnly(false) replays the fade every
        // time an item is bound, not only the first time it appears.
        listWrapperAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(listAdapter);
        listWrapperAdapter.setFirstOnly(false);
        listWrapperAdapter.setDuration(animationDuration);
        listWrapperAdapter.setInterpolator(new OvershootInterpolator(1.0f));
    }

    @Override
    protected void openVideo(TVVideo video) {
        videoUrl = video.getVideoUrl();
        videoName = video.getVideoName();
        cid = video.getCid();

        // An empty URL shows an error toast, and no order check is started.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoUrlLoader.setOrderInfo(video.getCid(), video.getServiceType(), video.getColumnServiceType(),
                    video.getColumnServiceId(), null, video.getNeedStatus());
            videoUrlLoader.checkOrderStatus();
        } else {
            Toast.makeText(getActivity(),getActivity().getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
