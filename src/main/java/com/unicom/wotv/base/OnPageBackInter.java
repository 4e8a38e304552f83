/*
 * A single void method with no arguments, so each implementer decides what going back does.
 */
package com.unicom.wotv.base;

/**
 * @Description: Fragment页面后退事件
 */
public interface OnPageBackInter {

	public void onBack();
}
