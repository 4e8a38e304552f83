/*
 * Keeps per-video playback records in the PlayVideoRecord table and feeds them to the upload step.
 * Writers stamp a saved record with the current time and set its commit flag to false.
 * getUncommitted selects those rows for UserActionUploader, and markCommitted flips the flag and
 * clears duration once the server accepts them. findOrCreate hands back a fresh unsaved record
 * when no row matches, so callers can fill one in.
 */
package com.unicom.wotv.cache;

import android.text.TextUtils;

import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.UserAction;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PlayVideoDao {
    private final String tag = PlayVideoDao.class.getSimpleName();


    private DatabaseManager databaseManager = new DatabaseManager();

    /**
     * Runs on an xUtils background task and writes only when the record reports a change. An
     * unchanged record therefore keeps its earlier actionTime and commit state.
     */
    public void saveIfChanged(final PlayVideoRecord record) {
        if (record == null) {
            return;
        }

        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (record.isChange()) {
                        record.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                        record.setCommit(false);

                        LogUtils.log(tag, "播放时长" + record.getDuration());

                        // saveOrUpdate inserts a new record or updates the existing row with the
                        // same id.
                        databaseManager.getDbManager().saveOrUpdate(record);
                    }
                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
            }
        });

    }

    /**
     * The typeId argument is matched against the columnId column. Null comes back only for an
     * empty cid; a missing row and a DbException both yield a new unsaved record built from cid
     * and typeId.
     */
    public PlayVideoRecord findOrCreate(String cid, String typeId) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        PlayVideoRecord record = null;
        try {
            DbManager dbManager = databaseManager.getDbManager();
            if (dbManager != null) {
                record = dbManager.selector(PlayVideoRecord.class).where("cid", "==", cid).and("columnId", "==", typeId).findFirst();
            }

            if (record == null) {
                record = new PlayVideoRecord(cid, typeId);
            }
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
            record = new PlayVideoRecord(cid, typeId);
        }

        return record;

    }


    /**
     * Matches by cid alone, so columnId is written into videoType only when a new record is
     * created; an existing record keeps its videoType. Duration is replaced, not added to, and the
     * record is marked uncommitted so the next upload picks it up.
     */
    public void saveProgress(SopcastServiceListItem data, String columnId, long duration) {
        if (data == null || TextUtils.isEmpty(data.getId())) {
            return;
        }

        PlayVideoRecord record = null;
        try {
            DbManager dbManager = databaseManager.getDbManager();
            if (dbManager != null) {
                record = dbManager.selector(PlayVideoRecord.class).where("cid", "==", data.getId()).findFirst();
            }

            if (record == null) {
                record = new PlayVideoRecord();
                record.setCid(data.getId());
                record.setVideoType(columnId);
            }

            record.setDuration(duration);
            LogUtils.log(tag, "" + record.getDuration());

            record.setCommit(false);
            record.setActionTime(DeviceInfoUtils.getCurrentDateTime());
            record.setVideoName(data.getName());
            record.setVideoPoster(data.getPosterLink());
            // The description is the service item's watch-person count placed after a fixed label.
            record.setVideoDes("在线人数：" + data.getWatchPersonNum());

            if (dbManager != null) {
                dbManager.saveOrUpdate(record);
            }
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }


    public List<PlayVideoRecord> getUncommitted() {
        List<PlayVideoRecord> playVideoRecords = null;
        try {
            // Besides the commit flag, this skips rows whose videoType is the string "null" or
            // empty. A SQL NULL videoType also fails the != tests and is skipped. Returns null on
            // a DbException.
            playVideoRecords = databaseManager.getDbManager().selector(PlayVideoRecord.class).where("isCommit", "=", false).and("videoType", "!=", "null").and("videoType", "!=", "").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return playVideoRecords;
    }


    public List<PlayVideoRecord> getAllByActionTime() {
        List<PlayVideoRecord> playVideoRecords = null;
        try {
            // The true flag asks for descending actionTime order.
            playVideoRecords = databaseManager.getDbManager().selector(PlayVideoRecord.class).orderBy("actionTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return playVideoRecords;
    }


    /**
     * Drops the whole table rather than deleting rows; failures are only logged.
     */
    public void clear() {
        try {
            databaseManager.getDbManager().dropTable(PlayVideoRecord.class);
        } catch (Exception e) {
            LogUtils.log(tag, e.toString());
        }
    }

    public void delete(PlayVideoRecord playVideoRecord) {
        try {
            databaseManager.getDbManager().delete(playVideoRecord);
        } catch (Exception e) {
            LogUtils.log(tag, e.toString());
        }
    }


    /**
     * Each UserAction's tableId holds the PlayVideoRecord id set during conversion, so that id
     * selects the row to mark, and duration is reset to 0 along with the flag. A DbException stops
     * the loop, leaving the later rows uncommitted.
     */
    public void markCommitted(final List<UserAction> actions) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                if (DeviceInfoUtils.isListNotEmpty(actions)) {
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int i = 0; i < actions.size(); i++) {
                                    databaseManager.getDbManager().update(PlayVideoRecord.class,
                                            WhereBuilder.b("id", "=", actions.get(i).getTableId()),
                                            new KeyValue("isCommit", true),
                                            new KeyValue("duration", 0));
                                }

                            } catch (DbException e) {
                                CrashHandler.getInstance().recordException(tag, e);
                            }
                        }
                    });

                }
            }
        });
    }
}
