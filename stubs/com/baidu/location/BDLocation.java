// Plain stand-in for the Baidu location service, which is not rebuilt: only the members this app calls.
package com.baidu.location;

/** A location result. locType: 161 a located result, 62 no location. */
public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String street;

    /** A result without a location. */
    public BDLocation() {
    }

    /** A located result. */
    public BDLocation(double latitude, double longitude, String country, String province, String city, String street) {
        this.locType = TypeNetWorkLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    /** The address as one string, or null when there is no location. */
    public String getAddrStr() {
        if (locType != TypeNetWorkLocation) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, street}) {
            if (part != null && part.length() > 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
