// Replacement for the unserved changeskin library: only the members this app calls.
package com.zhy.changeskin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zhy.changeskin.SkinManager;

/**
 * Activity that takes part in skin changes: it registers with SkinManager while it lives, gets
 * the current skin applied to its views, and has onSkinChanged called after each change.
 */
public class BaseSkinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the content view is set by now
        SkinManager.getInstance().apply(this);
    }

    /** Called after the skin changed. Subclasses re-colour what the view tags do not cover. */
    public void onSkinChanged() {
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
