package com.unicom.wotv.bean.network;

/**
 * Reply of the server time request. No caller reads a field of it yet.
 */
public class TimeData {
}
