/*
 * An activity's window-focus flag reaches other objects through this one method.
 */
package com.unicom.wotv.base;

/**
 * Activity焦点改变回调函数
 */
public interface OnWindowFocusChangedInter {
	
	public void onWindowFocusChanged(boolean hasFocus);
}
