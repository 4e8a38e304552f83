/*
 * Routes a tap on FragmentTV's left menu by the item's position. An entry either opens today's
 * show, opens a channel list through TVMainActivity's page-jump helper, or scrolls the fragment to
 * its bottom; positions outside 0 to 4 do nothing.
 */
package com.unicom.wotv.controller.main;

import android.view.View;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TvModuleAdapter;
import com.unicom.wotv.bean.network.LeftTvModuleItem;

/**
 * Left menu of FragmentTV. Positions follow its moduleNames: today's show, CCTV, satellite TV,
 * local channels and all channels.
 */
class ModuleClickListener implements TvModuleAdapter.OnModuleClickListener {

    private final FragmentTV fragment;

    ModuleClickListener(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModuleClick(LeftTvModuleItem item) {
        switch (item.getPosition()) {
            case 0:
                // todayNotice is read from FragmentTV, and while it is null there is nothing to
                // play, so only a short toast is shown.
                if (fragment.todayNotice != null) {
                    TVMainActivity.getInstance().mPageJumpHelper.setTodayShowInfoAndPlay(fragment.todayNotice.getContentId(),
                            fragment.todayNotice.getColumnid(), "0", null, null, null);
                } else {
                    Toast.makeText(fragment.getActivity(), "暂无专题活动", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Positions 1 to 3 pass type 2, 3 and 4 to launchChannelById, always with no
                // channel id.
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(2, null);
                break;
            case 2:
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(3, null);
                break;
            case 3:
                // The local entry opens only when todayNotice exists and its showLocal is "0"; a
                // missing notice or any other value shows the request error toast.
                if (fragment.todayNotice != null && "0".equals(fragment.todayNotice.getShowLocal())) {
                    TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(4, null);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }
}
