/*
 * Holds API-level constants and small platform helpers: a reflective lookup of the default
 * Display, conversion of a SIM slot index to a subscription id, and a permission check for this
 * app's package. The slot converters call SubscriptionManager.getSubId through ReflectUtil. When
 * the API level is too low or the call fails, they return the slot index unchanged.
 * ReflectiveTelephony relies on this to pass an id of the right width on each release.
 */
package app.netinfo.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;

public class BuildUtils {

	/**
	 * The values are platform API level numbers; LOLLIPOP_MR0 and LOLLIPOP are both 21.
	 */
	public static final int LOLLIPOP_MR1 = 22;
	public static final int LOLLIPOP_MR0 = 21;
	public static final int LOLLIPOP = 21;
	public static final int KITKAT_WATCH = 20;
	public static final int KITKAT = 19;
	public static final int JELLY_BEAN_MR2 = 18;
	public static final int JELLY_BEAN_MR1 = 17;
	public static final int MARSHMALLOW = 23;


	/**
	 * Reaches the default real display through framework classes looked up by name:
	 * DisplayManagerGlobal above API 16 and WindowManagerImpl at 16 or below. Any reflective
	 * failure is printed and leaves the result null.
	 */
	public static Display getDisplay() {
		Display display = null;
		if (Build.VERSION.SDK_INT > 16) {
			try {
				Class<?> c = Class.forName("android.hardware.display.DisplayManagerGlobal");
				Object o = c.getMethod("getInstance").invoke(null);
				display = (Display) c.getMethod("getRealDisplay", int.class).invoke(o, Display.DEFAULT_DISPLAY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Class<?> c = Class.forName("android.view.WindowManagerImpl");
				Object o = c.getMethod("getDefault").invoke(null);
				display = (Display) c.getMethod("getDefaultDisplay").invoke(o);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return display;
	}

	/**
	 * From API 21 (above KITKAT_WATCH) getSubId is expected to return a long[] and its first
	 * element becomes the id. A cast failure, a null or empty array, or any other exception keeps
	 * the slot index as the result, e.g. slot 1 then stays 1.
	 */
	public static long toSubIdLong(int slotId) {
		long subscriptionId = slotId;
		if (Build.VERSION.SDK_INT > KITKAT_WATCH) {
			try {
				subscriptionId = ((long[]) ReflectUtil.invokeStaticWithArgs("android.telephony.SubscriptionManager",
						"getSubId",
						new Class[]{int.class},
						new Object[]{slotId})
				)[0];
			} catch (Exception e) {
			}
		}
		return subscriptionId;
	}

	/**
	 * Works like toSubIdLong, but only above API 21 and with an int[] result. On API 21 itself it
	 * returns the slot unchanged, which matches ReflectiveTelephony using the long variant on that
	 * release.
	 */
	public static int toSubIdInt(int slotId) {
		int subscriptionId = slotId;
		if (Build.VERSION.SDK_INT > LOLLIPOP_MR0) {
			try {
				subscriptionId = ((int[]) ReflectUtil.invokeStaticWithArgs("android.telephony.SubscriptionManager",
						"getSubId",
						new Class[]{int.class},
						new Object[]{slotId})
				)[0];
			} catch (Exception e) {
			}
		}
		return subscriptionId;
	}

	/**
	 * Asks PackageManager about this app's own package name and returns true only for
	 * PERMISSION_GRANTED.
	 */
	public static boolean hasPermission(Context context, String permission) {
		String pkgName = context.getPackageName();
		PackageManager pkgManager = context.getPackageManager();
		int result = pkgManager.checkPermission(permission, pkgName);
		return result == PackageManager.PERMISSION_GRANTED;
	}



}
