/*
 * Declares an empty type with no fields or methods.
 */
package com.unicom.wotv.bean.network;

public class PrivilegeMsgItem {
}
