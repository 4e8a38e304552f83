/*
 * Mutable holder for a client's ISP, public IP address and country code, filled by GeoIpLookup's
 * parsers and mergeInfo; each field stays null until it is set.
 */
package app.ping;

public class IpInfo {
    private String isp;
    private String ipAddress;
    private String countryCode;

    @Override
    public String toString() {
        return "IPINFO[" + isp + ", " + ipAddress + ", " + countryCode + "(countryCode)]";
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
