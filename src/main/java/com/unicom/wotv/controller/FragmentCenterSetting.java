/*
 * Binds two switches to app-wide settings kept in the application's AppInfo (auto-link play and
 * receiving notices), and shows a confirmation alert for cache clearing. The switches read their
 * state once in init, and each toggle then writes straight back to AppInfo. The alert is built on
 * the first tap and reused after that.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.view.SwitchButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_setting)
public class FragmentCenterSetting extends WOTVBaseFragment {

    @ViewInject(R.id.setting_play_swb)
    private SwitchButton mPlaySettingBtn;

    @ViewInject(R.id.setting_message_sbn)
    private SwitchButton mMessageSettingBtn;

    private AlertView mClearTipsDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The checked state is set before the listeners are attached, so setting the initial value
        // does not write it back.
        mPlaySettingBtn.setChecked(WOTVApplication.getInstance().getAppInfo().isAutoLink());
        mMessageSettingBtn.setChecked(WOTVApplication.getInstance().getAppInfo().isReceiveNotice());

        mPlaySettingBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WOTVApplication.getInstance().getAppInfo().setIsAutoLink(isChecked);
            }
        });

        mMessageSettingBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WOTVApplication.getInstance().getAppInfo().setIsReceiveNotice(isChecked);
            }
        });
    }

    @Event(R.id.clear_cache_tv)
    private void clearDialog(View v) {
        startClear();
    }

    private void startClear() {
        // Built on the first tap only; later taps reuse the same alert.
        if (mClearTipsDialog == null) {
            mClearTipsDialog = new AlertView("温馨提示",
                    "删除缓存文件以释放空间，\n但下次打开更费流量哦！", "取消", new String[] { "确定" },
                    null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only a callback position of -1 dismisses the alert here; other
                            // positions make no call in this listener.
                            if(position==-1 && mClearTipsDialog.isShowing()){
                                mClearTipsDialog.dismiss();
                            }
                        }

                    });
        }
        // Keeps repeated taps from showing the alert twice.
        if (!mClearTipsDialog.isShowing()) {
            mClearTipsDialog.show();
        }
    }
}
