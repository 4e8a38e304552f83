/*
 * Shows a screen of five built-in TV channels, a weekday program schedule, a picture gallery and a
 * play button. Setup fills the channel list, marks today's weekday tab and requests the first
 * channel's live source. Each source response fills its channel row. When the response still
 * matches curChannelId, it also stores the stream URLs and requests the schedule for the selected
 * weekday. Tapping a channel or a weekday starts a new request, and curChannelId and
 * curClickDayForWeek are the shared state those requests are built from. Play is refused until a
 * source response has stored at least one URL.
 */
package com.unicom.wotv.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_tv_list_info)
public class LocalTVListInfoActivity extends WOTVBaseActivity implements View.OnClickListener, TVSopcastChannelProgramAdapter.OnCurProgramPlayListener, AdapterView.OnItemClickListener {
    private final String TAG = LocalTVListInfoActivity.class.getSimpleName();
    @ViewInject(R.id.local_tv_channel_listview)
    private ListView mChannelListView;
    @ViewInject(R.id.local_tv_start_play_btn)
    private ImageView mPlayBtn;
    @ViewInject(R.id.local_tv_program_listview)
    private ListView mTVProgramListView;
    @ViewInject(R.id.local_tv_channel_finish_iv)
    private ImageView mFinishBtn;
    @ViewInject(R.id.local_tv_channel_title_tv)
    private TextView mTitleView;
    @ViewInject(R.id.local_tv_channel_program_pic_gallery)
    Gallery mProgramPicGallery;
    private DemoTVChannelListAdapter mChannelListAdapter;
    private TVSopcastChannelProgramAdapter mChannelProgramListAdapter;
    private List<TVChannelInfoDemo> mChannelInfos;
    private List<TVChannelProgramItem> mChannelProgramInfos;
    /**
     * Program currently playing on the current channel, taken from its source response and passed
     * to the player.
     */
    private String mProgramName;
    /**
     * Weekday tabs, with index 0 as Monday through 6 as Sunday, so a day number d from 1 to 7 maps
     * to index d - 1.
     */
    private TextView mWeekDayTv[];
    /**
     * Weekday numbers from 1 (Monday) to 7 (Sunday), for the tab the user chose and for today;
     * their difference is the day offset of the schedule request.
     */
    private int curClickDayForWeek = 0;
    private int curDayForWeek = 0;
    /**
     * Id of the channel whose source and schedule are shown; source responses for any other id
     * only refresh their own list row.
     */
    private int curChannelId = 0;
    /**
     * Four gallery pictures with the first one repeated; a channel row picks one by its position
     * modulo this length.
     */
    private int myImageIds[] = new int[]{R.drawable.local_tv_pic_1,
            R.drawable.local_tv_pic_2, R.drawable.local_tv_pic_3,
            R.drawable.local_tv_pic_1,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate and reads the @ViewInject fields, so they must
        // already be injected at that point.
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Order matters here: the weekday array must be filled before initData, which colors today's
     * tab, and initData must create both lists before the adapters are built on them.
     */
    private void initView() {
        String name = getIntent().getStringExtra("name");
        mTitleView.setText(name);
        mWeekDayTv = new TextView[7];
        mWeekDayTv[0] = (TextView) findViewById(R.id.local_tv_week_monday_tv);
        mWeekDayTv[1] = (TextView) findViewById(R.id.local_tv_week_tuesday_tv);
        mWeekDayTv[2] = (TextView) findViewById(R.id.local_tv_week_wednesday_tv);
        mWeekDayTv[3] = (TextView) findViewById(R.id.local_tv_week_thursday_tv);
        mWeekDayTv[4] = (TextView) findViewById(R.id.local_tv_week_friday_tv);
        mWeekDayTv[5] = (TextView) findViewById(R.id.local_tv_week_saturday_tv);
        mWeekDayTv[6] = (TextView) findViewById(R.id.local_tv_week_sunday_tv);

        for (int i = 0; i < mWeekDayTv.length; i++) {
            mWeekDayTv[i].setOnClickListener(this);
        }

        mFinishBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        initData();
        mChannelListAdapter = new DemoTVChannelListAdapter(this, mChannelInfos);
        mChannelListView.setAdapter(mChannelListAdapter);
        mChannelProgramListAdapter = new TVSopcastChannelProgramAdapter(this, mChannelProgramInfos);
        mTVProgramListView.setAdapter(mChannelProgramListAdapter);
        mChannelProgramListAdapter.setOnCurProgramPlayListener(this);
        mChannelListView.setOnItemClickListener(this);
        setTestPic();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the channel already shown does nothing. Otherwise the old URLs are cleared, so
        // Play shows the waiting toast until the new source response arrives.
        if (curChannelId != mChannelInfos.get(position).getChannelId()) {
            cResUrl = "";
            hResUrl = "";
            curChannelId = mChannelInfos.get(position).getChannelId();
            getLiveSource(curChannelId, position);
            // With four pictures, row 4 selects picture 0 and row 2 selects picture 2.
            curPicSelected = position % myImageIds.length;
            mProgramPicGallery.setSelection(curPicSelected);
        }

    }

    /**
     * The program adapter calls this with a row index. The bounds check skips indexes past the
     * current schedule, which is cleared and refilled whenever a new day or channel loads.
     */
    @Override
    public void onPlay(int position) {
        if (mChannelProgramInfos.size() > position) {
            mTVProgramListView.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_tv_channel_finish_iv:
                this.finish();
                break;
            case R.id.local_tv_start_play_btn:
                // Play needs a stream URL from the source request. The toast asks the user to
                // retry later.
                if (TextUtils.isEmpty(hResUrl) && TextUtils.isEmpty(cResUrl)) {
                    Toast.makeText(this, "正在获取数据,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both URLs are passed on, and resUrl prefers cResUrl, falling back to hResUrl
                // when cResUrl is empty.
                Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);
                intent.putExtra("cResUrl", cResUrl);
                intent.putExtra("hResUrl", hResUrl);
                if (!TextUtils.isEmpty(cResUrl)) {
                    intent.putExtra("resUrl", cResUrl);
                } else {
                    intent.putExtra("resUrl", hResUrl);
                }
                intent.putExtra("isSopcast", true);
                intent.putExtra("mProgramName", mProgramName);
                startActivity(intent);
                break;
            // Each weekday tab sets its day number, recolors the tabs and requests that day's
            // schedule for the current channel.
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
     * Resets all seven tabs to white and marks the chosen day blue; curClickDayForWeek must be 1
     * to 7, or the index d - 1 falls outside the array.
     */
    private void reSetTextViewColor() {
        for (int i = 0; i < mWeekDayTv.length; i++) {
            mWeekDayTv[i].setTextColor(getResources().getColor(R.color.common_white));
        }
        mWeekDayTv[curClickDayForWeek - 1].setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The offset is relative to today. With today as Wednesday (3), tapping Monday (1) requests
     * offset -2 and tapping Sunday (7) requests +4; Util.getDate turns that offset into the
     * dateTime parameter.
     */
    private void getLiveProgramForDay() {
        getLiveProgram(curChannelId, curClickDayForWeek - curDayForWeek);
    }

    /**
     * getLiveSource is called before mChannelProgramInfos exists and before the adapters are
     * built. Its response handler uses both, so they must be set before that handler runs.
     * Util.getWeekOfDate must return 1 to 7 with Monday as 1 to line up with the tab array.
     */
    private void initData() {
        mChannelInfos = new ArrayList<>();
        setDemoChannelInfos();
        curChannelId = mChannelInfos.get(0).getChannelId();
        getLiveSource(curChannelId, 0);
        mChannelProgramInfos = new ArrayList<>();
        curClickDayForWeek = Util.getWeekOfDate();
        curDayForWeek = curClickDayForWeek;
        mWeekDayTv[curDayForWeek - 1].setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Builds the fixed channel rows with ids 1, 2, 3, 5 and 10; list order gives the row position
     * used by clicks and source responses.
     */
    private void setDemoChannelInfos() {
        TVChannelInfoDemo infoDemo = new TVChannelInfoDemo();
        infoDemo.setChannelName("南方卫视");
        infoDemo.setLocalLogoRes(R.drawable.local_tv_logo_nanfang);
        infoDemo.setChannelId(1);
        mChannelInfos.add(infoDemo);
        infoDemo = new TVChannelInfoDemo();
        infoDemo.setChannelName("广东卫视");
        infoDemo.setLocalLogoRes(R.drawable.local_tv_logo_guangdong);
        infoDemo.setChannelId(2);
        mChannelInfos.add(infoDemo);
        infoDemo = new TVChannelInfoDemo();
        infoDemo.setChannelName("广东体育");
        infoDemo.setLocalLogoRes(R.drawable.local_tv_logo_guangdongtiyu);
        infoDemo.setChannelId(3);
        mChannelInfos.add(infoDemo);
        infoDemo = new TVChannelInfoDemo();
        infoDemo.setChannelName("央视综合");
        infoDemo.setLocalLogoRes(R.drawable.local_tv_logo_cctv);
        infoDemo.setChannelId(5);
        mChannelInfos.add(infoDemo);
        infoDemo = new TVChannelInfoDemo();
        infoDemo.setChannelName("浙江卫视");
        infoDemo.setLocalLogoRes(R.drawable.local_tv_logo_zhejiangweishi);
        infoDemo.setChannelId(10);
        mChannelInfos.add(infoDemo);

    }

    /**
     * Stream URLs of the current channel. When both are empty, or null before any response, Play
     * is refused.
     */
    private String cResUrl;
    private String hResUrl;

    /**
     * Requests a channel's live source, and position is the row that receives the result.
     * synchronized covers only the sending of the request, not the response handler that runs
     * later.
     */
    public synchronized void getLiveSource(final int channelId, final int position) {
        String[] keyArrays = {"channelId"};
        String[] valueArrays = {channelId + ""};
        HttpUtils httpUtils = new HttpUtils(LocalTVListInfoActivity.this);
        try {
            httpUtils.get("http://n.tvservice.example/17wo/To17wo_LiveSource.jsp?", keyArrays, valueArrays, false, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    WOLog.e(TAG, "start throwable:" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // Text before the first '{' is dropped. If the response has no '{',
                        // indexOf gives -1 and substring throws, so the catch below logs it and
                        // nothing changes.
                        if (!response.startsWith("{")) {
                            int index = response.indexOf("{");
                            response = response.substring(index);
                        }
                        Gson gson = new Gson();
                        TVChannelInfoDemo infoObj = gson.fromJson(response, TVChannelInfoDemo.class);
                        if (infoObj != null) {
                            // This writes to the row index captured when the request was sent.
                            // Only the response for the current channel sets the play URLs and
                            // program name.
                            mChannelInfos.get(position).setChannelLogo(infoObj.getChannelLogo());
                            mChannelInfos.get(position).setC_resUrl(infoObj.getC_resUrl());
                            mChannelInfos.get(position).setH_resUrl(infoObj.getH_resUrl());
                            mChannelInfos.get(position).setProgramNext(infoObj.getProgramNext());
                            mChannelInfos.get(position).setProgramPlaying(infoObj.getProgramPlaying());
                            mChannelInfos.get(position).setScreenshotURL(infoObj.getScreenshotURL());
                            // If the user taps row 1 and then row 2 quickly, row 1's late response
                            // fills row 1 and returns here. It therefore cannot overwrite row 2's
                            // URLs or trigger a schedule fetch.
                            if (channelId != curChannelId) {
                                mChannelListAdapter.notifyDataSetChanged();
                                return;
                            }
                            cResUrl = infoObj.getC_resUrl();
                            hResUrl = infoObj.getH_resUrl();
                            mProgramName = infoObj.getProgramPlaying();
                            mChannelListAdapter.notifyDataSetChanged();
                            // After a source loads, the schedule for the selected weekday is
                            // fetched for curChannelId.
                            getLiveProgramForDay();
                        }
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
     * Requests the schedule of channelId for the day offest days from today and replaces
     * mChannelProgramInfos with the result. A failed request leaves the shown schedule as it was.
     * Responses are not matched to their requests, so when two are in flight the last one to
     * arrive fills the list.
     */
    public synchronized void getLiveProgram(int channelId, int offest) {
        String[] keyArrays = {"channelId", "dateTime"};
        String[] valueArrays = {channelId + "", Util.getDate(offest)};
        HttpUtils httpUtils = new HttpUtils(LocalTVListInfoActivity.this);
        try {
            httpUtils.get("http://n.tvservice.example/17wo/To17wo_LiveProgram.jsp?", keyArrays, valueArrays, false, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        // Strips text up to the first '[', as the source request does with '{'; a
                        // response without '[' throws and is logged.
                        if (!response.startsWith("[")) {
                            int index = response.indexOf("[");
                            response = response.substring(index);
                        }
                        Gson gson = new Gson();
                        List<TVChannelProgramItem> rs = new ArrayList<TVChannelProgramItem>();
                        // The TypeToken keeps the element type, so Gson builds
                        // TVChannelProgramItem objects rather than generic maps.
                        Type objectType = new TypeToken<ArrayList<TVChannelProgramItem>>() {
                        }.getType();
                        rs = gson.fromJson(response, objectType);
                        // A null or empty result leaves the schedule empty. The list is
                        // cleared before new items are added.
                        mChannelProgramInfos.clear();
                        if (rs != null && rs.size() > 0) {
                            mChannelProgramInfos.addAll(rs);
                        }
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
     * Gallery index chosen for the current channel, set in onItemClick.
     */
    private int curPicSelected = 0;

    /**
     * Attaches the picture gallery and its selection animation, then selects the first picture.
     */
    private void setTestPic() {
        ImageAdapter adapter = new ImageAdapter(this);
        mProgramPicGallery.setAdapter(adapter);
        mProgramPicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // The selected picture grows in height from 0.8 to 1 over 600 ms. The scaleX
                // animators run from 1 to 1, so the width stays unchanged.
                if (null != v) {
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1f);
                    imgScaleUpYAnim.setDuration(600);
                    ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1f);
                    imgScaleUpXAnim.setDuration(600);
                    set.playTogether(imgScaleUpYAnim, imgScaleUpXAnim);
                    set.start();

                    // Every other visible child shrinks back to 0.8 in height over 100 ms, which
                    // is the resting scale getView gives new pictures.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i) != v) {
                            View view = parent.getChildAt(i);
                            ObjectAnimator imgScaleDownYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
                            imgScaleDownYAnim.setDuration(100);
                            ObjectAnimator imgScaleDownXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f);
                            imgScaleDownXAnim.setDuration(100);
                            set.playTogether(imgScaleDownXAnim, imgScaleDownYAnim);
                            set.start();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mProgramPicGallery.setSelection(0);
    }

    /**
     * Gallery adapter over myImageIds, where both the item and its id are the position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return myImageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Width is three quarters of the screen width minus 300 px, so a 1080 px screen gives
            // 810 - 300 = 510 px. Pictures start at 0.8 height scale, so only the selected one is
            // shown at full size.
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(myImageIds[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams((int) ((float) ScreenUtils.getScreenWidth(LocalTVListInfoActivity.this) * 0.75) - 300, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleX(1f);
            imageView.setScaleY(0.8f);
            return imageView;
        }
    }

}
