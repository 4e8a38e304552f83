/*
 * Holds the xUtils database configuration shared by the DAO classes in this package and opens the
 * database lazily from it. Each DAO builds its own DatabaseManager and reaches its tables through
 * getDbManager, so every DAO works against the same database name and version. The version number
 * and the upgrade listener together decide which tables are dropped or altered when an older
 * installed schema is opened.
 */
package com.unicom.wotv.cache;

import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.StorageUtils;

import org.xutils.DbManager;
import org.xutils.x;

public class DatabaseManager {

    private DbManager dbManager;
    private final String tag = DatabaseManager.class.getSimpleName();

    public static final String DB_DIR = StorageUtils.getOrCreateDir("db");
    public static final String DB_NAME = "wotvcache.db";
    /**
     * Raising this number makes xUtils call the upgrade listener with the installed version as
     * oldVersion, so the threshold checks below have to be kept in step with it.
     */
    public final static int DB_VERSION = 19;
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName(DB_NAME)
            .setDbVersion(DB_VERSION)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    try {
                        if (oldVersion <= 8) {
                            db.dropTable(LeftMenuItem.class);
                        }

                        if (oldVersion <= 14) {
                            db.addColumn(JsonCache.class, "updateTime");
                        }

                        if (oldVersion <= 16) {
                            db.dropTable(JsonCache.class);
                        }

                        if (oldVersion <= 18) {
                            db.dropTable(PlayVideoRecord.class);
                        }

                        if (oldVersion <= 17) {
                            db.addColumn(PlayVideoRecord.class, "duration");
                        }
                    } catch (Exception e) {
                        LogUtils.log(tag, e.toString());
                    }
                }
            });


    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public DbManager getDbManager() {
        // The DbManager is fetched on first use and kept for later calls on this instance.
        if (this.dbManager == null) {
            this.dbManager = x.getDb(daoConfig);
        }
        return this.dbManager;
    }


}
