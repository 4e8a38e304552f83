/*
 * Player activity with only its layout bound through @ContentView and no behaviour of its own.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bstplayer)
public class BSTPlayerActivity extends WOTVBaseActivity {

}
