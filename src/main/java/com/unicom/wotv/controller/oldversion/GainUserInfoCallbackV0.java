package com.unicom.wotv.controller.oldversion;

/**
 * gainUserInfo reply of TVMainActivityV0, see UserInfoCallback.
 */
class GainUserInfoCallbackV0 extends UserInfoCallback {

    GainUserInfoCallbackV0(TVMainActivityV0 activity) {
        super(activity);
    }
}
