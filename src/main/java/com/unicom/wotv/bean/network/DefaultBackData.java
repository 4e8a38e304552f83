package com.unicom.wotv.bean.network;

/**
 * Plain status reply (register, update user info, save play record, send message ...).
 */
public class DefaultBackData extends BaseBean {
}
