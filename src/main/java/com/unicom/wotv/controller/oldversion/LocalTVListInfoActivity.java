/*
 * Shows a screen of channels with a weekday-tabbed programme schedule, a picture gallery and a
 * play button. Picking a channel row requests that channel's live source, which fills in the row's
 * details and, if the channel is still selected, the stream URLs and the current programme name.
 * That response then requests the schedule for the highlighted weekday, and weekday taps request
 * it again. The play button hands the stored URLs to the full-screen player, and channel taps also
 * move the gallery selection.
 */
package com.unicom.wotv.controller.oldversion;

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
import com.unicom.wotv.adapter.ChannelListAdapter;
import com.unicom.wotv.adapter.TvProgramAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_tv_list_info)
public class LocalTVListInfoActivity extends WOTVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TvProgramAdapter.OnPlayListener {

    /**
     * The annotated view fields are filled from the layout named in the class annotation before
     * initView reads them.
     */
    @ViewInject(R.id.local_tv_channel_listview)
    private ListView channelListView;

    @ViewInject(R.id.local_tv_program_listview)
    private ListView programListView;

    @ViewInject(R.id.local_tv_channel_title_tv)
    private TextView channelTitleView;

    @ViewInject(R.id.local_tv_channel_finish_iv)
    private ImageView finishView;

    @ViewInject(R.id.local_tv_start_play_btn)
    private ImageView startPlayView;

    @ViewInject(R.id.local_tv_channel_program_pic_gallery)
    Gallery picGallery;

    private List<TVChannelInfoDemo> channelInfos;
    private List<TVChannelProgramItem> programItems;

    private ChannelListAdapter channelAdapter;
    private TvProgramAdapter programAdapter;

    private TextView[] weekTextViews;

    /**
     * Stream URLs of the selected channel, empty until its source response arrives and reset to
     * empty on each channel switch.
     */
    private String cResUrl;
    private String hResUrl;
    /**
     * Name of the programme now playing, passed to the player as the programme name.
     */
    private String programPlaying;

    private final String TAG = LocalTVListInfoActivity.class.getSimpleName();

    /**
     * Weekday numbers run 1 (Monday) to 7 (Sunday), so weekTextViews[selectedDay - 1] is the tab
     * for selectedDay.
     */
    private int selectedDay = 0;
    private int todayDay = 0;
    /**
     * Id of the selected channel; source responses for any other id do not touch the URLs.
     */
    private int channelId = 0;

    /**
     * Its length is the gallery's item count, so an empty array gives an empty gallery.
     */
    private int[] galleryImages = new int[0];
    private int galleryIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Order matters here: the weekday tabs must exist before initData colours one of them, and
     * initData must create both lists before the adapters are built on them.
     */
    private void initView() {
        String title = getIntent().getStringExtra("name");
        channelTitleView.setText(title);

        weekTextViews = new TextView[7];
        weekTextViews[0] = (TextView) findViewById(R.id.local_tv_week_monday_tv);
        weekTextViews[1] = (TextView) findViewById(R.id.local_tv_week_tuesday_tv);
        weekTextViews[2] = (TextView) findViewById(R.id.local_tv_week_wednesday_tv);
        weekTextViews[3] = (TextView) findViewById(R.id.local_tv_week_thursday_tv);
        weekTextViews[4] = (TextView) findViewById(R.id.local_tv_week_friday_tv);
        weekTextViews[5] = (TextView) findViewById(R.id.local_tv_week_saturday_tv);
        weekTextViews[6] = (TextView) findViewById(R.id.local_tv_week_sunday_tv);

        for (int i = 0; i < weekTextViews.length; i++) {
            weekTextViews[i].setOnClickListener(this);
        }

        finishView.setOnClickListener(this);
        startPlayView.setOnClickListener(this);

        // Fills the channel list, requests the first channel's source and sets todayDay and
        // selectedDay.
        initData();

        // The adapters get the same list objects that the callbacks later clear and refill in
        // place, so notifyDataSetChanged is all that is needed to refresh them.
        channelAdapter = new ChannelListAdapter(this, channelInfos);
        channelListView.setAdapter(channelAdapter);

        programAdapter = new TvProgramAdapter(this, programItems);
        programListView.setAdapter(programAdapter);

        programAdapter.setPlayListener(this);

        channelListView.setOnItemClickListener(this);

        setupGallery();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the channel that is already selected does nothing, so no duplicate request is
        // sent.
        if (channelId != channelInfos.get(i).getChannelId()) {

            // Clearing the URLs makes the play button show the waiting toast instead of playing
            // the previous channel.
            cResUrl = "";
            hResUrl = "";

            channelId = channelInfos.get(i).getChannelId();
            // The row index is passed so the response fills in this row even if another channel
            // has been picked by then.
            getLiveSource(channelId, i);

            // The gallery position cycles through five slots, e.g. row 7 selects gallery item 2.
            galleryIndex = i % 5;
            picGallery.setSelection(galleryIndex);
        }
    }

    /**
     * Scrolls the schedule to the given row, ignoring positions past the end of the list.
     */
    @Override
    public void onPlay(int position) {
        if (this.programItems.size() > position) {
            this.programListView.setSelection(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_tv_channel_finish_iv:
                finish();
                break;
            case R.id.local_tv_start_play_btn:
                // At least one stream URL is required before playing. resUrl prefers the c URL.
                if (!TextUtils.isEmpty(hResUrl) || !TextUtils.isEmpty(cResUrl)) {
                    Intent intent = new Intent(this, VideoFullscreenPlayerActivity.class);
                    intent.putExtra("cResUrl", cResUrl);
                    intent.putExtra("hResUrl", hResUrl);

                    // The player always receives both URLs; this only decides which one is passed
                    // as the main resUrl.
                    if(!TextUtils.isEmpty(cResUrl)){
                        intent.putExtra("resUrl", cResUrl);
                    }else{
                        intent.putExtra("resUrl", hResUrl);
                    }

                    intent.putExtra("isSopcast", true);
                    intent.putExtra("mProgramName", programPlaying);

                    startActivity(intent);
                } else {
                    // Shown when both URLs are still empty, which includes while a new channel's
                    // source is loading.
                    Toast.makeText(this, "正在获取数据,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            // Each weekday tab stores its number, recolours the tabs and reloads the schedule for
            // that day.
            case R.id.local_tv_week_sunday_tv:
                selectedDay = 7;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_monday_tv:
                selectedDay = 1;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_tuesday_tv:
                selectedDay = 2;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_wednesday_tv:
                selectedDay = 3;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_thursday_tv:
                selectedDay = 4;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_friday_tv:
                selectedDay = 5;
                updateWeekColors();
                loadPrograms();
                break;
            case R.id.local_tv_week_saturday_tv:
                selectedDay = 6;
                updateWeekColors();
                loadPrograms();
                break;
        }
    }


    /**
     * Sets every tab white, then only the selected one blue, e.g. selectedDay 7 turns index 6
     * (Sunday) blue.
     */
    private void updateWeekColors(){
        for (int i = 0; i < weekTextViews.length; i++) {
            weekTextViews[i].setTextColor(getResources().getColor(R.color.common_white));
        }
        weekTextViews[selectedDay-1].setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The day passed is an offset from today, e.g. today Friday (5) and Monday (1) tapped gives
     * -4, and Friday tapped gives 0.
     */
    private void loadPrograms(){
        getLiveProgram(channelId, selectedDay - todayDay);

    }
    private void initData() {

        channelInfos = new ArrayList();
        initChannelList();
        // Requires at least one channel in the list, since entry 0 becomes the initial selection.
        channelId = this.channelInfos.get(0).getChannelId();
        getLiveSource(channelId, 0);

        this.programItems = new ArrayList();
        //获取当前周几
        todayDay = DeviceInfoUtils.getWeekdayIndex();
        selectedDay = todayDay;
        weekTextViews[selectedDay-1].setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void initChannelList(){
    }

    /**
     * The lock covers only building and dispatching the request, not the response handling in the
     * callback.
     */
    public synchronized void getLiveSource(int channelId, final int index) {
        // Captured so the response can be compared with whatever channel is selected when it
        // arrives.
        final int requestedId = channelId;
        String[] keys = {"channelId"};
        String[] values = {channelId+""};

        HttpRequester requester = new HttpRequester<>(this);

        try {
            requester.getSignedParams("http://live.example/api/LiveSource.jsp?", keys, values, false, new StringCallback() {
                @Override
                public void onResponse(String json) {
                    handleSource(json);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.e(TAG, "start throwable:" + e.getMessage());
                }

                public void handleSource(String json){
                    try {
                        // Drops any text before the first brace; if there is no brace, indexOf
                        // gives -1, substring throws, and the catch below logs it.
                        if (!json.startsWith("{")) {
                            json = json.substring(json.indexOf("{"));
                        }

                        Gson gson = new Gson();

                        TVChannelInfoDemo resultInfo = gson.fromJson(json, TVChannelInfoDemo.class);

                        // Fills in the list entry at the tapped row. If this channel is still the
                        // selected one, its URLs and title become the ones the play button uses.
                        if (resultInfo != null) {
                            channelInfos.get(index).setChannelLogo(resultInfo.getChannelLogo());
                            channelInfos.get(index).setC_resUrl(resultInfo.getC_resUrl());
                            channelInfos.get(index).setH_resUrl(resultInfo.getH_resUrl());
                            channelInfos.get(index).setProgramNext(resultInfo.getProgramNext());
                            channelInfos.get(index).setProgramPlaying(resultInfo.getProgramPlaying());
                            channelInfos.get(index).setScreenshotURL(resultInfo.getScreenshotURL());

                            // Refreshes the row even when the channel is no longer selected.
                            channelAdapter.notifyDataSetChanged();

                            if (requestedId == LocalTVListInfoActivity.this.channelId) {
                                cResUrl = resultInfo.getC_resUrl();
                                hResUrl = resultInfo.getH_resUrl();
                                programPlaying = resultInfo.getProgramPlaying();

                                // Uses the channelId field, not the parameter. It loads the
                                // schedule of the highlighted weekday.
                                loadPrograms();
                            }

                        }
                    }catch (Exception e){
                        LogUtils.e(TAG, "start throwable:" + e.getMessage());
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the channel id and the date string for the given day offset as signed request
     * parameters.
     */
    public synchronized void getLiveProgram(int channelId, int day) {
        String[] keys = {"channelId", "dateTime"};
        String[] values = {channelId+"", DeviceInfoUtils.getDateAfterDays(day)};

        HttpRequester requester = new HttpRequester<>(this);

        try {
            requester.getSignedParams("http://live.example/api/LiveProgram.jsp?", keys, values, false, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String json) {
                    handleProgram(json);
                }

                public void handleProgram(String json){
                    try {
                        // Drops any text before the first bracket; with no bracket the substring
                        // throws and the error is logged.
                        if (!json.startsWith("[")) {
                            json = json.substring(json.indexOf("["));
                        }

                        Gson gson = new Gson();
                        List<TVChannelProgramItem> resultInfo = new ArrayList<TVChannelProgramItem>();

                        // Gson builds a new list of programme items, replacing the empty list
                        // created above.
                        resultInfo = gson.fromJson(json, new TypeToken<ArrayList<TVChannelProgramItem>>(){}.getType());

                        // A null result keeps the previous day's list on screen; an empty one
                        // clears it. The adapter is still notified.
                        if (resultInfo != null) {
                            // Clears and refills the same list instead of replacing it, because
                            // the adapter was built on this instance.
                            if (programItems.size() > 0) {
                                programItems.clear();
                            }

                            programItems.addAll(resultInfo);
                        }

                        programAdapter.notifyDataSetChanged();


                    } catch (Exception e) {
                        LogUtils.e(TAG, "start throwable:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Installs the image adapter and a listener that grows the selected picture and shrinks the
     * others, then selects the first item.
     */
    private void setupGallery() {
        GalleryAdapter adapter = new GalleryAdapter(this);
        picGallery.setAdapter(adapter);
        picGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Grows the selected view's height from 0.8 to full scale over 600 ms.
                if (view != null) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator Anim_Y1 = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
                    Anim_Y1.setDuration(600);

                    ObjectAnimator Anim_X1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.0f);
                    Anim_X1.setDuration(600);

                    animatorSet.playTogether(Anim_Y1, Anim_X1);
                    animatorSet.start();

                    // Each other visible child is shrunk back to 0.8 height over 100 ms, with its
                    // animators added to the same set and the set started again.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if(parent.getChildAt(i) != view){
                            View notSelectedView = parent.getChildAt(i);
                            ObjectAnimator Anim_Y2 = ObjectAnimator.ofFloat(notSelectedView, "scaleY", 1.0f, 0.8f);
                            Anim_Y2.setDuration(100);

                            ObjectAnimator Anim_X2 = ObjectAnimator.ofFloat(notSelectedView, "scaleX", 1.0f, 1.0f);
                            Anim_X2.setDuration(100);

                            animatorSet.playTogether(Anim_X2, Anim_Y2);
                            animatorSet.start();
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selects the first item at start, matching the initial galleryIndex of 0.
        picGallery.setSelection(0);
    }

    /**
     * Feeds the gallery one image per entry in galleryImages, using the position as both the item
     * and its id.
     */
    public class GalleryAdapter extends BaseAdapter {
        private Context context;

        public GalleryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return galleryImages.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call builds a new ImageView rather than reusing the recycled view.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(galleryImages[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//高度填充控件的高度
            // Width is three quarters of the screen minus 300 px, e.g. 1080 px gives 810 - 300 =
            // 510.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) ((float) ScreenUtils.getScreenWidth(LocalTVListInfoActivity.this) * 0.75) - 300, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleX(1.0f);
            // Every item starts at 0.8 height, the same size the selection listener gives
            // unselected items, so only the selected one looks enlarged.
            imageView.setScaleY(0.8f);
            return imageView;
        }
    }
}
