// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Told how a third-party sign-in request ended. action: 0 authorize, 1 delete, 2 user info. */
public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
