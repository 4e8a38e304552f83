/*
 * Routes the app's video items to the right screen: a detail page, a live-channel list, the
 * fullscreen player, or a paid playback flow that ends in the 360 player. Callers either fill the
 * shared video-info fields through a setter and then call a play method, or pass an item object
 * directly. Each launch builds a VideoDetailsParams or plain extras, starts the activity, and then
 * finishes the hosting Activity when finishAfterLaunch is set. The playback path needs a
 * requester: startPlayback stores the title, URL and id in fields, builds the order controller and
 * download dialog on first use, and asks the controller to check the order status. The
 * controller's callbacks then play a cached .mp4 if one exists; otherwise they show the download
 * dialog with the known URL, or fetch a play URL first.
 */
package com.unicom.wotv.controller.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.network.HotSpotVideo;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.StorageUtils;

import java.io.File;

/**
 * 跳转视频详情页、直播频道和播放页面的辅助类
 */
public class VideoDetailLauncher {

    private final String logTag = VideoDetailLauncher.class.getSimpleName();

    /**
     * When true, the launch methods that check this flag finish the hosting screen right after
     * startActivity. They cast context to Activity, so the launcher must then hold an Activity
     * context or a ClassCastException follows. resumePlayRecord and launchChannelRecord never
     * check this flag.
     */
    private boolean finishAfterLaunch = false;

    /**
     * Needed only by the two playback methods. While it is null, startPlayback and
     * startPlaybackWithExtras log a message and return without doing anything.
     */
    private HttpRequester requester;
    /**
     * Download dialog, created by the first prepareDownloaders call and reused afterwards. Its
     * listener hands a finished download, or the URL of a cancelled one, to the 360 player.
     */
    private AppVersionDialog3 dialog;
    /**
     * Order controller, also created once and reused. Its onFinished callback chooses between the
     * local file, the dialog and a play URL lookup.
     */
    private PayOrderController downloader;
    /**
     * Play URL loader, replaced with a fresh instance, with a new listener, on every playback
     * request.
     */
    private PlayUrlLoader fileDownloader;
    private Context context;

    /**
     * State of the latest playback request, written by startPlayback or startPlaybackWithExtras.
     * The listener callbacks read it later rather than capturing it, so a newer request overrides
     * the values an earlier, still pending one would use.
     */
    private String fileName;
    private String playUrl;
    private String playCid;
    private boolean playUseHttps;
    /**
     * Video-info fields shared by the setters and the private start*Detail methods. They keep
     * their values between calls, so an overload that skips a field (category, or also extraType)
     * leaves the earlier value in place for the next launch.
     */
    private String category;
    private String contentId;
    private String columnId;
    private String needStatus;
    private String extraType;// 给视频详情传递的参数
    private String serviceType;
    private String channelId;
    private String columnServiceId;
    private String columnServiceType;

    public VideoDetailLauncher(Context context) {
        this.context = context;
    }

    public VideoDetailLauncher(Context context, HttpRequester requester) {
        this.context = context;
        this.requester = requester;
    }

    public VideoDetailLauncher(Context context, HttpRequester requester,
                               boolean finishAfterLaunch) {
        this.context = context;
        this.requester = requester;
        this.finishAfterLaunch = finishAfterLaunch;
    }

    public void setFinishAfterLaunch(boolean finishAfterLaunch) {
        this.finishAfterLaunch = finishAfterLaunch;
    }

    /**
     * @Description: 跳转到选中的频道
     * @param position:从1开始
     * @return void
     */
    public void launchChannelType(int position) {
        // Positions 1 to 4 map to the same type number with a fixed label. For example, position 3
        // sends name "卫视" and type 3, while 0 or 5 falls to default and nothing starts.
        Intent intent = new Intent(context, SopcastTVListInfoActivityV2.class);
        switch (position) {
            case 1:
                intent.putExtra("name", "全国");
                intent.putExtra("type", 1);
                break;
            case 2:
                intent.putExtra("name", "央视");
                intent.putExtra("type", 2);
                break;
            case 3:
                intent.putExtra("name", "卫视");
                intent.putExtra("type", 3);
                break;
            case 4:
                intent.putExtra("name", "本地台");
                intent.putExtra("type", 4);
                break;
            default:
                // Setting -1 is the only signal the launch below checks; the intent is still built
                // but never started.
                position = -1;
                break;
        }
        if (position != -1) {
            // channelId is a field set by launchChannelById. Once set, it is attached to every
            // later launchChannelType call on this launcher as well.
            if (!TextUtils.isEmpty(channelId)) {
                intent.putExtra("channelId", channelId);
            }
            context.startActivity(intent);

            if (finishAfterLaunch) {
                ((Activity) context).finish();
            }
        }
    }

    public void launchChannelById(int type, String channelId) {
        // Stores the id in the shared field before delegating, because launchChannelType reads it
        // from there. An unknown type still overwrites the field even though nothing opens.
        this.channelId = channelId;
        launchChannelType(type);
    }

    /**
     * Sets every video-info field. The two overloads below leave category unchanged, so whatever
     * an earlier call stored is kept.
     */
    public void setVideoInfo(String category, String contentId, String columnId,
                             String needStatus, String extraType, String serviceType,
                             String columnServiceId, String columnServiceType) {
        this.category = category;
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
    }

    public void setVideoInfo(String contentId, String columnId,
                             String needStatus, String extraType, String serviceType,
                             String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
    }

    /**
     * This overload also leaves extraType as it was, so a value from a previous call still reaches
     * the detail page.
     */
    public void setVideoInfo(String contentId, String columnId,
                             String needStatus,String serviceType,
                             String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
    }

    /**
     * 播放电影，需要提前填写电影参数
     */
    public void playMovie() {
        // Uses whatever category currently holds. Unlike playSports and playArt it does not set
        // one, so call a setter or a setMovieInfoAndPlay overload first.
        startMovieDetail();
    }

    public void setMovieInfoAndPlay(String contentId, String columnId,
                                    String needStatus, String extraType, String serviceType,
                                    String columnServiceId, String columnServiceType) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        // The category is fixed before playMovie because playMovie itself never sets it.
        category = "大片";
        playMovie();
    }

    public void setMovieInfoAndPlay(String contentId, String columnId,
                                    String needStatus,String serviceType,
                                    String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        category = "大片";
        playMovie();
    }

    /**
     * 播放体育直播，需要提前填写电影参数
     */
    public void playSports() {
        // Overwrites category and then reuses the movie detail page. contentId and columnId must
        // already be set, or nothing opens.
        category = "体育";
        startMovieDetail();
    }

    public void setSportsInfoAndPlay(String contentId, String columnId,
                                     String needStatus, String extraType, String serviceType,
                                     String columnServiceId, String columnServiceType) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        // The "体育" category comes from playSports, not from this method.
        playSports();
    }

    public void setSportsInfoAndPlay(String contentId, String columnId,
                                     String needStatus,String serviceType,
                                     String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        playSports();
    }

    /**
     * 播放综艺，需要提前填写综艺参数
     */
    public void playArt() {
        // Like playSports, this sets the category itself, so the setArtInfoAndPlay overloads need
        // not.
        category = "综艺";
        startArtDetail();
    }

    public void setArtInfoAndPlay(String contentId, String columnId,
                                  String needStatus, String extraType, String serviceType,
                                  String columnServiceId, String columnServiceType) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        playArt();
    }

    public void setArtInfoAndPlay(String contentId, String columnId,
                                  String needStatus,String serviceType,
                                  String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        playArt();
    }

    /**
     * 播放追剧日播，需要提前填写追剧日播参数
     */
    public void playTodayShow() {
        // Does not set a category. The setTodayShowInfoAndPlay overloads store "追剧" before calling
        // it.
        startTodayShowDetail();
    }

    public void setTodayShowInfoAndPlay(String contentId, String columnId,
                                        String needStatus, String extraType, String serviceType,
                                        String columnServiceId, String columnServiceType) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        category = "追剧";
        playTodayShow();
    }

    public void setTodayShowInfoAndPlay(String contentId, String columnId,
                                        String needStatus,String serviceType,
                                        String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        category = "追剧";
        playTodayShow();
    }

    /**
     * 播放电视剧，需要提前填写电视剧参数
     */
    public void playTeleplay() {
        // Does not set a category either. The teleplay setters use the same "追剧" value as the
        // daily-show setters; only the target activity differs.
        startTeleplayDetail();
    }

    public void setTeleplayInfoAndPlay(String contentId, String columnId,
                                       String needStatus, String extraType, String serviceType,
                                       String columnServiceId, String columnServiceType) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.extraType = extraType;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        category = "追剧";
        playTeleplay();
    }

    public void setTeleplayInfoAndPlay(String contentId, String columnId,
                                       String needStatus,String serviceType,
                                       String columnServiceId, String columnServiceType){
        this.contentId = contentId;
        this.columnId = columnId;
        this.needStatus = needStatus;
        this.serviceType = serviceType;
        this.columnServiceId = columnServiceId;
        this.columnServiceType = columnServiceType;
        category = "追剧";
        playTeleplay();
    }

    /**
     * Does nothing when contentId or columnId is null or empty. Otherwise it copies all eight
     * shared fields into a new params object under the "params" extra. The three methods below
     * follow the same steps and differ only in the activity they open.
     */
    private void startMovieDetail() {
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(columnId)) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailsMoviePartActivity.class);
        VideoDetailsParams params = new VideoDetailsParams();
        params.setCategory(category);
        params.setContentId(contentId);
        params.setColumnId(columnId);
        params.setExtraType(extraType);
        params.setNeedStatus(needStatus);
        params.setServiceType(serviceType);
        params.setColumnServiceId(columnServiceId);
        params.setColumnServiceType(columnServiceType);
        intent.putExtra("params", params);
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }
    // 启动追剧日播页面
    private void startTodayShowDetail(){
        // Same guard and params as startMovieDetail; the only difference is the daily-show page.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(columnId)) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailsTodayShowPartActivity.class);
        VideoDetailsParams params = new VideoDetailsParams();
        params.setCategory(category);
        params.setContentId(contentId);
        params.setColumnId(columnId);
        params.setExtraType(extraType);
        params.setNeedStatus(needStatus);
        params.setServiceType(serviceType);
        params.setColumnServiceId(columnServiceId);
        params.setColumnServiceType(columnServiceType);
        intent.putExtra("params", params);
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    // 启动电视剧页面
    private void startTeleplayDetail(){
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(columnId)) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailsTeleplayPartActivityV3.class);
        VideoDetailsParams params = new VideoDetailsParams();
        params.setCategory(category);
        params.setContentId(contentId);
        params.setColumnId(columnId);
        params.setExtraType(extraType);
        params.setNeedStatus(needStatus);
        params.setServiceType(serviceType);
        params.setColumnServiceId(columnServiceId);
        params.setColumnServiceType(columnServiceType);
        intent.putExtra("params", params);
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    // 启动综艺页面
    private void startArtDetail(){
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(columnId)) {
            return;
        }
        Intent intent = new Intent(context, VideoDetailArtPartActivity.class);
        VideoDetailsParams params = new VideoDetailsParams();
        params.setCategory(category);
        params.setContentId(contentId);
        params.setColumnId(columnId);
        params.setExtraType(extraType);
        params.setNeedStatus(needStatus);
        params.setServiceType(serviceType);
        params.setColumnServiceId(columnServiceId);
        params.setColumnServiceType(columnServiceType);
        intent.putExtra("params", params);
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    /**
     * 启动详情页
     */
    public void openVideoDetail(String category, TVVideo item) {
        // category must not be null, because a switch on a null String throws
        // NullPointerException. Any value other than the three listed opens the movie page; for
        // example, "体育" lands there.
        Intent intent = null;
        switch (category) {
            case "大片":
                intent = new Intent(context, VideoDetailsMoviePartActivity.class);
                break;
            case "追剧":
                intent = new Intent(context, VideoDetailsTeleplayPartActivityV3.class);
                break;
            case "综艺":
                intent = new Intent(context, VideoDetailArtPartActivity.class);
                break;
            default:// 默认走大片
                intent = new Intent(context, VideoDetailsMoviePartActivity.class);
                break;
        }
        if (intent != null) {
            // Unlike the setter path, this path never sets extraType and makes no empty-id check,
            // so the page opens even when the item's cid is empty.
            VideoDetailsParams params = new VideoDetailsParams();
            params.setCategory(category);
            params.setContentId(item.getCid());
            params.setColumnId(item.getColumnid());
            params.setNeedStatus(item.getNeedStatus());
            params.setServiceType(item.getServiceType());
            params.setColumnServiceId(item.getColumnServiceId());
            params.setColumnServiceType(item.getColumnServiceType());
            intent.putExtra("params", params);
            context.startActivity(intent);
            if (finishAfterLaunch) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 热点视频的详情页：带上同样的参数走 openVideoDetail
     */
    public void openVideoDetail(String category, HotSpotVideo item) {
        // Copies only the six fields that openVideoDetail reads into a temporary TVVideo. This
        // keeps the category switch and the params building in one place.
        TVVideo video = new TVVideo();
        video.setCid(item.getCid());
        video.setColumnid(item.getColumnid());
        video.setNeedStatus(item.getNeedStatus());
        video.setServiceType(item.getServiceType());
        video.setColumnServiceId(item.getColumnServiceId());
        video.setColumnServiceType(item.getColumnServiceType());
        openVideoDetail(category, video);
    }

    /**
     * 根据视频的跳转策略来决定跳转到哪里去
     *
     * @param category 视频分类
     * @param item     视频对象
     * @param pageTitle 视频详情标题
     */
    public void openByGoToWhere(String category, TVVideo item, String pageTitle) {
        Intent intent = null;
        // goToWhere selects the action: 1 opens a detail page chosen by pageStyle, 2 a live
        // channel, 3 fullscreen play, and 4 the paid playback flow. A value of 5, or any other
        // value, does nothing.
        switch (item.getGoToWhere()) {
            case 1://详情页
                String categoryStr = "";
                // pageStyle values other than 2, 3, 4, 6 and 7 leave intent null, so nothing
                // opens. An empty category is replaced by the style's default; for example, style
                // 4 with "" becomes "综艺". A non-empty category is kept unchanged.
                switch (item.getPageStyle()) {
                    case 2:// 电视剧
                        categoryStr = TextUtils.isEmpty(category) ? "追剧" : category;
                        intent = new Intent(context, VideoDetailsTeleplayPartActivityV3.class);
                        break;
                    case 3:// 电影
                    case 6:// 电影
                        categoryStr = TextUtils.isEmpty(category) ? "大片" : category;
                        intent = new Intent(context, VideoDetailsMoviePartActivity.class);
                        break;
                    case 4:// 综艺
                        categoryStr = TextUtils.isEmpty(category) ? "综艺" : category;
                        intent = new Intent(context, VideoDetailArtPartActivity.class);
                        break;
                    case 7:// 追剧日播
                        categoryStr = TextUtils.isEmpty(category) ? "追剧" : category;
                        intent = new Intent(context, VideoDetailsTodayShowPartActivity.class);
                        break;
                }
                if (intent != null) {
                    VideoDetailsParams params = new VideoDetailsParams();
                    params.setPageTitle(pageTitle);
                    params.setCategory(categoryStr);
                    params.setContentId(item.getCid());
                    params.setColumnId(item.getColumnid());
                    params.setNeedStatus(item.getNeedStatus());
                    params.setServiceType(item.getServiceType());
                    params.setColumnServiceId(item.getColumnServiceId());
                    params.setColumnServiceType(item.getColumnServiceType());
                    // An episode id of "12" becomes 12, while "12a" fails the digit check and
                    // stays unset. A digit string too large for an int, such as "99999999999",
                    // makes Integer.valueOf throw NumberFormatException. The exception is caught
                    // and printed, so the page still opens without an episode.
                    try {
                        if (!TextUtils.isEmpty(item.getEpisodeId())) {
                            if (DeviceInfoUtils.isDigitsOnly(item.getEpisodeId())) {
                                params.setEpisodeId(Integer.valueOf(item.getEpisodeId()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("params", params);

                    context.startActivity(intent);
                    if (finishAfterLaunch) {
                        ((Activity) context).finish();
                    }
                }
                break;
            case 2://直播频道
                // Goes through launchChannelById, so the item's channel id also stays in the
                // channelId field for later channel launches.
                launchChannelById(item.getChannelType(), item.getChannelId());
                break;
            case 3://点播全屏播放
                playFullscreen(item);
                break;
            case 4:
                // Requires a requester; without one this case only logs. useHttps is false, so
                // after the order check an uncached video is resolved through PlayUrlLoader before
                // the dialog appears.
                startPlayback(item.getVideoName(), item.getVideoUrl(), item.getCid(),
                        item.getNeedStatus(), item.getServiceType(), item.getColumnServiceId(),
                        item.getColumnServiceType(), false);
                break;
            case 5:
                break;
            default:
        }
    }

    public void openSportDetail(String category, SportChannelData item, String pageTitle) {
        // Always opens the movie detail page, whatever the category. There is no empty-id check
        // and extraType is never set.
        Intent intent = new Intent(context, VideoDetailsMoviePartActivity.class);
        VideoDetailsParams params = new VideoDetailsParams();
        params.setPageTitle(pageTitle);
        params.setCategory(category);
        params.setContentId(item.getContentId());
        params.setColumnId(item.getColumn_id());
        params.setNeedStatus(item.getNeedStatus());
        params.setServiceType(item.getServiceType());
        params.setColumnServiceId(item.getColumnServiceId());
        params.setColumnServiceType(item.getColumnServiceType());
        intent.putExtra("params", params);

        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    /**
     * 继续观看播放记录，这里的参数都是根据播放记录得到的
     *
     * @param record 播放记录
     */
    public void resumePlayRecord(PlayVideoRecord record) {
        // A null record is ignored. With params JSON, the stored params are reused as they are and
        // videoType picks the page; without it, videoType names a live-channel type. Neither
        // branch finishes the hosting screen, even when finishAfterLaunch is set.
        if (null == record) {
            return;
        }
        String videoType = record.getVideoType();
        // TextUtils.isEmpty treats a null JSON string the same as an empty one, so such records
        // take the channel branch.
        if (!TextUtils.isEmpty(record.getParamsJson())) {
            // 有详情页参数的，启动详情页
            VideoDetailsParams params = new Gson()
                    .fromJson(record.getParamsJson(), VideoDetailsParams.class);
            // Gson returns null for the JSON literal null, which leads to no launch at all.
            // Malformed JSON makes fromJson throw JsonSyntaxException, which this method does not
            // catch.
            if (null != params) {
                Intent intent=null;
                // 判断是启动哪个详情页
                if(TextUtils.isEmpty(videoType)){
                    return;
                }
                // videoType codes map to a page index: "6" is the movie page, "5" the teleplay
                // page, "7" the art page and "9" the daily show. Any other code leaves index at -1
                // and intent null, so nothing opens.
                int index = -1;
                switch (videoType){
                    case "5":
                        index = 1;
                        break;
                    case "6":
                        index = 0;
                        break;
                    case "7":
                        index = 2;
                        break;
                    case "9":
                        index = 3;
                        break;
                }
                switch (index) {
                    case 0:// 电影
                        intent = new Intent(context, VideoDetailsMoviePartActivity.class);
                        break;
                    case 1:// 电视剧
                        intent = new Intent(context, VideoDetailsTeleplayPartActivityV3.class);
                        break;
                    case 2:// 综艺
                        intent = new Intent(context, VideoDetailArtPartActivity.class);
                        break;
                    case 3:// 追剧日播
                        intent = new Intent(context, VideoDetailsTodayShowPartActivity.class);
                        break;
                }
                if(null!=intent) {
                    intent.putExtra("params", params);
                    context.startActivity(intent);
                }
            }
        } else {
            // 没有详情页参数的，按直播频道类型启动
            switch (videoType){
                case "1"://全国
                    launchChannelRecord(1, record.getCid());
                    break;
                case "2"://央视
                    launchChannelRecord(2, record.getCid());
                    break;
                case "4"://地方
                    launchChannelRecord(4, record.getCid());
                    break;
                case "3"://卫视
                    launchChannelRecord(3, record.getCid());
                    break;
            }
        }
    }
    public void launchChannelRecord(int index, String cid) {
        // channelName returns null for values outside 1 to 4, which makes this call a no-op. The
        // record's cid goes straight into the channelId extra without touching the channelId
        // field.
        String type = channelName(index);
        if (type != null) {
            Intent intent = new Intent(context, SopcastTVListInfoActivityV2.class);
            intent.putExtra("name", type);
            intent.putExtra("type", index);
            intent.putExtra("channelId", cid);
            context.startActivity(intent);
        }

    }
    /**
     * The label for type 4 here is "地方", whereas launchChannelType sends "本地台" for the same type.
     */
    private String channelName(int type){
        String channelType = null;
        switch (type) {//全国1，央视2，卫视3，地方4
            case 1://全国
                channelType = "全国";
                break;
            case 2://央视
                channelType = "央视";
                break;
            case 3://卫视
                channelType = "卫视";
                break;
            case 4://地方
                channelType = "地方";
                break;
        }
        return channelType;
    }

    public void openArtDetailWithParams(String category, VideoDetailsParams item) {
        // Needs a non-empty category and a non-null item; otherwise nothing happens. The caller's
        // object is changed in place. Only its category actually changes, because the other
        // setters write back the values the item already holds.
        if (!TextUtils.isEmpty(category) && null != item) {
            Intent intent = new Intent(context, VideoDetailArtPartActivity.class);
            item.setCategory(category);
            item.setContentId(item.getContentId());
            item.setColumnId(item.getColumnId());
            item.setExtraType(item.getExtraType());
            item.setNeedStatus(item.getNeedStatus());
            item.setServiceType(item.getServiceType());
            item.setColumnServiceId(item.getColumnServiceId());
            item.setColumnServiceType(item.getColumnServiceType());
            intent.putExtra("params", item);
            context.startActivity(intent);
            if (finishAfterLaunch) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 全屏播放推荐的点播视频
     *
     * @param item
     */
    public void playFullscreen(TVVideo item) {
        // A null item or an empty URL does nothing. Both quality extras receive the same URL.
        // Unlike startPlayback, no requester or order check is involved.
        if (item == null || TextUtils.isEmpty(item.getVideoUrl())) {
            return;
        }
        Intent intent = new Intent(context, VideoFullscreenPlayerActivity.class);
        intent.putExtra("resUrl", item.getVideoUrl()); //普清视频链接
        intent.putExtra("hResUrl", item.getVideoUrl()); //高清
        intent.putExtra("mProgramName", item.getVideoName()); //视频名称
        intent.putExtra("cid", item.getCid());
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }
    /**
     * Works like playFullscreen but takes loose values, and passes the isNotUseKDCDN flag straight
     * through to the player.
     */
    public void playFullscreenUrl(String videoName, String resUrl, String cid,boolean isNotUseKDCDN) {
        if (TextUtils.isEmpty(resUrl)) {
            return;
        }
        Intent intent = new Intent(context, VideoFullscreenPlayerActivity.class);
        intent.putExtra("resUrl", resUrl); //普清视频链接
        intent.putExtra("hResUrl", resUrl); //高清
        intent.putExtra("mProgramName", videoName); //视频名称
        intent.putExtra("cid", cid);
        intent.putExtra("isNotUseKDCDN",isNotUseKDCDN);
        context.startActivity(intent);
        if (finishAfterLaunch) {
            ((Activity) context).finish();
        }
    }

    public void startPlayback(String title, String url,String category, String cid,String columnId, String needStatus, String seviceType, boolean useHttps) {
        // Every playback request needs the network requester, which only the second and third
        // constructors set.
        if (null == requester) {
            LogUtils.print(logTag, "尚未初始化网络请求");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            fileName = title;
            playUrl = url;
            // The parameter names are shifted: category carries the cid (setOrderInfo's contentId).
            playCid = category;
            // Must run before setOrderInfo, because the first call creates downloader here. The
            // outcome of checkOrderStatus arrives later through the OrderListener set up in
            // prepareDownloaders.
            prepareDownloaders(useHttps);
            downloader.setOrderInfo(category, columnId, seviceType, needStatus, null, cid);
            downloader.checkOrderStatus();
        } else {
            // With an empty URL only the toast is shown, and the stored playback fields keep their
            // previous values.
            Toast.makeText(context, context.getString(R.string.video_play_url_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void startPlaybackWithExtras(String title, String url,String category, String cid,String columnId, String needStatus, String seviceType, String extraType) {
        if (null == requester) {
            LogUtils.print(logTag, "尚未初始化网络请求");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            fileName = title;
            playUrl = url;
            // As in startPlayback, the category argument is the value stored as playCid for the
            // later URL lookup.
            playCid = category;
            // Always false here. For this path, onFinished therefore never shows the dialog
            // directly; an uncached file is first resolved through PlayUrlLoader.
            prepareDownloaders(false);
            downloader.setOrderInfo(category, needStatus, extraType, seviceType, cid, columnId);
            downloader.checkOrderStatus();
        } else {
            Toast.makeText(context, context.getString(R.string.video_play_url_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void prepareDownloaders(final boolean useHttps) {
        // The dialog and the order controller are built once per launcher and then reused. The
        // order listener reads useHttps from a field that each call updates.
        playUseHttps = useHttps;
        // Both the dialog and its listener are created only once; later calls reuse them, and the
        // listener reads no per-request state.
        if (null == dialog) {
            dialog = AppVersionDialog3.create(context);
            dialog.setListener(new AppVersionDialog3.AppVersionListener() {

                @Override
                public void onDownloadComplete(String fileName) {
                    // Built from the name the dialog reports, with no extension added here. By
                    // contrast, onFinished appends ".mp4" to fileName itself.
                    String path = "file://" + StorageUtils.getOrCreateDir("file")
                            + "/" + fileName;
                    playUri(Uri.parse(path));
                }

                @Override
                public void onDownloadCancelled(String url) {
                    // Cancelling the download streams the remote URL in the 360 player instead of
                    // the local file.
                    playUri(Uri.parse(url));
                }

                @Override
                public void onDismiss() {

                }
            });
            dialog.setCanceledOnTouchOutside(true);
        }

        if (null == downloader) {
            downloader = new PayOrderController(requester, context);
            downloader.setListener(new PayOrderController.OrderListener() {

                @Override
                public void showLoading() {

                }

                @Override
                public void onRequestError() {

                }

                @Override
                public void onFinished() {
                    if (isDownloaded(fileName)) {
                        String path = "file://"
                                + StorageUtils.getOrCreateDir("file") + "/"
                                + fileName + ".mp4";
                        playUri(Uri.parse(path));
                    } else {
                        // An HTTPS request skips the URL lookup and offers the stored URL in the
                        // download dialog. Otherwise PlayUrlLoader resolves a URL first, and its
                        // onPlayUrl opens the same dialog.
                        if (playUseHttps) {
                            dialog.show2(fileName + ".mp4", playUrl);
                        } else {
                            // playCid is the cid passed to the latest playback start.
                            fileDownloader.requestPlay(playUrl, fileName, playCid, false);
                        }
                    }
                }

                @Override
                public void onPayRequired(String type, String name, String price,
                                          String productId, String channelId, int position) {
                    // Each pay requirement opens a new OrderDialog with the product details
                    // reported by the controller.
                    new OrderDialog(context).init().showOrder(type, name, price, productId,
                            channelId);
                }
            });
        }

        // 每次都重新创建播放地址加载器
        fileDownloader = new PlayUrlLoader(requester, false);
        // This listener uses dialog, which the block above has already created on this or an
        // earlier call.
        fileDownloader.setPlayListener(new PlayUrlLoader.PlayListener() {

            @Override
            public void onPlayUrl(String url) {
                // Shows the URL returned by the loader in the dialog, under the stored name plus
                // ".mp4".
                dialog.show2(fileName + ".mp4", url);
            }

            @Override
            public void onPlayError(String cid, String msg) {

            }

            @Override
            public void onPlayStart() {

            }
        });
    }

    /**
     * Appends ".mp4" before checking; for example, "abc" checks <dir>/abc.mp4. A null fileName
     * becomes "null.mp4" through string concatenation.
     */
    private boolean isDownloaded(String fileName) {
        String path = StorageUtils.getOrCreateDir("file");
        fileName = fileName + ".mp4";
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * All local and remote playback started by this class ends here, in the 360 player.
     */
    private void playUri(Uri uri) {
        MD360PlayerActivity.startVideo(context, uri);
    }
}
