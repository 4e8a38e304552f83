package com.unicom.wotv.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.unicom.wotv.utils.CrashHandler;

import org.xutils.x;

/**
 * Base of the older screens that hold fragments: no title bar, the layout injected from the
 * class's xUtils annotations, push start-up, analytics and the crash handler's list of open
 * screens.
 */
public class WOTVBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PushAgent.getInstance(this).onAppStart();
        CrashHandler.getInstance().addActivity(this);
        // Sets the layout named by @ContentView and fills the @ViewInject fields.
        x.view().inject(this);
    }

    /** Hook for subclasses that set up their views after super.onCreate. */
    protected void initViews() {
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
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
