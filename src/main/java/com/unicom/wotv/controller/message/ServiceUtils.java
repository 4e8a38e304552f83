/*
 * Answers whether a service is running by scanning the system's list of running services for a
 * class name. No state is kept between calls.
 */
package com.unicom.wotv.controller.message;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务相关的工具方法
 */
public class ServiceUtils {

    /**
     * 判断服务是否正在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; a missing manager or list counts as
        // not running.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (null == services) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is exact on the full class name, so className must be non-null and fully
            // qualified.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
