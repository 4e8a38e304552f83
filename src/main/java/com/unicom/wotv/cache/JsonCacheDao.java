/*
 * Stores JSON strings under a string key in the JsonCache table and reads them back. A write first
 * deletes any earlier rows for the key and then inserts the new one. Both write paths hold the
 * same class-wide lock, so the select, delete and insert of one write never interleave with
 * another write in this process. Reads return the first matching row, or null when the key is
 * empty, absent or the query fails.
 */
package com.unicom.wotv.cache;

import android.text.TextUtils;

import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class JsonCacheDao {
    private final String tag = JsonCacheDao.class.getSimpleName();

    private DatabaseManager databaseManager = new DatabaseManager();

    /**
     * Does nothing for an empty key or value. Otherwise the write runs on an xUtils background
     * task, so the row may not exist yet when this returns. Unlike save, it stamps updateTime with
     * the current millisecond time.
     */
    public void saveAsync(final String key, final String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        x.task().run(new Runnable() {
            @Override
            public void run() {
                synchronized (JsonCacheDao.class) {
                    try {
                        List<JsonCache> list = databaseManager.getDbManager().selector(JsonCache.class).where("key", "==", key).findAll();
                        // Deleting every row for the key first keeps at most one row per key,
                        // which is what lets the readers rely on findFirst.
                        if (DeviceInfoUtils.isListNotEmpty(list)) {
                            databaseManager.getDbManager().delete(JsonCache.class, WhereBuilder.b("key", "==", key));
                        }
                        JsonCache jsonCache = new JsonCache();
                        jsonCache.setKey(key);
                        jsonCache.setValue(value);
                        jsonCache.setUpdateTime(System.currentTimeMillis());
                        databaseManager.getDbManager().save(jsonCache);
                    } catch (DbException e) {
                        CrashHandler.getInstance().recordException(tag, e);
                    }
                }

            }
        });


    }


    /**
     * Synchronous counterpart of saveAsync: it blocks the caller for the database work and leaves
     * updateTime unset.
     */
    public void save(String key, String json) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return;
        }

        synchronized (JsonCacheDao.class) {
            try {
                List<JsonCache> list = databaseManager.getDbManager().selector(JsonCache.class).where("key", "==", key).findAll();
                if (DeviceInfoUtils.isListNotEmpty(list)) {
                    databaseManager.getDbManager().delete(JsonCache.class, WhereBuilder.b("key", "==", key));
                }

                JsonCache jsonCache = new JsonCache();
                jsonCache.setKey(key);
                jsonCache.setValue(json);
                databaseManager.getDbManager().save(jsonCache);
            } catch (DbException e) {
                CrashHandler.getInstance().recordException(tag, e);
            }
        }
    }

    /**
     * Database errors are recorded through CrashHandler and produce null, the same result as a
     * missing key.
     */
    public String getValue(String key) throws Exception {
        String json = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            JsonCache jsonCache = databaseManager.getDbManager().selector(JsonCache.class).where("key", "==", key).findFirst();
            if (jsonCache != null) {
                json = jsonCache.getValue();

            }
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }

        return json;

    }

    /**
     * Returns the whole row so callers can read updateTime alongside the value. Gives null for an
     * empty key, no match or a DbException.
     */
    public JsonCache getCache(String key) throws Exception {
        JsonCache jsonCache = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            jsonCache = databaseManager.getDbManager().selector(JsonCache.class).where("key", "==", key).findFirst();
            if (jsonCache != null) {
                return jsonCache;
            }
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }

        return jsonCache;
    }


}
