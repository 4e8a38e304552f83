package com.unicom.wotv.bean.network;

/**
 * Newest app version as checkVersion replies it: the same fields as the version part of the
 * start-up message, so either can be shown by the same page.
 */
public class AppVersionInfo extends InitMessageAppVersionInfo {

    private static final long serialVersionUID = 1L;
}
