package com.unicom.wotv.bean.network;

/**
 * 视频详细页面主要数据演员表
 */
public class MovieDetailsRolesDatas {
}
