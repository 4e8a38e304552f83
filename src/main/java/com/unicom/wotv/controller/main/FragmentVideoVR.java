/*
 * Shows the parent's two-pane column browser, but lists videos with VrVideoListAdapter and
 * replaces playback. playVideo keeps the video's URL, name and cid and starts an order check on
 * PayOrderController instead of using the parent's launcher. Helpers check for a local mp4 copy
 * and start the 360 player for a URI.
 */
package com.unicom.wotv.controller.main;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VrVideoListAdapter;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.utils.StorageUtils;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.File;

/**
 * VR variant: swaps in the VR list adapter and plays through the order check (PayOrderController)
 * instead of the parent's VideoDetailLauncher.
 */
public class FragmentVideoVR extends FragmentVideo {

  private PayOrderController vrPlayer;
  private String[] channelTitles = new String[]{"论坛直播", "展会直击",
      "论坛直播", "展会直击", "论坛直播", "示例展会直击"};
  private String[] channelUrls = new String[]{
      "http://203.0.113.5:6410/000000001000/channel_lian/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx",
      "http://203.0.113.5:6410/000000001000/channel_lian/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx",
      "http://203.0.113.5:6410/000000001000/channel_lian/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx",
      "http://203.0.113.4:6410/000000001000/channel_demo/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx",
      "http://203.0.113.35:6610/000000001000/channel_lian/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx",
      "http://203.0.113.35:6610/000000001000/channel_lian/index.m3u8?AuthInfo=xxx&version=xxx&sss=xxx"};

  AppVersionDialog3 vrDialog;

  PlayUrlLoader cacheHelper;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // super must run first. It creates videoLoader, which the controllers below take, and it
    // builds the adapters through the overridden initVideoAdapter.
    super.onActivityCreated(savedInstanceState);
    vrDialog = AppVersionDialog3.create(getActivity());
    vrDialog.setListener(new VrDialogListener(this));
    vrDialog.setCanceledOnTouchOutside(true);
    vrPlayer = new PayOrderController(videoLoader,getActivity());
    vrPlayer.setListener(new VrPlayerListener(this));
    cacheHelper = new PlayUrlLoader(videoLoader,false);
    cacheHelper.setPlayListener(new VrCacheListener(this));
  }

  // 本地存储目录下是否已有该视频
  boolean isVideoCached(String videoId) {
    // The file path is the "file" storage directory plus videoId + ".mp4", so id "42" checks for
    // 42.mp4.
    String path = StorageUtils.getOrCreateDir("file");
    String videoName = videoId + ".mp4";
    File file = new File(path, videoName);
    return file.exists();
  }

  void playUri(Uri uri) {
    MD360PlayerActivity.startVideo(getActivity(), uri);
  }

  /**
   * These hold the last video passed to playVideo, and are set even when its URL is empty.
   */
  String videoUrl;
  String videoName;
  String cid;

  @Override
  protected void initVideoAdapter() {
    // Only the non-all adapter is replaced. All columns still use the parent's AllVideoAdapter.
    this.videoAdapter = new VrVideoListAdapter(getActivity(), R.layout.vr_list_item_v2, videoGroups);
    videoAdapter.setItemClickListener(new VideoItemClickListener(this));
    videoWrapperAdapter = new AlphaInAnimationAdapter(videoAdapter);
    videoWrapperAdapter.setFirstOnly(false);
    videoWrapperAdapter.setDuration(animationDuration);
    videoWrapperAdapter.setInterpolator(new OvershootInterpolator(1f));
  }

  @Override
  protected void playVideo(final TVVideo video) {
    videoUrl = video.getVideoUrl();
    videoName = video.getVideoName();
    cid = video.getCid();
    // Unlike the parent, this requires a non-empty URL rather than a cid and a column id. An empty
    // URL only shows a toast.
    if (!TextUtils.isEmpty(videoUrl)) {
      vrPlayer.setOrderInfo(video.getCid(),video.getServiceType(),video.getColumnServiceType(),video.getColumnServiceId(),null,video.getNeedStatus());
      vrPlayer.checkOrderStatus();
    } else {
      Toast.makeText(getActivity(), getActivity().getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onDestroy() {
    // Only delegates, so the parent still unregisters the broadcast receiver.
    super.onDestroy();
  }
}
