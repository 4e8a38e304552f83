/*
 * Reports the mobile operator code and name, some Build fields and the location area code. When
 * TelephonyProviderFactory.isMultiSim is true it prefers a per-subscription TelephonyProvider, and
 * otherwise it reads the platform TelephonyManager. Each multi-SIM path creates a fresh provider
 * and asks it for the default subscription id, using the provider only when that id is not -1; on
 * -1 control falls through to the single-SIM code. The class keeps no state of its own and is
 * shared through a lazily created instance, which ReflectiveTelephony also uses to read the device
 * brand.
 */
package app.netinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.netinfo.telephony.CellLocationInfo;
import app.netinfo.telephony.DeviceInfo;
import app.netinfo.telephony.TelephonyProvider;
import app.netinfo.telephony.TelephonyProviderFactory;

public class TelephonyInfo {

    public static TelephonyInfo INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object while the field stays
     * non-null.
     */
    public static TelephonyInfo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TelephonyInfo();
        }
        return INSTANCE;
    }

    // network operator code, "00000" when unavailable
    public String getOperatorName(Context context) {
        if (TelephonyProviderFactory.isMultiSim(context)) {
            //当前为双卡
            TelephonyProvider telephony = new TelephonyProviderFactory().create(context);
            int subscriptionId = telephony.getDefaultSubscriptionId(context);
            if (subscriptionId != -1) {
                return telephony.getNetworkOperatorCode(context, subscriptionId);
            }
        }
        String operatorName;
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            operatorName = "00000";
        } else {
            operatorName = telMgr.getNetworkOperator();
            // An empty operator string maps to the same fallback as a missing service, so this
            // single-SIM path never returns an empty value.
            if (operatorName.equals("")) {
                operatorName = "00000";
            }
        }

        return operatorName;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel(Build.MODEL); // 手机型号
        deviceInfo.setSdk(Build.VERSION.SDK); // 手机SDK版本
        deviceInfo.setRelease(Build.VERSION.RELEASE); // android系统版本号
        deviceInfo.setBrand(Build.BRAND); //手机品牌
        return deviceInfo;
    }

    /**
     * Uses the same multi-SIM preference as getOperatorName but returns the operator's display
     * name, passing the platform result through with no fallback value.
     */
    public String getNetworkOperatorName(Context context) {
        if (TelephonyProviderFactory.isMultiSim(context)) {
            //当前为双卡
            TelephonyProvider telephony = new TelephonyProviderFactory().create(context);
            int subscriptionId = telephony.getDefaultSubscriptionId(context);
            if (subscriptionId != -1) {
                return telephony.getOperatorName(context, subscriptionId);
            }
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.getNetworkOperatorName();
    }

    public CellLocationInfo getCellInfo(Context context) {
        CellLocationInfo cell = new CellLocationInfo();
        // The slot-specific lookup runs only on multi-SIM devices below API 21; from API 21, or
        // with one SIM, getLac reads the default cell location. If the default id is -1 the lac
        // stays null, and mcc, mnc and cid are never set here, so they keep 0.
        if(TelephonyProviderFactory.isMultiSim(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TelephonyProvider telephony = new TelephonyProviderFactory().create(context);
            int subscriptionId = telephony.getDefaultSubscriptionId(context);
            if (subscriptionId != -1) {
                cell.setLac(telephony.getLacForSlot(context, subscriptionId));
            }
        } else {
            cell.setLac(new TelephonyProviderFactory().create(context).getLac(context));
        }
        return cell;
    }
}
