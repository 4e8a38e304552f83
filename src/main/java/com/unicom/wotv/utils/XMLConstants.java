/*
 * Holds the preference file names and key names for stored login data and app settings, so every
 * reader and writer uses the same strings.
 */
package com.unicom.wotv.utils;

/**
 * Keys prefixed XML_LOGIN_INFO_ pair with the file XML_LOGIN_INFO and keys prefixed XML_APP_INFO_
 * with XML_APP_INFO; stored values can differ from constant names, for example
 * XML_LOGIN_INFO_LOGIN_USER_PHONE_NUMBER stores under user_device_id, so match saved data by the
 * string value.
 */
public class XMLConstants {
	/**登录信息的XML文件名*/
	public final static String XML_LOGIN_INFO = "wo_user_info";
	/**保存个人的设备号*/
	public final static String  XML_LOGIN_INFO_LOGIN_USER_PHONE_NUMBER = "user_device_id";
	/**保存用户的userkey，登录成功后用户userkey唯一标识*/
	public final static String XML_LOGIN_INFO_LOGIN_USER_KEY = "login_user_key";
	/**保存用户昵称*/
	public final static String XML_LOGIN_INFO_USER_NICK = "user_nickname";
	/**保存用户头像*/
	public final static String XML_LOGIN_INFO_USER_AVATAR = "user_avatar";
	/**保存用户性别*/
	public final static String XML_LOGIN_INFO_USER_SEX = "user_sex";
	/**保存用户邀请码*/
	public final static String XML_LOGIN_INFO_USER_INVITE_CODE = "user_invite_code";
	/**保存用户登陆状态*/
	public final static String XML_LOGIN_INFO_LOGIN_STATUS = "login_status";
	/**保存用户登陆类型(手机号为主， 其他辅助登陆，是靠手机号类型作为最终信息绑定未绑定判断)*/
	public final static String XML_LOGIN_INFO_LOGIN_TYPE = "login_type";
	/**保存用户登陆后生成的id*/
	public final static String XML_LOGIN_INFO_LOGIN_ID = "login_id";
	
	/**APP相关信息XML文件名*/
	public final static String XML_APP_INFO = "wo_app_info";
	/**是否显示公告*/
	public final static String XML_APP_INFO_SHOW_NOTICE = "is_show_notice";
	/**是否更新安装信息的标记*/
	public final static String XML_APP_INFO_UPDATE_INSTALL_INFO = "is_update_install_info";
	/**获取的版本code号*/
	public final static String XML_APP_INFO_VERSION_CODE = "version_code";
	/**获取的版本名称*/
	public final static String XML_APP_INFO_VERSION = "version";
	/**安装和卸载累计标识*/
	public final static String XML_APP_INFO_COUNT_ID = "count_id";
	/**是否强制升级*/
	public final static String XML_APP_INFO_FORCE_UPDATE = "is_force_update";
	/**公告的标题*/
	public final static String XML_APP_INFO_NOTICE_TITLE = "notice_title";
	/**公告图的URL*/
	public final static String XML_APP_INFO_NOTICE_IMAGE = "notice_img";
	/**公告内容*/
	public final static String XML_APP_INFO_NOTICE_CONTENT = "notice_content";
	/**自动链接*/
	public final static String XML_APP_INFO_AUTO_LINK = "auto_link";
	/**是否向后台接收公告的状态值*/
	public final static String XML_APP_INFO_RECEIVE_NOTICE = "receive_notice";
}
