/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.unicom.wotv.bean.network;

public class VideoSearchItem {
}
