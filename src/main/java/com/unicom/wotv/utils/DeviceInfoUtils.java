/*
 * Reads device, network, app-package and clock facts from Android system services and returns them
 * as strings or small integer codes. It also offers phone-number checks and empty-collection
 * checks. Most readers wrap their platform call in try/catch, record any exception through
 * CrashHandler.getInstance().recordException with TAG, and return an empty string, false, 0 or an
 * "other" code instead of throwing. getDeviceIdentifier chains four of the readers as fallbacks in
 * a fixed order. getMacAddress depends on the private runCommandUntil to run a shell command and
 * pick one output line. Every method is static and no state is kept between calls.
 */
package com.unicom.wotv.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solsato.protocol.IoUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtils {

    /**
     * Source tag passed to every recordException call and to the debug logs in the MAC and shell
     * helpers.
     */
    private static final String TAG = DeviceInfoUtils.class.getSimpleName();

    // 获取设备标识
    public static String getDeviceIdentifier(Context context) {

        // All lookups below go through the application context; a null context throws here, before
        // any fallback is tried.
        context = context.getApplicationContext();

        // Starts empty so the first check always passes and IMEI is tried first. Each later step
        // runs only while the result is still null or "".
        String identifier = "";

        // 依次尝试 IMEI、SIM卡序列号、加密后的MAC地址
        if (TextUtils.isEmpty(identifier)) {
            identifier = getImei(context);
        }

        if (TextUtils.isEmpty(identifier)) {
            // The getter is called again to take the value, so the SIM serial is read twice when
            // it is present.
            if (!TextUtils.isEmpty(getSimSerialNumber(context)))
                identifier = getSimSerialNumber(context);
        }

        if (TextUtils.isEmpty(identifier)) {
            if (!TextUtils.isEmpty(getMacAddress())) {
                // Unlike IMEI and SIM serial, MAC values are stored only as returned by
                // EncryptUtils.encrypt. The shell-derived MAC, with its colons removed, is tried
                // before the Wi-Fi manager's MAC, and each getter runs twice when it yields a
                // value.
                identifier = EncryptUtils.encrypt(getMacAddress());
            }
        }

        if (TextUtils.isEmpty(identifier)) {
            if (!TextUtils.isEmpty(getWifiMacAddress(context))) {
                identifier = EncryptUtils.encrypt(getWifiMacAddress(context));
            }
        }

        // When all four sources are empty, "" is logged and returned.
        LogUtils.info("设备号", "设备号：" + identifier);

        return identifier;
    }

    // 取得IMEI号
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            // A null or empty device ID becomes "", so callers get a non-null value. An exception
            // also leaves "", after it has been recorded.
            imei = "";
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return imei;
    }

    // 取得SimSerialNumber号
    public static String getSimSerialNumber(Context context) {
        String simserno = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            simserno = telephonyManager.getSimSerialNumber();
            if (!TextUtils.isEmpty(simserno)) {
                return simserno;
            }
            // Same rule as getImei: null, empty or a thrown exception all give "".
            simserno = "";
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return simserno;
    }

    // 取得WiFi MAC地址
    public static String getWifiMacAddress(Context context) {
        String id = "";

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            id = info.getMacAddress();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
            // A null or empty MAC from the connection info becomes "". A failed service lookup is
            // recorded and also gives "".
            id = "";
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return id;
    }

    // 通过busybox ifconfig获取MAC地址
    public static String getMacAddress() {
        String result = "";
        try {
            // Takes the first output line of "busybox ifconfig" that contains "HWaddr". A null
            // result (no such line) becomes "", while a failure to run the command already gives
            // "" from the helper.
            result = runCommandUntil("busybox ifconfig", "HWaddr");
            if (result == null) {
                result = "";
            } else if (result.length() > 0 && result.contains("HWaddr")) {
                // Takes the text after "HWaddr" up to, but not including, the last character. For
                // the line "eth0 Link encap:Ethernet HWaddr 00:11:22:33:44:55 " this yields "
                // 00:11:22:33:44:55", dropping the trailing space.
                String Mac = result.substring(result.indexOf("HWaddr") + 6,
                        result.length() - 1);
                LogUtils.debug(TAG, "Mac:" + Mac + " Mac.length: "
                        + Mac.length());

                // Only when more than one character remains are spaces removed and the
                // colon-separated pieces joined, so the example becomes "001122334455". Otherwise
                // result keeps the whole matched line.
                if (Mac.length() > 1) {
                    Mac = Mac.replaceAll(" ", "");
                    result = "";
                    String[] tmp = Mac.split(":");
                    for (int i = 0; i < tmp.length; ++i) {
                        result += tmp[i];
                    }
                }
                LogUtils.debug(TAG, result + " result.length: "
                        + result.length());
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return result;
    }

    // 执行命令，返回输出中首个包含指定文本的行，没有则返回null
    private static String runCommandUntil(String cmd, String text) {
        // Stays "" if exec or reading throws. That differs from the null returned when the command
        // runs but no line matches.
        String result = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStreamReader isr = new InputStreamReader(
                    process.getInputStream());
            reader = new BufferedReader(isr);
            String line = "";
            // Stops at the first line containing text; lines read before it are logged at debug
            // level. If nothing matches, readLine ends the loop with null.
            while ((line = reader.readLine()) != null) {
                if (line.contains(text)) {
                    break;
                }
                LogUtils.debug(TAG, "line: " + line);
            }
            // After a break, line holds the matching line; after end of stream it is null, which
            // becomes the return value.
            result = line;
            LogUtils.debug(TAG, "result: " + result);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        } finally {
            // The reader is closed and the process destroyed in every case, including when a match
            // stops reading before the command has finished.
            IoUtil.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    // 获取手机号
    public static String getPhoneNumber(Context context) {
        String phonenumber = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            phonenumber = mTelephonyMgr.getLine1Number();
            // Keeps only the last 11 characters, so "+8613012345678" becomes "13012345678". A null
            // number or one shorter than 11 characters gives "".
            if (phonenumber != null && phonenumber.length() >= 11) {
                return phonenumber.substring(
                        phonenumber.length() - 11,
                        phonenumber.length());
            }
            phonenumber = "";
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return phonenumber;
    }

    /**
     * 判断字符串是否是由11位数字组成
     */
    public static boolean isElevenDigits(String str) {
        // "[0-9]*" also matches an empty string, so the length test is what demands exactly 11
        // digits. For example, the 10-digit "1301234567" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches() && str.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否是数字组成
     */
    public static boolean isDigitsOnly(String str) {
        boolean result = true;
        // Because * allows zero repetitions, an empty string counts as digits-only and returns
        // true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return result;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为中国联通运营商的号码
     */
    public static boolean isChinaUnicomNumber(String mobile) {
        // Accepts exactly 11 digits starting with 1 whose next two digits are 30–32, 45, 55, 56,
        // 75, 76, 85 or 86, or 11 digits starting with 1709. For example, "13012345678" matches
        // and "13312345678" does not; a null argument throws.
        return mobile.matches("(^1(3[0-2]|4[5]|5[56]|7[56]|8[56])\\d{8}$)|(^1709\\d{7}$)");
    }

    // 获取Sim卡运营商的代码
    public static int getOperatorCode(Context context) {
        // Unlike most methods here, this one has no try/catch, so any exception from the service
        // lookup or getSubscriberId reaches the caller.
        TelephonyManager iPhoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String operator = iPhoneManager.getSubscriberId();
        if (operator == null) {
            return 0;
        }
        // Classifies by the first five characters of the subscriber ID: 46000 or 46002 gives 2,
        // 46001 gives 1, 46003 gives 3, and any other prefix gives 0.
        if (operator.startsWith("46000") || operator.startsWith("46002")) {
            // 中国移动
            return 2;
        } else if (operator.startsWith("46001")) {
            // 中国联通
            return 1;
        } else if (operator.startsWith("46003")) {
            // 中国电信
            return 3;
        }

        return 0;
    }

    // 检查网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false without recording anything. Only an active network that
        // reports isAvailable gives true.
        if (context == null)
            return false;
        boolean bRet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null) {
                bRet = activeInfo.isAvailable();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return bRet;
    }

    /**
     * Plain alias: it tests availability of the active network, not isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // Wifi是否连接
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // If there is no Wi-Fi NetworkInfo, calling isConnected on null throws inside the try,
            // is recorded, and the result stays false.
            isConnected = wifiInfo.isConnected();
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return isConnected;
    }

    // 是否连接移动网络
    public static boolean isMobileConnected(Context context) {
        boolean isConnected = false;

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Same null handling as isWifiConnected, for the mobile network.
            isConnected = mobileInfo.isConnected();
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return isConnected;
    }

    /**
     * @return 1:WIFI,2:2g,3:3g,4:4g,5:其他
     */
    public static int getNetworkTypeCode(Context context) {

        // The start value 5 is also the result when there is no connected active network or when
        // the connection is neither Wi-Fi nor mobile.
        int type = 5;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi is reported as 1 without looking at any subtype.
                    type = 1;
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // NETWORK_TYPE_CDMA 网络类型为CDMA
                    // NETWORK_TYPE_EDGE 网络类型为EDGE
                    // NETWORK_TYPE_EVDO_0 网络类型为EVDO0
                    // NETWORK_TYPE_EVDO_A 网络类型为EVDOA
                    // NETWORK_TYPE_GPRS 网络类型为GPRS
                    // NETWORK_TYPE_HSDPA 网络类型为HSDPA
                    // NETWORK_TYPE_HSPA 网络类型为HSPA
                    // NETWORK_TYPE_HSUPA 网络类型为HSUPA
                    // NETWORK_TYPE_UMTS 网络类型为UMTS
                    String subtypeName = netInfo.getSubtypeName();
                    LogUtils.info("wonetwork", "wonetwork getSubtypeName : " + subtypeName);
                    int subtype = netInfo.getSubtype();
                    // Known mobile subtypes map to 2, 3 or 4 by generation group; for example,
                    // NETWORK_TYPE_HSPAP gives 3 and NETWORK_TYPE_LTE gives 4.
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3g
                        case TelephonyManager.NETWORK_TYPE_EHRPD://电信3g
                        case TelephonyManager.NETWORK_TYPE_HSPAP://移动 HSPAP(HSPA)
                            type = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 移动4g
                            type = 4;
                            break;
                        // Unlisted subtypes fall back to the subtype name, compared ignoring case,
                        // so "wcdma" still gives 3. A null name throws, is recorded, and leaves
                        // type at 5.
                        default:
                            // 中国移动 联通 电信 三种3G制式
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA") //移动 联通3g
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {//电信
                                type = 3;
                            } else {
                                type = 5;
                            }
                            break;
                    }
                    LogUtils.info("wonetwork", "wonetwork getSubtype : " + Integer.valueOf(subtype).toString());
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return type;
    }

    /**
     * @return 01:WIFI,02:2g,03:3g,04:4g,05:其他
     */
    public static String getNetworkTypeString(Context context) {
        // Stays "" when there is no connected active network or the connection is neither Wi-Fi
        // nor mobile, whereas getNetworkTypeCode returns 5 in those cases.
        String type = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "01";
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // NETWORK_TYPE_CDMA 网络类型为CDMA
                    // NETWORK_TYPE_EDGE 网络类型为EDGE
                    // NETWORK_TYPE_EVDO_0 网络类型为EVDO0
                    // NETWORK_TYPE_EVDO_A 网络类型为EVDOA
                    // NETWORK_TYPE_GPRS 网络类型为GPRS
                    // NETWORK_TYPE_HSDPA 网络类型为HSDPA
                    // NETWORK_TYPE_HSPA 网络类型为HSPA
                    // NETWORK_TYPE_HSUPA 网络类型为HSUPA
                    // NETWORK_TYPE_UMTS 网络类型为UMTS
                    String subtypeName = netInfo.getSubtypeName();
                    LogUtils.info("wonetwork", "wonetwork getSubtypeName : " + subtypeName);
                    int subtype = netInfo.getSubtype();
                    // Same subtype grouping as getNetworkTypeCode, with the two-digit string codes
                    // "02", "03" and "04".
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = "02";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_HSPA: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3g
                        case TelephonyManager.NETWORK_TYPE_EHRPD://电信3g
                        case TelephonyManager.NETWORK_TYPE_HSPAP://移动 HSPAP(HSPA)
                            type = "03";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 移动4g
                            type = "04";
                            break;
                        default:
                            // 中国移动 联通 电信 三种3G制式
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA") //移动 联通3g
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {//电信
                                type = "03";
                            } else {
                                type = "05";
                            }
                            break;
                    }
                    LogUtils.info("wonetwork", "wonetwork getSubtype : " + Integer.valueOf(subtype).toString());
                }
            }
        } catch (Exception e) {
            // Any exception, including a null subtype name in the default branch, replaces
            // whatever was set with "05".
            type = "05";
            CrashHandler.getInstance().recordException(TAG, e);
        }
        LogUtils.info("wonetwork", "wonetwork Type : " + type);
        return type;
    }

    // 获取当前的日期、时间，形如：2010-02-25 12:30:00
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTime() {

        // A new formatter is built on each call, using the default locale and time zone; HH is the
        // 24-hour clock.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new java.util.Date(System
                .currentTimeMillis()));
    }

    // 获取当前的Long型时间
    public static long getCurrentTimeMillis() {
        Date touchTime = new Date();
        return touchTime.getTime();
    }

    // 获取当前的时间，形如：12:10
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {

        // Hour and minute on the 24-hour clock, so five past two in the afternoon gives "14:05".
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "HH:mm");
        return sDateFormat.format(new java.util.Date(System
                .currentTimeMillis()));
    }

    // 获取当前时间N天后的日期，形如：2010-02-25
    @SuppressLint("SimpleDateFormat")
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed, and a negative days goes back. For
        // example, adding 3 to the 27th of a 28-day February gives the 2nd of March.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    // 获取今天是星期几，周一为1，周日为7
    public static int getWeekdayIndex() {
        int index = 0;
        Date curdate = new Date();
        int[] weekdays = {7, 1, 2, 3, 4, 5, 6};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curdate);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0–6. The table maps 0
        // to 7 and 1–6 to themselves, so Sunday gives 7 and Wednesday (4) gives weekdays[3] = 3.
        // The clamp only guards the array index.
        index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        index = (index < 0) ? 0 : index;
        return weekdays[index];
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转换成HH:mm格式
     */
    public static String toHourMinute(String time) {
        String formattedTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parses the full date-time pattern and reformats only the time, so an input whose
            // time part is 12:30:00 gives "12:30". A string that does not parse gives "" after the
            // stack trace is printed.
            Date date = sdf.parse(time);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            formattedTime = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * 获取UMENG渠道名称
     */
    public static String getUmengChannel(Context context) {

        String channel = "";

        String packageName = context.getApplicationContext().getPackageName();
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    // Returns "" when the package has no meta-data or the lookup fails.
                    // Bundle.getString returns null when the "UMENG_CHANNEL" key is absent, so
                    // null is also a possible result.
                    channel = ai.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            channel = "";
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return channel;
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(Context context) {

        String versionName = "";

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        // A null versionName becomes "", so the result is never null.
        if (versionName == null) {
            versionName = "";
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package manager is null or the lookup throws.
        int versionCode = 0;

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return versionCode;
    }

    public static String getDeviceModel() {

        String model = "";

        try {
            model = Build.MODEL;
            // A null MODEL becomes "", so the method never returns null.
            if (model == null || "".equals(model)) {
                model = "";
            }
        } catch (Exception e) {
            model = "";
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return model;
    }

    public static String getOsVersion() {

        String osVersion = "";

        try {
            osVersion = android.os.Build.VERSION.RELEASE;
            // Same null-to-"" rule as getDeviceModel, for the OS release string.
            if (osVersion == null || "".equals(osVersion)) {
                osVersion = "";
            }
        } catch (Exception e) {
            osVersion = "";
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return osVersion;
    }

    public static String appendSource(String url) {
        // Appends the parameter with no separator, so the caller must pass a URL that already ends
        // in "?" or "&".
        return url + "from=17woclient";
    }

    /**
     * 是否是手机号
     */
    public static boolean isValidMobileNumber(String num) {

        // Optional leading 0, 86 or 17951, then a 13x, 15x (not 154), 175–178, 18x, 145 or 147
        // prefix, then eight more digits. So "8613812345678" matches and "12345678901" does not.
        String regex = "^(0|86|17951)?(13[0-9]|15[012356789]|17[5678]|18[0-9]|14[57])[0-9]{8}$";

        return num.matches(regex);
    }

    public static boolean isMobileNumber(String num) {
        // Plain alias of isValidMobileNumber.
        return isValidMobileNumber(num);
    }

    /**
     * 单精度百分比显示
     */
    public static String formatOneDecimal(float percent) {
        // "##0.0" always shows exactly one decimal and at least one integer digit, with no percent
        // sign. For example, 7f gives "7.0" and 0.5f gives "0.5".
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(percent);
    }

    /**
     * 判断应用是否在后台运行（以首个同名进程的重要性为准）
     */
    public static boolean isAppInBackground(Context context) {
        boolean isAppInBackground = false;

        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
            // Only the first process whose name equals the package name is checked, and any
            // importance other than IMPORTANCE_FOREGROUND counts as background. No match, or an
            // exception, leaves false.
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                if (info.processName.equals(context.getApplicationContext().getPackageName())) {
                    isAppInBackground = info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }

        return isAppInBackground;
    }

    public static boolean isListNotEmpty(List list) {
        // A null list counts as empty; the raw List type accepts a list of any element type.
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    public static boolean isArrayNotEmpty(String[] array) {
        // A null array counts as empty.
        if (array != null && array.length > 0) {
            return true;
        }

        return false;
    }
}
