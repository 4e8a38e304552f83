/*
 * Receives the share outcome callbacks for PersonInfoActivity and answers each one with a short
 * toast naming the platform. On error or cancel it first calls cancelInvitation with the
 * activity's inviteMode and fragments, read when the callback fires, so an invite share that did
 * not complete releases the invitation held by any FragmentCenterInvite. A successful share leaves
 * the invitation alone.
 */
package com.unicom.wotv.controller.main.personal;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shows how a share from PersonInfoActivity ended. An invite share that failed or was cancelled
 * gives the invitation code back.
 */
class PersonInfoShareListener implements UMShareListener {

    private final PersonInfoActivity activity;

    PersonInfoShareListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        cancelInvitation(activity.inviteMode, activity.fragments);
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        cancelInvitation(activity.inviteMode, activity.fragments);
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so it depends only on its arguments. It returns at once when the share was not an
     * invite or the array is null, and otherwise calls cancelInvitation on every
     * FragmentCenterInvite in the array. Null slots fail instanceof and are skipped.
     */
    static void cancelInvitation(boolean inviteShare, Fragment[] fragments) {
        if (!inviteShare || fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentCenterInvite) {
                ((FragmentCenterInvite) fragment).cancelInvitation();
            }
        }
    }
}
