/*
 * Loads the logged-in user's play history into a grid and opens a detail screen when an item is
 * tapped. mDataList is shared: the adapter displays it and the request callback refills it, then
 * calls notifyDataSetChanged. The tips view is shown when no user is logged in, when the request
 * fails, or when no records come back. A tap maps the item's video type codes "01", "02" and "03"
 * to three detail activities, each given a title and the item's content id.
 */
package com.unicom.wotv.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.PlayRecordAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.PlayRecordCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_play_record)
public class FragmentCenterPlayRecord extends WOTVBaseFragment {

    @ViewInject(R.id.person_info_play_record_tips_tv)
    private TextView mTipsView;

    @ViewInject(R.id.person_info_play_record_list)
    private GridView mPlayRecordGridView;

    private PlayRecordAdapter mRecordAdapter;

    private ArrayList<PlayRecordItem> mDataList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListener();
    }

    private void init() {
        // The list is created before the request and the adapter, since the callback and the
        // adapter both work on this same instance.
        mDataList = new ArrayList<PlayRecordItem>();
        getUserPlayRecords();
        mRecordAdapter = new PlayRecordAdapter(getActivity(), mDataList, false);
        mPlayRecordGridView.setAdapter(mRecordAdapter);
    }

    private void initListener() {
        mPlayRecordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // The type code picks the activity. Any other code returns without opening a
                // screen.
                if ("01".equals(mDataList.get(position).getVideoType())) {
                    intent = new Intent(getActivity(), VideoDetailsTeleplayPartActivity.class);
                    intent.putExtra("title", "追剧");
                    intent.putExtra("contentId", mDataList.get(position).getCid());
                } else if ("02".equals(mDataList.get(position).getVideoType())) {
                    intent = new Intent(getActivity(), VideoDetailsMoviePartActivity.class);
                    intent.putExtra("title", "院线");
                    intent.putExtra("contentId", mDataList.get(position).getCid());
                } else if ("03".equals(mDataList.get(position).getVideoType())) {
                    intent = new Intent(getActivity(), VideoDetailsHotPartActivity.class);
                    intent.putExtra("title", "热映");
                    intent.putExtra("contentId", mDataList.get(position).getCid());
                } else {
                    return;
                }

                getActivity().startActivity(intent);

            }
        });
    }

    private void getUserPlayRecords() {

        // An empty login id, or a user who is not logged in, shows the tips and sends no request;
        // the grid keeps its empty adapter.
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())
                || !WOTVApplication.getInstance().getUserInfo().isLogined()) {
            mTipsView.setVisibility(View.VISIBLE);
            return;
        }

        HttpUtils<PlayRecordDatas> mHttpUtils = new HttpUtils<PlayRecordDatas>(getActivity());
        String[] keys = new String[] { "userId" };
        String[] values = new String[] { WOTVApplication.getInstance().getUserInfo().getLoginId() };

        try {
            mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/gainUserPlayRecords", keys, values, true,
                    new PlayRecordCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            mTipsView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(PlayRecordDatas response) {
                            // Only a non-empty record array replaces the list. An empty array
                            // shows the tips and leaves the old list as it was.
                            if (response != null && response.getPlayRecordItem().length > 0) {
                                mTipsView.setVisibility(View.GONE);
                                // Cleared before adding so a reload does not duplicate records;
                                // three returned records give a list of exactly three.
                                mDataList.clear();
                                for (int i = 0; i < response.getPlayRecordItem().length; i++) {
                                    mDataList.add(response.getPlayRecordItem()[i]);
                                }
                                mRecordAdapter.notifyDataSetChanged();
                            } else {
                                mTipsView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request also shows the tips.
            mTipsView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

    }
}
