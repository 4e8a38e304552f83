/*
 * Downloads an M3U8 playlist to a file through the library's FileCallBack, then reads it to build
 * a list of stream variants ranked by bandwidth. Each "#" line carrying BANDWIDTH= sets a pending
 * bandwidth, which the next non-comment line consumes as its path, resolved against the playlist
 * URL when relative. Variants are sorted by ascending bandwidth, and the lowest three each get a
 * definition label. If none result, the playlist URL itself is offered as the only entry, and the
 * list goes to onSourcesParsed on the main thread.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public abstract class VideoSourceCallback extends FileCallBack {

    /**
     * Playlist address, used to resolve relative entries and as the fallback source.
     */
    private String url;
    /**
     * Compared with one hard-coded channel name to decide whether the lowest variant is dropped.
     */
    private String channelName;

    @Override
    public void onResponse(Object response) {
        // The library hands the downloaded File over as an Object, so the cast relies on the
        // FileCallBack result type.
        parseM3u8((File) response);
    }

    /**
     * destFileDir and destFileName tell the base class where to write the download that parseM3u8
     * later reads.
     */
    public VideoSourceCallback(String url, String channelName, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        this.url = url;
        this.channelName = channelName;
    }

    private final String tag = VideoSourceCallback.class.getSimpleName();

    /**
     * Download failures are only recorded. onSourcesParsed is not called on this path, so the
     * caller receives no source list.
     */
    @Override
    public void onError(Call call, Exception e) {
        CrashHandler.getInstance().recordException(tag, e);
    }

    public void parseM3u8(File file) {
        final List<VideoSourceInfo> sources = new ArrayList<VideoSourceInfo>();
        InputStream input = null;
        try {
            // A null or missing file skips parsing and leaves sources empty, so the fallback entry
            // below is used.
            if(file!=null&&file.exists()){
                input = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                String line = null;
                Long bandwidth = null; // 如果为null，就说明这个path不是可以用的。
                // Keys are bandwidths, so two variants with equal bandwidth keep only the later
                // path.
                Map<Long, String> map = new HashMap<Long, String>();
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#")) {
                        int index = line.indexOf("BANDWIDTH=");
                        if (index > 0) {

                            // Takes everything after BANDWIDTH= to the end of the line. For
                            // example, "#EXT-X-STREAM-INF:BANDWIDTH=800000" gives 800000. A line
                            // with more attributes after the value fails the digits check and sets
                            // nothing.
                            if (line.length() > index + "BANDWIDTH=".length()) {
                                String str = line.substring(index + "BANDWIDTH=".length());
                                if (DeviceInfoUtils.isDigitsOnly(str)) {
                                    bandwidth = new Long(str);
                                }
                            }
                        }
                    } else {
                        if (line.length() > 0) {
                            if (line.startsWith("http://") || line.startsWith("https://")) {
                                LogUtils.log("sopcast", "sopcast path:" + line);
                            } else {
                                // Relative entries replace the "index.m3u8" part of the playlist
                                // URL, so ".../live/index.m3u8" with "800k.m3u8" gives
                                // ".../live/800k.m3u8". If url lacks that text, it stays
                                // unchanged.
                                line = url.replace("index.m3u8", line);
                            }
                            // line 就是 path了。
                            if (bandwidth != null && line != null) {
                                map.put(bandwidth, line);
                                // Clearing the pending bandwidth means a later path line with no
                                // BANDWIDTH tag of its own is ignored.
                                bandwidth = null;
                            }
                        }

                    }
                }
                input.close();
                // An empty map comes back as null, which the check below treats the same as having
                // no variants.
                Map<Long, String> sourceMap = sortByBandwidth(map);
                if (sourceMap != null && sourceMap.size() > 0) {
                    int index = 0;
                    for (Map.Entry<Long, String> entry : sourceMap.entrySet()) {
                        LogUtils.log("sopcast", "排序 bandwidth:" + entry.getKey());
                        LogUtils.log("sopcast", "排序 path:" + entry.getValue());
                        // index counts sorted entries, so only the three lowest bandwidths are
                        // used and any fourth or higher is skipped.
                        switch (index) {
                            case 0: {
                                // For the one hard-coded channel name, the lowest-bandwidth
                                // variant is dropped, which leaves at most two entries.
                                if(!"CCTV-5+".equals(channelName)){
                                    VideoSourceInfo source = new VideoSourceInfo();
                                    source.setVideoUrl(entry.getValue());
                                    source.setVideoDefinition("标清");
                                    source.setVideoBitRate(entry.getKey());
                                    sources.add(source);
                                }
                                break;
                            }
                            case 1: {
                                VideoSourceInfo source = new VideoSourceInfo();
                                source.setVideoUrl(entry.getValue());
                                source.setVideoDefinition("高清");
                                source.setVideoBitRate(entry.getKey());
                                sources.add(source);
                                break;
                            }
                            case 2: {
                                VideoSourceInfo source = new VideoSourceInfo();
                                source.setVideoUrl(entry.getValue());
                                source.setVideoDefinition("超清");
                                source.setVideoBitRate(entry.getKey());
                                sources.add(source);
                                break;
                            }
                        }
                        index++;
                    }
                }
                // The downloaded playlist is deleted only after a full read; an exception before
                // this line leaves it on disk.
                file.delete();
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag,e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tag,e);
                }
            }
        }

        // Fallback: with no usable variants, the playlist URL itself is offered with bit rate 0
        // and the second definition label.
        if (sources.size() == 0) {
            VideoSourceInfo source = new VideoSourceInfo();
            source.setVideoUrl(url);
            source.setVideoBitRate(0L);
            source.setVideoDefinition("高清");
            sources.add(source);
        }
        // Posting to the main looper runs the abstract handler on the UI thread; sources is final
        // so the Runnable can capture it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSourcesParsed(sources);
            }
        });
    }

    /**
     * Receives a non-empty list, with variants in ascending bandwidth order when any were parsed.
     */
    public abstract void onSourcesParsed(List<VideoSourceInfo> list);

    /**
     * 根据Map的key从小到大排序
     */
    private Map<Long, String> sortByBandwidth(Map<Long, String> unsort_map) {
        // Copies into a TreeMap ordered by BandwidthComparator, so iteration runs from lowest to
        // highest bandwidth. For example, keys 1500000, 800000 and 3000000 iterate as 800000,
        // 1500000, 3000000.
        if (unsort_map != null && !unsort_map.isEmpty()) {
            Map<Long, String> result_map = new TreeMap<Long, String>(new BandwidthComparator());
            result_map.putAll(unsort_map);
            return result_map;
        } else {
            return null;
        }
    }
    /**
     * Raw Comparator that orders Long keys ascending.
     */
    class BandwidthComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareBandwidth((Long) o1, (Long) o2);
        }

        /**
         * Unboxes both values and returns 1, -1 or 0, which gives the same order as
         * Long.compareTo.
         */
        public int compareBandwidth(Long long1, Long long2) {
            if (long1 > long2) {
                return 1;
            } else if (long1 < long2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
