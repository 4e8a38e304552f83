/*
 * Turns a site, given as an IPv4 literal or a URL, into one IPv4 address and pings it through
 * PingRunner2, returning the DnsPingInfo the listener receives. Names are resolved through
 * GeoIpLookup.lookupHost, and only the first resolved address is kept.
 */
package app.ping;

import android.util.Log;

import net.calrovik.DnsPingInfo;

import java.net.URL;
import java.util.regex.Pattern;

public class PingRunner{

    private static final String TAG = PingRunner.class.getName();
    
    private DnsPingInfo pingResult;
    
    /**
     * Any failure, such as a bad URL or an unknown host, returns a fresh DnsPingInfo with its -1
     * defaults. Otherwise the result is whatever the listener stored in pingResult by the time
     * pingWithTimeout returns; if the listener never fires, the fresh object made at the start is
     * returned. pingResult is an instance field, so one instance must not run pings concurrently.
     */
    public DnsPingInfo runPing(String site, final int pingBytes) {
        Log.d(TAG, "ISyncPingRunnerImpl start ping: "+site+", pingBytes "+pingBytes);
        pingResult = new DnsPingInfo();
        String ip = "";
        DnsPingInfo DPInfo = null;

        if(isIpAddress(site)){
            ip = site;
        }else{
            try {
                URL myurl = new URL(site);
                String host = myurl.getHost();
                if (host != null) {
                    host = host.trim();
                    // lookupHost returns null for an unknown host, so this dereference throws and
                    // the catch below returns an empty result. The DNS latency that lookupHost
                    // measured is dropped here.
                    ip = firstToken(new GeoIpLookup().lookupHost(host).WebServerIPs);
                } else {
                    return new DnsPingInfo();
                }
            } catch (Exception e) {
                Log.d(TAG, "PingRunner - runDnsAndPing IOException",e);
                return new DnsPingInfo();
            }
        }
        
        //获取ping的信息
        try {
            PingRunner2 pr = new PingRunner2();
            if(site.toLowerCase().startsWith("https://")){
            	pr.setPort(443);
            }
            pr.pingWithTimeout(new PingListener() {
                @Override
                public void onPingResult(int status, DnsPingInfo result) {
                    pingResult = result;
                }
            }, ip, pingBytes);
            DPInfo = pingResult;
        } catch (Exception e) {
            Log.d(TAG, "PingRunner - runDnsAndPing IOException",e);
            return new DnsPingInfo();
        }
        
        return DPInfo;
    }
    
    private static String firstToken(String str) {
        String result = null;
        if (str != null) {
            String arr[] = str.split(",");
            result = 0 < arr.length ? arr[0] : null;
        }
        return result;
    }
    
    public boolean isIpAddress(String url) {
        if (url.length() < 7 || url.length() > 15 || "".equals(url)) {
            return false;
        }

        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        return pattern.matcher(url).matches();
    }
    
    /**
     * Static form of runPing's resolving step: returns the first address of the URL's host, or
     * null on any failure.
     */
    public static String resolveFirstIp(String site) {
        String result = null;
        try {
            URL myurl = new URL(site);
            String host = myurl.getHost();
            if (host != null) {
                host = host.trim();
                result = firstToken(new GeoIpLookup().lookupHost(host).WebServerIPs);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
