/*
 * A sports page that shows a swipeable gallery of live channels above a vertical list of subject
 * rows, each row with its own videos. Once the activity exists, it builds its request, order,
 * playback and quality-measurement helpers, wires the listeners, and loads the column named by the
 * "columnId" argument. A column's response is looked up in the local cache first and fetched over
 * the network only when nothing usable is cached. The response fills the shared subjects and
 * channels lists, and both adapters read from them. currentIndex marks the selected channel, and
 * every play, fullscreen, arrow and order action reads that index.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.huawei.mlab.vmos.VMosUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.HttpClient;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.utils.ListUtils;
import com.unicom.wotv.utils.Logger;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.GalleryView;
import com.unicom.wotv.view.InterceptMoveScrollview;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sport_subject)
public class SportSubjectFragment extends WOTVBaseFragment implements View.OnClickListener {
    final String TAG = SportSubjectFragment.class.getSimpleName();
    private VMosUtil vmosUtil;
    @ViewInject(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.scrollView)
    private InterceptMoveScrollview scrollView;//滚动区域
    @ViewInject(R.id.channel_gallery)
    GalleryView channelGallery;
    private CommonAdapter<SportChannelData> channelAdapter;
    ArrayList<SportChannelData> channels;
    @ViewInject(R.id.recycler_view)
    private WrapContentRecycleView recyclerView;
    SimpleRecyclerViewAdapter<SportSubject> subjectAdapter;
    ArrayList<SportSubject> subjects = new ArrayList<>();
    /**
     * Index into channels of the selected channel. It starts at 2, and applyData re-centres it to
     * channels.size() / 2 when the first channel is an m3u8 stream: four top items become six
     * after padding, so the index is 3.
     */
    int currentIndex = 2;
    String currentVideoUrl;
    /**
     * Both sizes stay 0 until updateGallerySize and updateSubjectHeight compute them.
     */
    int itemHeight = 0;
    int subjectHeight = 0;
    boolean dataLoaded = false;
    @ViewInject(R.id.sport_player)
    EMVideoView videoView;
    @ViewInject(R.id.play_btn)
    ImageView playButton;
    @ViewInject(R.id.left_arrow_btn)
    private ImageView leftArrowButton;
    @ViewInject(R.id.right_arrow_btn)
    private ImageView rightArrowButton;
    private HttpRequester videoApi;
    private VideoDetailLauncher subjectJumper;
    HttpClient urlFetcher;
    String columnId;
    private PayOrderController playHelper;
    int itemWidth;
    PlayUrlLoader playRecorder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoApi = new HttpRequester<>(getActivity());
        playHelper = new PayOrderController(videoApi, getActivity());
        subjectJumper = new VideoDetailLauncher(getActivity());
        playRecorder = new PlayUrlLoader(videoApi, false);
        vmosUtil = new VMosUtil(getActivity());
        urlFetcher = new HttpClient();
        // The helpers must be built before this call, because binding calls setListener on
        // playHelper and playRecorder. The lists and adapters must also exist before loadColumn,
        // because applyData writes into them.
        bindClickListeners();
        initChannelGallery();
        initSubjectRecycler();
        bindPlayerListeners();

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                columnId = bundle.getString("columnId");
            }
            if (columnId != null) {
                // The 6 is sent as the "size" parameter of the video list request when the column
                // is not cached.
                loadColumn(columnId, 6);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    final void updateGallerySize(){
        // Each channel item gets half the gallery width at a 16:9 ratio. A 1080 px gallery gives
        // 540 wide and 540 * 9 / 16 = 303 high, after integer truncation. getWidth returns 0
        // before layout, which makes both values 0.
        itemWidth = channelGallery.getWidth() / 2;
        itemHeight = itemWidth * 9 / 16;
    }

    private void initChannelGallery() {
        channels = new ArrayList<>();
        channelAdapter = new ChannelAdapter(this, getActivity(), channels, R.layout.sport_channel_item);
        channelGallery.setOnItemSelectedListener(new ChannelSelectListener(this));
        channelGallery.setAdapter(channelAdapter);
    }

    /**
     * Pads the list for looping by putting a copy of the last item in front and a copy of the
     * first item at the end, so A,B,C becomes C,A,B,C,A. On an empty list get(0) throws, the error
     * is logged and the list stays unchanged.
     */
    private void addLoopItems(){
        try {
            SportChannelData firstItem = (SportChannelData) channels.get(0).clone();
            SportChannelData lastItem = (SportChannelData) channels.get(channels.size()-1).clone();
            channels.add(0, lastItem);
            // channels.size() is read after the front insert, so the copy lands at the very end.
            channels.add(channels.size(), firstItem);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    final void updateSubjectHeight(){
        // Evaluated left to right in integer math: the screen width minus 102 dp, then divided by
        // 3, times 9, divided by 16. If the screen is 1080 px and dip2px returns 306, the result
        // is (1080 - 306) / 3 = 258, then 258 * 9 / 16 = 145.
        subjectHeight = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dip2px(getActivity(), 122-20)) / 3 * 9/16;
    }

    private void initSubjectRecycler() {
        subjectAdapter = new SubjectAdapter(this, getActivity(), R.layout.sport_subject_item, subjects);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(subjectAdapter);
    }

    private void bindClickListeners(){
        playButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        rightArrowButton.setOnClickListener(this);
        playHelper.setListener(new PlayListener(this));
        playRecorder.setPlayListener(new PlayRecordListener(this));
        refreshLayout.setMaterialRefreshListener(new RefreshListener(this));
    }

    private void cacheVideo(String videoUrl, final int position){
        final String tempDirPath = StorageUtils.getOrCreateDir("file");
        // The file name is the current time in milliseconds plus a random UUID. The position passes through to the
        // callback with the download.
        final String fileName = ""+System.currentTimeMillis()+"_"+UUID.randomUUID();
        // The target directory, file name, source URL and list position all go to the callback,
        // which handles the downloaded data.
        videoApi.download(videoUrl, new CacheCallback(this, tempDirPath, fileName, videoUrl, position));
    }

    /**
     * Returns null for a null or empty map. Otherwise it returns a new TreeMap holding every
     * entry, ordered by ascending Long key.
     */
    private Map<Long,String> toSortedMap(Map<Long, String> sourceMap)
    {
        Map<Long,String> sortedMap = null;
        if (sourceMap == null || sourceMap.isEmpty() == true) {
            return null;
        }

        sortedMap = new TreeMap<>(new LongKeyComparator());
        sortedMap.putAll(sourceMap);

        return sortedMap;
    }

    /**
     * A raw Comparator that casts both arguments to Long, so a key of another type throws
     * ClassCastException. A null key throws NullPointerException when it is unboxed in
     * compareLongs.
     */
    class LongKeyComparator implements Comparator
    {
        @Override
        public int compare(Object key1, Object key2) {
            return compareLongs((Long) key1, (Long) key2);
        }

        public int compareLongs(Long key1, Long key2) {
            return (key1 > key2 ? 1 : (key1 < key2 ? -1 : 0));
        }
    };

    private void bindPlayerListeners() {
        try {
            videoView.setOnErrorListener(new ErrorListener(this));
            videoView.setOnCompletionListener(new CompletionListener(this));
            videoView.setOnBufferUpdateListener(new BufferUpdateListener(this));
            // The prepared listener and the control-button listener are attached only when the
            // player has a controls view. The error, completion and buffer listeners are always
            // attached.
            if (videoView.getVideoControls() != null) {
                videoView.getVideoControls().setButtonListener(new ButtonListener(this));
                videoView.setOnPreparedListener(new PreparedListener(this));
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Plays only when the channel has at least one of the standard, high or super URLs. The first
     * non-empty one is chosen in that order, and its play index is 0, 1 or 2. For example, an
     * empty S and a set H pick H with index 1. An out-of-range currentIndex throws inside the try
     * and is only logged.
     */
    final void playCurrentChannel(){
        try {
            if (!TextUtils.isEmpty(channels.get(currentIndex).getS_url())
                    || !TextUtils.isEmpty(channels.get(currentIndex).getH_url())
                    || !TextUtils.isEmpty(channels.get(currentIndex).getC_url())) {
                if (videoView != null) {
                    //设置播放器布局和地址
                    playButton.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // Keeps the player from being released when its view detaches, so playback
                    // state survives layout changes.
                    videoView.setReleaseOnDetachFromWindow(false);
                    // Multi-source channels show one quality button per available URL.
                    // Single-source channels hide all three buttons.
                    if (!channels.get(currentIndex).isSingalSource()) {
                        videoView.getVideoControls().setStandradButtonVisiable(!TextUtils.isEmpty(channels.get(currentIndex).getS_url()));
                        videoView.getVideoControls().setHighButtonVisiable(!TextUtils.isEmpty(channels.get(currentIndex).getH_url()));
                        videoView.getVideoControls().setSuperButtonVisiable(!TextUtils.isEmpty(channels.get(currentIndex).getC_url()));
                    } else {
                        videoView.getVideoControls().setStandradButtonVisiable(false);
                        videoView.getVideoControls().setHighButtonVisiable(false);
                        videoView.getVideoControls().setSuperButtonVisiable(false);
                    }

                    if (!TextUtils.isEmpty(channels.get(currentIndex).getS_url())) {
                        currentVideoUrl = channels.get(currentIndex).getS_url();
                        videoView.getVideoControls().setPlayIndex(0);
                    } else if (!TextUtils.isEmpty(channels.get(currentIndex).getH_url())) {
                        currentVideoUrl = channels.get(currentIndex).getH_url();
                        videoView.getVideoControls().setPlayIndex(1);
                    } else if (!TextUtils.isEmpty(channels.get(currentIndex).getC_url())) {
                        currentVideoUrl = channels.get(currentIndex).getC_url();
                        videoView.getVideoControls().setPlayIndex(2);
                    }
                    videoView.getVideoControls().setExpandButtonVisiable(true);
                    // The chosen URL, title and service id go to playRecorder, which starts
                    // playback through its play listener.
                    playRecorder.requestPlay(currentVideoUrl, channels.get(currentIndex).getTitle(), channels.get(currentIndex).getServiceId(), false);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    final void startFullscreenPlayer(){
        try {
            Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
            // Uses the channel's general video URL, not the quality-specific ones. The isSopcast
            // flag is added only when that URL contains "m3u8".
            if(!TextUtils.isEmpty(channels.get(currentIndex).getVideoUrl()) && channels.get(currentIndex).getVideoUrl().contains("m3u8")){
                intent.putExtra("isSopcast", true);
            }
            intent.putExtra("resUrl", channels.get(currentIndex).getVideoUrl());
            intent.putExtra("mProgramName", channels.get(currentIndex).getTitle());
            intent.putExtra("cid", channels.get(currentIndex).getServiceId());
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Stops any playback first and brings back the play button, so a column switch never leaves
     * the old channel running. Loading is skipped when columnId is empty or scrollView was not
     * injected.
     */
    public void loadColumn(final String columnId, int nextVideos) {
        this.columnId = columnId;
        try {
            if(videoView != null){
                videoView.pause();
                videoView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(columnId) && scrollView != null) {
                boolean cacheExisted = loadCachedColumn(columnId);
                if (!cacheExisted) {
                    requestVideoList(columnId, nextVideos);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    final void requestVideoList(final String columnId, int videoCount) {
        String url = "http://video.example:8090/vod/1.1.4/sportVideoList";
        String [] paramNames = new String[]{"columnid", "size", "mobile"};
        // Names and values are parallel arrays matched by position. The current user's mobile
        // number is sent with every request.
        String [] paramValues = new String[]{columnId, "" + videoCount, WOTVApplication.getInstance().getCurrentUser().getMobile()};
        try {
            videoApi.request(url, paramNames, paramValues, true, new VideoListCallback(this, columnId));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    // Shows the cached response for this column, if there is one
    private boolean loadCachedColumn(String columnId) {
        // The cache key is the list URL with the column id appended directly. The method returns
        // false when nothing is stored, when parsing yields null, or when anything throws, such as
        // malformed JSON. Any of these makes loadColumn fall back to the network. It returns true
        // once parsing gives an object, even if applyData then ignores it for a status other than
        // "0".
        final String videoListUrl = "http://video.example:8090/vod/1.1.4/sportVideoList";
        try {
            String savedData = urlFetcher.get(videoListUrl + columnId);
            if (!TextUtils.isEmpty(savedData)) {
                SportSubjectData subject = new Gson().fromJson(savedData, SportSubjectData.class);
                if (subject != null) {
                    applyData(subject);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    void applyData(SportSubjectData subject) {
        // Only a response whose status is exactly "0" is applied.
        if(subject == null || !"0".equals(subject.getStatus())){
            return;
        }

        // Each list is replaced only when the response brings a non-empty one. An empty or missing
        // list keeps what is already shown.
        if (ListUtils.isNotEmpty(subject.getDatas())) {
            subjects.clear();
            subjects.addAll(subject.getDatas());
            if(subjectAdapter != null){
                subjectAdapter.notifyDataSetChanged();
            }
        }
        if (ListUtils.isNotEmpty(subject.getTop())) {
            channels.clear();
            channels.addAll(subject.getTop());
            addLoopItems();
            // The m3u8 check looks only at the first padded item, which is a copy of the last
            // original. When it passes, every padded entry, copies included, is sent for caching
            // with its list position.
            if(channels.size() > 0 && channels.get(0).getVideoUrl().endsWith("m3u8")){
                for(int i = 0;i < channels.size();i++){
                    cacheVideo(channels.get(i).getVideoUrl(), i);
                }
                currentIndex = channels.size() / 2;
            }
            if(channelAdapter != null){
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    public void openSubjectItem(SportSubjectItem item) {
        // Items with an html link open in the web view. All others go to the detail launcher with
        // their content, column, payment and service fields.
        if(!TextUtils.isEmpty(item.getHtml())){
            Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
            intent.putExtra("url", item.getHtml());
            startActivity(intent);
        } else {
            subjectJumper.setSportsInfoAndPlay(item.getCid(), item.getColumnid(), item.getNeedStatus(), item.getPayStatus(), item.getServiceType(),
                    item.getColumnServiceId(), item.getColumnServiceType());
        }
    }

    /**
     * position is the index of the subject row whose button was pressed.
     */
    class ButtonClickListener implements View.OnClickListener {
        private int position;

        public ButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more:
                    Intent moreIntent = new Intent(getActivity(), SportMoreActivity.class);
                    moreIntent.putExtra("columnId", subjects.get(position).getColumnid());
                    moreIntent.putExtra("subjectName", subjects.get(position).getSubjectName());
                    // The channels list passed here includes the two loop copies added by
                    // addLoopItems.
                    moreIntent.putExtra("topData", channels);
                    startActivity(moreIntent);
                    break;
                case R.id.load_other:
                    // Asks for the row's next page with 6 videos. The callback receives the row
                    // index so it can update that row.
                    int nextPage = subjects.get(position).getVideos().getNextPage();
                    loadMoreVideos(nextPage, 6, position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoView != null){
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView.destroyDrawingCache();
            // Nulling the player after release makes the later null checks in loadColumn, onPause
            // and playCurrentChannel skip it.
            videoView = null;
        }
        subjects.clear();
        channels.clear();
        super.onDestroy();
    }

    /**
     * The field is the subject row. The onItemClick parameter of the same name is the video within
     * that row, so this.position selects the row and the bare position selects the item.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                SportSubjectItem channelData = subjects.get(this.position).getVideos().getDatas().get(position);
                openSubjectItem(channelData);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    }

    private void loadMoreVideos(int page, int size, final int index) {
        // The progress indicator is shown before the request, and MoreVideosCallback receives the
        // row index.
        showProgress();
        String url = "http://video.example:8090/vod/1.1.4/videoList";
        String[] paramNames = new String[]{"pageIndex", "size", "columnid", "mobile"};
        // pageIndex and size page through the row's column. Here the column id comes from the
        // stored subject at index, not from the fragment's columnId.
        String[] paramValues = new String[]{"" + page, "" + size, subjects.get(index).getColumnid(), WOTVApplication.getInstance().getCurrentUser().getMobile()};
        try {
            videoApi.request(url, paramNames, paramValues, true, new MoreVideosCallback(this, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSportChannel(){
        try {
            String videoUrl = "http://video.example:8090/vod/1.1.3/checkSportChannel";
            String[] paramNames = new String[]{"mobile"};
            String[] paramValues = new String[]{WOTVApplication.getInstance().getCurrentUser().getMobile()};
            // Only the user's mobile number is sent, and the result is handled by
            // ChannelCheckCallback.
            videoApi.request(videoUrl, paramNames, paramValues, true, new ChannelCheckCallback(this));
        } catch (Exception exce) {
            Logger.e(TAG, exce.toString());
        }
    }

    final void openWebPage(String url){
        Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
        intent.putExtra("url", url);
        // Started through the host activity rather than the fragment.
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play_btn:
                // Play does not start directly. It passes the selected channel's service and
                // payment fields to playHelper, whose order check decides whether playback follows
                // through PlayListener.
                if(currentIndex < channels.size()) {
                    playHelper.setOrderInfo(channels.get(currentIndex).getServiceId(), channels.get(currentIndex).getServiceType(),
                            channels.get(currentIndex).getColumnServiceType(), channels.get(currentIndex).getColumnServiceId(),
                            channels.get(currentIndex).getPayStatus(), channels.get(currentIndex).getNeedStatus());
                    playHelper.checkOrderStatus();
                }
                break;
            case R.id.left_arrow_btn:
                // The left arrow moves only when the index is above 0. Both arrows move the
                // gallery with a simulated D-pad key and reset the player to its stopped,
                // play-button state.
                if(currentIndex > 0){
                    channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    videoView.pause();
                    videoView.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.right_arrow_btn:
                    // The right arrow sends the key with no index check of its own.
                    channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    videoView.pause();
                    videoView.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void reportVMos(final String videoUrl, final String serviceId) {
        try {
            if (vmosUtil != null) {
                // Any running quality calculation is cancelled before the next one starts.
                vmosUtil.cancelCalculate();
            }
            // The window is 30 * 1000 = 30000 ms. The current quality index (0 standard, 1 high, 2
            // super) is passed as a string, and failures go to CrashHandler instead of the log.
            vmosUtil.calculateAfterPlayerInit(videoUrl, 30 * 1000, serviceId, videoView.getVideoControls().getIsPlayIndex() + "");
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }
}
