package app.netinfo.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 创建TelephonyProvider，并判断当前设备是否为双卡
 */
public class TelephonyProviderFactory {

    public TelephonyProvider create(Context context) {
        return new ReflectiveTelephony(context);
    }

    /**
     * More than one SIM slot; always false below API 23, where the count is not available.
     */
    public static boolean isMultiSim(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneCount() > 1;
    }
}
