/*
 * Shows a titled list of channels fetched from a server, with an image banner above it that
 * advances on its own. initView sets up the title and list, then setVideoInfos picks a column pair
 * from the "type" extra and getChannelInfo appends the server's results to the shared mVideoInfos
 * list. For the banner, a Timer task runs every 10 seconds on a background thread and advances the
 * adapter's position modulo FAKE_BANNER_SIZE, unless a touch is in progress. It then posts this
 * activity's run() to the UI thread, which moves the ViewPager. onDestroy cancels the timer.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.ImageBannerAdapter;
import com.unicom.wotv.adapter.TVSopcastVideoListAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.TVChannelInfo;
import com.unicom.wotv.bean.network.TVChannelProgramDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.TVChannelProgramDatasCallback;
import com.unicom.wotv.utils.WOLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_video_list_info)
public class SopcastVideoListInfoActivity extends WOTVBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,Runnable{
    private final String TAG = SopcastVideoListInfoActivity.class.getSimpleName();
    @ViewInject(R.id.local_tv_channel_listview)
    private ListView mVideoListView;
    @ViewInject(R.id.video_list_info_finish_iv)
    private ImageView mFinishBtn;
    @ViewInject(R.id.video_list_info_title_tv)
    private TextView mTitleView;

    private TVSopcastVideoListAdapter mVideoListAdapter;
    private int curVideoPosition = 1;
    /**
     * The same list instance is handed to the adapter, so the network callback mutates it in place
     * and then notifies; assigning a new list here would detach it from the adapter.
     */
    private List<TVChannelInfo> mVideoInfos;

    /*图片轮滑条*/
    @ViewInject(R.id.image_banner_viewpager)
    private ViewPager mViewPager;
    private ImageBannerAdapter mImageBannerAdapter;
    /**
     * One indicator per banner image; initView fills exactly five slots, so mImagesSrc must keep
     * five entries matching the five indicator views.
     */
    private ImageView []mIndicators;
    private int[] mImagesSrc ={R.drawable.demo_game_pic1,R.drawable.demo_game_pic2,
            R.drawable.demo_game_pic3, R.drawable.demo_game_pic4,R.drawable.demo_game_pic5};
    /**
     * Written on the UI thread by the touch listener and read on the Timer thread.
     */
    private boolean mIsUserTouched = false;
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Page count given to the banner adapter, larger than the image count; the timer wraps
     * positions modulo this value.
     */
    private final int FAKE_BANNER_SIZE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){
        String name = getIntent().getStringExtra("name");
        mTitleView.setText(name);
        mFinishBtn.setOnClickListener(this);
        // The list and adapter must exist before setVideoInfos starts the request, because its
        // callback appends into this list.
        mVideoInfos = new ArrayList<>();
        mVideoListAdapter = new TVSopcastVideoListAdapter(SopcastVideoListInfoActivity.this,mVideoInfos);
        mVideoListView.setAdapter(mVideoListAdapter);
        mVideoListView.setOnItemClickListener(this);
        setVideoInfos();

        /*设置图片轮滑条*/
        mIndicators = new ImageView[mImagesSrc.length];
        mIndicators[0] = (ImageView) findViewById(R.id.indicator1);
        mIndicators[1] = (ImageView) findViewById(R.id.indicator2);
        mIndicators[2] = (ImageView) findViewById(R.id.indicator3);
        mIndicators[3] = (ImageView) findViewById(R.id.indicator4);
        mIndicators[4] = (ImageView) findViewById(R.id.indicator5);

        /*设置TimerTask*/
        mImageBannerAdapter = new ImageBannerAdapter(this,mImagesSrc,mViewPager,FAKE_BANNER_SIZE,mIndicators);
        // TimerTask.run executes on the Timer's own thread, so it only updates the adapter's
        // position and hands the ViewPager change to the UI thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(!mIsUserTouched){
                    // Example: position 98 becomes 99, and 99 wraps to 0.
                    mImageBannerAdapter.setCurrentPosition((mImageBannerAdapter.getCurrentPosition() + 1) % FAKE_BANNER_SIZE);
                    runOnUiThread(SopcastVideoListInfoActivity.this);
                    Log.d(TAG, "tname:" + Thread.currentThread().getName());
                }
            }};
        // First run after 10 seconds, then every 10 seconds until onDestroy cancels the timer.
        mTimer.schedule(mTimerTask, 10000, 10000);
        mViewPager.setAdapter(mImageBannerAdapter);
        mViewPager.setOnPageChangeListener(mImageBannerAdapter);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsUserTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsUserTouched = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe.
                return false;
            }
        });
    }

    /**
     * Runs on the UI thread when posted by the timer task. When the adapter position is the last
     * fake page (99), the pager jumps without animation to index mImagesSrc.length - 1, which is
     * 4. Otherwise it scrolls to the adapter's position.
     */
    public void run() {
        if(mImageBannerAdapter.getCurrentPosition() == (FAKE_BANNER_SIZE -1)){
            mViewPager.setCurrentItem((mImagesSrc.length -1),false);
        }else{
            mViewPager.setCurrentItem(mImageBannerAdapter.getCurrentPosition());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_list_info_finish_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A missing "type" extra yields -1, which matches no case, so no request is made and the list
     * stays empty.
     */
    private void setVideoInfos(){
        int type = getIntent().getIntExtra("type",-1);
        if(mVideoInfos != null && mVideoInfos.size() > 0){
            mVideoInfos.clear();
        }
        // Types 5, 6 and 7 share the same first column id and differ only in the second.
        switch (type){
            case 5:
                getChannelInfo("20160308145349","20160308153736");
                break;
            case 6:
                getChannelInfo("20160308145349","20160308145505");
                break;
            case 7:
                getChannelInfo("20160308145349","20160308153800");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the two ids as form fields. On success, each returned channel is appended and the list
     * view refreshed. A failed request is only logged and leaves the list unchanged, and an
     * exception thrown while issuing the call is printed.
     */
    private void getChannelInfo(String columnid,String twoColumnid){
        String[] keys = {"columnid", "twoColumnid"};
        String[] values = {columnid, twoColumnid};
        HttpUtils httpUtils = new HttpUtils(this);
        try {
            httpUtils.post("http://203.0.113.1:8090/wovideo/1.1.2/live", keys, values, true, new TVChannelProgramDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    WOLog.e(TAG, "throwable:" + e.getMessage());
                }

                @Override
                public void onResponse(TVChannelProgramDatas response) {
                    // A null response or null data array is ignored.
                    if (response != null && response.getDatas() != null) {
                        for (int i = 0; i < response.getDatas().length; i++) {
                            mVideoInfos.add(response.getDatas()[i]);
                        }
                        mVideoListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further timer runs, so no more run() calls are posted once the activity
        // is being destroyed.
        mTimer.cancel();//轮滑条
        super.onDestroy();
    }
}
