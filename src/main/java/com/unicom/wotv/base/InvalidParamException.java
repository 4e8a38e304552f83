/*
 * Checked exception for bad input parameters, with a fixed Chinese message.
 */
package com.unicom.wotv.base;

/**
 * Description：输入参数有误时抛出的异常
 */
public class InvalidParamException extends Exception {
    public InvalidParamException() {
        super("输入的参数不对等,或者输入有误");
    }
}
