package com.unicom.wotv.bean.network;

/**
 * Status reply of the ApiClient requests (status and message come from BaseBean).
 */
public class BaseResult extends BaseBean {
}
