/*
 * Collects device, SIM, network, cell and location parameters into one shared DeviceNetParams
 * object and hands it to a listener once per round. The constructor registers a
 * PhoneStateListener; each signal-strength update stores dbm and sinr and then tries to deliver.
 * getAllDeviceParams runs the other getters on a new thread, sets the listener, and also tries to
 * deliver. callBackParams delivers only when a listener is set, dbm is non-empty and nothing has
 * been delivered yet, so delivery usually comes from whichever path finishes later. clear
 * unregisters the listener and nulls the shared fields, ending the instance's use.
 */
package com.huawei.mlab.vmos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import app.netinfo.TelephonyInfo;

import com.baidu.location.BDLocation;
import com.huawei.mlab.R;
import com.huawei.mlab.vmos.param.DeviceNetParams;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.NetworkUtils;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 获取设备参数
 * 1 IMEI
 * 2 IMSI
 * 3 Mcc
 * 4 MNC
 * 5 wifiSsid
 * 6 networkType
 * 7 model
 * 8 localCellId
 * 9 appName
 * 10 accessID
 * 11 sinr 用户面SINR
 * 12 dbm  RSSI 信号强度
 */

public class DeviceUtils implements EasyPermissions.PermissionCallbacks {
    /**
     * 打印日志TAG
     */
    private static String TAG = "DeviceUtils";
    /**
     * 存储设备相关信息
     */
    private DeviceNetParams deviceNetParams = new DeviceNetParams();
    /**
     * 设备相关信息接口监听
     */
    private DeviceParamsListener deviceParamsListener;
    /**
     * 开启线程
     */
    private Thread getDeviceThread;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 当前设备回调是否结束
     */
    private boolean isCallBack = false;
    /**
     * 手机状态监听
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Once a delivery has happened, later signal updates no longer refresh dbm and sinr.
            // getAllDeviceParams resets the flag, which opens this path again for the next round.
            if (!isCallBack) {
                // The order matters: dbm must be stored before callBackParams runs, because a
                // non-empty dbm is one of its delivery conditions.
                getSignalStrength(signalStrength);
                getSinr(signalStrength);
                callBackParams();
            }
        }

    };
    /**
     * 设备相关信息管理类
     */
    private TelephonyManager telephonyManager;

    /**
     * 构造
     */
    public DeviceUtils() {
        // The context comes from the application singleton rather than a caller, so the
        // constructor takes no arguments.
        context = WOTVApplication.getInstance();
        try {
            // If either call here fails, the exception is only printed and telephonyManager may
            // stay null. Later getters then rely on their own catch blocks, or on getIMEI's null
            // check.
            telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            //PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getIMEI() {
        // The IMEI is read from the system on every call and is not cached. On failure or absence
        // the result is an empty string, whereas getIMSI returns null.
        try {
            if (telephonyManager != null) {
                String deviceId = telephonyManager.getDeviceId();
                if ((deviceId != null) && !TextUtils.isEmpty(deviceId)) {
                    deviceNetParams.setImei(deviceId);
                    LogUtils.logInfo(TAG, deviceId);
                    return deviceId;
                }
            }
        } catch (Exception ex) {
            CrashHandler.getInstance().recordException(TAG, ex);
        }
        return "";
    }

    /**
     * 获取accessID md5(获取imei+当前系统时间)
     */
    public String getAccessID() {
        // This needs getIMEI to have stored the IMEI first. Otherwise the stored value is null and
        // string concatenation hashes the text "null" plus the time. Because the current millis
        // are included, each call produces a new 32-character uppercase hex value, which
        // overwrites the stored one.
        String accessID = null;
        try {
            String imei = deviceNetParams.getImei();
            String locTime = String.valueOf(System.currentTimeMillis());
            accessID = EncoderByMd5(imei + locTime);
            deviceNetParams.setAccessID(accessID);
            accessID = deviceNetParams.getAccessID();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null, and in that case the previously stored accessID is left
            // unchanged.
            accessID = null;
        }
        return accessID;

    }

    /**
     * 获取IMSI
     */
    public String getIMSI() {
        try {
            // Once an IMSI has been stored it is returned without asking the system again. Only a
            // non-empty subscriber id is cached; otherwise the result is null.
            if (!TextUtils.isEmpty(deviceNetParams.getImsi())) {
                return deviceNetParams.getImsi();
            }
            String IMSI = telephonyManager.getSubscriberId();
            if ((IMSI != null) && !TextUtils.isEmpty(IMSI)) {
                deviceNetParams.setImsi(IMSI);
                return IMSI;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * 读取百度定位结果并保存位置信息
     */

    public void getLocation() {
        try {
        // This reads the last result held by the application object. Only the GPS and network
        // result types write coordinates and address parts into the params; the network type also
        // stores the raw Baidu latitude and longitude. Every other type only adds a text note to
        // the log line.
        BDLocation location = WOTVApplication.getInstance().getBdLocation();
        if (null != location) {
            StringBuffer sb = new StringBuffer(256);
            if (location.getLocType() == 61) { // GPS定位结果
                deviceNetParams.setGpsLatitude(String.valueOf(location.getLatitude()));
                deviceNetParams.setGpsLongitude(String.valueOf(location.getLongitude()));
                deviceNetParams.setCountry(location.getCountry());
                deviceNetParams.setProvince(location.getProvince());
                deviceNetParams.setCity(location.getCity());
                deviceNetParams.setStreet(location.getStreet());
                sb.append("GPS定位成功");
            } else if (location.getLocType() == 161) {// 网络定位结果
                deviceNetParams.setBaiduLat(location.getLatitude());
                deviceNetParams.setBaiduLon(location.getLongitude());
                deviceNetParams.setGpsLatitude(String.valueOf(location.getLatitude()));
                deviceNetParams.setGpsLongitude(String.valueOf(location.getLongitude()));
                deviceNetParams.setCountry(location.getCountry());
                deviceNetParams.setProvince(location.getProvince());
                deviceNetParams.setCity(location.getCity());
                deviceNetParams.setStreet(location.getStreet());
                sb.append("网络定位成功");
            } else if (location.getLocType() == 66) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == 62) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            // StringBuffer.append writes the text "null" when there is no address string, so the
            // log line is still produced.
            sb.append(location.getAddrStr());
            Log.i("BaiduLocationApiDem", sb.toString());
        }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }

    }

    /**
     * 获取 Mcc
     */
    public String getMcc() {
        try {
            //首先从库里面获取是否存在，存在就不自动获取
            if (!TextUtils.isEmpty(deviceNetParams.getMcc())) {
                return deviceNetParams.getMcc();
            }
            // getIMSI also caches the IMSI as a side effect. The MCC is its first three digits, so
            // an IMSI "123456789012345" gives "123". An IMSI shorter than three characters throws;
            // the exception is caught and the result is null.
            String IMSI = getIMSI();
            if ((IMSI != null) && !TextUtils.isEmpty(IMSI)) {
                deviceNetParams.setMcc(IMSI.substring(0, 3));
                return IMSI.substring(0, 3);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }
        return null;
    }

    /**
     * 获取 MNC
     */
    public String getMNC() {

        try {
            //首先从库里面获取是否存在，存在就不自动获取
            if (!TextUtils.isEmpty(deviceNetParams.getMnc())) {
                return deviceNetParams.getMnc();
            }
            // The MNC is taken as exactly the two characters at index 3 and 4. For
            // "123456789012345" that gives "45". Like the MCC, it is cached after the first
            // success.
            String IMSI = getIMSI();
            if ((IMSI != null) && !TextUtils.isEmpty(IMSI)) {
                deviceNetParams.setMnc(IMSI.substring(3, 5));
                return IMSI.substring(3, 5);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }
        return null;
    }

    /**
     * 获取 wifiSsid
     */
    public String getWifiSsid() {
        try {
            // Nothing is stored or returned unless Wi-Fi is connected.
            if (isUsingWifi()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                String wifiSsid = info.getSSID();
                if (!TextUtils.isEmpty(wifiSsid)) {
                    // This drops the first and last characters, the quotes Android puts around an
                    // SSID. So "\"Home\"" is stored as "Home". The method itself returns the
                    // unstripped SSID.
                    wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
                }
                deviceNetParams.setWifi_ssid(wifiSsid);
                return info.getSSID();
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }
        return null;
    }


    /**
     * 获取 手机IP
     */
    private String getPhoneIp() {
        // The address is chosen by connection kind and written to UEIP. The method returns null on
        // every path, so callers read the address from the params.
        try {
            if (isUsingWifi()) {
                //wifi ip
                String wifiIp = NetworkUtils.getWifiIp(context);
                deviceNetParams.setUEIP(wifiIp);
            } else {
                //GPRS ip
                String gprsIp = NetworkUtils.getMobileIp();
                deviceNetParams.setUEIP(gprsIp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断当前是否使用WIFI
     */

    public boolean isUsingWifi() {
        // Any failure counts as not on Wi-Fi. This includes a null NetworkInfo for the Wi-Fi type,
        // which throws inside the try.
        boolean isWifi = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(context.CONNECTIVITY_SERVICE);
            isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } catch (Exception ex) {
            CrashHandler.getInstance().recordException(TAG, ex);
            isWifi = false;
        }
        return isWifi;
    }


    /**
     * 获取 networkType
     */
    public String getNetworkType() {
        // Possible results are "WiFi", "2G", "3G" or "4G". The result is "" when there is no
        // connected active network or the type is neither Wi-Fi nor mobile. It is null when a
        // mobile subtype is unmatched or an error occurs. Each call overwrites network_type in the
        // params.
        String networkType = "";
        try {
            try {
                ConnectivityManager connectManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();

                if (null != activeNetInfo && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)// wifi连接
                    {
                        networkType = "WiFi";
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String subTypeName = activeNetInfo.getSubtypeName();
                        LogUtils.logInfo("wonetwork", "wonetwork getSubtypeName : " + subTypeName);

                        int subType = activeNetInfo.getSubtype();
                        switch (subType) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "4G";
                                break;
                            default:
                                // Subtypes missing from the constant lists fall back to the
                                // reported subtype name. A null name throws, which the inner catch
                                // turns into a null result.
                                if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                        || subTypeName.equalsIgnoreCase("WCDMA")
                                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                    networkType = "3G";
                                } else {
                                    networkType = null;
                                }
                                break;
                        }
                        LogUtils.logInfo("wonetwork", "wonetwork getSubtype : " + Integer.valueOf(subType).toString());

                    }
                } else {
                    networkType = "";
                }
            } catch (Exception ex) {
                CrashHandler.getInstance().recordException(TAG, ex);
                networkType = null;
            }
            LogUtils.logInfo("wonetwork", "wonetwork Type : " + networkType);
            deviceNetParams.setNetwork_type(networkType);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
            networkType = null;
        }
        return networkType;
    }


    /**
     * 获取 手机型号
     */
    public String getModel() {
        try {
            deviceNetParams.setModel(android.os.Build.MODEL);
            return android.os.Build.MODEL;
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }
        return android.os.Build.MODEL;
    }

    /**
     * 获取 用户本地网络ID
     */
    public int getCellId() {
        try {
            // The cast assumes a GSM-style location. Any other location class fails the cast, and
            // the catch returns -1, the same value as a null location.
            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
            if (location != null) {
                return location.getCid();
            } else {
                return -1;
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }

        return -1;
    }

    /**
     * 获取注册5G演习参数LoCellID
     * <p>
     * 1	LoCellID	0-255	长度为（8bit）默认值为5Gcell的低8位二进制转为十进制
     *
     * @return LoCellID
     */
    public int getLocalCellId() {
        // This keeps the low 8 bits of the cell id, giving a value from 0 to 255. For example, 300
        // is "100101100" in binary, its last 8 bits "00101100" give 44, and "44" is stored.
        // Non-positive ids, including the -1 failure value, return -1 without storing anything.
        int LoCellID = -1;
        String cellId = String.valueOf(getCellId());
        int cellIdInt = -1;
        try {
            cellIdInt = Integer.parseInt(cellId);
            if (cellIdInt <= 0) {
                return -1;
            }
        } catch (Exception e) {
            Log.d(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误", e);
            return -1;
        }

        String binary = Integer.toBinaryString(cellIdInt);
        // 长度为（8bit）的二进制字符串对应的十进制数字
        try {
            if (binary.length() - 8 > 0) {
                binary = binary.substring(binary.length() - 8);
            } else {
                // Ids of 8 bits or fewer are kept whole, so 5 ("101") stays 5.
                binary = binary.substring(0);
            }
            LoCellID = toInt(binary);
            deviceNetParams.setLocalCellId(String.valueOf(LoCellID));
        } catch (Exception e) {
            Log.d(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
            return -1;
        }
        LogUtils.logDebug(TAG, "LocellID = " + LoCellID);
        return LoCellID;
    }

    /**
     * 获取位置区码LAC
     */
    public int getCellLocation() {
        // There is no try block here, so a failed cast or a null telephonyManager throws to the
        // caller. The LAC is written into the params' nodebId field, the same field getENodeBID
        // writes.
        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
        int locationNum = -1;
        if (location != null) {
            deviceNetParams.setNodebId(String.valueOf(location.getLac()));
            locationNum = location.getLac();
        }
        return locationNum;
    }

    /**
     * 获取演习参数ENodeBID
     *
     * @return ENodeBID
     */
    public int getENodeBID() {
        // The id is computed only when getNetworkType reports "4G". That call also rewrites
        // network_type in the params as a side effect. On any other network type the result is -1
        // and nothing is stored.
        int eNodeId = -1;
        if ("4G".equals(getNetworkType())) {
            String cellId = String.valueOf(getCellId());
            int cellIdInt = -1;
            try {
                cellIdInt = Integer.parseInt(cellId);
                if (cellIdInt <= 0) {
                    return -1;
                }
            } catch (Exception e) {
                Log.d(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误", e);
                return -1;
            }

            String binary = Integer.toBinaryString(cellIdInt);
            // 删除后8位，转为十进制就是eNodeBID
            try {
                // This drops the low 8 bits. 300 ("100101100") leaves "1", so the id is 1. A cell
                // id of 128 to 255 leaves an empty string, which toInt turns into 0. A shorter
                // binary string gives a negative index, which the catch turns into -1.
                binary = binary.substring(0, binary.length() - 8);
                int nodeBId = toInt(binary);
                deviceNetParams.setNodebId(String.valueOf(nodeBId));
                eNodeId = nodeBId;
            } catch (Exception e) {
                Log.d(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
            }
        }
        return eNodeId;
    }

    /**
     * 二进制字符串转十进制
     */
    public static int toInt(final String binary) {
        // Each character adds (c - '0') times 2 raised to its position from the right, summed
        // through a double and truncated back into the int. So "101" gives 4 + 0 + 1 = 5. An empty
        // string gives 0, and characters other than '0' and '1' are not rejected.
        int dec = 0;
        final int length = binary.length();
        for (int i = 0; i < length; ++i) {
            final char c = binary.charAt(i);
            dec += (c - '0') * Math.pow(2, length - 1 - i);
        }
        return dec;
    }

    /**
     * 获取SINR
     */
    public int getSinr(int SINR) {
        // Values from -20 to 50 are returned as they are. Otherwise the value is divided by 10
        // with integer division that truncates toward zero, and kept if it then falls in range. So
        // 150 gives 15, -25 gives -2, and 600 gives -1.
        int sSINR = SINR;
        if (sSINR <= 50 && sSINR >= -20) {
            return sSINR;
        }
        try {
            if (-20 <= sSINR / 10 && sSINR / 10 <= 50) {
                sSINR = sSINR / 10;
            } else {
                sSINR = -1;
            }
        } catch (Exception e) {
            sSINR = -1;
            LogUtils.logInfo(TAG, e.toString());
        }
        return sSINR;
    }

    /**
     * 获取SINR
     */
    public int getSinr(android.telephony.SignalStrength signalStrength) {
        int sinr = -1;
        try {
            // getLteRssnr is looked up by reflection. If the method is missing or invoking it
            // fails, the catch returns -1 and no sinr is stored.
            Class signalStrengthClass = Class.forName("android.telephony.SignalStrength");
            Method sinrMethod = signalStrengthClass.getMethod("getLteRssnr");
            sinrMethod.setAccessible(true);
            Integer lteRssnr = (Integer) sinrMethod.invoke(signalStrength);
            sinr = lteRssnr.intValue();// 超出范围时除以10
            // This applies the same range rule as getSinr(int): keep values from -20 to 50, else
            // try a tenth of the value, else use -1.
            if (lteRssnr.intValue() <= 50 && lteRssnr.intValue() >= -20) {
                sinr = lteRssnr;
            } else {
                if (-20 <= lteRssnr.intValue() / 10 && lteRssnr.intValue() / 10 <= 50) {
                    sinr = lteRssnr.intValue() / 10;
                } else {
                    sinr = -1;
                }
            }

            if (deviceNetParams != null) {
                deviceNetParams.setSinr(String.valueOf(sinr));
            }

        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
            sinr = -1;
        }
        return sinr;
    }

    /**
     * 获取信号强度 dbm
     */
    public Integer getSignalStrength(android.telephony.SignalStrength signalStrength) {
        Integer rsrp = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The active network's subtype chooses which dBm getter to use. With no active
            // network, info is null; the exception is caught and rsrp stays 0.
            int type = info.getSubtype();
            Class signalStrengthClass = Class.forName("android.telephony.SignalStrength");
            Method lteRsrpMethod = signalStrengthClass.getMethod("getLteDbm");
            Method cDMARsrpMethod = signalStrengthClass.getMethod("getCdmaDbm");
            Method evdoRsrpMethod = signalStrengthClass.getMethod("getEvdoDbm");
            Method gsmRsrpMethod = signalStrengthClass.getMethod("getDbm");
            lteRsrpMethod.setAccessible(true);
            cDMARsrpMethod.setAccessible(true);
            evdoRsrpMethod.setAccessible(true);
            cDMARsrpMethod.setAccessible(true);
            gsmRsrpMethod.setAccessible(true);
            if (TelephonyManager.NETWORK_TYPE_LTE == type) { // 4G网络
                rsrp = (Integer) lteRsrpMethod.invoke(signalStrength);
            } else if (TelephonyManager.NETWORK_TYPE_CDMA == type || TelephonyManager.NETWORK_TYPE_1xRTT == type) {
                rsrp = (Integer) cDMARsrpMethod.invoke(signalStrength);
            } else if (TelephonyManager.NETWORK_TYPE_EVDO_A == type || TelephonyManager.NETWORK_TYPE_EVDO_B == type || TelephonyManager.NETWORK_TYPE_EVDO_0 == type || TelephonyManager.NETWORK_TYPE_EHRPD == type) {
                rsrp = (Integer) evdoRsrpMethod.invoke(signalStrength);
            } else if (TelephonyManager.NETWORK_TYPE_UMTS == type || TelephonyManager.NETWORK_TYPE_HSDPA == type || TelephonyManager.NETWORK_TYPE_HSUPA == type || TelephonyManager.NETWORK_TYPE_HSPA == type || TelephonyManager.NETWORK_TYPE_HSPAP == type) {
                rsrp = (Integer) cDMARsrpMethod.invoke(signalStrength);
            } else {
                rsrp = (Integer) gsmRsrpMethod.invoke(signalStrength);
            }

            // A reading outside -120 to -44 dBm is replaced by the generic getDbm value. That
            // replacement is not range-checked again.
            if (rsrp < -120 || rsrp > -44) {
                rsrp = (Integer) gsmRsrpMethod.invoke(signalStrength);
            }

        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.toString());
        }
        // This runs even after an exception, so dbm is always stored as a non-empty string, "0" in
        // the worst case. That is what makes callBackParams eligible to deliver.
        if (deviceNetParams != null) {
            deviceNetParams.setDbm(String.valueOf(rsrp));
        }
        return rsrp;
    }


    /**
     * @return appName
     */
    public String getAppName() {
        try {
            //首先从库里面获取是否存在，存在就不自动获取
            if (!TextUtils.isEmpty(deviceNetParams.getAppName())) {
                return deviceNetParams.getAppName();
            }
            String versionName = DeviceInfoUtils.getVersionName(context);

            deviceNetParams.setAppName(context.getResources().getString(R.string.app_name) + versionName);

            return deviceNetParams.getAppName();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * @return PLMN
     */
    public String getPLMN() {
        try {
            // Unlike the cached getters, the PLMN and operator name are read again and overwritten
            // on every call. Any failure returns null and leaves the stored value as it was.
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance();
            String plmn = telephonyInfo.getOperatorName(context);
            deviceNetParams.setPLMN(plmn);
            return deviceNetParams.getPLMN();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * @return networkOperatorName
     */
    public String getNetworkOperatorName() {
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance();
            String networkOperatorName = telephonyInfo.getNetworkOperatorName(context);
            deviceNetParams.setNetworkOperatorName(networkOperatorName);
            return deviceNetParams.getNetworkOperatorName();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * @return LAC
     */
    public String getLAC() {
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance();
            // A failure, including a missing cell info object, is caught and the method returns
            // null.
            deviceNetParams.setLAC(telephonyInfo.getCellInfo(context).getLac());
            return deviceNetParams.getLAC();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有参数
     *
     * @param listener 参数回调
     */
    public void getAllDeviceParams(DeviceParamsListener listener) {
        // Resetting the flag first lets this round deliver again, from either the signal listener
        // or the worker thread. Each call starts a new thread and replaces the reference that
        // clear interrupts.
        isCallBack = false;
        getDeviceThread = new Thread() {
            @Override
            public void run() {
                // The IMEI is read first because getAccessID hashes the stored IMEI.
                // getLocalCellId runs before getENodeBID, and getENodeBID then overwrites nodebId
                // if the network is 4G.
                getIMEI();
                getIMSI();
                getLocation();
                getMcc();
                getMNC();
                getWifiSsid();
                getNetworkType();
                getModel();
                getLocalCellId();
                getPLMN();
                getLAC();
                getNetworkOperatorName();
                getENodeBID();
                getAppName();
                getPhoneIp();
                getAccessID();
                // The listener is assigned only after collection, so a signal-triggered delivery
                // cannot pass on half-filled params. The exception is a listener already set
                // through setDeviceParamsListener.
                deviceParamsListener = listener;
                callBackParams();
            }
        };
        getDeviceThread.start();

    }

    /**
     * 回调参数
     */
    private synchronized void callBackParams() {

        // Both the phone-state thread and the worker call this. The lock makes the check and set
        // of isCallBack atomic, so only one delivery happens per round. The listener runs on the
        // calling thread while the lock is held.
        try {
            if (deviceParamsListener != null &&
                    !TextUtils.isEmpty(deviceNetParams.getDbm())
                    && !isCallBack) {
                isCallBack = true;
                deviceParamsListener.onDeviceParams(deviceNetParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String EncoderByMd5(String str) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        //确定计算方法
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(str.getBytes());
        byte[] digest = md5.digest();  //16字节摘要
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F'};   //十六进制字符
        //摘要长度
        int len = digest.length;
        //十六进制结果容器
        char[] charArray = new char[len * 2];
        int k = 0;
        for (int i = 0; i < len; i++) {
            byte b = digest[i];
            // The byte is sign-extended to an int before the shift, and the 0xf mask keeps only
            // the high nibble. So the byte 0xAB yields 'A' and then 'B'. A 16-byte digest becomes
            // 32 uppercase hex characters.
            charArray[k++] = hexDigits[b >>> 4 & 0xf];
            charArray[k++] = hexDigits[b & 0xf];
        }
        return new String(charArray);
    }


    /**
     * This interrupts the worker thread, stops signal updates with LISTEN_NONE, and then drops
     * every reference. Call it once, at the end of use. Afterwards the getters find null context,
     * params and manager.
     */
    public void clear() {
        try {
            if (getDeviceThread != null) {
                getDeviceThread.interrupt();
                getDeviceThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        telephonyManager = null;
        deviceNetParams = null;
        deviceParamsListener = null;
        context = null;
    }

    /**
     * A listener set here can be delivered to as soon as a signal update stores dbm, which may
     * happen before getAllDeviceParams finishes collecting.
     */
    public void setDeviceParamsListener(DeviceParamsListener deviceParamsListener) {
        this.deviceParamsListener = deviceParamsListener;
    }

    public interface DeviceParamsListener {

        /**
         * The listener receives the shared DeviceNetParams instance itself, which later getter
         * calls on this object may still change.
         */
        void onDeviceParams(DeviceNetParams netParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Only this request code triggers a fresh read of the location from the application
        // object; grants for other codes are ignored.
        if (requestCode == 2) {


            getLocation();

        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
