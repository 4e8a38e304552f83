package app.netinfo.telephony;

import android.content.Context;

public interface TelephonyProvider {

	/**
	 * 获取SIM卡序列号
	 *
	 * @return 序列号
	 */
	String getSerialNumber();

	/**
	 * 获取运营商名称
	 *
	 * @param context
	 * @param slotId
	 *            卡槽id
	 * @return 运营商名称
	 */
	String getOperatorName(Context context, int slotId);

	/**
	 * 禁用或开启SIM卡的流量使用
	 * @param slotId
	 * @param enabled
	 */
	void setMobileDataEnabled(Context context, int slotId, boolean enabled);

	/**
	 * In ReflectiveTelephony this is a slot index on API 21+ and a subscription id below it. -1
	 * marks failure on older releases.
	 */
	int getDefaultSubscriptionId(Context context);

	/**
	 * 获取网络类型名称
	 * @param slotId
	 */
	String getNetworkTypeName(Context context, int slotId);

	String getCellId(Context context);

	/**
	 * ReflectiveTelephony returns -1 when the type is unavailable.
	 */
	int getNetworkType(Context context, int slotId);

	String getLac(Context context);

	/**
	 * 获取运营商编码
	 *
	 * @param context
	 * @param slotId
	 *            卡槽id
	 * @return 运营商编码
	 */
	String getNetworkOperatorCode(Context context, int slotId);

	/**
	 * 获取信号 RSSI
	 *
	 * @param context
	 * @param slotId
	 */
	int getSignalStrength(Context context, int slotId);

	/**
	 * 获取手机类型
	 *
	 * @param context
	 * @param slotId
	 */
	int getPhoneType(Context context, int slotId);

	/**
	 * 获取SIM卡的IMSI片 IMSI（International Mobile Subscriber Identification Number）是区别移动用户的标志，
	 * 储存在SIM卡中，可用于区别移动用户的有效信息。 IMSI由MCC、MNC组成，其中MCC为移动国家号码，由3位数字组成，唯一地识别移动客户所属的国家，中国为460；
	 * MNC为网络id，由2位数字组成，用于识别移动客户所归属的移动网络，中国移动为00,中国联通为01,中国电信为03 ；MSIN为移动客户识别码，采用等长11位数字构成。
	 * 唯一地识别国内GSM移动通信网中移动客户。
	 *
	 * @param context
	 * @param slotId
	 * @return IMSI
	 */
	String getSubscriberId(Context context, int slotId);

	/**
	 * If the slot lookup gives null or the text "null", the default manager's device id is used.
	 */
	String getDeviceId(Context context, int slotId);

	int getSimSlotIndex(Context context, int slotId);

	String getCellIdForSlot(Context context, int slotId);

	/**
	 * 获取APN
	 *
	 * @param context
	 * @param slotId
	 *            卡槽id
	 * @return APN
	 */
	String getApnName(Context context, int slotId);

	/**
	 * LAC as text. CDMA locations give "networkId-systemId".
	 */
	String getLacForSlot(Context context, int slotId);

	String getAllCellInfo(Context context, int slotId);
}
