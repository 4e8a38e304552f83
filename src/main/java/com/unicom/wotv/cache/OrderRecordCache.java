/*
 * Stores the user's purchase records in a local xUtils database table and answers whether a given
 * video or column is currently ordered. saveRecord and replaceAll hand their writes to x.task()
 * and return at once, while loadAll and hasActiveOrder query on the caller's thread, so a read
 * made right after a write may not see it yet. Database errors are recorded through CrashHandler
 * or printed and are never thrown to callers.
 */
package com.unicom.wotv.cache;

import android.text.TextUtils;

import com.unicom.wotv.bean.db.UserOrderRecord;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class OrderRecordCache {
    private final String tag = OrderRecordCache.class.getSimpleName();
    /**
     * Each cache instance creates its own DatabaseManager.
     */
    private DatabaseManager dbProvider = new DatabaseManager();

    /**
     * 保存一条订购信息
     * @param record    订购信息
     */
    public void saveRecord(final UserOrderRecord record) {
        // A null record is ignored and nothing is scheduled.
        if (record != null){
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        dbProvider.getDbManager().save(record);
                        LogUtils.info(tag,"insert data = " + record.toString());
                    } catch (DbException e) {
                        CrashHandler.getInstance().recordException(tag,e);
                    }
                }
            });
        }
    }

    /**
     * 保存订购列表信息，全部覆盖
     * @param list  订购信息
     */
    public void replaceAll(final List<UserOrderRecord> list){
        // A null or empty list leaves the table untouched, so existing records are not cleared by
        // passing an empty list.
        if(DeviceInfoUtils.isListNotEmpty(list)){
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 先删除表数据
                        dbProvider.getDbManager().delete(UserOrderRecord.class);

                        for(int i = 0; i < list.size(); i++){
                            LogUtils.info(tag,"insert data = " + list.get(i).toString());
                        }

                        dbProvider.getDbManager().save(list);
                    } catch (DbException e) {
                        CrashHandler.getInstance().recordException(tag,e);
                    }
                }
            });
        }
    }

    /**
     * 查询所有的订购信息
     * @return 返回所有订购列表
     */
    public List<UserOrderRecord> loadAll(){
        List<UserOrderRecord> dbList = null;
        try {
            // Returns null rather than an empty list when the query throws DbException, so callers
            // must handle null.
            dbList = dbProvider.getDbManager().selector(UserOrderRecord.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbList;
    }

    /**
     * 检验是否订购过此栏目或者视频
     * @param serviceId     服务id
     * @param orderType     订购类型 1：订购视频 2：订购栏目
     * @param serviceType   服务类型
     * @param targetServiceId   目标服务id
     * @param targetServiceType 目标服务类型
     * @return  true  已订购 未过期
     *          false 未订购 或已过期
     */
    public boolean hasActiveOrder(String serviceId, String orderType, String serviceType,
                                  String targetServiceId, String targetServiceType){
        boolean hasOrder = false;

        // Any empty argument returns false, even though video orders only use serviceId and
        // serviceType, and column orders only use the two target fields.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(orderType) || TextUtils.isEmpty(serviceType)
                || TextUtils.isEmpty(targetServiceId) || TextUtils.isEmpty(targetServiceType)){
            return hasOrder;
        }

        List<UserOrderRecord> orderRecordList = loadAll();

        if (DeviceInfoUtils.isListNotEmpty(orderRecordList)){
            // Order type "1" counts a video order only if it was placed within the last day and
            // both serviceType and serviceId match. Types other than "1" and "2" always give
            // false.
            if ("1".equals(orderType)){
                // 订购视频

                for (int index = 0; index < orderRecordList.size(); index++){
                    if (!isWithinOneDay(orderRecordList.get(index).getOrderTime())){
                        // 订购已经超过一天，跳过
                        continue;
                    }

                    if (!TextUtils.isEmpty(serviceType) && serviceType.equals(orderRecordList.get(index).getServiceType())){
                        // 服务类型匹配
                        if (!TextUtils.isEmpty(serviceId) && serviceId.equals(orderRecordList.get(index).getServiceId())){
                            // 视频ID匹配，说明订购过此视频
                            hasOrder = true;
                            break;
                        }
                    }
                }

            }else if ("2".equals(orderType)){
                // 订购栏目
                for (int index = 0; index < orderRecordList.size(); index++) {
                    // Column orders match targetServiceId against the record's serviceId and
                    // targetServiceType against its serviceType, with no time limit.
                    if (!TextUtils.isEmpty(targetServiceId) && targetServiceId.equals(orderRecordList.get(index).getServiceId())){
                        if (!TextUtils.isEmpty(targetServiceType) && targetServiceType.equals(orderRecordList.get(index).getServiceType())){
                            // 订购过此栏目
                            hasOrder = true;
                            break;
                        }
                    }
                }

            }
        }

        return hasOrder;
    }

    /**
     * 判断订购是否属于一天以内
     * @param orderTime 订购日期值
     * @return true     申请时间在一天以内
     *         false    申请时间在一天以外
     */
    private boolean isWithinOneDay(String orderTime){
        boolean result = false;

        if (!TextUtils.isEmpty(orderTime)){
            // Order times must use the yyyy-MM-dd HH:mm:ss pattern in the device's default time
            // zone; an empty or unparseable time gives false.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       //设置日期格式

            try {
                Date currentTime = new Date(System.currentTimeMillis());
                Date telTime = df.parse(orderTime);
                long between = currentTime.getTime() - telTime.getTime();
                // Both bounds are strict, and the window is 86,400,000 ms. An order 23 hours old
                // (82,800,000 ms) passes, one 25 hours old fails, and one stamped now or in the
                // future fails because between is not above 0.
                if (0 < between && between < (24 * 60 * 60 * 1000)){
                    // 订购时间未超过一天
                    result = true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

}
