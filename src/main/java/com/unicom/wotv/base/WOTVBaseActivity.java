package com.unicom.wotv.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.unicom.wotv.utils.CrashHandler;

import org.xutils.x;

/**
 * Base of the plain (non-fragment) screens: no title bar, the layout injected from the class's
 * xUtils annotations, push start-up, analytics and the crash handler's list of open screens.
 */
public class WOTVBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PushAgent.getInstance(this).onAppStart();
        CrashHandler.getInstance().addActivity(this);
        // Sets the layout named by @ContentView and fills the @ViewInject fields, so subclasses
        // can use their views right after super.onCreate.
        x.view().inject(this);
    }

    /** Called by subclasses once their views are set up. */
    protected void onViewsInitialized() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        CrashHandler.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in screens get the third-party authorisation results through UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
