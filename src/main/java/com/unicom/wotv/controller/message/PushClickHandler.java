/*
 * Handles clicks and dismissals of push notifications. Each override first lets the base handler
 * do its default work, then records an analytics event, and the URL and custom-action overrides
 * also open an in-app page. Every click is sent under one event name with an "action" tag that
 * tells the handlers apart, while a dismissal uses its own event name. Custom actions read routing
 * keys from msg.extra and build VideoDetailsParams for video pages. They pass these to the private
 * open helpers, which start each activity in a new task.
 */
package com.unicom.wotv.controller.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.CommonPWebViewActivity;
import com.unicom.wotv.controller.main.VideoDetailArtPartActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV3;
import com.unicom.wotv.controller.main.VideoDetailsTodayShowPartActivity;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.unicom.wotv.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理友盟推送的消息
 * 
 */
public class PushClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = PushClickHandler.class.getName();

    /**
     * 此处重写了dismissNotification方法，在父类事件基础上发送了一个类型为dismiss_notification的统计事件
     */
    @Override
    public void dismissNotification(Context context, UMessage msg) {
        LogUtils.debug(TAG, "dismissNotification");
        super.dismissNotification(context, msg);
        // The separate event name keeps dismissals out of the click_notification counts.
        MobclickAgent.onEvent(context, "dismiss_notification");
    }

    /**
     * 此处重写了launchApp方法，在父类事件基础上向友盟平台发送了一个类型为click_notification的统计事件
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        LogUtils.debug(TAG, "launchApp");
        super.launchApp(context, msg);
        // The action tag splits the single click_notification event by how the notification was
        // handled. The values used in this class are launch_app, open_activity, open_url,
        // custom_action and auto_update.
        Map<String, String> conditionTags = new HashMap<String, String>();
        conditionTags.put("action", "launch_app");
        MobclickAgent.onEvent(context, "click_notification", conditionTags);
    }

    /**
     * 此处重写了openActivity方法，在父类事件基础上向友盟平台发送了一个类型为click_notification的统计事件
     */
    @Override
    public void openActivity(Context context, UMessage msg) {
        LogUtils.debug(TAG, "openActivity");
        super.openActivity(context, msg);
        Map<String, String> conditionTags = new HashMap<String, String>();
        conditionTags.put("action", "open_activity");
        MobclickAgent.onEvent(context, "click_notification", conditionTags);
    }

    /**
     * 此处重写了openUrl方法，在父类事件基础上向友盟平台发送了一个类型为click_notification的统计事件
     */
    @Override
    public void openUrl(Context context, UMessage msg) {
        LogUtils.debug(TAG, "openUrl");
        super.openUrl(context, msg);
        Map<String, String> conditionTags = new HashMap<String, String>();
        conditionTags.put("action", "open_url");
        MobclickAgent.onEvent(context, "click_notification", conditionTags);
        // 在应用内的网页页面打开通知中的链接
        openWebPage(context, msg.url);
    }

    /**
     * 重写了dealWithCustomAction方法，拦截是否有自定义信息发送过来，然后跳转到指定的页面
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        com.umeng.common.message.Log.d(TAG, "dealWithCustomAction");
        super.dealWithCustomAction(context, msg);
        Map<String, String> conditionTags = new HashMap<String, String>();
        conditionTags.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", conditionTags);
        // The logging below reads each routing key from msg.extra. A missing key is concatenated
        // as "null" and does not stop the method here.
        LogUtils.debug(TAG, "自定义行为行为描述:" + msg.custom);

        LogUtils.debug(TAG, "参数：" + msg.extra);

        LogUtils.debug(TAG, "videoContentId：" + msg.extra.get("videoContentId"));

        LogUtils.debug(TAG, "videoColumnId：" + msg.extra.get("videoColumnId"));

        LogUtils.debug(TAG, "channelId：" + msg.extra.get("channelId"));

        LogUtils.debug(TAG, "videoBackType：" + msg.extra.get("videoBackType"));

        LogUtils.debug(TAG, "messageType：" + msg.extra.get("messageType"));

        LogUtils.debug(TAG, "urlKey：" + msg.extra.get("urlKey"));

        LogUtils.debug(TAG, "needStatus：" + msg.extra.get("needStatus"));

        LogUtils.debug(TAG, "serviceType：" + msg.extra.get("serviceType"));

        LogUtils.debug(TAG, "columnServiceType：" + msg.extra.get("columnServiceType"));

        LogUtils.debug(TAG, "columnServiceId：" + msg.extra.get("columnServiceId"));

        // A blank messageType trims to "", which skips all routing, so only the analytics event is
        // recorded.
        String messageType = msg.extra.get("messageType").trim();// messageType

        if (!TextUtils.isEmpty(messageType)) {
            // This column id is checked before messageType, so any non-empty messageType sent with
            // it opens the today-show page. For example, messageType "movie" with this column id
            // still goes to VideoDetailsTodayShowPartActivity.
            if ("10000100000000090000000000001132".equals(msg.extra.get("videoColumnId"))) {
                VideoDetailsParams params = new VideoDetailsParams();
                params.setVideoType("追剧");
                params.setVideoContentId(msg.extra.get("videoContentId").trim());
                params.setVideoColumnId(msg.extra.get("videoColumnId").trim());
                // When needStatus is present, the three service fields are copied along with it.
                // Otherwise needStatus defaults to "0" and the service fields stay unset. The
                // video branches below repeat this pattern.
                if (!TextUtils.isEmpty(msg.extra.get("needStatus"))) {

                    params.setNeedStatus(msg.extra.get("needStatus"));
                    params.setServiceType(msg.extra.get("serviceType"));
                    params.setColumnServiceType(msg.extra.get("columnServiceType"));
                    params.setColumnServiceId(msg.extra.get("columnServiceId"));
                }
                else
                    params.setNeedStatus("0");
                openTodayShowPage(context, params);
            }
            else if (messageType.equals("live")) {// 央秀直播
                // Both extras are trimmed before use, and openSopcastPage turns the group name
                // into a numeric type.
                openSopcastPage(context, msg.extra.get("videoBackType").trim(), msg.extra.get("channelId")
                        .trim());
            }
            else if (messageType.equals("tv")) {// 追剧页面
                VideoDetailsParams params = new VideoDetailsParams();
                // Builds the same parameters as the today-show branch and differs only in the
                // activity it opens.
                params.setVideoType("追剧");
                params.setVideoContentId(msg.extra.get("videoContentId").trim());
                params.setVideoColumnId(msg.extra.get("videoColumnId").trim());
                if (!TextUtils.isEmpty(msg.extra.get("needStatus"))) {

                    params.setNeedStatus(msg.extra.get("needStatus"));
                    params.setServiceType(msg.extra.get("serviceType"));
                    params.setColumnServiceType(msg.extra.get("columnServiceType"));
                    params.setColumnServiceId(msg.extra.get("columnServiceId"));
                }
                else
                    params.setNeedStatus("0");
                openTeleplayPage(context, params);
            }
            else if (messageType.equals("variety")) {// 综艺

                VideoDetailsParams params = new VideoDetailsParams();
                // Only the video type label and the target activity differ from the tv branch.
                params.setVideoType("综艺");
                params.setVideoContentId(msg.extra.get("videoContentId").trim());
                params.setVideoColumnId(msg.extra.get("videoColumnId").trim());

                if (!TextUtils.isEmpty(msg.extra.get("needStatus"))) {

                    params.setNeedStatus(msg.extra.get("needStatus"));
                    params.setServiceType(msg.extra.get("serviceType"));
                    params.setColumnServiceType(msg.extra.get("columnServiceType"));
                    params.setColumnServiceId(msg.extra.get("columnServiceId"));
                }
                else
                    params.setNeedStatus("0");

                openArtPage(context, params);
            }
            else if (messageType.equals("movie")) {// 电影
                VideoDetailsParams params = new VideoDetailsParams();
                // The type label here is "大片", not the messageType value.
                params.setVideoType("大片");
                params.setVideoContentId(msg.extra.get("videoContentId").trim());
                params.setVideoColumnId(msg.extra.get("videoColumnId").trim());
                if (!TextUtils.isEmpty(msg.extra.get("needStatus"))) {

                    params.setNeedStatus(msg.extra.get("needStatus"));
                    params.setServiceType(msg.extra.get("serviceType"));
                    params.setColumnServiceType(msg.extra.get("columnServiceType"));
                    params.setColumnServiceId(msg.extra.get("columnServiceId"));
                }
                else
                    params.setNeedStatus("0");

                openMoviePage(context, params);
            }
            else if (messageType.equals("web")) {// 调往web页面
                // The link comes from the urlKey extra, not from msg.url as in openUrl. A
                // messageType matching none of these branches opens nothing.
                openWebPage(context, msg.extra.get("urlKey"));
            }
        }
    }

    /**
     * 此处重写了autoUpdate方法，在父类事件基础上发送了一个类型为click_notification(action为auto_update)的统计事件
     */
    @Override
    public void autoUpdate(Context context, UMessage msg) {
        com.umeng.common.message.Log.d(TAG, "autoUpdate");
        super.autoUpdate(context, msg);
        Map<String, String> conditionTags = new HashMap<String, String>();
        conditionTags.put("action", "auto_update");
        MobclickAgent.onEvent(context, "click_notification", conditionTags);
    }

    /**
     * Puts the link in the "url" extra of CommonPWebViewActivity. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a context that is not an activity.
     */
    private void openWebPage(Context context, String url) {

        Intent intent = new Intent(context, CommonPWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The four video helpers differ only in their target activity. Each sends the parameters under
     * the "params" extra, so VideoDetailsParams must be Serializable or Parcelable for putExtra to
     * accept it.
     */
    private void openMoviePage(Context context, VideoDetailsParams params) {
        Intent intent = new Intent(context, VideoDetailsMoviePartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    private void openTeleplayPage(Context context, VideoDetailsParams params) {
        Intent intent = new Intent(context, VideoDetailsTeleplayPartActivityV3.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    private void openArtPage(Context context, VideoDetailsParams params) {
        Intent intent = new Intent(context, VideoDetailArtPartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    private void openTodayShowPage(Context context, VideoDetailsParams params) {
        Intent intent = new Intent(context, VideoDetailsTodayShowPartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    /**
     * Maps the live group name to a numeric type: 全国 is 1, 央视 is 2, 卫视 is 3 and 本地台 is 4. Any
     * other name, such as "地方", falls back to name 全国 and type 1, so the page always gets one of
     * these four pairs. channelId is passed on unchanged.
     */
    private void openSopcastPage(Context context, String videoBackType, String channelId) {
        Intent intent = new Intent(context, SopcastTVListInfoActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (videoBackType.equals("全国")) {// 全国
            intent.putExtra("name", videoBackType);
            intent.putExtra("type", 1);
        }
        else if (videoBackType.equals("央视")) { // 央视
            intent.putExtra("name", videoBackType);
            intent.putExtra("type", 2);
        }
        else if (videoBackType.equals("卫视")) { // 卫视
            intent.putExtra("name", videoBackType);
            intent.putExtra("type", 3);
        }
        else if (videoBackType.equals("本地台")) { // 本地台
            intent.putExtra("name", videoBackType);
            intent.putExtra("type", 4);
        }
        else {
            intent.putExtra("name", "全国");
            intent.putExtra("type", 1);
        }
        intent.putExtra("channelId", channelId);

        context.startActivity(intent);
    }
}
