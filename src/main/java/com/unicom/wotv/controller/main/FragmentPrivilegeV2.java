/*
 * Offers two entries, bound by xUtils @Event to their view ids, that open CommonPWebViewActivity
 * on fixed portal pages. Each handler passes 1 or 2 to openPage, which picks the page, runs its
 * address through ServerAddress.rewrite, and sends the result as the "url" extra.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.controller.CommonPWebViewActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_privilege_v1)
public class FragmentPrivilegeV2 extends WOTVBaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
    }

    @Event(R.id.privilege_myVideo)
    private void leftMenuOnClick(View view) {
        openPage(1);
    }

    @Event(R.id.privilege_myMusic)
    private void rightMenuOnClick(View view) {
        openPage(2);
    }

    /**
     * 打开相应界面
     *
     * @param pageInt 区分哪个界面
     */
    private void openPage(int pageInt) {
        Intent intent = new Intent(getActivity(), CommonPWebViewActivity.class);
        // Only 1 and 2 set a url; any other value starts the web screen with no "url" extra.
        if (pageInt == 1) {
            intent.putExtra("url", com.unicom.wotv.http.ServerAddress.rewrite("http://wap.videoportal.example/ProductTopic.action"));
        } else if (pageInt == 2) {
            intent.putExtra("url", com.unicom.wotv.http.ServerAddress.rewrite("http://qq.videoportal.example"));
        }
        // Starts through getActivity(), so the fragment must still be attached when the view is
        // tapped.
        getActivity().startActivity(intent);
    }

}
