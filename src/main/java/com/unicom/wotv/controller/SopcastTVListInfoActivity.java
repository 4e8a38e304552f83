/*
 * Shows one category of TV channels as a list and a picture gallery, with a schedule for the
 * chosen channel, and starts playback of that channel. On create, the intent's "type" picks one of
 * three channel-id whitelists. The full channel list is fetched and filtered into mChannelDatas,
 * which backs both the list adapter and the gallery adapter. Picking a channel in either view
 * fetches its play link once and stores it in the item, and reloads the schedule when the position
 * changes; mRequestingChannelId discards schedule replies for channels no longer requested. The
 * play button opens the player with the stored link, or requests the link again if it is still
 * empty.
 */
package com.unicom.wotv.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TVSopcastChannelAdapterV2;
import com.unicom.wotv.adapter.TVSopcastChannelGalleryAdapter;
import com.unicom.wotv.adapter.TVSopcastChannelProgramAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.SopcastTVData;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.SopcastServiceListCallback;
import com.unicom.wotv.network.callback.SopcastTVDataCallback;
import com.unicom.wotv.network.callback.TVChannelProgramCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_tv_list_info)
public class SopcastTVListInfoActivity extends WOTVBaseActivity implements View.OnClickListener, TVSopcastChannelProgramAdapter.OnCurProgramPlayListener, AdapterView.OnItemClickListener {

    private final String TAG = SopcastTVListInfoActivity.class.getSimpleName();

    @ViewInject(R.id.local_tv_channel_listview)
	private ListView mChannelListView;


    @ViewInject (R.id.local_tv_channel_title_tv)
    private TextView mTitleView;

    @ViewInject (R.id.local_tv_channel_finish_iv)
    private ImageView mFinishBtn;

    @ViewInject(R.id.local_tv_program_listview)
    private ListView mTVProgramListView;

    @ViewInject (R.id.local_tv_start_play_btn)
    private ImageView mPlayBtn;

    @ViewInject (R.id.local_tv_channel_program_pic_gallery)
    Gallery mProgramPicGallery;

    /**
     * Shown while the schedule is empty or loading, and hidden only when a non-empty schedule
     * arrives.
     */
    @ViewInject (R.id.tvlist_program_txt)
    private TextView mTipTextView;

    /**
     * Seven day labels, index 0 Monday through 6 Sunday, addressed with a 1-based day number minus
     * one.
     */
    private TextView[] mWeekDayTv;
    private TVSopcastChannelGalleryAdapter imageAdapter;
    /**
     * Chosen day, 1 (Monday) to 7 (Sunday); reSetTextViewColor indexes mWeekDayTv with it, so any
     * other value throws.
     */
    private int curClickDayForWeek = 0;//点击星期，默认取当前星期
    /**
     * Today's day number from Util.getWeekOfDate, in the same 1 to 7 range.
     */
    private int curDayForWeek = 0;
    private int curChannelId = 0;
    /**
     * Index in mChannelDatas of the selected channel, shared by the list, the gallery and the play
     * button; it starts at 0, so the first filtered channel's schedule loads after the channel
     * list arrives.
     */
    private int curChannelPosition = 0;

    /**
     * Shared by both channel adapters, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SopcastServiceListItem> mChannelDatas;
    private TVSopcastChannelAdapterV2 mChannelListAdapter;
    /**
     * Shared with mChannelProgramListAdapter and likewise only mutated in place, followed by
     * notifyDataSetChanged.
     */
    private List<TVChannelProgramItem> mChannelProgramInfos;
    private TVSopcastChannelProgramAdapter mChannelProgramListAdapter;
    private HttpUtils mHttpUtils;
    /**
     * Id of the latest schedule request; replies carrying any other id are dropped.
     */
    private String mRequestingChannelId;

    /**
     * Whitelist for type 1; it holds the same 45 ids as filterCCTV followed by filterWS, so type 1
     * shows the union of the other two. Ids are compared as whole strings, so "11" does not match
     * "611".
     */
    private String[] filterAll = new String[]{"601","602","603","604","605","606","607","608","609","610",
                                                "11","612","613","13","614","15","619","631","632","633","637",
                                                "621","657","638","653","36","50","643","673","47","45",
                                                "665","651","49","52","35","44","46","59","58","654",
                                                "634","642","30","65"};
    /**
     * Whitelist used for type 3.
     */
    private String[] filterCCTV = new String[]{"601","602","603","604","605","606","607","608","609","610",
                                                "11","612","613","13","614","15","619"};
    /**
     * Whitelist used for type 2.
     */
    private String[] filterWS = new String[]{"631","632","633","637","621","657","638","653","36","50",
                                                "643","673","47","45","665","651","49","52","35","44",
                                                "46","59","58","654","634","642","30","65"};

    /**
     * List views of the arrays above, used only for contains lookups while filtering.
     */
    private List<String> filterAllList;
    private List<String> filterCCTVList;
    private List<String> filterWSList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mHttpUtils = new HttpUtils(this);
        filterAllList = Arrays.asList(filterAll);
        filterCCTVList = Arrays.asList(filterCCTV);
        filterWSList = Arrays.asList(filterWS);

		String name = getIntent().getStringExtra("name");
        mTitleView.setText(name);

        //id ,周一到周日
        mWeekDayTv = new TextView[7];
        mWeekDayTv[0] = (TextView)findViewById(R.id.local_tv_week_monday_tv);
        mWeekDayTv[1] = (TextView)findViewById(R.id.local_tv_week_tuesday_tv);
        mWeekDayTv[2] = (TextView)findViewById(R.id.local_tv_week_wednesday_tv);
        mWeekDayTv[3] = (TextView)findViewById(R.id.local_tv_week_thursday_tv);
        mWeekDayTv[4] = (TextView)findViewById(R.id.local_tv_week_friday_tv);
        mWeekDayTv[5] = (TextView)findViewById(R.id.local_tv_week_saturday_tv);
        mWeekDayTv[6] = (TextView)findViewById(R.id.local_tv_week_sunday_tv);
        mTipTextView = (TextView)findViewById(R.id.tvlist_program_txt);
        mTipTextView.setVisibility(View.VISIBLE);

        mFinishBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);

        mChannelProgramInfos = new ArrayList<>();
        // Util.getWeekOfDate must return 1 to 7 with Monday as 1 to match the label order; for
        // example, Wednesday gives 3, which highlights index 2.
        curDayForWeek = curClickDayForWeek = Util.getWeekOfDate();
        mWeekDayTv[curDayForWeek - 1].setTextColor(getResources().getColor(R.color.common_blue));
        mChannelDatas = new ArrayList<SopcastServiceListItem>();

        // Both adapters get the live lists, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        mChannelListAdapter = new TVSopcastChannelAdapterV2(this,mChannelDatas);
        mChannelListView.setAdapter(mChannelListAdapter);
        mChannelProgramListAdapter =new TVSopcastChannelProgramAdapter(this,mChannelProgramInfos);
        mTVProgramListView.setAdapter(mChannelProgramListAdapter);
        mChannelProgramListAdapter.setOnCurProgramPlayListener(this);
        mChannelListView.setOnItemClickListener(this);


        // The channel request is asynchronous, so the lists are still empty when initView returns.
        setChannelInfos();
    }

    /**
     * Requests the play link on every tap, and getChannelInfoFromRemote skips the request when a
     * link is already stored. The schedule and the gallery position change only when the tapped
     * row differs from the current one, so tapping the selected row makes no new schedule request.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取播放地址
        getChannelInfoFromRemote(mChannelDatas.get(position).getId(), position);
        //获取节目单
        if(curChannelPosition != position){
            getCurrentEventList(mChannelDatas.get(position).getId());
        }
        if(curChannelPosition != position){
            mProgramPicGallery.setSelection(position);
        }
        curChannelPosition = position;
        curChannelId = position;
    }

    /**
     * Called by the schedule adapter; it scrolls the schedule list to that row and ignores
     * positions past the end.
     */
    @Override
    public void onPlay(int position) {
        if(mChannelProgramInfos.size() > position){
            mTVProgramListView.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_tv_channel_finish_iv:
                finish();
                break;
            case R.id.local_tv_start_play_btn:
                //播放当前视频

                if(mChannelDatas.size() > curChannelPosition){
                    // With an empty link, the link is requested again and a toast is shown, and
                    // nothing plays; the user has to press play again once the reply has stored
                    // the link.
                    if(!TextUtils.isEmpty(mChannelDatas.get(curChannelPosition).getPlayLink())){
                        // The player receives the link, a flag marking this as a sopcast stream,
                        // and the channel name as the program title.
                        Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);
                        intent.putExtra("resUrl",mChannelDatas.get(curChannelPosition).getPlayLink());
                        intent.putExtra("isSopcast",true);
                        intent.putExtra("mProgramName",mChannelDatas.get(curChannelPosition).getName());
                        startActivity(intent);
                    }else{
                        getChannelInfoFromRemote(mChannelDatas.get(curChannelPosition).getId(), curChannelPosition);
                        Toast.makeText(this, "正在重新获取播放地址", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // The day cases map each label to its array index plus one and only move the
            // highlight; the schedule request itself sends no day.
            case R.id.local_tv_week_sunday_tv:
                //周日
                curClickDayForWeek = 7;
                reSetTextViewColor();
                break;
            case R.id.local_tv_week_monday_tv:
                //周一
                curClickDayForWeek = 1;
                reSetTextViewColor();
                break;
            case R.id.local_tv_week_tuesday_tv:
                //周二
                curClickDayForWeek = 2;
                reSetTextViewColor();
                break;
            case R.id.local_tv_week_wednesday_tv:
                //周三
                curClickDayForWeek = 3;
                reSetTextViewColor();

                break;
            case R.id.local_tv_week_thursday_tv:
                curClickDayForWeek = 4;
                //周四
                reSetTextViewColor();

                break;
            case R.id.local_tv_week_friday_tv:
                //周五
                curClickDayForWeek = 5;
                reSetTextViewColor();
                break;
            case R.id.local_tv_week_saturday_tv:
                //周六
                curClickDayForWeek = 6;
                reSetTextViewColor();
                break;
        }
    }

    /**
     * Paints every label white, then the chosen one blue, so exactly one label is highlighted.
     */
    private void reSetTextViewColor(){
        for(int i = 0;i<mWeekDayTv.length;i++){
            mWeekDayTv[i].setTextColor(getResources().getColor(R.color.common_white));
        }
        mWeekDayTv[curClickDayForWeek-1].setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * 初始化频道信息
     */
    private void setChannelInfos(){
        // Defaults to -1; any value other than 1, 2 or 3 fetches nothing, and both lists stay
        // empty.
        int type = getIntent().getIntExtra("type",-1);
        switch (type){
            case 1:
                getChannelListFromRemaote(1);
                break;
            case 2:
                getChannelListFromRemaote(2);
                break;
            case 3:
                getChannelListFromRemaote(3);
                break;
        }
    }

    //获取当前频道节目单
    private void getCurrentEventList(final String channelId) {
        // An empty id leaves the current schedule and mRequestingChannelId unchanged and only
        // shows the tip.
        if(TextUtils.isEmpty(channelId)){
            mTipTextView.setVisibility(View.VISIBLE);
            return;
        }else{
            // Clears the old schedule at once so it is not shown under the new channel.
            // mRequestingChannelId is set before the request so its reply can be matched.
            mChannelProgramInfos.clear();
            mChannelProgramListAdapter.notifyDataSetChanged();
            mRequestingChannelId = channelId;
            mTipTextView.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("id",channelId);
            paramJson.put("terminal_type",1);
            // Asks for at most 100 schedule entries for the channel.
            paramJson.put("count",100);
            mHttpUtils.postByJSON("http://203.0.113.7:8080/EPGPORTAL/currentEventList", paramJson, new TVChannelProgramCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Failures are only printed; the list stays empty and the tip stays visible.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(List<TVChannelProgramItem> response) {
                    // For example, tap channel A, then B: if A's reply arrives late, "A" does not
                    // equal the stored "B", so it is discarded.
                    if(!channelId.equals(mRequestingChannelId)){
                        return;
                    }
                    // A null or empty reply leaves the cleared list and the visible tip as they
                    // are.
                    if(response != null && response.size() > 0 ){
                        mTipTextView.setVisibility(View.GONE);
                        mChannelProgramInfos.clear();
                        mChannelProgramInfos.addAll(response);
                        mChannelProgramListAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building the request, including JSONObject.put.
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }

    }

    /**
     * Allows one automatic retry of the channel-list request; once cleared it stays false, so at
     * most one retry happens per activity instance.
     */
    private boolean isFirstError = true;
    /**
     * 获取该类型下的所有频道信息
     */
    private void getChannelListFromRemaote(final int type) {
        try {
            JSONObject paramJson = new JSONObject();
            // Sends the current user token, which must already be set in WOTVApplication.
            paramJson.put("token", WOTVApplication.getInstance().getUserToken().getToken());
            paramJson.put("terminal_type",1);
            mHttpUtils.postByJSON("http://203.0.113.7:8080/EPGPORTAL/channelAllList", paramJson, new SopcastServiceListCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    WOLog.e(TAG,e.toString());
                    if(isFirstError){
                        isFirstError = false;
                        getChannelListFromRemaote(type);
                    }
                }

                @Override
                public void onResponse(List<SopcastServiceListItem> response) {
                    // A null or empty reply keeps the previously shown channels untouched.
                    if(response != null && response.size() > 0){
                        // The filter keeps the server's order, not the whitelist's; for example, a
                        // reply with ids "602", "999", "601" under type 3 yields "602", "601".
                        mChannelDatas.clear();
                        switch (type){
                            case 1:
                                //全部频道,过滤，少部分
                                for(int i = 0;i<response.size();i++){
                                    if(filterAllList.contains(response.get(i).getId())){
                                        mChannelDatas.add(response.get(i));
                                    }
                                }
                                break;
                            case 2:
                                for(int i = 0;i<response.size();i++){
                                    if(filterWSList.contains(response.get(i).getId())){
                                        mChannelDatas.add(response.get(i));
                                    }
                                }
                                break;
                            case 3:
                                for(int i = 0;i<response.size();i++){
                                    if(filterCCTVList.contains(response.get(i).getId())){
                                        mChannelDatas.add(response.get(i));
                                    }
                                }
                                break;
                        }
                        mChannelListAdapter.notifyDataSetChanged();
                        // Rebuilds the gallery from the new list, then loads the schedule for
                        // curChannelPosition, which is 0 on the first load.
                        setGallery();
                        if(mChannelDatas != null && mChannelDatas.size() >0){
                            getCurrentEventList(mChannelDatas.get(curChannelPosition).getId());
                        }
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    /**
     * Builds a fresh gallery adapter over mChannelDatas on each call, then restores the selection
     * to curChannelPosition.
     */
    private void setGallery() {
        imageAdapter = new TVSopcastChannelGalleryAdapter(this, mChannelDatas);
        mProgramPicGallery.setAdapter(imageAdapter);
        mProgramPicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                //获取播放地址
                if(v != null){
                    getChannelInfoFromRemote(mChannelDatas.get(position).getId(), position);
                    //获取节目单
                    if(curChannelPosition != position){
                        getCurrentEventList(mChannelDatas.get(position).getId());
                    }
                    curChannelPosition = position;
                    // The selected image grows vertically from 0.8 to 1 over 600 ms; the X
                    // animators run from 1 to 1, so only height changes.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1f);
                    imgScaleUpYAnim.setDuration(600);
                    ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1f);
                    imgScaleUpXAnim.setDuration(600);
                    animatorSet.playTogether(imgScaleUpYAnim, imgScaleUpXAnim);
                    animatorSet.start();

                    // Every other visible child shrinks vertically back to 0.8 over 100 ms, so
                    // only the selected image stands at full height.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i) != v) {
                            View child = parent.getChildAt(i);
                            ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(child, "scaleY", 1.0f, 0.8f);
                            imgScaleDownYAnim.setDuration(100);
                            ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(child, "scaleX", 1f, 1f);
                            imgScaleDownXAnim.setDuration(100);
                            animatorSet.playTogether(imgScaleDownXAnim, imgScaleDownYAnim);
                            animatorSet.start();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restoring the selection can fire onItemSelected, which may request that channel's play
        // link.
        mProgramPicGallery.setSelection(curChannelPosition);
    }




    /**
     * 获取频道播放信息
     * @param channelID 频道ID
     */
    private void getChannelInfoFromRemote(final String channelID,final int position) {
        //已经记录播放地址不再重新获取
        if(TextUtils.isEmpty(mChannelDatas.get(position).getPlayLink())){
            // Runs only when the item at position has no stored link. channelID must be the id of
            // that item, because the reply's link is written to the item at the same position.
            try {
                JSONObject paramJson = new JSONObject();
                paramJson.put("token", WOTVApplication.getInstance().getUserToken().getToken());
                paramJson.put("id",channelID);
                paramJson.put("terminal_type",1);
                mHttpUtils.postByJSON("http://203.0.113.7:8080/EPGPORTAL/tvPlay", paramJson, new SopcastTVDataCallback() {
                    // Failures are ignored; the link stays empty, so the next play press requests
                    // it again.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(SopcastTVData response) {
                        if(response != null){
                            // Only ret "0" with service info is treated as success; in every other
                            // case no link is stored, and only another tap or play press requests
                            // it again.
                            if("0".equals(response.getRet()) && response.getServiceinfo() != null){
                                mChannelDatas.get(position).setPlayLink(response.getServiceinfo().getPlayLink());
                            }else{
                                //刷新token
                                WOTVApplication.getInstance().getGuestToken();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Logs errors thrown while building the request, such as from the token lookup or
                // JSONObject.put.
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }


    }
}
