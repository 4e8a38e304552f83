package com.unicom.wotv.utils;

import android.content.Context;

/**
 * Older names for device, network and date helpers; each one answers through DeviceInfoUtils.
 */
public final class Util {

    private Util() {
    }

    /** True for a mobile number as DeviceInfoUtils.isValidMobileNumber defines it; false for null. */
    public static boolean isPhone(String number) {
        return number != null && DeviceInfoUtils.isValidMobileNumber(number);
    }

    public static boolean isNumBerStr(String text) {
        return text != null && DeviceInfoUtils.isDigitsOnly(text);
    }

    /** 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 other or none. */
    public static int getNetworkType(Context context) {
        return DeviceInfoUtils.getNetworkTypeCode(context);
    }

    public static String getNetworkTypeName(Context context) {
        return DeviceInfoUtils.getNetworkTypeString(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceInfoUtils.isNetworkAvailable(context);
    }

    public static boolean isUsingWifi(Context context) {
        return DeviceInfoUtils.isWifiConnected(context);
    }

    public static String getAppVersionName(Context context) {
        return DeviceInfoUtils.getVersionName(context);
    }

    public static int getAppVersionNumber(Context context) {
        return DeviceInfoUtils.getVersionCode(context);
    }

    public static String getChannelInfo(Context context) {
        return DeviceInfoUtils.getUmengChannel(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoUtils.getDeviceIdentifier(context);
    }

    public static String getPhone(Context context) {
        return DeviceInfoUtils.getPhoneNumber(context);
    }

    public static String getMobileModel() {
        return DeviceInfoUtils.getDeviceModel();
    }

    public static String getSystemInfo() {
        return DeviceInfoUtils.getOsVersion();
    }

    /** Monday 1 to Sunday 7. */
    public static int getWeekOfDate() {
        return DeviceInfoUtils.getWeekdayIndex();
    }

    /** The date the given number of days from today, as yyyy-MM-dd. */
    public static String getDate(int days) {
        return DeviceInfoUtils.getDateAfterDays(days);
    }
}
