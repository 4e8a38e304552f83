/*
 * Lists the videos for one tag in a three-column animated grid, with the tag, column name, column
 * id and optional menu id read from the intent. onCreate builds the views and adapter, wires the
 * listeners, then requests the first batch using the tag shown in the title view. Load-more
 * requests read the tag back from that view and append results while the server's total exceeds
 * the loaded count. Each response goes through showVideos, which updates totalCount and the shared
 * videos list, and tapping a cell opens that video through VideoDetailLauncher.
 */
package com.unicom.wotv.controller.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TagVideoAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TagVideo;
import com.unicom.wotv.bean.network.TagVideoData;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.TagVideoCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CustomMaterialRefreshLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_special_tag)
public class SpecialTagActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {
    private String TAG = "SpecialTagActivity";

    @ViewInject(R.id.back_btn)
    private ImageView backBtn;

    @ViewInject(R.id.tag_name)
    private TextView tagNameView;

    @ViewInject(R.id.video_refresh_view)
    private CustomMaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.video_list)
    private RecyclerView videoList;


    private HttpRequester apiClient;

    /**
     * Shared with videoAdapter and indexed directly by the item-click position, so it is only
     * changed in place.
     */
    private ArrayList<TagVideo> videos = new ArrayList<>();

    private TagVideoAdapter videoAdapter;

    private VideoDetailLauncher videoJumpHelper;

    private String columnName;

    private String columnId;

    private String menuId;
    // for Animation

    protected int animDuration = 1000;

    /**
     * Total number of matching videos from the last response that had items; it is 0 until then,
     * so load-more before any data just ends.
     */
    private int totalCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews creates videoAdapter, which bindListeners needs for its click listener, so
        // this order must stay.
        initViews();

        bindListeners();

        apiClient = new HttpRequester<>(TAG);

        String tagName = getIntent().getStringExtra("tag");

        columnName = getIntent().getStringExtra("columnName");

        columnId = getIntent().getStringExtra("columnId");

        menuId = getIntent().getStringExtra("menuId");

        // The title view also stores the tag: refresh and load-more read it back from here.
        tagNameView.setText(tagName);

        loadVideos(false, tagName);

        videoJumpHelper = new VideoDetailLauncher(this,apiClient);
    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);

        videoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TVVideo tempVideo = videos.get(position);

                // A missing menu id is passed as an empty string instead of null.
                if (!TextUtils.isEmpty(menuId)) {
                    videoJumpHelper.openByGoToWhere(columnName, tempVideo, menuId);
                } else {
                    videoJumpHelper.openByGoToWhere(columnName, tempVideo, "");
                }

            }
        });

        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // isRefresh true makes showVideos clear the list before adding the response.
                loadVideos(true, tagNameView.getText().toString());
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                // More is fetched only while the server total exceeds what is loaded, e.g. a total
                // of 25 with 20 loaded sends another request, and 25 with 25 loaded just ends the
                // load-more state.
                if (totalCount > videos.size()) {

                    loadVideos(false, tagNameView.getText().toString());
                } else {
                    SpecialTagActivity.this.refreshLayout.finishRefreshLoadMore();
                }

            }
        });
    }

    private void initViews() {
        refreshLayout.setCanRefresh(false);
        refreshLayout.setLoadMore(true);

        videoAdapter = new TagVideoAdapter(this, R.layout.special_tag_video_item, videos);
        AnimationAdapter adapterAnimation = new AnimationAdapter(videoAdapter);
        // false animates items each time they are bound, not only the first time they appear.
        adapterAnimation.setFirstOnly(false);
        adapterAnimation.setDuration(animDuration);
        adapterAnimation.setInterpolator(new OvershootInterpolator(1.f));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(adapterAnimation);

    }


    private void loadVideos(final boolean isRefresh, String tagName) {
        // An empty tag sends no request, so nothing loads and no dialog appears.
        boolean isParamValid = !TextUtils.isEmpty(tagName);

        try {
            if (isParamValid) {
                String[] finalParams;
                String[] finalParamsValue;
                // Keys and values are matched by index; menu_id is added only when a menu id was
                // given.
                if (!TextUtils.isEmpty(menuId)) {
                    finalParams = new String[]{"mobile", "keyword", "columnid", "menu_id"};
                    finalParamsValue = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile(), tagName, columnId, menuId};
                } else {
                    finalParamsValue = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile(), tagName, columnId};
                    finalParams = new String[]{"mobile", "keyword", "columnid"};
                }

                apiClient.postSignedParams("http://media.example:8090/video/1.2.0/searchVideo", finalParams, finalParamsValue, true, new TagVideoCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Failures are only logged, so the list stays as it was.
                        LogUtils.logError(TAG, e.toString());
                    }

                    @Override
                    public void onResponse(Object o) {
                        TagVideoData tagVideoData = (TagVideoData) o;
                        handleData(tagVideoData);
                    }

                    @Override
                    public void onBefore(Request request) {
                        // Each request shows a loading dialog; onAfter dismisses it and ends both
                        // the refresh and load-more states.
                        super.onBefore(request);

                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissDialog();
                        SpecialTagActivity.this.refreshLayout.finishRefreshLoadMore();

                        SpecialTagActivity.this.refreshLayout.finishRefresh();
                    }

                    public void handleData(TagVideoData result) {
                        try {
                            // Exceptions while updating the list are recorded instead of escaping
                            // into the callback.
                            showVideos(result, isRefresh);
                        } catch (Exception e) {
                            CrashHandler.getInstance().recordException(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());

        }

    }

    private void showVideos(TagVideoData result, boolean isRefresh) throws Exception {

        // Only status "0" counts as success; any other status changes nothing.
        if (result != null && result.getStatus().equals("0")) {
            if (DeviceInfoUtils.isListNotEmpty(result.getContent())) {
                //video changed and update ui
                if (isRefresh) {
                    // A refresh replaces the list, while the first load and load-more append to
                    // it.
                    videos.clear();
                }
                // totalCount changes only when the response has items; an empty response keeps the
                // old total and shows a toast.
                totalCount = result.getTotal();

                videos.addAll(result.getContent());
                videoAdapter.notifyDataSetChanged();
            } else {
                // no videos
                Toast.makeText(this, "暂无推荐内容", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                SpecialTagActivity.this.finish();
                break;
        }
    }
}
