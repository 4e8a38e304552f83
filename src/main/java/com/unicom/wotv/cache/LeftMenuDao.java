/*
 * Reads and writes LeftMenuItem rows, grouped by columnName and identified by typeId. A new item
 * is appended to a column by giving it a position equal to the column's current row count, and
 * getSortedByColumnName reads items back in that position order. Every database error is recorded
 * through CrashHandler and swallowed, so callers see null, an empty list or an unchanged table
 * instead of an exception.
 */
package com.unicom.wotv.cache;

import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.utils.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LeftMenuDao {

    private final String tag = LeftMenuDao.class.getSimpleName();

    private DatabaseManager databaseManager = new DatabaseManager();

    /**
     * Returns rows in whatever order the query yields them, or null if the query throws.
     */
    public List<LeftMenuItem> getByColumnName(String columnName) {
        List<LeftMenuItem> leftMenuItems = null;
        try {
            leftMenuItems = databaseManager.getDbManager().selector(LeftMenuItem.class).where("columnName", "==", columnName).findAll();
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        return leftMenuItems;
    }

    public List<LeftMenuItem> getSortedByColumnName(String columnName) {
        List<LeftMenuItem> leftMenuItems = new ArrayList<>();
        try {
            // The false flag asks xUtils for ascending order, so position 0 comes first. On a
            // DbException, the empty list created above is returned instead of null.
            leftMenuItems = databaseManager.getDbManager().selector(LeftMenuItem.class)
                    .where("columnName", "==", columnName).orderBy("position", false).findAll();
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        return leftMenuItems;
    }

    public LeftMenuItem findByTypeId(String typeId) {
        LeftMenuItem leftMenuItem = null;
        try {
            leftMenuItem = databaseManager.getDbManager().selector(LeftMenuItem.class).where("typeId", "==", typeId).findFirst();
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        return leftMenuItem;
    }

    public void addToColumn(LeftMenuItem leftMenuItem, String columnName) {
        leftMenuItem.setColumnName(columnName);
        try {
            // Counting before the save gives the new item the next index: a column holding
            // positions 0, 1 and 2 gives the new item position 3.
            int count = (int) databaseManager.getDbManager().selector(LeftMenuItem.class).where("columnName", "==", columnName).count();
            leftMenuItem.setPosition(count);
            databaseManager.getDbManager().save(leftMenuItem);
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }

    }

    public void updateByTypeId(String typeId, KeyValue keyValue) {
        try {
            // Updates every row whose typeId matches, not only the first one.
            databaseManager.getDbManager().update(LeftMenuItem.class, WhereBuilder.b("typeId", "==", typeId), keyValue);
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    public void updateIsAdd(LeftMenuItem leftMenuItem) {
        try {
            // The row for this entity is updated first. Then isAdd is copied to every row sharing
            // its typeId, so rows of the same type agree.
            databaseManager.getDbManager().update(leftMenuItem, "isAdd");
            KeyValue keyValue = new KeyValue("isAdd", leftMenuItem.isAdd());
            databaseManager.getDbManager().update(LeftMenuItem.class, WhereBuilder.b("typeId", "==", leftMenuItem.getTypeId()), keyValue);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    public void delete(LeftMenuItem leftMenuItem) {
        try {
            databaseManager.getDbManager().delete(leftMenuItem);
        } catch (DbException e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }


}
