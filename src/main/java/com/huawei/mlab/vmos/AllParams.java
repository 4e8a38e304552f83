/*
 * Collects one playback measurement record. Quality scores and timings come from a VMosParams,
 * device, network and location values come from a DeviceNetParams, and the rest are set field by
 * field through the accessors. toJSON turns every declared field with a value into a name, type
 * and string-value entry under "data", tagged with fixed table and database names. reset zeroes
 * only the score and timing group, so device and network values stay in place until the next
 * setDeviceNetParams call.
 */
package com.huawei.mlab.vmos;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.mlab.vmos.param.DeviceNetParams;
import com.huawei.mlab.vmos.param.VMosParams;
import com.unicom.wotv.base.callback.JsonSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Also implements Serializable, and no field here is transient, so Java serialization writes every
 * field, the device identifiers and location included.
 */
public class AllParams implements JsonSerializable, Serializable {
    /**
     * CurrentTime and BeginTime are written only through their setters, and neither copy method
     * touches them, so each stays null, and is left out of toJSON output, until a caller sets it.
     */
    private String CurrentTime;    // 当前时间（用户）
    private String BeginTime;    // 开始时间

    /**
     * These initial values hold only until setVMosParams or reset overwrites them; reset writes 0
     * to this field and the next two.
     */
    private int PingNumBytesVideoServerAvgRTT = 0;    // PING VideoServer IP的平均延时(ms)
    private int InitialBufferingDurationUserPercept4Seconds = 0; // 视频起播时延
    private int TotalPlayDuration = 0;    // 总体播放时长
    /**
     * Starts at -1; setVMosParams copies the measured ratio, and reset() writes 0, not -1.
     */
    private double StallingRatio = -1;    // 卡顿率
    private double BitRate;        // 播放时码率
    private int Width;         //视频宽(pixel)
    private int Height;         //视频高(pixel)
    /**
     * The four scores come only from setVMosParams or their setters and are among the fields
     * reset() returns to 0.
     */
    private double VMOS4Seconds;            // vMOS
    private double SQuality4Seconds;        // Q-Score
    private double SStalling4Seconds;       // S-Score
    private double SLoading4Seconds;        // L-Score
    private String NumBytesVideoServerIPs;    // 视频服务器IP
    private String VideoServerISPName;    // 视频服务器ISP名称
    private String OriginalUrl;    // 首个URL
    private String IsHitLocalServer;    // 是否命中本地节点
    private String FirstReachableHopIp;  // 第一个可达IP
    private int FirstReachableHopAvgRttAfterVideo;  // 视频播放后第一个可达路由平均时延
    private String Country;    // 国
    private String Province;    // 省
    private String City;    // 市
    private String Street;    // 详细定位
    private double GpsLongitude;    // 经度
    private double GpsLatitude;    // 纬度
    private double BaiduLon;    // 百度经度
    private double BaiduLat;    // 百度纬度

    /**
     * IMSI and IMEI are copied by setDeviceNetParams with no empty check, so a null stays null and
     * drops out of toJSON.
     */
    private String IMSI;    // IMSI
    private String IMEI;    // IMEI
    private int InitPeekDLSpeed4Seconds;    // 前4s内的峰值网速
    private int InitialBufferingDownlinkRateUserperceived4Seconds;    // 前4s内的平均网速
    private double PeekDlSpeed;    // 全过程峰值网速
    private int VideoSize;    // 视频大小
    private String PLMN;    // PLMN
    private String MCC;    // MCC
    private String MNC;    // MNC
    private String LAC;        // LAC
    private String NetworkOperatorName;    // 运营商
    private String NetworkType;    // 网络类型
    private String UEModel;    // 终端类型
    private int LocalCellID;    // 本地小区ID
    private int ENodeBID;    // eNodeB ID
    private int CellSignalStrength;    // 小区信号强度
    private int SINR;    // SINR值
    /**
     * Defaults apply only to a fresh instance: setDeviceNetParams replaces APPVersionName with
     * whatever getAppName returns, null included, while VideoEncoding changes only through its
     * setter.
     */
    private String APPVersionName = "woTV";    // APP版本
    private String VideoEncoding = "h.264"; // 视频编码格式
    private int VideoDuration = 0;    // 视频总时长
    private int DlSpeedForPlay;    // 播放阶段的平均速率
    private int DlSpeedForPlayUserPercept;    // 播放阶段的平均速率-用户体验
    private int DLSpeedForTotalProcessFromCreate;    // 总体平均速率
    private int DLSpeedForTotalProcessFromCreateUserPercept;    // 总体平均速率-用户体验
    /**
     * A boolean field is never null, so toJSON always emits it, as the string "true" or "false".
     */
    private boolean InitBufSucc;    // 播放动作是否成功
    private int InitBufSize;    // 播放缓冲区大小
    private int VideoAccessDelay;    // 初次访问时延(ms)
    private int RealInitBufferTime;    // 实际初始缓冲时延
    private int DownloadGoodDurationWholeStage;    // 下载良好的累计时间
    private int PlayDataSizeWholeStage;    // 当前总播放数据量
    private String UEIP;    // 移动终端IP
    /**
     * The Tmp fields hold times as strings and are set only through their setters; toJSON exports
     * them like any other field.
     */
    private String TmpStartCreateTime;    // 内部变量：开始创建时间
    private String TmpStartPlayTime;    // 内部变量：开始播放时间
    private String TmpStopPlayTimeWholeStage;    // 内部变量：终止播放时间
    private String AccessID;    // 访问序列ID
    private int PauseDurationWholeStage;    //累计的暂停时间
    private int VideoPlayDurationWholeStage;    //累计的播放时间
    private int StallingDurationWholeStage;    // 累计的卡顿时间

    /**
     *  将所有非空字段以名称、类型、值的形式装入json对象中
     */
    @Override
    public String toJSON() throws IllegalAccessException {
        // getDeclaredFields lists private fields too, in an order the Java spec does not fix, so
        // the order of entries in "data" can vary. Reading private fields needs no setAccessible
        // because the calling class is the one that declares them.
        Field[] fields = this.getClass().getDeclaredFields();
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        // Each field becomes one {"name","type","value"} object in the "data" array.
        for (Field field : fields) {
            // A field with this name is skipped entirely.
            if (field.getName().equals("firstBufferDetails")) {
                continue;
            }
            JsonObject property = new JsonObject();
            // Fields named $change are skipped as well; for them the empty property object is
            // built and then dropped.
            if (!field.getName().equals("$change")) {
                property.addProperty("name", field.getName());
                property.addProperty("type", field.getType().getSimpleName());
                // Primitive fields come back boxed and are never null, so they always reach the
                // array; only a null reference field takes this branch.
                if (field.get(this) == null) {
                    // Gson stores a null element as JsonNull, but this property is never added to
                    // the array, so a null field is absent from the output rather than present
                    // with a null value.
                    property.add("value" , (JsonElement) null);
                } else {
                    // String.valueOf turns every value into text, so numbers are exported as
                    // strings: Width 1280 gives {"name":"Width","type":"int","value":"1280"}, and
                    // a StallingRatio of -1 gives "-1.0".
                    property.addProperty("value", String.valueOf(field.get(this)));
                    jsonArray.add(property);
                }
            }
        }
        // The result has the shape
        // {"data":[...],"table":"vmos_guangdong_export","database":"remoteqoe"}, with the same two
        // names for every record.
        jsonObject.add("data", jsonArray);
        jsonObject.addProperty("table", "vmos_guangdong_export");
        jsonObject.addProperty("database", "remoteqoe");
        return jsonObject.toString();
    }

    /**
     * Copies one video's playback results from vMosParams into the matching fields. A null
     * argument throws NullPointerException at the first line, before anything changes, and nothing
     * is caught here.
     */
    public void setVMosParams(VMosParams vMosParams) {
        // Integer.valueOf boxes or parses the getter's value, and the result is unboxed into the
        // int field.
        this.PingNumBytesVideoServerAvgRTT = Integer.valueOf(vMosParams.getPingNumBytesVideoServerAvgRTT());
        // The (int) cast drops any fraction toward zero, so an initial buffer time of 2.7 is
        // stored as 2.
        this.InitialBufferingDurationUserPercept4Seconds = (int) vMosParams.getInitBufferTime();

        this.InitialBufferingDownlinkRateUserperceived4Seconds=vMosParams.getInitialBufferingDownlinkRateUserperceived4Seconds();
        this.TotalPlayDuration = (int) vMosParams.getTotalPlayDuration();
        this.StallingRatio = vMosParams.getStallingRadio();
        this.BitRate = vMosParams.getBitRate();
        this.VideoSize = vMosParams.getVideoSize();
        this.StallingRatio = vMosParams.getStallingRadio();
        // The four scores are copied as doubles without rounding, and each replaces any value set
        // earlier.
        this.VMOS4Seconds = vMosParams.getvMOS_Score();
        this.SQuality4Seconds = vMosParams.getQualityScore();
        this.SLoading4Seconds = vMosParams.getLoadingScore();
        this.SStalling4Seconds = vMosParams.getStallingScore();
        this.PingNumBytesVideoServerAvgRTT = Integer.valueOf(vMosParams.getPingNumBytesVideoServerAvgRTT());
        this.FirstReachableHopAvgRttAfterVideo = Integer.valueOf(vMosParams.getFirstReachableHopAvgRttAfterVideo());
        this.NumBytesVideoServerIPs = vMosParams.getNumBytesVideoServerIPs();
        this.VideoServerISPName = vMosParams.getVideoServerISPName();
        this.FirstReachableHopIp = vMosParams.getFirstReachableHopIp();
        this.PeekDlSpeed = vMosParams.getPeekDlSpeed();
        // Truncated like the buffering time, while PeekDlSpeed just above keeps its fraction as a
        // double.
        this.InitPeekDLSpeed4Seconds = (int) vMosParams.getInitPeekDLSpeed4Seconds();
        // Width, Height and VideoDuration come from the video's own values, not from the device.
        this.Width = vMosParams.getVideoWidth();
        this.Height = vMosParams.getVideoHeight();
        this.VideoDuration = vMosParams.getVideoDuration();
        // quality is declared below the methods, but getDeclaredFields still lists it, so toJSON
        // exports it under the name "quality".
        this.quality = vMosParams.getQuality();
    }

    private String quality;

    /**
     * Copies device, network and location values. Numeric values arrive as strings, and empty or
     * null ones are replaced by 0, so an absent SINR stores 0. A string that does not parse is
     * logged and also stored as 0, and the copy goes on with the remaining fields.
     */
    public void setDeviceNetParams(DeviceNetParams deviceNetParams) {
        // Everything runs in one try block. The parse helpers absorb bad numbers themselves, so
        // this catch sees only other failures, such as a null deviceNetParams, which stop the copy
        // at that point and leave the remaining fields with their previous values.
        try {
            this.IMSI = deviceNetParams.getImsi();
            this.IMEI = deviceNetParams.getImei();
            // Double parsing accepts forms like "31.2" or "1e2". A latitude that fails to parse
            // is logged and stored as 0.
            this.GpsLatitude = parseDoubleOrZero(deviceNetParams.getGpsLatitude());
            this.GpsLongitude = parseDoubleOrZero(deviceNetParams.getGpsLongitude());
            // MCC and MNC stay strings; an empty or null code becomes "0", and any non-empty one
            // is stored unchanged.
            this.MCC = TextUtils.isEmpty(deviceNetParams.getMcc()) ? "0" : deviceNetParams.getMcc();
            this.MNC = TextUtils.isEmpty(deviceNetParams.getMnc()) ? "0" : deviceNetParams.getMnc();
            // PLMN, LAC and the operator, network-type and model strings are copied as given, null
            // included.
            this.PLMN = deviceNetParams.getPLMN();
            this.LAC = deviceNetParams.getLAC();
            this.NetworkOperatorName = deviceNetParams.getNetworkOperatorName();
            this.NetworkType = deviceNetParams.getNetwork_type();
            this.UEModel = deviceNetParams.getModel();
            // Cell and eNodeB IDs beyond Integer.MAX_VALUE, such as "3000000000", do not parse, so
            // they are logged and stored as 0.
            this.LocalCellID = parseIntOrZero(deviceNetParams.getLocalCellId());
            this.ENodeBID = parseIntOrZero(deviceNetParams.getNodebId());
            // A reading like "-95" parses to -95. A decimal such as "-95.5" is not a valid
            // Integer, so it is logged and stored as 0.
            this.CellSignalStrength = parseIntOrZero(deviceNetParams.getDbm());
            // This overwrites the "woTV" default even when getAppName returns null.
            this.APPVersionName = deviceNetParams.getAppName();
            this.SINR = parseIntOrZero(deviceNetParams.getSinr());
            // Address parts are copied unchecked, and the two coordinates below are taken as their
            // getters return them, not through parseDoubleOrZero.
            this.Country = deviceNetParams.getCountry();
            this.Province = deviceNetParams.getProvince();
            this.City = deviceNetParams.getCity();
            this.Street = deviceNetParams.getStreet();
            this.BaiduLat = deviceNetParams.getBaiduLat();
            this.BaiduLon = deviceNetParams.getBaiduLon();
            // UEIP and AccessID are copied last, so any failure earlier in the block leaves them
            // unchanged.
            this.UEIP = deviceNetParams.getUEIP();
            this.AccessID = deviceNetParams.getAccessID();

        } catch (Exception e) {
            // Only the exception's toString is logged, and nothing is rethrown, so the method
            // returns normally after a partial copy.
            Log.e("AllParams", e.toString());
        }
    }

    /**
     * Returns 0 for null or empty text and for anything Integer.parseInt rejects. "-95" gives -95
     * and "+7" gives 7, while " 7" with a space, "7.0" or an out-of-range number is logged and
     * gives 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.e("AllParams", e.toString());
            return 0;
        }
    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 31.2 " gives 31.2. Null or empty text
     * gives 0, unparsable text is logged and gives 0, and "NaN" parses to NaN rather than 0.
     */
    private static double parseDoubleOrZero(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Log.e("AllParams", e.toString());
            return 0;
        }
    }


    /**
     * 用于重置数据
     */
    public void reset() {
        // Goes through the setters to zero only the RTT, buffering delay, play duration, stalling
        // ratio, bit rate and the four scores; every other field keeps its value.
        this.setPingNumBytesVideoServerAvgRTT(0);
        this.setInitialBufferingDurationUserPercept4Seconds( 0);
        this.setTotalPlayDuration(0);
        // Writes 0, not the -1 the field starts with.
        this.setStallingRatio(0);
        this.setBitRate(0);
        this.setVMOS4Seconds(0);
        this.setSQuality4Seconds(0);
        this.setSStalling4Seconds( 0);
        this.setSLoading4Seconds(0);
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    /**
     * Holds the value from setVMosParams, or 0 on a fresh instance and after reset().
     */
    public int getPingNumBytesVideoServerAvgRTT() {
        return PingNumBytesVideoServerAvgRTT;
    }

    public void setPingNumBytesVideoServerAvgRTT(int pingNumBytesVideoServerAvgRTT) {
        PingNumBytesVideoServerAvgRTT = pingNumBytesVideoServerAvgRTT;
    }

    public int getInitialBufferingDurationUserPercept4Seconds() {
        return InitialBufferingDurationUserPercept4Seconds;
    }

    public void setInitialBufferingDurationUserPercept4Seconds(int initialBufferingDurationUserPercept4Seconds) {
        InitialBufferingDurationUserPercept4Seconds = initialBufferingDurationUserPercept4Seconds;
    }

    public int getTotalPlayDuration() {
        return TotalPlayDuration;
    }

    public void setTotalPlayDuration(int totalPlayDuration) {
        TotalPlayDuration = totalPlayDuration;
    }

    /**
     * Returns -1 on a fresh instance, 0 after reset(), and otherwise the value last copied or set.
     */
    public double getStallingRatio() {
        return StallingRatio;
    }

    public void setStallingRatio(double stallingRatio) {
        StallingRatio = stallingRatio;
    }

    public double getBitRate() {
        return BitRate;
    }

    public void setBitRate(double bitRate) {
        BitRate = bitRate;
    }

    public double getVMOS4Seconds() {
        return VMOS4Seconds;
    }

    public void setVMOS4Seconds(double VMOS4Seconds) {
        this.VMOS4Seconds = VMOS4Seconds;
    }

    public double getSQuality4Seconds() {
        return SQuality4Seconds;
    }

    public void setSQuality4Seconds(double SQuality4Seconds) {
        this.SQuality4Seconds = SQuality4Seconds;
    }

    public double getSStalling4Seconds() {
        return SStalling4Seconds;
    }

    public void setSStalling4Seconds(double SStalling4Seconds) {
        this.SStalling4Seconds = SStalling4Seconds;
    }

    public double getSLoading4Seconds() {
        return SLoading4Seconds;
    }

    public void setSLoading4Seconds(double SLoading4Seconds) {
        this.SLoading4Seconds = SLoading4Seconds;
    }

    public String getIMSI() {
        return IMSI;
    }


    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    /**
     * Holds 0 when the source latitude was missing or did not parse.
     */
    public double getGpsLatitude() {
        return GpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude) {
        GpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude() {
        return GpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        GpsLongitude = gpsLongitude;
    }
    /**
     * Stored with any fraction cut off by the cast in setVMosParams.
     */
    public int getInitPeekDLSpeed4Seconds() {
        return InitPeekDLSpeed4Seconds;
    }

    public void setInitPeekDLSpeed4Seconds(int initPeekDLSpeed4Seconds) {
        InitPeekDLSpeed4Seconds = initPeekDLSpeed4Seconds;
    }

    public double getPeekDlSpeed() {
        return PeekDlSpeed;
    }

    public void setPeekDlSpeed(double peekDlSpeed) {
        PeekDlSpeed = peekDlSpeed;
    }

    /**
     * Holds "0" after setDeviceNetParams saw an empty code, and null only if never copied or if
     * setMCC was given null.
     */
    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }

    public String getUEModel() {
        return UEModel;
    }

    public void setUEModel(String UEModel) {
        this.UEModel = UEModel;
    }

    /**
     * Holds 0 when the source ID was missing or did not parse, as well as for a real ID of 0.
     */
    public int getLocalCellID() {
        return LocalCellID;
    }

    public void setLocalCellID(int localCellID) {
        LocalCellID = localCellID;
    }

    public int getENodeBID() {
        return ENodeBID;
    }

    public void setENodeBID(int ENodeBID) {
        this.ENodeBID = ENodeBID;
    }

    /**
     * Holds 0 for a missing or unparsable reading, as well as for a real reading of 0.
     */
    public int getCellSignalStrength() {
        return CellSignalStrength;
    }

    public void setCellSignalStrength(int cellSignalStrength) {
        CellSignalStrength = cellSignalStrength;
    }

    public int getSINR() {
        return SINR;
    }

    public void setSINR(int SINR) {
        this.SINR = SINR;
    }


    /**
     * Returns "woTV" on a fresh instance; after setDeviceNetParams it returns the copied app name,
     * which may be null.
     */
    public String getAPPVersionName() {
        return APPVersionName;
    }

    public void setAPPVersionName(String APPVersionName) {
        this.APPVersionName = APPVersionName;
    }

    /**
     * Null until setVMosParams or setQuality sets it.
     */
    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getVideoEncoding() {
        return VideoEncoding;
    }

    public void setVideoEncoding(String videoEncoding) {
        VideoEncoding = videoEncoding;
    }

    public int getVideoDuration() {
        return VideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        VideoDuration = videoDuration;
    }

    public int getVideoSize() {
        return VideoSize;
    }

    public void setVideoSize(int videoSize) {
        VideoSize = videoSize;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }



    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public String getPLMN() {
        return PLMN;
    }

    public void setPLMN(String PLMN) {
        this.PLMN = PLMN;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public String getLAC() {
        return LAC;
    }

    public void setLAC(String LAC) {
        this.LAC = LAC;
    }

    public int getDlSpeedForPlay() {
        return DlSpeedForPlay;
    }

    public void setDlSpeedForPlay(int dlSpeedForPlay) {
        DlSpeedForPlay = dlSpeedForPlay;
    }

    public int getDlSpeedForPlayUserPercept() {
        return DlSpeedForPlayUserPercept;
    }

    public void setDlSpeedForPlayUserPercept(int dlSpeedForPlayUserPercept) {
        DlSpeedForPlayUserPercept = dlSpeedForPlayUserPercept;
    }

    public int getDLSpeedForTotalProcessFromCreate() {
        return DLSpeedForTotalProcessFromCreate;
    }

    public void setDLSpeedForTotalProcessFromCreate(int DLSpeedForTotalProcessFromCreate) {
        this.DLSpeedForTotalProcessFromCreate = DLSpeedForTotalProcessFromCreate;
    }

    public int getDLSpeedForTotalProcessFromCreateUserPercept() {
        return DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public void setDLSpeedForTotalProcessFromCreateUserPercept(int DLSpeedForTotalProcessFromCreateUserPercept) {
        this.DLSpeedForTotalProcessFromCreateUserPercept = DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public int getFirstReachableHopAvgRttAfterVideo() {
        return FirstReachableHopAvgRttAfterVideo;
    }

    public void setFirstReachableHopAvgRttAfterVideo(int firstReachableHopAvgRttAfterVideo) {
        FirstReachableHopAvgRttAfterVideo = firstReachableHopAvgRttAfterVideo;
    }

    public int getInitialBufferingDownlinkRateUserperceived4Seconds() {
        return InitialBufferingDownlinkRateUserperceived4Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceived4Seconds(int initialBufferingDownlinkRateUserperceived4Seconds) {
        InitialBufferingDownlinkRateUserperceived4Seconds = initialBufferingDownlinkRateUserperceived4Seconds;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getNumBytesVideoServerIPs() {
        return NumBytesVideoServerIPs;
    }

    public void setNumBytesVideoServerIPs(String numBytesVideoServerIPs) {
        NumBytesVideoServerIPs = numBytesVideoServerIPs;
    }

    public String getVideoServerISPName() {
        return VideoServerISPName;
    }

    public void setVideoServerISPName(String videoServerISPName) {
        VideoServerISPName = videoServerISPName;
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        OriginalUrl = originalUrl;
    }

    public String getIsHitLocalServer() {
        return IsHitLocalServer;
    }

    public void setIsHitLocalServer(String isHitLocalServer) {
        IsHitLocalServer = isHitLocalServer;
    }

    public String getFirstReachableHopIp() {
        return FirstReachableHopIp;
    }

    public void setFirstReachableHopIp(String firstReachableHopIp) {
        FirstReachableHopIp = firstReachableHopIp;
    }

    public double getBaiduLon() {
        return BaiduLon;
    }

    public void setBaiduLon(double baiduLon) {
        BaiduLon = baiduLon;
    }

    public double getBaiduLat() {
        return BaiduLat;
    }

    public void setBaiduLat(double baiduLat) {
        BaiduLat = baiduLat;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getTmpStartCreateTime() {
        return TmpStartCreateTime;
    }

    public void setTmpStartCreateTime(String tmpStartCreateTime) {
        TmpStartCreateTime = tmpStartCreateTime;
    }

    public String getTmpStartPlayTime() {
        return TmpStartPlayTime;
    }

    public void setTmpStartPlayTime(String tmpStartPlayTime) {
        TmpStartPlayTime = tmpStartPlayTime;
    }
    public int getInitBufSize() {
        return InitBufSize;
    }

    public void setInitBufSize(int initBufSize) {
        InitBufSize = initBufSize;
    }

    /**
     * Stays false until setInitBufSucc(true); no other method in this class writes it.
     */
    public boolean isInitBufSucc() {
        return InitBufSucc;
    }

    public void setInitBufSucc(boolean initBufSucc) {
        InitBufSucc = initBufSucc;
    }

    public int getVideoAccessDelay() {
        return VideoAccessDelay;
    }

    public void setVideoAccessDelay(int videoAccessDelay) {
        VideoAccessDelay = videoAccessDelay;
    }

    public int getRealInitBufferTime() {
        return RealInitBufferTime;
    }

    public void setRealInitBufferTime(int realInitBufferTime) {
        RealInitBufferTime = realInitBufferTime;
    }

    public int getDownloadGoodDurationWholeStage() {
        return DownloadGoodDurationWholeStage;
    }

    public void setDownloadGoodDurationWholeStage(int downloadGoodDurationWholeStage) {
        DownloadGoodDurationWholeStage = downloadGoodDurationWholeStage;
    }

    public int getPlayDataSizeWholeStage() {
        return PlayDataSizeWholeStage;
    }

    public void setPlayDataSizeWholeStage(int playDataSizeWholeStage) {
        PlayDataSizeWholeStage = playDataSizeWholeStage;
    }

    public String getUEIP() {
        return UEIP;
    }

    public void setUEIP(String UEIP) {
        this.UEIP = UEIP;
    }

    public String getTmpStopPlayTimeWholeStage() {
        return TmpStopPlayTimeWholeStage;
    }

    public void setTmpStopPlayTimeWholeStage(String tmpStopPlayTimeWholeStage) {
        TmpStopPlayTimeWholeStage = tmpStopPlayTimeWholeStage;
    }

    public String getAccessID() {
        return AccessID;
    }

    public void setAccessID(String accessID) {
        AccessID = accessID;
    }

    public int getPauseDurationWholeStage() {
        return PauseDurationWholeStage;
    }

    public void setPauseDurationWholeStage(int pauseDurationWholeStage) {
        PauseDurationWholeStage = pauseDurationWholeStage;
    }

    public int getVideoPlayDurationWholeStage() {
        return VideoPlayDurationWholeStage;
    }

    public void setVideoPlayDurationWholeStage(int videoPlayDurationWholeStage) {
        VideoPlayDurationWholeStage = videoPlayDurationWholeStage;
    }

    public int getStallingDurationWholeStage() {
        return StallingDurationWholeStage;
    }

    public void setStallingDurationWholeStage(int stallingDurationWholeStage) {
        StallingDurationWholeStage = stallingDurationWholeStage;
    }
}
