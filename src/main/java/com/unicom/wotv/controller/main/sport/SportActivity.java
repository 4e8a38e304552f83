/*
 * Hosts the sport screen: it inflates a layout with a back button and a container, then places a
 * single SportFragmentV2 into that container, which supplies all the content.
 */
package com.unicom.wotv.controller.main.sport;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;

public class SportActivity extends WOTVBaseFragmentActivityV2{

    private ImageView backButton;
    private SportFragmentV2 fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new fragment is built on every onCreate. replace() swaps out whatever already sits in
        // the container, and commitAllowingStateLoss lets the commit go ahead even after state was
        // saved.
        fragment = new SportFragmentV2();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commitAllowingStateLoss();
    }
}
