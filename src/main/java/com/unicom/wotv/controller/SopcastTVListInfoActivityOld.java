/*
 * Shows a list of live TV channels chosen by the "type" intent extra, a weekday picker, a per-day
 * program schedule fetched over HTTP, and an image gallery, and starts the player on the chosen
 * stream. onCreate builds the views, then initData fills the channel list and marks today's
 * weekday; no schedule is requested until a weekday is tapped. A channel tap only records its id,
 * stream URL and name in fields. The next weekday tap sends that id, with the day's offset from
 * today, to getLiveProgram, whose callback refills the shared schedule list and toggles the tip
 * text. The play button hands the last recorded URL and name to VideoHorizonPlayerActivity.
 */
package com.unicom.wotv.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.DemoTVChannelListAdapter;
import com.unicom.wotv.adapter.TVSopcastChannelProgramAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the finish, play and weekday views, as the channel list's
 * item listener, and as the program adapter's play listener.
 */
public class SopcastTVListInfoActivityOld extends WOTVBaseActivity implements View.OnClickListener, TVSopcastChannelProgramAdapter.OnCurProgramPlayListener,
        AdapterView.OnItemClickListener {
    /**
     * Used as the log tag when a schedule request or its parsing fails.
     */
    private final String TAG = SopcastTVListInfoActivityOld.class.getSimpleName();
    private ListView mChannelListView;
    private TextView mTitleView;
    private ListView mTVProgramListView;
    /**
     * Index 0 is Monday through index 6 Sunday, so a weekday number d from 1 (Monday) to 7
     * (Sunday) maps to index d - 1.
     */
    private TextView[] mWeekDayTv;
    private ImageView mFinishBtn;


    /**
     * Adapter for the schedule list; it calls back onPlay on this activity.
     */
    private TVSopcastChannelProgramAdapter mChannelProgramListAdapter;
    /**
     * Backs the program list adapter; getLiveProgram's callback refills it in place and notifies
     * the adapter, and onPlay reads its size for a bounds check.
     */
    private List<TVChannelProgramItem> mChannelProgramInfos;
    /**
     * Weekday number last tapped, 1 (Monday) to 7 (Sunday); its view is the one drawn blue.
     */
    private int curClickDayForWeek = 0;
    /**
     * Today's weekday number, set once in initData; each request's day offset is
     * curClickDayForWeek minus this.
     */
    private int curDayForWeek = 0;
    /**
     * Channel id sent with each schedule request; starts as the first channel's id and changes on
     * a channel tap.
     */
    private int curChannelId = 0;
    private DemoTVChannelListAdapter mChannelListAdapter;
    /**
     * Channels built by setDemoChannelInfos; list positions are the row positions onItemClick
     * receives.
     */
    private List<TVChannelInfoDemo> mChannelInfos;
    /**
     * Shown while the schedule list is empty and hidden once a response fills it.
     */
    private TextView mTipTextView;


    private String cResUrl;
    /**
     * Stream URL handed to the player; preset by setDemoChannelInfos and replaced on each channel
     * tap.
     */
    private String hResUrl;
    private ImageView mPlayBtn;
    /**
     * Channel name passed to the player along with the URL.
     */
    private String mProgramName;

    //图片滑动条
    Gallery mProgramPicGallery;

    //准备好图片
    private int[] myImageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sopcast_tv_list_info);
        initView();
    }

    private void initView() {
        String name = getIntent().getStringExtra("name");
        mChannelListView = (ListView) findViewById(R.id.local_tv_channel_listview);
        mTitleView = (TextView) findViewById(R.id.local_tv_channel_title_tv);
        mTitleView.setText(name);
        mTVProgramListView = (ListView) findViewById(R.id.local_tv_program_listview);
        mWeekDayTv = new TextView[7];
        mWeekDayTv[0] = (TextView) findViewById(R.id.local_tv_week_monday_tv);
        mWeekDayTv[1] = (TextView) findViewById(R.id.local_tv_week_tuesday_tv);
        mWeekDayTv[2] = (TextView) findViewById(R.id.local_tv_week_wednesday_tv);
        mWeekDayTv[3] = (TextView) findViewById(R.id.local_tv_week_thursday_tv);
        mWeekDayTv[4] = (TextView) findViewById(R.id.local_tv_week_friday_tv);
        mWeekDayTv[5] = (TextView) findViewById(R.id.local_tv_week_saturday_tv);
        mWeekDayTv[6] = (TextView) findViewById(R.id.local_tv_week_sunday_tv);

        mTipTextView = (TextView) findViewById(R.id.tvlist_program_txt);
        // The tip starts visible because no schedule is loaded until a weekday is tapped.
        mTipTextView.setVisibility(View.VISIBLE);
        for (int i = 0; i < mWeekDayTv.length; i++) {
            mWeekDayTv[i].setOnClickListener(this);
        }

        mFinishBtn = (ImageView) findViewById(R.id.local_tv_channel_finish_iv);
        mFinishBtn.setOnClickListener(this);

        mPlayBtn = (ImageView) findViewById(R.id.local_tv_start_play_btn);
        mPlayBtn.setOnClickListener(this);

        // initData must run after the weekday views are found, since it colors today's view, and
        // before the adapters are built, since it creates both lists they wrap.
        initData();

        mChannelListAdapter = new DemoTVChannelListAdapter(this, mChannelInfos);
        mChannelListView.setAdapter(mChannelListAdapter);


        mChannelProgramListAdapter = new TVSopcastChannelProgramAdapter(this, mChannelProgramInfos);
        mTVProgramListView.setAdapter(mChannelProgramListAdapter);
        mChannelProgramListAdapter.setOnCurProgramPlayListener(this);
        mChannelListView.setOnItemClickListener(this);

        mProgramPicGallery = (Gallery) findViewById(R.id.local_tv_channel_program_pic_gallery);
        // Fills the gallery from myImageIds, which setDemoChannelInfos has just assigned, and
        // hooks up the selection animation.
        setTestPic();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped channel for the play button and for the next weekday request; the
        // schedule already shown is not refetched here.
        hResUrl = mChannelInfos.get(position).getDemoUrl();
        curChannelId = mChannelInfos.get(position).getChannelId();
        mProgramName = mChannelInfos.get(position).getChannelName();
        // The gallery only moves when it has an image at the same position, so channel rows beyond
        // the image count leave it where it is.
        if (myImageIds.length > position) {
            mProgramPicGallery.setSelection(position);
        }

    }


    @Override
    public void onPlay(int position) {
        // Called by the program adapter; the bounds check stops a position past the end of the
        // schedule from being passed to setSelection.
        if (mChannelProgramInfos.size() > position) {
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
                // The same URL goes under both the "hResUrl" and "resUrl" keys, together with the
                // sopcast flag and the channel name.
                Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);
                intent.putExtra("hResUrl", hResUrl);
                intent.putExtra("resUrl", hResUrl);
                intent.putExtra("isSopcast", true);
                intent.putExtra("mProgramName", mProgramName);
                startActivity(intent);
                break;
            // Sunday is 7, not 0, so the index curClickDayForWeek - 1 in reSetTextViewColor stays
            // within 0 to 6.
            case R.id.local_tv_week_sunday_tv:
                curClickDayForWeek = 7;
                reSetTextViewColor();
                getLiveProgramForDay();

                break;
            case R.id.local_tv_week_monday_tv:
                curClickDayForWeek = 1;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
            case R.id.local_tv_week_tuesday_tv:
                curClickDayForWeek = 2;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
            case R.id.local_tv_week_wednesday_tv:
                curClickDayForWeek = 3;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
            case R.id.local_tv_week_thursday_tv:
                curClickDayForWeek = 4;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
            case R.id.local_tv_week_friday_tv:
                curClickDayForWeek = 5;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
            case R.id.local_tv_week_saturday_tv:
                curClickDayForWeek = 6;
                reSetTextViewColor();
                getLiveProgramForDay();
                break;
        }
    }

    /**
     * Sets all seven weekday views to white, then draws the tapped day's view blue at index
     * curClickDayForWeek - 1; curClickDayForWeek must be 1 to 7.
     */
    private void reSetTextViewColor() {
        for (int i = 0; i < mWeekDayTv.length; i++) {
            mWeekDayTv[i].setTextColor(getResources().getColor(R.color.common_white));
        }
        mWeekDayTv[curClickDayForWeek - 1].setTextColor(getResources().getColor(R.color.common_blue));
    }


    /**
     * Turns the tapped weekday into a day offset from today within the same Monday-to-Sunday week.
     * For example, if today is Wednesday (3), tapping Friday (5) asks for +2 and tapping Monday
     * (1) asks for -2.
     */
    private void getLiveProgramForDay() {
        getLiveProgram(curChannelId, curClickDayForWeek - curDayForWeek);
    }

    /**
     * init data
     */
    private void initData() {
        // get(0) below needs at least one channel, which setDemoChannelInfos adds only for type 0,
        // 1, 3, 4 or 5.
        mChannelInfos = new ArrayList<TVChannelInfoDemo>();
        setDemoChannelInfos();
        curChannelId = mChannelInfos.get(0).getChannelId();

        mChannelProgramInfos = new ArrayList<TVChannelProgramItem>();
        // Util.getWeekOfDate must give 1 to 7 with Monday as 1, because the value indexes
        // mWeekDayTv at value - 1.
        curClickDayForWeek = Util.getWeekOfDate();
        // Both start equal, so tapping today's view asks for offset 0.
        curDayForWeek = curClickDayForWeek;
        mWeekDayTv[curDayForWeek - 1].setTextColor(getResources().getColor(R.color.common_blue));

    }


    /**
     * Builds mChannelInfos from the "type" extra, which defaults to -1. Type 0 gives ten channels,
     * 1 or 5 the first five of those, 3 one channel and 4 five channels. Every branch also sets
     * hResUrl and mProgramName to its first channel and assigns myImageIds.
     */
    private void setDemoChannelInfos() {
        int type = getIntent().getIntExtra("type",-1);
        TVChannelInfoDemo tvChannelInfo = null;
        // Clearing first makes a second call replace the channels rather than append to them.
        mChannelInfos.clear();
        if (type == 0) {
            hResUrl = "http://203.0.113.10/live/main0.m3u8";
            mProgramName = "湖南卫视";
            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("湖南卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_hunanweishi);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main0.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("浙江卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_zhejiangweishi);
            tvChannelInfo.setChannelId(2);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main5.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("东方卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_dongfangweishi);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main3.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("江苏卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_jiangsu);
            tvChannelInfo.setChannelId(2);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main4.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("安徽卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_anhui);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main6.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV3");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv3);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main7.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV6");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv6);
            tvChannelInfo.setChannelId(5);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main8.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV8");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv8);
            tvChannelInfo.setChannelId(5);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main9.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV5+ 4K");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv5_1);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main10.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV5+ 2K");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv5_2);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main11.m3u8");
            mChannelInfos.add(tvChannelInfo);

            //准备好图片
            myImageIds = new int[]{
            };
        } else if(type == 1 || type == 5) {
            hResUrl = "http://203.0.113.10/live/main0.m3u8";
            mProgramName = "湖南卫视";
            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("湖南卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_hunanweishi);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main0.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("浙江卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_zhejiangweishi);
            tvChannelInfo.setChannelId(2);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main5.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("东方卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_dongfangweishi);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main3.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("江苏卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_jiangsu);
            tvChannelInfo.setChannelId(2);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main4.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("安徽卫视");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_anhui);
            tvChannelInfo.setChannelId(1);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main6.m3u8");
            mChannelInfos.add(tvChannelInfo);

            //准备好图片
            myImageIds = new int[]{
            };
        } else if(type == 3) {
            hResUrl = "http://203.0.113.10/live/main10.m3u8";
            mProgramName = "CCTV5+ 4K";
            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV5+ 4K");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv5_1);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main10.m3u8");
            mChannelInfos.add(tvChannelInfo);

            //准备好图片
            myImageIds = new int[]{
            };
        } else if(type == 4) {
            hResUrl = "http://203.0.113.10/live/main7.m3u8";
            mProgramName = "CCTV3";
            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV3");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv3);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main7.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV6");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv6);
            tvChannelInfo.setChannelId(5);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main8.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV8");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv8);
            tvChannelInfo.setChannelId(5);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main9.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV5+ 4K");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv5_1);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main10.m3u8");
            mChannelInfos.add(tvChannelInfo);

            tvChannelInfo = new TVChannelInfoDemo();
            tvChannelInfo.setChannelName("CCTV5+ 2K");
            tvChannelInfo.setLocalLogoRes(R.drawable.local_tv_logo_cctv5_2);
            tvChannelInfo.setChannelId(3);
            tvChannelInfo.setDemoUrl("http://203.0.113.10/live/main11.m3u8");
            mChannelInfos.add(tvChannelInfo);

            //准备好图片
            myImageIds = new int[]{
            };
        }

    }


    /**
     * get live program
     *
     * @param channelId
     * @param day       day offset from today
     */
    public synchronized void getLiveProgram(int channelId, int day) {
        // Query names and values are built as parallel arrays: index 0 holds the channel id as
        // text and index 1 the date string Util.getDate gives for the day offset.
        String[] keys = new String[]{"channelId", "dateTime"};
        String[] values = new String[2];
        values[0] = channelId + "";
        values[1] = Util.getDate(day);
        HttpUtils httpUtils = new HttpUtils(SopcastTVListInfoActivityOld.this);

        // This outer catch only covers exceptions thrown while issuing the request; errors while
        // parsing the response are caught inside onResponse.
        try {
            // A failed request clears any earlier schedule and shows the tip text again.
            httpUtils.get("http://epg.example/live/LiveProgram.jsp?", keys, values, false, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    WOLog.e(TAG, "request failed:" + (e == null ? "" : e.getMessage()));
                    mChannelProgramInfos.clear();
                    mTipTextView.setVisibility(View.VISIBLE);
                    mChannelProgramListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onResponse(String response) {
                    // Any exception in this block, such as a null response or malformed JSON, is
                    // logged and leaves the list and tip as they were, because the list is only
                    // cleared after parsing succeeds.
                    try {
                        String test = response;
                        // skip any prefix before the JSON array
                        if(!test.startsWith("[")) {
                            // For example, a response "data=[...]" is cut to "[...]". With no '['
                            // at all, indexOf returns -1 and substring(-1) throws, and the catch
                            // below logs it.
                            int index = test.indexOf("[");
                            test = test.substring(index);
                        }

                        Gson gson = new Gson();
                        List<TVChannelProgramItem> userList = new ArrayList<TVChannelProgramItem>();
                        // The TypeToken subclass keeps the generic element type, which a plain
                        // class literal would lose to erasure, so Gson builds TVChannelProgramItem
                        // objects.
                        Type type = new TypeToken<ArrayList<TVChannelProgramItem>>() {
                        }.getType();
                        userList = gson.fromJson(test, type);

                        List<TVChannelProgramItem> rs = userList;
                        // A null or empty result clears the schedule already shown and shows
                        // the tip again; the adapter is notified either way.
                        if (mChannelProgramInfos.size() > 0) {
                            mChannelProgramInfos.clear();
                        }
                        if (rs != null && rs.size() > 0) {
                            mChannelProgramInfos.addAll(rs);
                        }
                        mTipTextView.setVisibility(mChannelProgramInfos.isEmpty() ? View.VISIBLE : View.GONE);

                        mChannelProgramListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        WOLog.e(TAG, "start throwable:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the gallery to ImageAdapter and animates each selection. The selected image grows in
     * height from 0.8 to full over 600 ms, while the other visible children shrink to 0.8 over 100
     * ms. scaleX runs from 1.0 to 1.0 in both cases, so only the height changes.
     */
    private void setTestPic() {
        ImageAdapter imageadapter = new ImageAdapter(this);
        mProgramPicGallery.setAdapter(imageadapter);
        mProgramPicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //当某个Item项被选中时所调用的方法

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The null check skips the animation when no view is passed for the selection.
                if (v != null) {
                    AnimatorSet s = new AnimatorSet();
                    ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1.0f);
                    imgScaleUpYAnim.setDuration(600);
                    ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.0f);
                    imgScaleUpXAnim.setDuration(600);
                    s.playTogether(imgScaleUpYAnim, imgScaleUpXAnim);
                    s.start();
                    // Each other child's animators are added to the same set, and the set is
                    // started again after each addition.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i) != v) {
                            View view = parent.getChildAt(i);
                            ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
                            imgScaleDownYAnim.setDuration(100);
                            ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.0f);
                            imgScaleDownXAnim.setDuration(100);
                            s.playTogether(imgScaleDownXAnim, imgScaleDownYAnim);
                            s.start();
                        }
                    }
                }
            }

            //未选择时调用的方法

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts at position 0; onItemClick later moves it to the tapped channel's position when
        // an image exists there.
        mProgramPicGallery.setSelection(0);
    }

    /**
     * Supplies one ImageView per entry of myImageIds; getItem and getItemId both return the
     * position itself.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * 定义上下文对象
         **/
        private Context mContext;

        /**
         * 自定义一个构造器，初始化上一成员变量
         *
         * @param c
         */
        public ImageAdapter(Context c) {
            mContext = c;
        }

        /**
         * 实现接口方法，返回数组列表中图片的数目
         */

        public int getCount() {
            // Reads myImageIds at call time, so the gallery size follows whichever array
            // setDemoChannelInfos assigned.
            return myImageIds.length;
        }

        /**
         * 实现接口方法，返回选择项的对象
         */

        public Object getItem(int position) {
            return position;
        }

        /**
         * 实现接口方法，返回选择项的Id
         */

        public long getItemId(int position) {
            return position;
        }

        /**
         * 实现接口方法，作用是设置图片等相关属性的
         */

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call; convertView is not reused.
            ImageView iv = new ImageView(mContext);//实例化ImageView对象
            iv.setImageResource(myImageIds[position]);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width is three quarters of the screen width from ScreenUtils, minus 300. For
            // example, 1080 gives 810 - 300 = 510. The height fills the gallery.
            iv.setLayoutParams(new Gallery.LayoutParams((int) (ScreenUtils.getScreenWidth(SopcastTVListInfoActivityOld.this) * 0.75) - 300, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleX(1.0f);
            // Starts at 0.8 height scale, the unselected size, so the selection animation grows it
            // from the size it already shows.
            iv.setScaleY(0.8f);
            return iv;
        }
    }

}
