/*
 * Reacts to incoming SMS broadcasts by decoding each PDU in the pdus extra. When a message has a
 * sender and contains a standalone run of exactly CODE_LENGTH digits, those digits go to the
 * CodeListener set through setCodeCallback. Without a listener the code is extracted and kept in
 * message but goes nowhere.
 */
package com.unicom.wotv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.unicom.wotv.base.callback.CodeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码广播
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**收到的信息*/
    private String message;
    /**验证码长度*/
    private static final int CODE_LENGTH = 6;
    /**验证码回调*/
    private CodeListener codeCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] smsObjects = (Object[])intent.getExtras().get("pdus");
        for (Object smsObj : smsObjects) {
            SmsMessage smsMsg = SmsMessage.createFromPdu((byte[])smsObj);
            String msgContent = smsMsg.getMessageBody();
            String phone = smsMsg.getOriginatingAddress();
            // message is overwritten per PDU and ends up holding either the sender and body or,
            // when found, just the code.
            message = phone + "   " + msgContent;
            if (!TextUtils.isEmpty(phone)) {
                String code = extractCode(msgContent);
                if (!TextUtils.isEmpty(code)) {
                    message = code;
                    if (codeCallback != null) {
                        codeCallback.setCodeValue(message);
                    }
                }
            }
        }
    }

    /**
     * 提取短信中的验证码数字
     */
    private String extractCode(String realMsg) {
        String code = null;
        if (!TextUtils.isEmpty(realMsg)) {
            // The lookarounds reject digits touching the run: in "code 123456." the six digits
            // match, while "1234567" yields nothing.
            String patternCoder = "(?<!\\d)\\d{"+ CODE_LENGTH +"}(?!\\d)";
            Pattern pattern = Pattern.compile(patternCoder);
            Matcher matcher = pattern.matcher(realMsg);
            // Only the first qualifying run is taken.
            if (matcher.find()) {
                code = matcher.group();
            }
        }
        return code;
    }

    public void setCodeCallback(CodeListener codeCallback) {
        this.codeCallback = codeCallback;
    }
}
