/*
 * Gathers network facts about the device and remote hosts: the client's public IP, country code
 * and ISP from several geo-IP HTTP APIs, and a host's resolved addresses with DNS latency.
 * lookupAll runs the GEOIPTOOL and NEKUDO lookups in parallel, each through queryIpInfo, a private
 * queryXxx parser and fetchUrl. It then folds both results into one IpInfo through the
 * synchronized mergeInfo. lookupHost empties the runtime's InetAddress cache by reflection before
 * it resolves and times the lookup. queryApi turns a given IP into a location string, and
 * queryIpApiLocation returns only the caller's own country code. Every network call uses 5-second
 * connect and read timeouts and passes its URL through ServerAddress.rewrite before opening it.
 */
package app.ping;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.calrovik.DnsPingInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class GeoIpLookup {

    public static String TAG = GeoIpLookup.class.getName();

    // APIs
    private final String IP_API_URL = "http://ip-api.com/json/";
    /**
     * These base URLs, with IP_API_URL above, are used in two ways: queryApi appends a target IP
     * or query string, while the queryXxx parsers and queryIpApiLocation fetch them with nothing
     * appended.
     */
    private final String GEOIPTOOL_URL = "https://geoiptool.com/api/view/";
    private final String NEKUDO_URL = "http://geoip.nekudo.com/api/";
    private final String TAOBAO_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=";
    private final String IP138_URL = "http://test.ip138.com/query/";
    
    /**
     * Selectors for queryApi and queryIpInfo. queryApi treats any value other than 0 to 3 like
     * TYPE_IP138, while queryIpInfo returns null for TYPE_TAOBAO and for unknown values.
     */
    public static final int TYPE_IP_API = 0;
    public static final int TYPE_GEOIPTOOL = 1;
    public static final int TYPE_NEKUDO = 2;
    public static final int TYPE_TAOBAO = 3;
    public static final int TYPE_IP138 = 4;


    /**
     * Asks the GeoIpTool API (on a background thread) and the Nekudo API about
     * the client IP and merges their answers into one object, filling only the
     * fields that are still missing.
     * 
     * @return IPInfo object
     */
    public static IpInfo lookupAll() {
        // Both lookups merge into this object; the background lookup is waited for before it is
        // returned.
        final IpInfo info = new IpInfo();
    	// Runs the GEOIPTOOL query at the same time as the NEKUDO query below; both threads write
    	// into info only through mergeInfo.
    	Thread geoIpToolLookup = new Thread(){
        	public void run(){
        		IpInfo currInfo = null;
        	    // queryIpInfo always returns a non-null IpInfo for this type, though it may be
        	    // empty after a failure, so mergeInfo can read it without a null check.
        	    currInfo = new GeoIpLookup().queryIpInfo(TYPE_GEOIPTOOL);
                Log.d(TAG, "_getIPInfo by api GEOIPTOOL success: " + currInfo);
                mergeInfo(currInfo, info);
        	}
        };
        geoIpToolLookup.start();
        IpInfo currInfo = null;
	    currInfo = new GeoIpLookup().queryIpInfo(TYPE_NEKUDO);
        Log.d(TAG, "_getIPInfo by api NEKUDO success: " + currInfo);
        // mergeInfo never overwrites a non-null field, so for each field the thread that merges
        // first wins, and which one that is depends on timing.
        mergeInfo(currInfo, info);
        // join makes sure the background merge has finished before info is returned. If this
        // thread is interrupted while waiting, the flag is restored and info is returned as it
        // stands, possibly before the other merge.
        try {
            geoIpToolLookup.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Log.d(TAG, "_getIPInfo finnally success: " + info);           
        
        return info;
    }
    
    private static synchronized void mergeInfo(IpInfo currInfo, IpInfo info) {
        if (info.getCountryCode() == null) {
            if (currInfo.getCountryCode() != null && !currInfo.getCountryCode().equals("null") && !currInfo.getCountryCode().equals("")) {
                info.setCountryCode(currInfo.getCountryCode());
            }
        }
        if (info.getIsp() == null) {
            if (currInfo.getIsp() != null && !currInfo.getIsp().equals("null") && !currInfo.getIsp().equals("")) {
                info.setIsp(currInfo.getIsp());
            }
        }
        if (info.getIpAddress() == null) {
            if (currInfo.getIpAddress() != null && !currInfo.getIpAddress().equals("null") && !currInfo.getIpAddress().equals("")) {
                info.setIpAddress(currInfo.getIpAddress());
            }
        }
    }
    
    /**
     * Resolves siteUrl, which callers pass as a bare host from URL.getHost, into all its
     * addresses, then records their count, a comma-joined list and the resolution time. Returns
     * null when siteUrl is null or cannot be resolved; callers that dereference the result then
     * throw, and their catch blocks absorb it.
     */
    public DnsPingInfo lookupHost(String siteUrl) throws IOException{
		String startDNSTimeStr = null;//开始DNS的时间
		String endDNSTimeStr = null;//DNS结束的时间
		DnsPingInfo DPInfo = new DnsPingInfo();
		InetAddress addresses[] = null;
		if(siteUrl !=null){
			try {
				// Clearing first means getAllByName cannot answer from the cache entries removed
				// here. If clearing fails it only logs, and resolution goes ahead.
				clearDnsCache();
				// The two timestamps bracket only the getAllByName call, so the latency excludes
				// the cache clearing.
				startDNSTimeStr = DateUtil.currentTimestamp();
				addresses = InetAddress.getAllByName(siteUrl);
				endDNSTimeStr = DateUtil.currentTimestamp();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
			
		    if(addresses != null){
		    	//获取IP数
		    	int addressesNum = addresses.length;
		    	DPInfo.setServerHostIpNum(addressesNum);
		    	
		    	//获取IP地址
		    	String ips = joinAddresses(addresses);
		    	DPInfo.setWebServerIps(ips);
		    	Log.d(TAG, "WebServerIPs:"+DPInfo.getWebServerIps());
			}
		    //DNS解析时间
		    long dnsLatency = DateUtil.diffMillis(startDNSTimeStr, endDNSTimeStr);
		    DPInfo.setDnsLatency(dnsLatency);
		    return DPInfo;
		}
	
		return null;
	}
    
    //以“，”分割存储IP地址
    private String joinAddresses(InetAddress addresses[]){
    	String addressesStr = null;
        if(addresses != null){
        	addressesStr = "";
        	for(int i=0;i < addresses.length;i++){
        		if(i != addresses.length -1){
        			addressesStr += addresses[i].getHostAddress()+",";
        		} else {
        			addressesStr += addresses[i].getHostAddress();
        		}
            }
        }
        return addressesStr;
    }
    
    /**
     * Looks up the given IP at the API chosen by type and reduces the JSON reply to one
     * descriptive string, or returns null on any network, parse or missing-key error. The shape
     * differs by type: city, a space and ISP for TYPE_IP_API; city, or country when city is empty,
     * for GEOIPTOOL; the same for NEKUDO, which also treats a city of "false" as absent; city or
     * region directly followed by ISP for TAOBAO; and for IP138 or any other type, data element 2
     * or element 1 followed by element 3.
     */
    public String queryApi(String ip, int type) {
        HttpURLConnection connection = null;
        try {
            String result = "";
            // copy the API string, so we only need to change the IP add it
            String url = "";
            if (type == TYPE_IP_API) {
                url = IP_API_URL + ip;
            } else if (type == TYPE_GEOIPTOOL) {
                url = GEOIPTOOL_URL + "/" + "?ip=" + ip;
            } else if (type == TYPE_NEKUDO) {
                url = NEKUDO_URL + ip;
            } else if (type == TYPE_TAOBAO) {
                url = TAOBAO_URL + ip;
            } else {
                url = IP138_URL + "?ip=" + ip;
            }
            // The connection is disconnected in the finally block whether the call succeeds or
            // fails.
            connection = (HttpURLConnection) new URL(com.unicom.wotv.http.ServerAddress.rewrite(url)).openConnection();
            // Set times out
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(reader);
            String temp;
            // Lines are rejoined with "\n" before parsing; the whole reply must be one JSON
            // object, or fromJson fails into the catch.
            while ((temp = bufferReader.readLine()) != null) {
                result += temp + "\n";
            }
            if (type == TYPE_IP_API) {

                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                // A missing key makes get return null and the chained getAsString throw, which
                // ends in the catch and a null result. So every key read here must be present,
                // even one whose value is not returned.
                String isp = json.get("isp").getAsString();
                String ipCountry = json.get("country").getAsString();
                String ipAddr = json.get("regionName").getAsString();
                String ipCity = json.get("city").getAsString();

                ipCity = ipCity + " " + isp;
                String ipCountryCode = json.get("countryCode").getAsString();
                Log.d(TAG, "ipapi parsing Country result: " + ipCountry + ", ipCountryCode:" + ipCountryCode + ", ipCity：" + ipCity);
                return ipCity;
            } else if (type == TYPE_GEOIPTOOL) {
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                String GeoIpToolIpCountry = json.get("country_name").getAsString();
                String GeoIpToolIpCountryCode = json.get("country_code").getAsString();
                String GeoIpToolIpCity = json.get("city").getAsString();
                Log.d(TAG, "GeoIpTool parse IpCountry result:" + GeoIpToolIpCountry + ", GeoIpToolIpCountryCode:" + GeoIpToolIpCountryCode + ", GeoIpToolIpCity:" + GeoIpToolIpCity);
                if(GeoIpToolIpCity.equals("")){
                   return GeoIpToolIpCountry;
                }else{
                    return GeoIpToolIpCity;
                }
                
            } else if (type == TYPE_NEKUDO) {
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                JsonObject NekudoIpCountryobject = json.getAsJsonObject("country");
                String NekudoIpCountry = NekudoIpCountryobject.get("name").getAsString();
                String NekudoIpCountryCode = NekudoIpCountryobject.get("code").getAsString();
                String NekudoIpCity = json.get("city").getAsString();
                Log.d(TAG, "Nekudo parse result: " + NekudoIpCountry + ", Nekudo CountryCode: " + NekudoIpCountryCode + ", NekudoIpCity:" + NekudoIpCity);
                // Example: a city of "false" with country name "X" returns "X".
                if(NekudoIpCity.equals("") || NekudoIpCity.equals("false")){
                    return NekudoIpCountry;
                }else{
                    return NekudoIpCity;
                }
            } else if (type == TYPE_TAOBAO) {
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                JsonObject tabaoIpobject = json.getAsJsonObject("data");

                String tabaoIpAdd = tabaoIpobject.get("region").getAsString();
                String tabaoIpIsp = tabaoIpobject.get("isp").getAsString();
                String tabaoIpCity = tabaoIpobject.get("city").getAsString();
                // Example: region "R", ISP "I" and an empty city return "RI"; no separator is
                // inserted.
                if (tabaoIpCity.equals("")) {
                    return tabaoIpAdd + tabaoIpIsp;
                }else{
                	return tabaoIpCity + tabaoIpIsp;
                }
            } else {
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                // The data array is read by position, at indexes 1, 2 and 3; fewer than four
                // elements throws into the catch.
                JsonArray ip138Ipobject = json.getAsJsonArray("data");
                String ip138IpAdd = ip138Ipobject.get(1).getAsString();
                String ip138IpAddDetail = ip138Ipobject.get(2).getAsString();
                String ip138IpIsp = ip138Ipobject.get(3).getAsString();
                if(ip138IpAddDetail.equals("")){
                    return ip138IpAdd + ip138IpIsp;
                }else{
                    return ip138IpAddDetail + ip138IpIsp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * Dispatches to the parser for type. TYPE_TAOBAO and unknown values return null, while the
     * four handled types always return a non-null IpInfo.
     */
    public IpInfo queryIpInfo(int type) {
        if (type == TYPE_IP_API) {
            return queryIpApi();
        } else if (type == TYPE_GEOIPTOOL) {
            return queryGeoIpTool();
        } else if(type == TYPE_NEKUDO){
        	return queryNekudo();
        } else if(type == TYPE_IP138){
            return queryIp138();
        }
        return null;
        
    }

    /**
     * Takes the ISP from data index 3 and the address from the top-level "ip" key. The catch is
     * empty, so fields set before a failure stay set; a reply that lacks "ip" still yields the
     * ISP.
     */
    private IpInfo queryIp138() {
        IpInfo info = new IpInfo();
        String json = fetchUrl(IP138_URL);
        try {
            JsonObject root = new Gson().fromJson(json, JsonObject.class);
            JsonArray dataNode = root.get("data").getAsJsonArray();
            String isp = dataNode.get(3).getAsString();
            info.setIsp(isp);
            String ipAddress = root.get("ip").getAsString();
            
            info.setIpAddress(ipAddress);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Reads the nested country.code and the top-level ip. The code is kept only when it has
     * exactly two characters, and is upper-cased, e.g. "us" becomes "US"; otherwise countryCode
     * stays null and parsing goes on to the IP.
     */
    private IpInfo queryNekudo() {
        IpInfo info = new IpInfo();
        String json = fetchUrl(NEKUDO_URL);
        try {
            JsonObject root = new Gson().fromJson(json, JsonObject.class);
            String countryCode = root.get("country").getAsJsonObject().get("code").getAsString();
            if(countryCode!=null && countryCode.length()==2){
            	 info.setCountryCode(countryCode.toUpperCase()); 
            }
           
            String ipAddress = root.get("ip").getAsString();
            
            info.setIpAddress(ipAddress);
            
        } catch (Exception e) {
        }
        return info;
    }
    
    /**
     * Same pattern as queryNekudo, with the flat keys country_code and ipaddress. The empty string
     * a failed fetchUrl returns makes parsing fail, so every field stays null.
     */
    private IpInfo queryGeoIpTool() {
        IpInfo info = new IpInfo();
        String json = fetchUrl(GEOIPTOOL_URL);
        try {
            JsonObject root = new Gson().fromJson(json, JsonObject.class);
            String countryCode = root.get("country_code").getAsString();
            if(countryCode!=null && countryCode.length()==2){
           	 info.setCountryCode(countryCode.toUpperCase()); 
           }
            String ipAddress = root.get("ipaddress").getAsString();
            
            info.setIpAddress(ipAddress);
            
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Reads countryCode, isp and query in that order. Each step can throw into the empty catch, so
     * a reply without isp keeps its country code but gets no ISP or IP.
     */
    private IpInfo queryIpApi() {
        IpInfo info = new IpInfo();
        String json = fetchUrl(IP_API_URL);
        try {
            JsonObject root = new Gson().fromJson(json, JsonObject.class);
            String countryCode = root.get("countryCode").getAsString();
            if(countryCode!=null && countryCode.length()==2){
           	 info.setCountryCode(countryCode.toUpperCase()); 
           }
            String isp = root.get("isp").getAsString();
            info.setIsp(isp);
            String ipAddress = root.get("query").getAsString();
            
            info.setIpAddress(ipAddress);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Downloads the whole body of url and returns it decoded as UTF-8, or "" when connecting or
     * reading fails; errors are printed and never thrown.
     */
    private String fetchUrl(String url) {
        HttpURLConnection connection = null;
        String json = "";
        try {
            connection = (HttpURLConnection) new URL(com.unicom.wotv.http.ServerAddress.rewrite(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            InputStream inputStream = connection.getInputStream();
            // Chunks of up to 100 KB go into body, and json is decoded again from the full buffer
            // after every chunk, so its last value covers the complete body.
            byte[] buffer = new byte[1024 * 100];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int readBytes;
            while ((readBytes = inputStream.read(buffer)) > 0) {
                body.write(buffer, 0, readBytes);
                json = body.toString("utf-8");
            }
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return json;
    }

    /**
     * Returns only the countryCode from the IP_API reply about the caller. isp, country,
     * regionName, city and countryCode must all be present; if any is missing, or the call fails,
     * the result is null.
     */
    public String queryIpApiLocation() {
        HttpURLConnection connection = null;
        try {
            String result = "";
            String url = IP_API_URL;
            connection = (HttpURLConnection) new URL(com.unicom.wotv.http.ServerAddress.rewrite(url)).openConnection();
            // Set times out
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(reader);
            String temp;
            while ((temp = bufferReader.readLine()) != null) {
                result += temp + "\n";
            }
            JsonObject json = new Gson().fromJson(result,
                    JsonObject.class);
            String isp = json.get("isp").getAsString();
            String ipCountry = json.get("country").getAsString();
            String ipAddr = json.get("regionName").getAsString();
            String ipCity = json.get("city").getAsString();

            String ipCountryCode = json.get("countryCode").getAsString();

            Log.d(TAG, "ipCountry" + ipCountry + "ipCountryCode" + ipCountryCode + "ipCity" + ipCity);
            return ipCountryCode;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }


	/**
	 * Empties the map inside the private static InetAddress.addressCache by reflection. For
	 * SDK_INT 15 and above the map is reached as addressCache.cache.map, and below that as
	 * addressCache.map. Any failure, such as a field the running runtime lacks, is logged and
	 * ignored, and lookups then go ahead with the cache untouched.
	 */
	private void clearDnsCache(){
		try {
			Log.d(TAG, "开始清空DNS");
            Field addressCacheFieldInInetAddress = InetAddress.class.getDeclaredField("addressCache");
            addressCacheFieldInInetAddress.setAccessible(true);
            // InetAddress.class is passed as the receiver; for a static field, reflection ignores
            // the receiver.
            Object object = addressCacheFieldInInetAddress.get(InetAddress.class);
            Class<?> clazz = object.getClass();
            int currentApiVersion = Build.VERSION.SDK_INT;
            if(currentApiVersion >= 15){
                Field cacheField = clazz.getDeclaredField("cache");
                cacheField.setAccessible(true);
                Object cache = cacheField.get(object);
                Field mapField = cache.getClass().getDeclaredField("map");
                mapField.setAccessible(true);

                Map map=(Map)mapField.get(cache);

                Log.d(TAG, "清空前DNS缓存数量："+Integer.toString(map.size()));
                map.clear();
                Log.d(TAG, "清空后DNS缓存数量："+Integer.toString(map.size()));
            }else{
                Field mapField = clazz.getDeclaredField("map");
                mapField.setAccessible(true);

                Map map=(Map)mapField.get(object);
                Log.d(TAG, "清空前DNS缓存数量："+Integer.toString(map.size()));
                map.clear();
                Log.d(TAG, "清空后DNS缓存数量："+Integer.toString(map.size()));
            }
        } catch (Exception e) {
            Log.e(TAG, "DNS清空失败");
            e.printStackTrace();
        }
    }

}
