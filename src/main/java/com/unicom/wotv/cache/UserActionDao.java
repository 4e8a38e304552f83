/*
 * Records user actions in the UserActionRecord table and tracks which have been committed. Each
 * save runs on an xUtils background task. It stamps the record with the current user's identity
 * from WOTVApplication, device and app details from DeviceInfoUtils, and the current time. The
 * commit flag is left at the record's default. getUncommitted and markCommitted form a
 * read-then-acknowledge pair, and fillMissingUserInfo backfills identity on rows saved without a
 * user id.
 */
package com.unicom.wotv.cache;

import android.text.TextUtils;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.db.UserActionRecord;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserActionDao {

    private final String tag = UserActionDao.class.getSimpleName();

    private DatabaseManager databaseManager = new DatabaseManager();

    /**
     * Nothing is stored when the application key is empty. The check happens on the background
     * task, so the key is read when the task runs, not when this method is called.
     */
    public void saveAction(final int dataType) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                UserActionRecord actionRecord = new UserActionRecord();
                if (TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getKey())) {
                    return;
                }
                actionRecord.setDataType(dataType);
                actionRecord.setKey(WOTVApplication.getInstance().getAppInfo().getKey());
                // User fields are copied as they are at save time. A user id that is still empty
                // here can be filled in later by fillMissingUserInfo.
                actionRecord.setUserId(WOTVApplication.getInstance().getUserInfo().getUserId());
                actionRecord.setPhoneNumber(WOTVApplication.getInstance().getUserInfo().getPhoneNumber());
                actionRecord.setUserType(WOTVApplication.getInstance().getUserInfo().getUserType());
                actionRecord.setChannelType(DeviceInfoUtils.getUmengChannel(WOTVApplication.getInstance()));
                actionRecord.setNetType(DeviceInfoUtils.getNetworkTypeString(WOTVApplication.getInstance()));
                actionRecord.setTerminalId(DeviceInfoUtils.getDeviceIdentifier(WOTVApplication.getInstance()));
                actionRecord.setVersionName(DeviceInfoUtils.getVersionName(WOTVApplication.getInstance()));
                actionRecord.setTerminalType(DeviceInfoUtils.getDeviceModel());
                actionRecord.setOperationos(DeviceInfoUtils.getOsVersion());
                actionRecord.setActionTime(DeviceInfoUtils.getCurrentDateTime());

                try {
                    databaseManager.getDbManager().save(actionRecord);
                    LogUtils.log(tag, "userAction insert:" + actionRecord.toString());
                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
            }
        });



    }


    /**
     * Builds the same record as saveAction plus timeLength, which is stored as the string the
     * caller passes.
     */
    public void saveActionWithDuration(final int dataType, final String timeLength) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                UserActionRecord actionRecord = new UserActionRecord();
                if (TextUtils.isEmpty(WOTVApplication.getInstance().getAppInfo().getKey())) {
                    return;
                }
                actionRecord.setDataType(dataType);
                actionRecord.setKey(WOTVApplication.getInstance().getAppInfo().getKey());
                actionRecord.setUserId(WOTVApplication.getInstance().getUserInfo().getUserId());
                actionRecord.setPhoneNumber(WOTVApplication.getInstance().getUserInfo().getPhoneNumber());
                actionRecord.setUserType(WOTVApplication.getInstance().getUserInfo().getUserType());
                actionRecord.setChannelType(DeviceInfoUtils.getUmengChannel(WOTVApplication.getInstance()));
                actionRecord.setNetType(DeviceInfoUtils.getNetworkTypeString(WOTVApplication.getInstance()));
                actionRecord.setTerminalId(DeviceInfoUtils.getDeviceIdentifier(WOTVApplication.getInstance()));
                actionRecord.setVersionName(DeviceInfoUtils.getVersionName(WOTVApplication.getInstance()));
                actionRecord.setTerminalType(DeviceInfoUtils.getDeviceModel());
                actionRecord.setOperationos(DeviceInfoUtils.getOsVersion());
                actionRecord.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                actionRecord.setTimeLength(timeLength);

                try {
                    databaseManager.getDbManager().save(actionRecord);
                    LogUtils.log(tag, "userAction insert:" + actionRecord.toString());
                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
            }
        });

    }

    /**
     * Matches rows whose userId is the string "null" or empty and writes the current user id and
     * phone number into them; the log shows how many rows changed. User type and the other fields
     * stay as saved.
     */
    public void fillMissingUserInfo() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = databaseManager.getDbManager().update(UserActionRecord.class, WhereBuilder.b("userId", "=", "null").or("userId", "=", ""),
                            new KeyValue("userId", WOTVApplication.getInstance().getUserInfo().getUserId()),
                            new KeyValue("phoneNumber", WOTVApplication.getInstance().getUserInfo().getPhoneNumber()));
                    LogUtils.log(tag, "userAction update size:" + size);
                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
            }
        });
    }

    /**
     * Returns every row whose isCommit is false, or null on a DbException, which is only printed.
     */
    public List<UserActionRecord> getUncommitted() {
        List<UserActionRecord> actionRecords = null;
        try {
            actionRecords = databaseManager.getDbManager().selector(UserActionRecord.class).where("isCommit", "=", false).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return actionRecords;
    }


    /**
     * A list that isListNotEmpty rejects returns at once on the calling thread. Otherwise each
     * record's id selects one row to flag as committed on a background task. A DbException stops
     * the loop, so records after the failing one stay uncommitted.
     */
    public void markCommitted(final List<UserActionRecord> actions) {
        if (!DeviceInfoUtils.isListNotEmpty(actions)) {
            return;
        }
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {

                    for (int i = 0; i < actions.size(); i++) {
                        databaseManager.getDbManager().update(UserActionRecord.class, WhereBuilder.b("id", "=", actions.get(i).getId()), new KeyValue("isCommit", true));
                    }

                } catch (DbException e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
            }
        });



    }


}
