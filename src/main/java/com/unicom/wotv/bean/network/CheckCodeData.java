package com.unicom.wotv.bean.network;

/**
 * Reply to a verification-code request.
 */
public class CheckCodeData extends BaseBean {
}
