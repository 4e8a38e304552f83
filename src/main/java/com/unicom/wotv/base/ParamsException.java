/*
 * A checked exception whose only constructor always carries the same fixed message.
 */
package com.unicom.wotv.base;

public class ParamsException extends Exception {

	public ParamsException() {
		super("输入的参数不对等,或者输入有误");
	}
}
