/*
 * Lets the user pick two or four live channels for a split-screen player, then opens the matching
 * player screen. The intent extra "type" read in initData sets both how many picks the adapter is
 * built for and which player onSubmitClick launches. The grid is first filled from a cached
 * channel list. A network request then refreshes it, and its callback overwrites the same channels
 * list through applyChannels. Picks live in mSelectDatas, which is shared with the adapter; cancel
 * clears it, and submit checks its size before passing each pick's id and type to the player.
 */
package com.unicom.wotv.controller.main.sopcast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.adapter.SelectChannelAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.SopcastChannelsCallback;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.controller.main.sopcast.multiscreen.VideoDoubleDifferScreenActivity;
import com.unicom.wotv.controller.main.sopcast.multiscreen.VideoDoubleScreenActivity;
import com.unicom.wotv.controller.main.sopcast.multiscreen.VideoMultiScreenActivity;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 多屏切换频道选择
 */
@ContentView(R.layout.activity_select_channel)
public class SelectChannelActivity extends WOTVBaseFragmentActivityV2 {
    private final String tag = SelectChannelActivity.class.getSimpleName();
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleText;
    @ViewInject(R.id.channel_list_gridview)
    private GridView channelGridView;

    /**
     * Holds the picked channels in pick order; the same list instance goes to the adapter, and
     * onSubmitClick maps index 0 to id1/type1, index 1 to id2/type2, and so on.
     */
    public ArrayList<SopcastServiceListItem> mSelectDatas = new ArrayList<SopcastServiceListItem>();
    private List<SopcastServiceListItem> channels;
    private HttpRequester httpRequest;
    private SelectChannelAdapter adapter;
    private JsonCacheDao channelFetcher;
    /**
     * Selection mode from the launching intent; 0 (no extra, or any value other than 1 to 3)
     * matches none of the constants below, which leaves adapter unset and makes submit do nothing.
     */
    private int type = 0;
    public static final int TYPE_DOUBLE_DIFFER = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_MULTI = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache reader has to exist before initData runs, because initData calls fetchChannels
        // straight away.
        channelFetcher = new JsonCacheDao();
        initData();
    }

    /**
     * 初始化变量数据
     */
    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        httpRequest = new HttpRequester(tag);
        titleText.setText("选择您需要的频道");
        channels = new ArrayList<SopcastServiceListItem>();
        // The last adapter argument is the pick count the mode needs: 2 for both double modes and
        // 4 for multi, the same counts onSubmitClick checks before launching.
        switch (type) {
            case TYPE_DOUBLE_DIFFER:
                adapter = new SelectChannelAdapter(this,  channels, mSelectDatas, 2);
                break;
            case TYPE_DOUBLE:
                adapter = new SelectChannelAdapter(this,  channels, mSelectDatas, 2);
                break;
            case TYPE_MULTI:
                adapter = new SelectChannelAdapter(this,  channels, mSelectDatas, 4);
                break;
            default:
                break;
        }
        channelGridView.setAdapter(adapter);
        // Cache first, then network: cached channels show at once, and when the request returns,
        // applyChannels replaces them; both the cache read and the request use id/type 1.
        fetchChannels(1);
        requestChannels(1, false);
    }

    /**
     * 获取频道列表缓存数据
     */
    private boolean fetchChannels(int id) {
        // Returns true whenever a non-empty cached string is found, even if it parses to no
        // channels. The list is replaced only when the parsed data has at least one channel, so an
        // empty entry keeps what is shown. Parse errors are recorded and give false.
        try {
            // The cache key is the one the channel lists write, with the id appended, so id 1 reads the entry
            // ending in "channelList1".
            String json = channelFetcher.getValue("http://api.example:8090/video/1.2.0/channelList" + id);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                ChannelsData channelsData = gson.fromJson(json, ChannelsData.class);
                if (channelsData != null && DeviceInfoUtils.isListNotEmpty(channelsData.getChannels())) {
                    // Clearing and refilling keeps the same list instance the adapter was built
                    // with, so notifyDataSetChanged picks up the new rows.
                    channels.clear();
                    for (int i = 0; i < channelsData.getChannels().size(); i++) {
                        channels.add(channelsData.getChannels().get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag,e.toString());
        }
        return false;
    }

    /**
     * 通过接口获取不同频道数据
     */
    private void requestChannels(int type, final boolean refresh) {
        // The parameter type shadows the field, so the value posted is the argument (1 from
        // initData), not the selection mode. Parameters go as two parallel arrays, keys[i] paired
        // with vals[i], and the mobile number comes from the application's user info.
        try {
            String[] keys = new String[2];
            keys[0] = "type";
            keys[1] = "mobile";
            String[] vals = new String[2];
            vals[0] = "" + type;
            vals[1] = WOTVApplication.getInstance().getUserInfo().getMobile();
            httpRequest.postSignedParams("http://tv.media.example:8090/wovideo/1.2.0/channelList", keys, vals, true, new SopcastChannelsCallback() {
                @Override
                public void onResponse(Object response) {
                    handleChannels((ChannelsData) response);
                }

                @Override
                public void onAfter() {
                    if(refresh){

                    }
                    super.onAfter();
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LogUtils.error(tag, e.toString());
                }

                // Runs applyChannels inside its own try so that a bad response is recorded rather
                // than thrown out of the callback.
                public void handleChannels(ChannelsData channelsData) {
                    try {
                        applyChannels(channelsData);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(tag, e);
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    /**
     * 更新频道列表
     */
    private void applyChannels(ChannelsData data) throws Exception{
        // A null response or one with no channels leaves the current list, such as the cached
        // rows, in place.
        if (data != null && DeviceInfoUtils.isListNotEmpty(data.getChannels())) {
            channels.clear();
            for (int i = 0; i < data.getChannels().size(); i++) {
                channels.add(data.getChannels().get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交点击
     */
    @Event(R.id.grid_select_submit)
    private void onSubmitClick(View view) {
        // Stays null unless the mode is known and the pick count is exact; only then is the player
        // started and this screen finished. For example, multi mode with 3 picks shows the
        // 4-channel toast and the screen stays open.
        Intent intent = null;
        switch (type) {
            case TYPE_DOUBLE_DIFFER:
                if (mSelectDatas.size() != 2) {
                    Toast.makeText(this, "请选择2路频道", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(SelectChannelActivity.this, VideoDoubleDifferScreenActivity.class);
                    intent.putExtra("id1", mSelectDatas.get(0).getId());
                    intent.putExtra("type1", mSelectDatas.get(0).getType());
                    intent.putExtra("id2", mSelectDatas.get(1).getId());
                    intent.putExtra("type2", mSelectDatas.get(1).getType());
                    Bundle bundle = new Bundle();
                    // Besides the numbered id and type extras, the whole pick list goes under
                    // "data" inside a nested Bundle.
                    bundle.putSerializable("data", mSelectDatas);
                    intent.putExtra("data", bundle);
                }
                break;
            case TYPE_DOUBLE:
                if (mSelectDatas.size() != 2) {
                    Toast.makeText(this, "请选择2路频道", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(SelectChannelActivity.this, VideoDoubleScreenActivity.class);
                    intent.putExtra("id1", mSelectDatas.get(0).getId());
                    intent.putExtra("type1", mSelectDatas.get(0).getType());
                    intent.putExtra("id2", mSelectDatas.get(1).getId());
                    intent.putExtra("type2", mSelectDatas.get(1).getType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mSelectDatas);
                    intent.putExtra("data", bundle);
                }
                break;
            case TYPE_MULTI:
                if (mSelectDatas.size() != 4) {
                    Toast.makeText(this, "请选择4路频道", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(SelectChannelActivity.this, VideoMultiScreenActivity.class);
                    intent.putExtra("id1", mSelectDatas.get(0).getId());
                    intent.putExtra("type1", mSelectDatas.get(0).getType());
                    intent.putExtra("id2", mSelectDatas.get(1).getId());
                    intent.putExtra("type2", mSelectDatas.get(1).getType());
                    intent.putExtra("id3", mSelectDatas.get(2).getId());
                    intent.putExtra("type3", mSelectDatas.get(2).getType());
                    intent.putExtra("id4", mSelectDatas.get(3).getId());
                    intent.putExtra("type4", mSelectDatas.get(3).getType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mSelectDatas);
                    intent.putExtra("data", bundle);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * 取消选择
     */
    @Event(R.id.grid_select_cancle)
    private void onCancleClick(View view) {
        // Clearing the shared list and then notifying lets the adapter redraw with no picks.
        mSelectDatas.clear();
        adapter.notifyDataSetChanged();
    }

    public void pageBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled while the requester still exists, and the adapter is detached
        // before the list it reads is cleared and released.
        httpRequest.cancelRequests();
        httpRequest = null;
        channelGridView.setAdapter(null);
        channels.clear();
        channels = null;
        adapter = null;
        super.onDestroy();
    }
}
