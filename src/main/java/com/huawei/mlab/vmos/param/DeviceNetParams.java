/*
 * Holds one snapshot of a device's identity, location and cellular or Wi-Fi network readings as a
 * serializable set of string and double properties. Every field is read and written through its
 * own getter and setter. These store and return values unchanged, with no parsing, no validation
 * and no link between fields. Callers fill whichever fields they have, then read them back or pass
 * the object on through Java serialization. toString renders most fields into one line of text.
 */
package com.huawei.mlab.vmos.param;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or renaming a field changes it, and instances serialized earlier no longer read back.
 */
public class DeviceNetParams implements Serializable{

    /**
     * imsi, mcc, mnc, wifi_ssid, model, localCellId, nodebId, dbm, sinr and appName start as empty
     * strings, while the other String fields stay null until set, so a reader must handle both
     * empty and null.
     */
    private String imsi = "";
    private String imei;
    private String GpsLatitude;
    private String GpsLongitude;
    private String Country;
    private String Province;
    private String City;
    private String Street;
    /**
     * BaiduLon and BaiduLat are primitives that default to 0.0, so an unset position cannot be
     * told apart from a stored 0.0.
     */
    private double BaiduLon;
    private double BaiduLat;
    private String mcc = "";
    private String mnc = "";
    private String wifi_ssid = "";
    private String network_type;
    private String model = "";
    private String localCellId = "";
    private String nodebId = "";
    /**
     * dbm and sinr are kept as text, so any numeric check or conversion is left to whoever reads
     * them.
     */
    private String dbm = "";
    private String PLMN;
    private String NetworkOperatorName;
    private String LAC;
    private String sinr = "";
    private String appName = "";
    private String UEIP;
    private String AccessID;

    public String getSinr() {
        return sinr;
    }

    /**
     * Setters such as this one accept null and overwrite the default, so a field that starts as an
     * empty string can become null after a call with null.
     */
    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGpsLatitude() {
        return GpsLatitude;
    }

    /**
     * Fields with capitalized names are assigned without this. because the lower-case parameter
     * name does not shadow them; if a rename made the two names equal, the line would assign the
     * parameter to itself.
     */
    public void setGpsLatitude(String gpsLatitude) {
        GpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return GpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        GpsLongitude = gpsLongitude;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getWifi_ssid() {
        return wifi_ssid;
    }

    public void setWifi_ssid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
    }

	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLocalCellId() {
        return localCellId;
    }

    public void setLocalCellId(String localCellId) {
        this.localCellId = localCellId;
    }

    public String getNodebId() {
        return nodebId;
    }

    public void setNodebId(String nodebId) {
        this.nodebId = nodebId;
    }

    public String getDbm() {
        return dbm;
    }

    public void setDbm(String dbm) {
        this.dbm = dbm;
    }

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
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

    public String getUEIP() {
        return UEIP;
    }

    public void setUEIP(String UEIP) {
        this.UEIP = UEIP;
    }

    public String getAccessID() {
        return AccessID;
    }

    public void setAccessID(String accessID) {
        AccessID = accessID;
    }

    @Override
    public String toString() {
        // UEIP and AccessID are left out of the text. Null fields print as the word null, and
        // network_type alone is printed without quotes, so when it is unset the text reads
        // network_type=null.
        return "DeviceNetParams{" +
                "imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                ", GpsLatitude='" + GpsLatitude + '\'' +
                ", GpsLongitude='" + GpsLongitude + '\'' +
                ", Country='" + Country + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Street='" + Street + '\'' +
                ", BaiduLon=" + BaiduLon +
                ", BaiduLat=" + BaiduLat +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", wifi_ssid='" + wifi_ssid + '\'' +
                ", network_type=" + network_type +
                ", model='" + model + '\'' +
                ", localCellId='" + localCellId + '\'' +
                ", nodebId='" + nodebId + '\'' +
                ", dbm='" + dbm + '\'' +
                ", PLMN='" + PLMN + '\'' +
                ", NetworkOperatorName='" + NetworkOperatorName + '\'' +
                ", LAC='" + LAC + '\'' +
                ", sinr='" + sinr + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
