/*
 * Family page with two entries, each starting a separate activity when tapped. The views are
 * injected through xUtils annotations, and the click listeners are attached in onActivityCreated.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mivavan.RemoteControlActivity;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.lantavel.TestSolsaToActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_family)
public class FragmentMyFamily extends WOTVBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.jia_ju)
    private View jiaJuView;
    @ViewInject(R.id.my_box)
    private View myBoxView;

    /**
     * Needs jiaJuView and myBoxView to be non-null, so it is called from onActivityCreated after
     * super.
     */
    private void initListeners() {
        jiaJuView.setOnClickListener(this);
        myBoxView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jia_ju:
                // Each id maps to exactly one activity; any other id falls through and does
                // nothing.
                startActivity(new Intent(getActivity(), TestSolsaToActivity.class));
                break;
            case R.id.my_box:
                startActivity(new Intent(getActivity(), RemoteControlActivity.class));
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }
}
