package com.unicom.wotv.bean.network;

/**
 * The channel of ZhuJiangChannelData.serviceinfo. No caller reads a field of it yet.
 */
public class ZhuJiangChannel {
}
