/*
 * Lists VR videos in a seven-per-row grid and plays the one tapped in the 360 player. openVideo
 * stores the item's url, name and cid in fields and asks PayOrderController to check the order. If
 * payment is required, an order dialog is shown. When the check finishes, a local copy named after
 * the video is played if one exists. Otherwise PlayUrlLoader fetches a play url and the download
 * dialog offers it; a finished download plays the local file, and a cancelled one plays the url
 * directly.
 */
package com.unicom.wotv.controller.main.template;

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
 * VR
 */
public class FragmentVideoVRV2 extends NotAllVideoFragment {

    private AppVersionDialog3 downloadDialog;
    private PlayUrlLoader downloader;
    /**
     * Set in openVideo and read later by the asynchronous order and url callbacks, so they always
     * refer to the most recently tapped item.
     */
    private String videoName;
    private String videoUrl;
    private String videoCid;
    private PayOrderController playerHelper;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadDialog = AppVersionDialog3.create(getActivity());
        downloadDialog.setListener(new AppVersionDialog3.AppVersionListener() {
            @Override
            public void onDownloadComplete(String fileName) {
                // Builds a file URI from the shared "file" storage directory and the name the
                // dialog reports.
                String url = "file://" + StorageUtils.getOrCreateDir("file") + "/" + fileName;
                startVr(Uri.parse(url));
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onDownloadCancelled(String url) {
                // Cancelling the download still plays the video, streaming from the given url.
                startVr(Uri.parse(url));
            }
        });
        downloadDialog.setCanceledOnTouchOutside(true);

        playerHelper = new PayOrderController(httpRequester, getActivity());

        playerHelper.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onRequestError() {

            }

            @Override
            public void onFinished() {
                // The name alone decides whether a download exists: a file "<name>.mp4" in the
                // "file" directory.
                if (isVideoDownloaded(videoName)) {
                    String url = "file://" + StorageUtils.getOrCreateDir("file") + "/" + videoName + ".mp4";
                    startVr(Uri.parse(url));
                } else {
                    downloader.requestPlay(videoUrl, videoName, videoCid, false);
                }
            }

            @Override
            public void onPayRequired(String name, String cid, String columnCode, String productId, String serviceType, int status) {
                // The status argument is not used; the dialog is built from the item's ids only.
                new OrderDialog(getActivity()).init().showOrder(name, cid, columnCode, productId, serviceType);
            }
        });

        // Created after playerHelper but before any tap can trigger onFinished, which is the only
        // caller of requestPlay.
        downloader = new PlayUrlLoader(httpRequester, false);
        downloader.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String url) {
                // The download is saved under the same "<name>.mp4" name that isVideoDownloaded
                // and onFinished look for.
                downloadDialog.show2(videoName + ".mp4", url);
            }

            @Override
            public void onPlayError(String code, String message) {

            }

            @Override
            public void onPlayStart() {
            }
        });
    }

    private boolean isVideoDownloaded(String name) {
        String path = StorageUtils.getOrCreateDir("file");
        String filename = name + ".mp4";

        // Only existence is checked, so a partly written file with the same name counts as
        // downloaded.
        File file = new File(path, filename);
        return file.exists();
    }

    private void startVr(Uri uri) {
        MD360PlayerActivity.startVideo(getActivity(), uri);
    }

    @Override
    public void setupAdapter() {
        itemsPerRow = 7;
        VideoListAdapter pageAdapter = new VideoPageSecondAdapter(getActivity(), R.layout.vr_list_item_v2, pageList);
        pageAdapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo item, int position) {
                openVideo(item);
            }
        });
        jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter alphaAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(pageAdapter);
        // With false, items fade in every time they are bound, not only the first time.
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(INIT_ITEMS_CNT);
        // 设置插值器
        alphaAdapter.setInterpolator(new OvershootInterpolator(1.0f));
        // Wraps the animated adapter so the list can take headers and footers.
        adapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(alphaAdapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void openVideo(final TVVideo item) {
        videoUrl = item.getVideoUrl();
        videoName = item.getVideoName();
        videoCid = item.getCid();
        // Without a url no order check is made and a toast is shown instead.
        if (!TextUtils.isEmpty(videoUrl)) {
            playerHelper.setOrderInfo(item.getCid(), item.getServiceType(), item.getColumnServiceType(), item.getColumnServiceId(), null, item.getNeedStatus());
            playerHelper.checkOrderStatus();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }
}
