/*
 * Handles the today-notice reply for FragmentSopcast. A non-null notice is stored on the fragment
 * first, and then six picture addresses from it are loaded into the six navigation icons. A null
 * notice changes nothing. Errors are logged and shown as a toast while the fragment still has an
 * activity.
 */
package com.unicom.wotv.controller.main.sopcast;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.http.callback.TodayNoticeCallback;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

/**
 * initIndex reply of FragmentSopcast: keeps today's notice and shows the pictures it names on the
 * navigation tiles.
 */
class IndexCallback extends TodayNoticeCallback {

    private final FragmentSopcast fragment;

    IndexCallback(FragmentSopcast fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TodayNoticeData notice) {
        if (notice == null) {
            return;
        }
        fragment.todayNotice = notice;
        show(notice.getAllNavImgUrl(), fragment.allNavIcon);
        show(notice.getWsNavImgUrl(), fragment.tvNavIcon);
        show(notice.getLocalNavImgUrl(), fragment.localChannelNavIcon);
        show(notice.getCctvNavImgUrl(), fragment.cctvNavIcon);
        show(notice.getVideoImg(), fragment.showNavIcon);
        show(notice.getTodayNoticeImgUrl(), fragment.todayNavIcon);
    }

    /**
     * An empty address or a missing view is skipped, so that tile keeps whatever picture it
     * already had.
     */
    private static void show(String url, ImageView view) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ImageLoader.display(url, view);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log("FragmentSopcast", e.toString());
        // getActivity is null once the fragment is detached, and the toast needs a context.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.request_data_error, Toast.LENGTH_SHORT).show();
        }
    }
}
