/*
 * Implements TelephonyProvider by calling per-subscription methods, looked up by name through
 * reflection, on the object returned by TelephonyManager.getDefault(). Each slot-based query
 * converts the slot through BuildUtils: toSubIdLong on API 21 and toSubIdInt elsewhere. Above 21
 * the slot maps to a subscription id; below 21 the slot index itself is passed. Most failures are
 * logged and turned into null or -1 rather than thrown. The reflective slot queries return early
 * when getDefault could not be resolved. Queries that take no slot read the platform
 * TelephonyManager directly.
 */
package app.netinfo.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import app.netinfo.TelephonyInfo;

import java.lang.reflect.Method;
import java.util.List;

// The per-subscription telephony methods take a long subscription id on API 21 and an int on other releases.
public class ReflectiveTelephony implements TelephonyProvider {

    public static final String TAG = ReflectiveTelephony.class.getName();

    private Context context;
    // default telephony instance obtained through TelephonyManager.getDefault() by reflection
    private Object telephony = null;

    /**
     * Resolves the default telephony object once. If getDefault is missing or throws, telephony
     * stays null and the reflective queries short-circuit: null, -1, or slot 0 from
     * getDefaultSubscriptionId.
     */
    public ReflectiveTelephony(Context context) {
        this.context = context;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The method is looked up on tm's runtime class; invoke receives tm as receiver, which
            // a static method ignores.
            Method m_get_defualt = Class.forName(tm.getClass().getName()).getMethod("getDefault");
            telephony = m_get_defualt.invoke(tm);
        } catch (Exception e) {
            Log.d(TAG, "错误", e);
        }
        if (telephony == null) {
            Log.d(TAG, "获取TelephonyManager失败");
        }
    }

    @Deprecated
    private boolean isMultiSimEnabled() {
        boolean isMultiSim = false;

        if (telephony == null) {
            return isMultiSim;
        }

        try {
            Method method = Class.forName(telephony.getClass().getName()).getMethod("isMultiSimEnabled");
            isMultiSim = (Boolean) method.invoke(telephony);
        } catch (Exception e) {
            Log.d(TAG, "错误", e);
        }


        return isMultiSim;
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    /**
     * Chains getDefaultSubscriptionId into getOperatorName, so the slot that method picks becomes
     * the lookup id for the name.
     */
    public String getDefaultOperatorName(Context context) {
        return getOperatorName(context, getDefaultSubscriptionId(context));
    }

    @Override
    public int getDefaultSubscriptionId(Context context) {
        int slotId = 0;
        if (telephony == null) {
            return slotId;
        }

        String getDataState = "getDataState";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Devices whose lower-cased Build.BRAND contains the checked string pick a slot by
            // comparing the default network type with slot 0's. Equal types give slot 0; anything
            // else gives slot 1, including the -1 that getNetworkType returns on failure. E.g.
            // default 13 and slot 0 at 13 give 0, while slot 0 at -1 gives 1.
            if(TelephonyInfo.getInstance().getDeviceInfo().getBrand().toLowerCase().contains("huawei")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getNetworkType() == getNetworkType(context, 0)){
                    slotId = 0;
                } else {
                    slotId = 1;
                }
            } else {
                try {
                    Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
                    // Other devices probe slot 1's data state and choose slot 1 only when it
                    // equals DATA_CONNECTED; any reflective failure leaves slot 0.
                    Method _getDataState = telephonyClass.getMethod(getDataState, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
                    Integer dataState = (Integer) _getDataState.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(1) : (Object) BuildUtils.toSubIdInt(1));
                    if (dataState.equals(TelephonyManager.DATA_CONNECTED)) {
                        slotId = 1;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                String getPreferredDataSubscription = "getPreferredDataSubscription";
                // Below API 21 the value from getPreferredDataSubscription is returned as is, so
                // this branch can yield values other than 0 and 1.
                Method gemini_method = Class.forName(telephony.getClass().getName()).getMethod(getPreferredDataSubscription);
                Integer subscriptionId = (Integer) gemini_method.invoke(telephony);
                return subscriptionId;
            } catch (Exception e) {
                Log.d(TAG, "错误" + e.getMessage());
                return -1;
            }
        }

        return slotId;
    }

    @Override
    public String getOperatorName(Context context, int slotId) {
        String operatorName = null;
        if (telephony == null) {
            return operatorName;
        }

        String getNetworkOperatorName = "getNetworkOperatorName";
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getNetworkOperatorName = telephonyClass.getMethod(getNetworkOperatorName, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            // A null from the reflected call throws on toString inside the try, so the catch logs
            // it and operatorName stays null.
            operatorName = _getNetworkOperatorName.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId)).toString();
        } catch (Exception e) {
            Log.d(TAG, "错误", e);
        }

        return operatorName;
    }

    @Override
    public String getNetworkTypeName(Context context, int slotId) {
        String networkTypeName = null;
        if (telephony == null) {
            return networkTypeName;
        }

        String getNetworkTypeName = "getNetworkTypeName";
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getNetworkTypeName = telephonyClass.getMethod(getNetworkTypeName, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ?
                    long.class :
                    int.class);
            networkTypeName = _getNetworkTypeName.invoke(
                    telephony,
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ?
                            (Object) BuildUtils.toSubIdLong(slotId) :
                            (Object) BuildUtils.toSubIdInt(slotId)).toString();
        } catch (Exception e) {
            Log.d(TAG, "错误", e);
        }

        return networkTypeName;
    }

    @Override
    public int getNetworkType(Context context, int slotId) {
        int networkType = -1;
        if (telephony == null) {
            return networkType;
        }

        String getNetworkType = "getNetworkType";
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getNetworkType = telephonyClass.getMethod(getNetworkType,Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            networkType = (Integer) _getNetworkType.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId));
        } catch (Exception e) {
            Log.d(TAG, "错误" + e.getMessage());
            return -1;
        }

        return networkType;
    }

    @Override
    public String getNetworkOperatorCode(Context context, int slotId) {
        String networkOperator = null;
        if (telephony == null) {
            return networkOperator;
        }
        String funName = "getNetworkOperator";
        // Above API 21 the per-subscription lookup is called getNetworkOperatorForSubscription. On
        // 21 and below the overloaded getNetworkOperator is used instead, with a long id on 21 and
        // the plain slot index below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            funName = "getNetworkOperatorForSubscription";
        }

        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getNetworkOperator = telephonyClass.getMethod(funName, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);

            networkOperator = _getNetworkOperator.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId)).toString();
        } catch (Exception e) {
            Log.d(TAG, "错误" + e.getMessage());
            return null;
        }

        return networkOperator;
    }

    @Override
    public int getSignalStrength(Context context, int slotId) {
        return 0;
    }

    @Override
    public int getPhoneType(Context context, int slotId) {
        return 0;
    }

    @Override
    public String getSubscriberId(Context context, int slotId) {
        String subscriberId = null;
        if (telephony == null) {
            return subscriberId;
        }

        String getSubscriberId = "getSubscriberId";

        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getSubscriberId = telephonyClass.getMethod(getSubscriberId, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            subscriberId = _getSubscriberId.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId)).toString();
        } catch (Exception e) {
            Log.d(TAG, "错误" + e.getMessage());
        }

        return subscriberId;
    }

    @Override
    public String getDeviceId(Context context, int slotId) {
        String imei = null;
        if (telephony == null) {
            return imei;
        }

        String getDeviceId = "getDeviceId";
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getDeviceId = telephonyClass.getMethod(getDeviceId, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            // Failures are swallowed without logging so that the fallback below still runs.
            imei = _getDeviceId.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId)).toString();
        } catch (Exception e) {

        }

        // fall back to the default TelephonyManager
        if (imei == null || imei.toLowerCase().equals("null")) {
            // The fallback ignores slotId and reads the id from the default TelephonyManager.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }

        Log.d(TAG, "imei is :" + imei);

        return imei;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    public int getSimSlotIndex(Context context, int subId) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public String getCellIdForSlot(Context context, int slotId) {
        String cellId = null;
        if (telephony == null) {
            return cellId;
        }

        String getCellLocation = "getCellLocation";

        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method _getCellLocation = telephonyClass.getMethod(getCellLocation, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            CellLocation cellLocation = (CellLocation) _getCellLocation.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId));
            if (cellLocation instanceof GsmCellLocation) {
                return "" + ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                return "" + ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        } catch (Exception e) {
            Log.d(TAG, "错误", e);
        }

        return null;
    }

    @Override
    public String getCellId(Context context) {

        TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Method _getCellLocation = Class.forName(tp.getClass().getName()).getMethod("getCellLocation");
            CellLocation location = (CellLocation) _getCellLocation.invoke(tp);
            if (location instanceof GsmCellLocation) {
                return "" + ((GsmCellLocation) location).getCid();
            } else if (location instanceof CdmaCellLocation) {
                return "" + ((CdmaCellLocation) location).getBaseStationId();
            }
        } catch (Exception e) {
            Log.d(TAG, "getCid() 错误");
        }

        return null;
    }

    @Override
    public String getApnName(Context context, int slotId) {
        String apn = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (isWifiConnected(context)) {
            apn = "";
        } else if (null != networkInfo) {
            apn = networkInfo.getExtraInfo();
        }

        return apn;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public String getLacForSlot(Context context, int slotId) {
        String lacId = null;
        if (telephony == null) {
            return lacId;
        }

        String getCellLocation = "getCellLocation";

        try {
            Class<?> SmsManagerClass = Class.forName(telephony.getClass().getName());
            Method _getCellLocation = SmsManagerClass.getMethod(getCellLocation, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? long.class : int.class);
            CellLocation cellLocation = (CellLocation) _getCellLocation.invoke(telephony, Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? (Object) BuildUtils.toSubIdLong(slotId) : (Object) BuildUtils.toSubIdInt(slotId));

            if (cellLocation instanceof GsmCellLocation) {
                return "" + ((GsmCellLocation) cellLocation).getLac();
            } else if (cellLocation instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellLocation).getNetworkId() + "-" + ((CdmaCellLocation) cellLocation).getSystemId();
            }
        } catch (Exception e) {
            Log.d(TAG, "getLAC 错误");
        }

        return null;
    }

    @Override
    public String getLac(Context context) {
        TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Method _getCellLocation = Class.forName(tp.getClass().getName()).getMethod("getCellLocation");
            CellLocation location = (CellLocation) _getCellLocation.invoke(tp);
            if (location instanceof GsmCellLocation) {
                return "" + ((GsmCellLocation) location).getLac();
            } else if (location instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) location).getNetworkId() + "-" + ((CdmaCellLocation) location).getSystemId();
            }
        } catch (Exception e) {
            Log.d(TAG, "getLAC 错误");
        }
        return null;
    }

    @Override
    public void setMobileDataEnabled(Context context, int slotId, boolean enabled) {

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Method mtdInvokerGPRS = tm.getClass().getDeclaredMethod("setLteMobileDataEnabled", boolean.class);
            if(null != mtdInvokerGPRS) {
                mtdInvokerGPRS.invoke(tm, enabled);
            }
        } catch (Exception e) {}
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is TYPE_WIFI; having no active
        // network counts as not connected.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    @Override
    public String getAllCellInfo(Context context, int slotId) {
        TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Method _getAllCellInfo = Class.forName(tp.getClass().getName()).getMethod("getAllCellInfo");
            List<CellInfo> list = (List<CellInfo>)_getAllCellInfo.invoke(tp);
            for (int i = 0; i < list.size(); i++) {
                CellInfo ci =  list.get(i);
                if (ci instanceof CellInfoLte && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    CellIdentityLte cil = ((CellInfoLte)ci).getCellIdentity();
                    String ss = "cell identity " + cil.getCi() + "\n" +
                            "Mobile country code " + cil.getMcc() + "\n" +
                            "Mobile network code " + cil.getMnc() + "\n" +
                            "physical cell " + cil.getPci() + "\n" +
                            "Tracking area code " + cil.getTac() + "\n";
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getCid() 错误");
        }
        return null;
    }
}
