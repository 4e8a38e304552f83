/*
 * Turns uncommitted playback records into UserAction objects, posts them as JSON in the
 * userActions parameter through HttpRequester, and marks the accepted ones committed.
 * uploadPendingRecords reads from PlayVideoDao and uses shouldUpload to wait for more than 20
 * records, or for at least one record and more than 12 hours since the last upload. It fills the
 * pendingActions field through convertRecords, and the response callback filters that same field
 * before PlayVideoDao.markCommitted. submit and submitSingle post caller-built actions without
 * touching the database or the upload time.
 */
package com.unicom.wotv.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.network.UserAction;
import com.unicom.wotv.bean.network.UserActionUnUploadItem;
import com.unicom.wotv.bean.network.UserActionUploadData;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.UserActionUploadCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserActionUploader {
    private PlayVideoDao playVideoDao;
    private DatabaseManager databaseManager;
    private final String tag = UserActionUploader.class.getSimpleName();

    /**
     * Shared between uploadPendingRecords and its response callback. The callback reads this field
     * when the response arrives, so a new upload started before then replaces the list it filters
     * and commits.
     */
    ArrayList<UserAction> pendingActions = new ArrayList<>();

    private HttpRequester httpRequester;

    public UserActionUploader(HttpRequester requester) {
        this.httpRequester = requester;
    }

    /**
     * Nothing is sent when there are no uncommitted records, when shouldUpload declines, or when
     * no record converts to a queued action. The JSON is built before that last check, so an empty
     * array is serialized but never posted.
     */
    public void uploadPendingRecords(final Context context) throws Exception {

        if (playVideoDao == null) {
            playVideoDao = new PlayVideoDao();
        }

        if (this.databaseManager == null) {
            this.databaseManager = new DatabaseManager();
        }

        List<PlayVideoRecord> list = playVideoDao.getUncommitted();

        if (!DeviceInfoUtils.isListNotEmpty(list)) {
            return;
        }

        if (!shouldUpload(list.size())) {
            return;
        }


        pendingActions = new ArrayList<>();
        convertRecords(context, list);


        String url = "http://media.example:8090/wovideo/1.2.0/sendUserAction";
        String[] keys = new String[]{"userActions"};
        Gson gson = new Gson();
        String submitData = gson.toJson(pendingActions);


        final String[] values = new String[]{submitData};
        if (pendingActions.size() == 0) {
            return;
        }

        try {
            httpRequester.postSignedParams(url, keys, values, true, new UserActionUploadCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((UserActionUploadData) data);
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                public void handleResponse(UserActionUploadData data) {
                    // Only a status of "0" counts as success. Any other status, a null body or a
                    // network error leaves every record uncommitted for the next run.
                    if (!(data != null && "0".equals(data.getStatus()))) {
                        return;
                    }

                    if (DeviceInfoUtils.isListNotEmpty(data.getUserActionUnUploadItems())) {

                        // Entries the server reports as not uploaded are removed by their id. Ids
                        // that match no entry are ignored.
                        for (int i = pendingActions.size() - 1; i >= 0; i--) {
                            // Walking pendingActions from the end means remove(i) shifts only
                            // entries already visited. The ids are positions in the original
                            // record list: with records 0 to 4 where record 2 was not queued, a
                            // reported id 3 removes the third queued action.
                            for (UserActionUnUploadItem unUploaded : data.getUserActionUnUploadItems()) {
                                if (unUploaded.getId() == pendingActions.get(i).getId()) {
                                    pendingActions.remove(i);
                                    break;
                                }
                            }
                        }

                    }

                    if (!DeviceInfoUtils.isListNotEmpty(pendingActions)) {
                        return;
                    }

                    // The upload time is stamped only when at least one action remains after
                    // filtering, which restarts the 12-hour wait in shouldUpload.
                    WOTVApplication.getInstance().getAppInfo().setLastUploadTime(System.currentTimeMillis());
                    playVideoDao.markCommitted(pendingActions);
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }

    }

    /**
     * Each record becomes one action. Its row id goes into tableId, for markCommitted, and its
     * list index goes into id, for matching the server's not-uploaded report. action_time is the
     * time of conversion, not the record's own actionTime.
     */
    private void convertRecords(Context context, List<PlayVideoRecord> list) {
        for (int i = 0; i < list.size(); i++) {
            UserAction item = new UserAction();
            item.setTableName("playVideoRecord");
            item.setTableId(list.get(i).getId());
            item.setId(i);

            if (!TextUtils.isEmpty(list.get(i).getColumnId())) {
                item.setColumn_id(list.get(i).getColumnId());
            }

            if (!TextUtils.isEmpty(list.get(i).getCid())) {
                item.setVideo_id(list.get(i).getCid());
            }

            item.setMobile(WOTVApplication.getInstance().getUserInfo().getPhoneNumber());
            item.setAction_time(DeviceInfoUtils.getCurrentDateTime());
            item.setVersion(DeviceInfoUtils.getVersionName(context));
            item.setImportant(0);
            item.setOperate_id(200);
            // A duration of 125400 yields the string "125", since integer division drops the
            // remainder. A zero or negative duration sends no value.
            if (list.get(i).getDuration() > 0) {
                // 播放时长以秒上报
                item.setOperate_value("" + list.get(i).getDuration() / 1000);
            }

            String videoType = list.get(i).getVideoType();

            // Maps the stored videoType string to a numeric type. A string that matches no case
            // leaves video_type unset by this switch, and the check below queues only items whose
            // video_type is nonzero.
            switch (videoType) {
                case "1":
                case "2":
                case "3":
                    item.setVideo_type(1);
                    break;
                case "4":
                    item.setVideo_type(2);
                    break;
                case "7":
                case "5":
                    item.setVideo_type(3);
                    break;

                case "6":
                case "8":
                    item.setVideo_type(4);
                    break;

            }

            if (item.getVideo_type() != 0) {
                pendingActions.add(item);
            }

        }
    }

    /**
     * More than 20 records upload at once, and a size of 0 or less never does. Between those, the
     * absolute time since the last upload must exceed 43200 seconds, which is 12 hours. For
     * example, 13 hours gives 46800 and uploads, while 43200999 ms truncates to 43200 and waits.
     */
    private boolean shouldUpload(int size) {
        if (size > 20) {
            return true;
        }

        if (size <= 0) {
            return false;
        }


        long interval = Math.abs(System.currentTimeMillis() - (WOTVApplication.getInstance()).getAppInfo().getLastUploadTime());


        return interval / 1000 > 43200;
    }

    /**
     * Posts the given actions as they are. The response is only logged and errors are ignored, so
     * nothing is marked committed.
     */
    public void submit(final List<UserAction> actions) {
        String url = "http://media.example:8090/wovideo/1.2.0/sendUserAction";
        String[] keys = new String[]{"userActions"};
        Gson gson = new Gson();
        String submitData = gson.toJson(actions);
        final String[] values = new String[]{submitData};
        LogUtils.log(tag, "submitData:" + submitData);
        try {
            httpRequester.postSignedParams(url, keys, values, true, new UserActionUploadCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((UserActionUploadData) data);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleResponse(UserActionUploadData data) {

                    if (data == null) {
                        return;
                    }

                    LogUtils.log(tag, "status:" + data.getStatus() + ", message:" + data.getMessage());

                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }


    }

    /**
     * Wraps one action in a list so the server receives the same JSON array shape that submit
     * sends.
     */
    public void submitSingle(UserAction item) {
        String url = "http://media.example:8090/wovideo/1.2.0/sendUserAction";
        String[] keys = new String[]{"userActions"};
        List<UserAction> actions = new ArrayList<>();
        actions.add(item);
        Gson gson = new Gson();
        String submitData = gson.toJson(actions);
        final String[] values = new String[]{submitData};
        LogUtils.log(tag, "submitData:" + submitData);
        try {
            httpRequester.postSignedParams(url, keys, values, true, new UserActionUploadCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((UserActionUploadData) data);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void handleResponse(UserActionUploadData data) {
                    if (data == null) {
                        return;
                    }

                    LogUtils.log(tag, "status:" + data.getStatus() + ", message:" + data.getMessage());

                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }


}
