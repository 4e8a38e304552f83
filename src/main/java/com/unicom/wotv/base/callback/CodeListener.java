/*
 * Callback that receives a code value as a String.
 */
package com.unicom.wotv.base.callback;

public interface CodeListener {
    public void setCodeValue(String codeValue);
}
