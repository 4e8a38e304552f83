/*
 * Caches each column's video list in a local table keyed by columnId. saveVideos converts TVVideo
 * beans to VideoInfo rows and replaces only that column's rows, and loadVideos reads them back and
 * converts them to TVVideo. Both methods run on the caller's thread, and database errors are
 * recorded through CrashHandler instead of being thrown.
 */
package com.unicom.wotv.cache;

import android.text.TextUtils;

import com.unicom.wotv.bean.db.VideoInfo;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 缓存栏目下的视频，
 */
public class VideoInfoCache {
    private final String tag = VideoInfoCache.class.getSimpleName();
    private DatabaseManager dbProvider = new DatabaseManager();


    /**
     * 保存栏目下相关视频信息，如果之前保存过，直接替换之前保存的
     * @param videoList
     * @param columnId
     */
    public void saveVideos(List<TVVideo> videoList, String columnId) {
        List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
        // videoList must not be null, or this loop throws NullPointerException.
        for (int i = 0; i < videoList.size(); i++) {
            // Videos with an empty cid are skipped. If none remain, the column's existing rows are
            // kept, because the delete below never runs.
            if(!TextUtils.isEmpty(videoList.get(i).getCid())){
                VideoInfo info = new VideoInfo();
                info.jsonBeanToDBBean(videoList.get(i));
                info.setColumnId(columnId);
                videoInfos.add(info);
            }
        }

        if(DeviceInfoUtils.isListNotEmpty(videoInfos)){
                try {
                    // Only rows for this columnId are deleted, so other columns' cached videos
                    // stay. Deleting before saving makes the new list replace the old one rather
                    // than add to it.
                    int delete = dbProvider.getDbManager().delete(VideoInfo.class, WhereBuilder.b("columnId", "==", columnId));
                    LogUtils.info(tag,"delete size = " + delete);
                    for (int i = 0; i < videoInfos.size(); i++) {
                        LogUtils.info(tag,"insert data = " + videoInfos.get(i).toString());
                    }
                    dbProvider.getDbManager().save(videoInfos);
                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag,e);
                }
        }
    }

    /**
     * 根据栏目ID值，查询全部子视频
     * @param columnId   父级栏目ID
     * @return List<TVVideo> 视频列表
     */
    public List<TVVideo> loadVideos(String columnId){
        // Returns an empty list, never null, both when the column has no rows and when the query
        // throws.
        List<TVVideo> voList = new ArrayList<TVVideo>();

        try {
            List<VideoInfo> dbList = dbProvider.getDbManager().selector(VideoInfo.class).where("columnId", "==", columnId).findAll();
            if (DeviceInfoUtils.isListNotEmpty(dbList)){
                for(int i = 0; i< dbList.size(); i++){
                    voList.add(dbList.get(i).dbBeanToJsonBean());
                    // voList starts empty and grows by one per row, so index i refers to the bean
                    // just added.
                    LogUtils.info(tag,"query data = " + voList.get(i).toString());
                }
            }

        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag,e);
        }
        return voList;
    }

}
