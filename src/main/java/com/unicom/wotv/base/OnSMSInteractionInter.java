/*
 * Extends CodeListener and adds a setter through which a code string is passed to the implementer.
 */
package com.unicom.wotv.base;

/**
 * @Description: 获取短信中含有的验证码
 */
public interface OnSMSInteractionInter extends com.unicom.wotv.base.callback.CodeListener {
	public void setCodeValue(String code);
}
