package com.unicom.wotv.controller.oldversion;

/**
 * gainUserInfo reply of TVMainActivityV4, see UserInfoCallback.
 */
class GainUserInfoCallbackV4 extends UserInfoCallback {

    GainUserInfoCallbackV4(TVMainActivityV4 activity) {
        super(activity);
    }
}
