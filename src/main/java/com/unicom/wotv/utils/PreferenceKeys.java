/*
 * Central table of string constants used as keys for stored settings, user login and profile data,
 * app version and notice flags, and UI hint switches. The class holds only public static final
 * String fields and has no methods. USER_INFO_PREF and APP_INFO_PREF use a "wo_" value prefix and
 * are followed by the keys listed after them. Every other value is a lowercase,
 * underscore-separated word key.
 */
package com.unicom.wotv.utils;

public class PreferenceKeys {

    /**
     * 设置
     */
    //收藏、播放记录排序
    public static final String KEY_COLLECTION_DELETE_FIRST = "collection_delete_first";//收藏删除在前
    public static final String KEY_PLAY_RECORD_DELETE_FIRST = "play_record_delete_first";//播放记录删除在前

    /**
     * 首页
     */
    public static final String KEY_INDEX_ORDER = "index_order";//index order

    /**
     * 首页
     */
    public static final String KEY_SHOW_RECOMMEND_TIPS = "show_recommend_tips";//首页推荐是否显示蒙层
    public static final String KEY_SHOW_COLUMN_TIPS = "show_column_tips";//首页栏目是否显示蒙层

    /**
     * Declared without a comment, unlike most neighbours. Its value matches its name in lowercase
     * form, like most keys here.
     */
    public static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";
    public static final String KEY_STREAM_FREE_ALERT = "stream_free_alert";//切换流量提示
    public static final String KEY_GUANGDONG_FREE_FLOW_TIPS = "guangdong_free_flow_tips";//广东免流量提示

    public static final String KEY_SHOW_RED_PACKET_PENDANT = "show_red_packet_pendant"; // 是否显示红包挂件
    public static final String KEY_SHOW_RED_PACKET_PENDANT_TIPS = "show_red_packet_pendant_tips"; // 是否显示红包挂件提示


    /**
     * This and APP_INFO_PREF are the only constants whose names lack the KEY_ prefix. The keys
     * from KEY_LOGIN_ID to KEY_CDN_TYPE are grouped directly below it.
     */
    public static final String USER_INFO_PREF = "wo_user_info";
    public static final String KEY_LOGIN_ID = "login_id";//用户ID
    public static final String KEY_LOGIN_TYPE = "login_type";//用户登录类型
    public static final String KEY_LOGIN_STATUS = "login_status";//用户登录状态
    public static final String KEY_LOGIN_USER_KEY = "login_user_key";//用户登录加密串
    public static final String KEY_USER_DEVICE_ID = "user_device_id";//用户终端标识,手机号
    public static final String KEY_USER_NICKNAME = "user_nickname";//昵称
    public static final String KEY_USER_AVATAR = "user_avatar";//头像链接
    public static final String KEY_USER_SEX = "user_sex";//性别
    public static final String KEY_USER_INVITE_CODE = "user_invite_code";//邀请码
    public static final String KEY_USER_CHARGE_STATUS = "user_charge_status";//消费状态
    public static final String KEY_PROVINCE = "province"; // 省
    public static final String KEY_CDN_TYPE = "cdn_type";

    /**
     * The keys from KEY_VERSION to KEY_MOVIE_UPDATE are grouped below this constant.
     * KEY_MOVIE_UPDATE is the only key whose value adds a "_key" suffix.
     */
    public static final String APP_INFO_PREF = "wo_app_info";
    public static final String KEY_VERSION = "version";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_AUTO_LINK = "auto_link";//自动播放
    public static final String KEY_RECEIVE_NOTICE = "receive_notice";//接收消息推送
    public static final String KEY_COUNT_ID = "count_id";//获取umeng友盟激活次数
    public static final String KEY_IS_UPDATE_INSTALL_INFO = "is_update_install_info";//是否已更新安装信息
    public static final String KEY_IS_SHOW_NOTICE = "is_show_notice";
    public static final String KEY_IS_FORCE_UPDATE = "is_force_update";
    public static final String KEY_NOTICE_TITLE = "notice_title";
    public static final String KEY_NOTICE_CONTENT = "notice_content";
    public static final String KEY_NOTICE_IMG = "notice_img";
    public static final String KEY_MOVIE_UPDATE = "movie_update_key";//电影动画开关

}
