/*
 * Shows a hot-video page: a looping top carousel whose selected video can play inline, and a
 * vertical list of subjects that grows on pull-up and can swap one subject's videos for another
 * page. onCreate builds the network, cache, order and play helpers. onActivityCreated wires the
 * adapters, listeners, player, gallery and list, then replays any cached user id and cached
 * content. loadData and pull-to-refresh fetch the user id if it is unknown, then the content, and
 * applyHotSpotData fills the shared lists. topVideos carries a copy at each end for looping, and
 * currentIndex indexes that padded list. subjectItems always holds a leading slice of allSubjects.
 */
package com.unicom.wotv.controller.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.http.callback.HotSpotChangeSubjectCallback;
import com.unicom.wotv.http.callback.HotSpotUserCallback;
import com.unicom.wotv.http.callback.HotSpotVideoCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.HotSpotChangeSubjectData;
import com.unicom.wotv.bean.network.HotSpotUserID;
import com.unicom.wotv.bean.network.HotSpotVideo;
import com.unicom.wotv.bean.network.HotSpotVideoData;
import com.unicom.wotv.bean.network.HotSpotVideoSubjectItem;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.CustomGridView;
import com.unicom.wotv.view.GalleryView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 热点影片页面
 *      1.需要获取 userid（缓存或网络），拿到userid 之后才可以加载热点影片的具体内容
 *      2.顶部轮播中选中的视频可在当前页面直接播放，
 *              视频url为空时跳转到详情页
 */

@ContentView(R.layout.fragment_hot_video)
public class FragmentHotVideo extends WOTVBaseFragment implements View.OnClickListener {

    private final String TAG = FragmentHotVideo.class.getSimpleName() ;

    /**
     * One requester is shared by pageNavigator and videoPlayHelper, so it must be created before
     * them in onCreate.
     */
    private HttpRequester requester ;
    /**
     * Its listener, set in bindListeners, plays the selected video on onFinished and opens an
     * order dialog on onPayRequired.
     */
    private PayOrderController pageNavigator ;
    /**
     * Holds JSON text keyed by request address. The user-id entry appends the mobile to the key;
     * the content entry does not.
     */
    private JsonCacheDao cacheStore ;
    /**
     * requestPlay hands back a play URL through the PlayListener set in bindListeners, which feeds
     * the URL into sportPlayer and starts it.
     */
    protected PlayUrlLoader videoPlayHelper ;
    /**
     * Only its suffix is read: the suffix "white" turns on whiteSkin.
     */
    private com.zhy.changeskin.utils.PrefUtils skinManager ;

    /**
     * Its height is set once, from itemHeight, the first time the top adapter builds a view.
     */
    @ViewInject(R.id.top_layout)
    private FrameLayout topLayout ;

    //用户ID
    private String userId ;
    //当前需要播放的视频流地址
    private String currentVideoUrl ;

    /**
     * Visible only while a video plays inline. Moving the gallery, a playback error or completion
     * hides it again and shows playBtn.
     */
    @ViewInject(R.id.sport_player)
    private EMVideoView sportPlayer ;

    @ViewInject(R.id.play_btn)
    private ImageView playBtn ;

    @ViewInject(R.id.left_arrow_btn)
    private ImageView leftArrowBtn;

    @ViewInject(R.id.right_arrow_btn)
    private ImageView rightArrowBtn;

    //顶部视频列表
    private ArrayList<HotSpotVideo> topVideos = new ArrayList<HotSpotVideo>() ;

    /**
     * Built over topVideos itself, so any change to that list needs notifyDataSetChanged before
     * the gallery shows it.
     */
    private CommonAdapter<HotSpotVideo> topAdapter ;

    @ViewInject(R.id.channel_gallery)
    private GalleryView channelGallery;

    /**
     * Holds one thin bar per real top video; the two loop copies get no bar.
     */
    @ViewInject(R.id.index_container)
    private LinearLayout indexContainer ;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView ;

    @ViewInject(R.id.hot_video_refresh_view)
    private MaterialRefreshLayout refreshLayout ;

    /**
     * Shows subjectItems, not allSubjects, so only subjects already moved into subjectItems
     * appear.
     */
    private SimpleRecyclerViewAdapter<HotSpotVideoSubjectItem> subjectAdapter ;

    private ArrayList<HotSpotVideoSubjectItem> subjectItems = new ArrayList<>();// 适配器中有一个数据源，即真正展示的数据源；

    /**
     * Holds only subjects with a non-empty content list. applyHotSpotData rebuilds it, and
     * load-more reads it to find the next subjects to show.
     */
    private ArrayList<HotSpotVideoSubjectItem> allSubjects = new ArrayList<>() ;      // 真正下载下来的数据源；

    /**
     * Holds a position in the padded topVideos. It starts at 2 before any selection.
     * buildIndicators lights the bar whose index equals it, and onItemSelected treats it as the
     * previous selection whose flag must be cleared.
     */
    private int currentIndex = 2 ;

    /**
     * Set with itemHeight by computeItemSize, which derives both from the gallery width.
     */
    private int itemWidth ;

    /**
     * Zero means not yet measured; the top adapter's getView keeps retrying the sizing while it
     * stays zero.
     */
    private int itemHeight = 0  ;

    /**
     * Zero means not yet computed; the first subject bind fills it in from the screen width.
     */
    private int subjectCoverHeight = 0 ;

    //专题每页影片数
    private int pageSize = 6 ;

    /**
     * Chooses between the two colour sets for the indicator bars. onSkinChanged refreshes it.
     */
    private boolean whiteSkin = false ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These helpers are created here because onActivityCreated, which runs later, wires
        // listeners onto pageNavigator and videoPlayHelper.
        requester = new HttpRequester<>(getActivity());
        pageNavigator = new PayOrderController(requester, getActivity()) ;
        cacheStore = new JsonCacheDao() ;
        videoPlayHelper = new PlayUrlLoader(requester,false);
        skinManager = new com.zhy.changeskin.utils.PrefUtils(getActivity()) ;
        whiteSkin = skinManager.getSuffix().equals("white") ;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters must exist before setupGallery and setupRecyclerView attach them, and before
        // loadCachedUserId, whose cached replay notifies both adapters.
        initAdapters() ;
        bindListeners() ;
        setupVideoPlayer();
        setupGallery() ;
        setupRecyclerView() ;
        // Cached content is applied with isRefresh true, so replaying it never writes the cache
        // back.
        loadCachedUserId(); //获取缓存的数据
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        //热点快照适配器
        topAdapter = new CommonAdapter<HotSpotVideo>(getActivity(), topVideos, R.layout.hot_video_top_item) {
            @Override
            public void convert(BaseListViewHolder helper, HotSpotVideo item, int position) {
                bindTopItem(helper, item, position);
            }

            // Sizes each item from the gallery width. The first time a width is known, it also
            // sizes topLayout and the player to match.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                HotSpotVideo item = getItem(position) ;
                //首次根据Gallery宽度计算item大小，并调整顶部布局和播放器大小
                if(itemHeight ==0){
                    // channelGallery.getWidth() is 0 before layout, which leaves itemHeight at 0
                    // so a later call retries. Example: a width of 1080 gives itemWidth 462 and
                    // itemHeight 259. topLayout then gets (int)(259+12.95)=271.
                    computeItemSize();
                    ViewGroup.LayoutParams params = topLayout.getLayoutParams() ;
                    params.height = (int)(itemHeight+itemHeight*0.1/2) ;
                    topLayout.setLayoutParams(params);

                    ViewGroup.LayoutParams params1 = sportPlayer.getLayoutParams() ;
                    //播放器与放大后的item同宽
                    params1.width = (int)(itemWidth*1.1)+1 ;
                    params1.height = params1.width*9/16;
                    sportPlayer.setLayoutParams(params1);
                }
                ViewGroup.LayoutParams params = view.getLayoutParams() ;
                params.height = itemHeight ;
                params.width = itemWidth ;
                view.setLayoutParams(params);

                // Only the selected item is scaled, from 1 to 1.1 over 800 ms, the same factor
                // used for the player width. Its cover view is also hidden.
                if(item.isSelected()){
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleXAnimtor = ObjectAnimator.ofFloat(view,
                            "scaleX", 1f, 1.1f);
                    ObjectAnimator scaleYAnimtor = ObjectAnimator.ofFloat(view,
                            "scaleY", 1f, 1.1f);
                    animatorSet.setDuration(800);
                    animatorSet.play(scaleXAnimtor).with(scaleYAnimtor);
                    animatorSet.start();
                    view.findViewById(R.id.cover).setVisibility(View.GONE);
                }
                return view ;
            }

            // Errors are logged and swallowed, so one bad item does not stop the gallery from
            // drawing the rest.
            public void bindTopItem(BaseListViewHolder helper, HotSpotVideo item, int position) {
                try {
                    helper.setText(R.id.title, item.getVideoName());
                    ImageView imageView = (ImageView) helper.getView(R.id.channel_img);
                    ImageLoader.loadImage(item.getScreenShotUrl(), imageView);

                    ImageView payStatus = (ImageView) helper.getView(R.id.pay_status);

                } catch (Exception e) {
                    LogUtils.error(FragmentHotVideo.this.TAG, e.toString());
                }
            }
        };
        //热点专题列表适配器
        subjectAdapter = new SimpleRecyclerViewAdapter<HotSpotVideoSubjectItem>(getActivity(), R.layout.hot_video_subject_item, subjectItems) {
            @Override
            protected void convert(BaseRecyclerViewHolder helper, HotSpotVideoSubjectItem item, int position) {
                bindSubjectItem(helper, item, position);
            }

            // Each bind gives the grid a new adapter over this subject's current content list. The
            // click listeners capture the adapter position and look the subject up again when
            // clicked.
            protected void bindSubjectItem(final BaseRecyclerViewHolder helper, final HotSpotVideoSubjectItem item, int position) {
                try {
                    //电影展示网格
                    CustomGridView customGridView = (CustomGridView) helper.getView(R.id.subject_gridview);
                    //更多
                    TextView moreBtn = (TextView) helper.getView(R.id.more);
                    //换一批
                    TextView reloadBtn = (TextView) helper.getView(R.id.load_other);
                    //专题名称
                    TextView titleTv = (TextView) helper.getView(R.id.subject_name_friend_tv);
                    titleTv.setText(item.getSubjectName());
                    //计算专题封面大图的高度值
                    if(subjectCoverHeight==0){
                        // Computed once from the screen width and then reused for every video
                        // cover in every subject.
                        computeSubjectCoverHeight() ;
                    }
                    // applyHotSpotData only admits subjects with content, but loadSubjectPage can
                    // replace a subject's list, so the null check stays.
                    if(item.getContent() !=null){
                        //加载专题内的影片
                        customGridView.setAdapter(new CommonAdapter<HotSpotVideo>(FragmentHotVideo.this.getActivity(), item.getContent(), R.layout.hot_video_item) {
                            @Override
                            public void convert(BaseListViewHolder helper, HotSpotVideo item, int position) {
                                bindVideoItem(helper, item, position);
                            }

                            public void bindVideoItem(BaseListViewHolder helper, HotSpotVideo item, int position) {
                                helper.setText(R.id.title, item.getVideoName());
                                helper.setText(R.id.brief, item.getDescription());
                                // Without a computed height, the cover keeps its layout-defined
                                // height.
                                if(subjectCoverHeight !=0){
                                    RelativeLayout layout = (RelativeLayout)helper.getView(R.id.video_img_layout);
                                    ViewGroup.LayoutParams params = layout.getLayoutParams() ;
                                    params.height = subjectCoverHeight ;
                                    layout.setLayoutParams(params);
                                }
                                ImageLoader.loadImage(item.getScreenShotUrl(),(ImageView)helper.getView(R.id.video_img),R.drawable.default_load_failure_4_3);
                                ImageView payStatus = (ImageView)helper.getView(R.id.pay_status);

                            }
                        });
                    }
                    // The position captured here is resolved against subjectItems at click time,
                    // so the click reads whatever content list the subject holds then.
                    customGridView.setOnItemClickListener(new SubjectItemClickListener(position));
                    // SubjectButtonClickListener acts only on the load_other view id; any other
                    // id, including this more button's, falls to its default branch.
                    moreBtn.setOnClickListener(new SubjectButtonClickListener(item.getSubjectId(), position));
                    reloadBtn.setOnClickListener(new SubjectButtonClickListener(item.getSubjectId(), position));
                } catch (Exception e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        };
    }

    /**
     * Runs the network path with isRefresh false, so successful results are written to the cache.
     */
    @Override
    protected void loadData() {
        //获取用户id
        loadUserId(false) ;
    }

    /**
     * 计算item的宽高
     */
    private void computeItemSize(){
        // Example: a 700-pixel gallery gives itemWidth 700*3/7=300 and itemHeight 300*9/16=168.
        // Integer division rounds both down.
        int viewWidth = channelGallery.getWidth();
        itemWidth =  viewWidth*3/7 ;
        itemHeight = itemWidth*9/16 ;
    }

    private void setupGallery() {
        channelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs before currentIndex is updated, so the old bar is dimmed and the new one
                // lit. Bars are chosen modulo the bar count. With three real videos the list has
                // five entries; position 3 lights bar 0 and position 4 lights bar 1.
                updateIndicator(currentIndex,position) ;
                //首尾为循环用的副本，滑到时跳回对应的真实项
                if(position == topVideos.size()-1){
                    channelGallery.setSelection(1);
                }else if(position == 0){
                    channelGallery.setSelection(topVideos.size()-2);
                }
                // currentIndex may point past a list that applyHotSpotData rebuilt shorter, so the
                // old flag is cleared only when it is in range.
                if(currentIndex < topVideos.size()){
                    topVideos.get(currentIndex).setSelected(false);
                }
                // The flag drives the scale animation in getView, so the adapter is notified right
                // after it changes.
                topVideos.get(position).setSelected(true);
                topAdapter.notifyDataSetChanged();
                currentIndex = position ;

                //滑动Gallery时停止当前播放的视频
                if(sportPlayer != null){
                    sportPlayer.pause();
                    sportPlayer.setVisibility(View.GONE);
                }
                playBtn.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        channelGallery.setAdapter(topAdapter);

    }

    /**
     * 1.获取用户id
     *          ->缓存的UserId
     *          ->网络获取userid
     *  注意 ：
     *          ->若已拿到userId，直接加载热点数据，
     *              若为空，走网路请求逻辑
     *          ->网络请求userID成功后，在回调中加载热点内容数据
     * @param isRefresh
     */
    private void loadUserId(final boolean isRefresh) {
        String user_mobile = WOTVApplication.getInstance().getUserInfo().getMobile() ;
        if(TextUtils.isEmpty(user_mobile)){
            if(isRefresh)
                refreshLayout.finishRefresh();
            return ;
        }
        if(!TextUtils.isEmpty(userId)){
            loadHotSpotContent(isRefresh);  //加载热点影片
        }else{
            // The user-id lookup sends only the mobile. handleUserId then starts the content
            // request from inside the callback.
            String[] keys = new String[]{"mobile"} ;
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()} ;
            try {
                requester.postSignedParams("http://video-api.example:8090/video/1.2.0/queryUser_id",
                        keys, values, true, new HotSpotUserCallback() {
                    @Override
                    public void onResponse(Object response) {
                        onUserIdParsed((HotSpotUserID) response);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.error(FragmentHotVideo.this.TAG,e.toString());
                        // The error path ends the refresh here because no content request was
                        // started.
                        if(isRefresh)
                            refreshLayout.finishRefresh();
                    }
                    public void onUserIdParsed(HotSpotUserID response){
                        try{
                            handleUserId(response, isRefresh);
                        }catch (Exception e){
                            CrashHandler.getInstance().recordException(FragmentHotVideo.this.TAG, e);
                        }
                        // When handleUserId set userId, the content request it started ends the
                        // refresh in its own onAfter. Otherwise (null response, a status other
                        // than "0", or an exception before assignment) the refresh is ended here.
                        if(isRefresh && TextUtils.isEmpty(userId))
                            refreshLayout.finishRefresh();
                    }
                });
            }catch (Exception e){
                LogUtils.error(TAG,e.toString());
            }
        }

    }

    /**
     * A status of "0" is the only one treated as success. The id is stored before content is
     * requested, because loadHotSpotContent returns early on an empty userId.
     */
    private void handleUserId(HotSpotUserID response, boolean isRefresh) throws Exception{
        if(response == null)
            return ;
        if(!"0".equals(response.getStatus()))
            return ;
        //保存用户ID
        userId = response.getUserId() ;
        loadHotSpotContent(isRefresh);
        if(!isRefresh){
            Gson gson = new Gson() ;
            String text = gson.toJson(response) ;
            // The mobile is appended to the key, so each account caches its own id. Refreshes skip
            // the write.
            cacheStore.saveAsync("http://video-api.example:8090/video/1.2.0/queryUser_id" +
                    WOTVApplication.getInstance().getUserInfo().getMobile(),text);
        }
    }

    /**
     * Reads the id under the same address-plus-mobile key that handleUserId writes. Empty text,
     * failed parsing or an empty id leaves userId unset and skips the cached content.
     */
    private void loadCachedUserId(){
        try{
            String text = cacheStore.getValue("http://video-api.example:8090/video/1.2.0/queryUser_id" +
                    WOTVApplication.getInstance().getUserInfo().getMobile()) ;
            if(!TextUtils.isEmpty(text)){
                Gson gson = new Gson() ;
                HotSpotUserID cacheUserId = gson.fromJson(text,HotSpotUserID.class) ;
                if(cacheUserId == null || TextUtils.isEmpty(cacheUserId.getUserId()))
                    return ;
                userId = cacheUserId.getUserId() ;
                //加载热点专题缓存内容
                loadCachedContent();
            }
        }catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }
    /**
     * 加载热点影片内容，需要先拿到userid
     */
    private void loadHotSpotContent(final boolean isRefresh){
        if(TextUtils.isEmpty(userId))
            return ;
        String user_mobile = WOTVApplication.getInstance().getUserInfo().getMobile() ;
        String[] keys = new String[]{"mobile"} ;
        String[] values = new String[]{user_mobile} ;
        try {
            requester.postSignedParams("http://video-api.example:8090/video/1.2.1/queryHotSpotContent",
                    keys, values, true, new HotSpotVideoCallback() {
                @Override
                public void onResponse(Object response) {
                    onVideoDataParsed((HotSpotVideoData) response);
                }
                @Override
                public void onAfter() {
                    super.onAfter();
                    if(isRefresh){
                        refreshLayout.finishRefresh();
                    }
                }
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.error(FragmentHotVideo.this.TAG,e.toString());
                }
                public void onVideoDataParsed(HotSpotVideoData response) {
                    if(response == null)
                        return ;
                    // Responses with a status other than "0" change nothing, so the lists keep
                    // their previous data.
                    if(!"0".equals(response.getStatus()))
                        return ;
                    try{
                        applyHotSpotData(isRefresh, response);
                    }catch (Exception e){
                        CrashHandler.getInstance().recordException(FragmentHotVideo.this.TAG, e);
                    }

                }
            });
        }catch (Exception e){
            LogUtils.error(TAG,e.toString());
        }
    }

    /**
     * Applies a content response, fresh or cached. Example: subjects with content sizes
     * [3,0,null,5] give allSubjects [s0,s3] and subjectItems [s0]. A response without subjects
     * leaves both lists untouched.
     */
    private void applyHotSpotData(boolean isRefresh, HotSpotVideoData response) throws Exception{
        //先只展示第一个专题，其余在加载更多时追加
        if(response.getSubjects() != null){
            allSubjects.clear();
            subjectItems.clear();
            // A subject whose content list is null is skipped, the same as an empty one.
            for(int i=0;i<response.getSubjects().size();i++){
                //只保留有内容的专题
                if(response.getSubjects().get(i).getContent() != null && response.getSubjects().get(i).getContent().size()>0){
                    allSubjects.add(response.getSubjects().get(i));
                }
            }
            if(allSubjects.size() >0){
                // Only the first subject is shown at first; onRefreshLoadMore moves the rest over
                // two at a time.
                subjectItems.add(allSubjects.get(0));
                subjectAdapter.notifyDataSetChanged();
            }
        }
        if(response.getTop() !=null){
            topVideos.clear();
            topVideos.addAll(response.getTop());
            //首尾各添加一个实例
            wrapTopVideosForLoop();
            // size-2 leaves out the two loop copies. Three top videos give five entries and three
            // bars. An empty top list gives -2, so no bars are added after the container is
            // cleared.
            buildIndicators(topVideos.size()-2);
            if(topAdapter != null){
                topAdapter.notifyDataSetChanged() ;
            }
        }
        // Only fresh, non-refresh responses are cached. The cached replay passes true, so it never
        // re-saves what it just read.
        if(!isRefresh){
            Gson gson = new Gson() ;
            String text = gson.toJson(response) ;
            cacheStore.saveAsync("http://video-api.example:8090/video/1.2.1/queryHotSpotContent", text);
        }
    }

    /**
     * Replays the last saved content under a key without the mobile. It passes isRefresh true so
     * nothing is written back.
     */
    private void loadCachedContent(){
        try{
            String text = cacheStore.getValue("http://video-api.example:8090/video/1.2.1/queryHotSpotContent") ;
            if(!TextUtils.isEmpty(text)){
                Gson gson = new Gson() ;
                HotSpotVideoData response = gson.fromJson(text,HotSpotVideoData.class) ;
                if(response == null)
                    return ;
                applyHotSpotData(true,response);
            }
        }catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }
    /**
     * 构建轮播指示条
     * @param length
     */
    private void buildIndicators(int length){
        try{
            indexContainer.removeAllViews();
            for(int i=0;i<length;i++){
                LinearLayout img = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 2);
                lp.setMargins(10,0,0,0);
                img.setLayoutParams(lp);
                if(i == currentIndex){
                    if(whiteSkin){
                        img.setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_selected_white));
                    }else{
                        img.setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_selected));
                    }
                }else{
                    if(whiteSkin){
                        img.setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_unselected_white));
                    }else{
                        img.setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_unselected));
                    }
                }
                indexContainer.addView(img);
            }
        }catch (Exception e){
            LogUtils.error(TAG, e.toString());
        }
    }

    /**
     * Both indices are reduced modulo the bar count, so positions of the padded list, which is two
     * longer than the bar count, still map to a bar.
     */
    private void updateIndicator(int oldIdx, int newIdx){
        if(whiteSkin){
            indexContainer.getChildAt(oldIdx % (indexContainer.getChildCount()))
                    .setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_unselected_white));
            indexContainer.getChildAt(newIdx % indexContainer.getChildCount())
                    .setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_selected_white));
        }else{
            indexContainer.getChildAt(oldIdx % (indexContainer.getChildCount()))
                    .setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_unselected));
            indexContainer.getChildAt(newIdx % indexContainer.getChildCount())
                    .setBackgroundColor(getResources().getColor(R.color.skin_hot_spot_channel_index_color_selected));
        }
    }

    /**
     * A clone of the last item goes in front and a clone of the first goes at the end: [A,B,C]
     * becomes [C',A,B,C,A']. A single item [A] becomes [A',A,A']. An empty list is left alone.
     */
    private void wrapTopVideosForLoop(){
        if(topVideos.size()>0){
            try{
                HotSpotVideo item1 = topVideos.get(0).clone() ;
                HotSpotVideo item2 = topVideos.get(topVideos.size()-1).clone() ;
                topVideos.add(0,item2);
                topVideos.add(topVideos.size(),item1);
            }catch (Exception e){
                LogUtils.error(TAG,e.toString());
            }
        }
    }

    /**
     * 计算专题封面大图的高度值
     */
    private void computeSubjectCoverHeight() {
        // One third of the screen width less a 32dp margin, at 16:9. Example: a 1080 pixel screen
        // where 32dp is 96 pixels gives 984/3=328, so the height is 328*9/16=184.
        int width = (ScreenUtils.getScreenWidth((Context) getActivity()) - DimenUtils.dpToPx(getActivity(), 32.0F)) / 3;
        subjectCoverHeight = width * 9 / 16;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager) ;
        recyclerView.setAdapter(subjectAdapter) ;
    }

    /**
     * Wires the arrow and play buttons to onClick, the order controller, pull-to-refresh with
     * load-more, and the play callbacks.
     */
    private void bindListeners() {
        playBtn.setOnClickListener(this);
        leftArrowBtn.setOnClickListener(this);
        rightArrowBtn.setOnClickListener(this);

        pageNavigator.setListener(new PayOrderController.OrderListener() {

            @Override
            public void showLoading() {

            }

            @Override
            public void onRequestError() {

            }

            @Override
            public void onFinished() {
                // When the order controller reports it is finished, the selected carousel video is
                // played.
                playSelectedVideo();

            }

            @Override
            public void onPayRequired(String orderType, String orderBizcode, String
                    orderCid, String orderNeedStatus, String payStatus, int tips) {
                OrderDialog mOrderDialog = new OrderDialog(getActivity());
                mOrderDialog.init().showOrder(orderType, orderBizcode, orderCid, orderNeedStatus,
                        payStatus);
            }
        });

        // Enables the pull-up gesture that onRefreshLoadMore serves from local data.
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Without a userId the refresh must first query the id; loadUserId then chains
                // into the content request.
                if(TextUtils.isEmpty(userId)){
                    loadUserId(true);
                }else{
                    loadHotSpotContent(true);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                try{
                    // No request is made here; the spinner ends at once and the next subjects come
                    // from allSubjects.
                    refreshLayout.finishRefreshLoadMore();
                    int remainCount = allSubjects.size() - subjectItems.size() ;
                    if(remainCount>0){
                        // Example: with 5 subjects and 1 shown, the remainder is 4, so subjects 1
                        // and 2 are added and the range (1,2) is inserted. The next pull adds 3
                        // and 4. After that the remainder is 0 and nothing happens.
                        int count = remainCount > 2? 2:remainCount ;
                        subjectItems.addAll(allSubjects.subList(subjectItems.size(), subjectItems.size() + count));
                        subjectAdapter.notifyItemRangeInserted(subjectItems.size() - count, count);
                    }
                }catch (Exception e){
                    LogUtils.error(FragmentHotVideo.this.TAG,e.toString());
                }

            }
        });

        videoPlayHelper.setPlayListener(new PlayUrlLoader.PlayListener(){
            @Override
            public void onPlayUrl(String playUrl) {
                // videoPlayHelper delivers the resolved address here; the start itself comes later
                // through onPlayStart.
                sportPlayer.setVideoURI(Uri.parse(playUrl));
            }

            @Override
            public void onPlayError(String errorTitle, String errorInfo) {
                // Shows a title, a fixed error message and a single OK button whose click does
                // nothing. The errorTitle and errorInfo arguments are not shown.
                com.bigkoo.alertview.AlertView dialog = new com.bigkoo.alertview.AlertView(getActivity().
                        getString(R.string.play_video_tips_title),
                        getActivity().getString(R.string.pppop_error_tips), getActivity().getString(R.string.ok),
                        null, null, getActivity(), com.bigkoo.alertview.AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {

                    @Override
                    public void onItemClick(Object obj, int wherePopButton) {
                    }
                });
                dialog.show();
            }

            @Override
            public void onPlayStart() {
                sportPlayer.start();
            }
        });
    }

    /**
     * 1.初始化播放器
     */
    private void setupVideoPlayer() {
        try{
            sportPlayer.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
                @Override
                public boolean onError(Exception e, int what, int extra) {
                    // Playback failure restores the idle state: the player is paused and hidden,
                    // and the play button returns. Returning false leaves the error unconsumed.
                    sportPlayer.pause();
                    sportPlayer.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            sportPlayer.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Completion also restores the play button and shows a short toast.
                    sportPlayer.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "播放结束", Toast.LENGTH_SHORT).show();
                }
            });
            sportPlayer.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
                @Override
                public void onBufferingUpdate(@IntRange(from = 0, to = 100) int bufferPercent) {
                    Log.d(FragmentHotVideo.this.TAG, "percent：" + bufferPercent);
                }
            });

            // 设置视频控制器。
            if (sportPlayer.getVideoControls() != null) {
                // 设置按钮相关监听
                sportPlayer.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                    // Returning false from these callbacks reports the click as not handled,
                    // leaving the controls' own behaviour in place.
                    @Override
                    public boolean onPlayPauseClicked(boolean state) {
                        return false;
                    }

                    @Override
                    public boolean onPreviousClicked() {
                        return false;
                    }

                    @Override
                    public boolean onNextClicked() {
                        return false;
                    }

                    @Override
                    public boolean onRewindClicked() {
                        return false;
                    }

                    @Override
                    public boolean onFastForwardClicked() {
                        return false;
                    }
                    @Override
                    public boolean onBackClicked() {
                        return false;
                    }
                    @Override
                    public boolean onLockedClicked(boolean lockState) {

                        if (lockState) {
                            Toast.makeText(getActivity(), "锁定屏幕", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "解锁屏幕", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onExpandClicked(boolean fullScreenState) {
                        // Opens the full-screen player for the current carousel item; the inline
                        // player is not paused here.
                        openFullscreenPlayer();
                        return false;
                    }
                    @Override
                    public boolean onStandradClicked() {
                        // Re-requests playback only when the item's URL is non-empty and differs
                        // from currentVideoUrl. It passes true as the last argument, where
                        // playSelectedVideo passes false.
                        String url = topVideos.get(currentIndex).getVideoUrl() ;
                        if(!TextUtils.isEmpty(url)){
                            if(!currentVideoUrl.equals(url)){
                                currentVideoUrl = url ;
                                if(sportPlayer != null){
                                    videoPlayHelper.requestPlay(currentVideoUrl,
                                            topVideos.get(currentIndex).getVideoName(),
                                            topVideos.get(currentIndex).getCid(),
                                            true);
                                }else{
                                    playSelectedVideo();
                                }
                            }
                        }
                        return  false ;
                    }

                    @Override
                    public boolean onHighClicked() {
                        return false;
                    }

                    @Override
                    public boolean onSuperClicked() {
                        return false;
                    }

                    @Override
                    public void onEpisodeClicked() {
                    }
                });
                sportPlayer.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                });

            }
        }catch (Exception e){
            LogUtils.error(TAG,e.toString());
        }


    }

    /**
     * 2.播放选中的视频
     */
    private void playSelectedVideo() {
        try{
            boolean isEmpty = TextUtils.isEmpty(topVideos.get(currentIndex).getVideoUrl());
            // Both operands are already computed booleans, so the non-short-circuit | gives the
            // same result as ||. Without a player or a URL, the item opens its detail page
            // instead.
            if (sportPlayer == null | isEmpty) {
                //播放器不可用或视频url为空时跳转到详情页
                TVMainActivity.getInstance().mPageJumpHelper.openVideoDetail("大片", topVideos.get(currentIndex));
            } else {
                //在当前页面播放
                playBtn.setVisibility(View.GONE);
                sportPlayer.setVisibility(View.VISIBLE);
                // Keeps the player from being released when its view detaches; onDestroy releases
                // it instead.
                sportPlayer.setReleaseOnDetachFromWindow(false);
                currentVideoUrl = topVideos.get(currentIndex).getVideoUrl() ;
                sportPlayer.getVideoControls().setExpandButtonVisiable(true);
            //传递播放地址、标题、影片id
                videoPlayHelper.requestPlay(currentVideoUrl,
                        topVideos.get(currentIndex).getVideoName(),
                        topVideos.get(currentIndex).getCid(),
                        false);
            }
        }catch (Exception e){
            LogUtils.error(TAG,e.toString());
        }
    }

    /**
     * 跳转全屏点播播放器
     */
    private void openFullscreenPlayer() {

        try{
            // Passes the item's URL, name and cid under these extra keys, with isSopcast set to
            // false.
            Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
            intent.putExtra("isSopcast", false);
            intent.putExtra("sResUrl", topVideos.get(currentIndex).getVideoUrl());
            intent.putExtra("mProgramName", topVideos.get(currentIndex).getVideoName());
            intent.putExtra("cid", topVideos.get(currentIndex).getCid());
            startActivity(intent);
        }catch (Exception e){
            LogUtils.error(TAG,e.toString());
        }

    }

    /**
     * 加载专题的指定页内容（换一批）
     * @param subjectId
     * @param position
     * @param targetPage
     * @param pageSize
     */
    private void loadSubjectPage(final String subjectId,final int position, int targetPage, int pageSize) {
        try{
            String userMobile = WOTVApplication.getInstance().getUserInfo().getMobile();
            // The signed-parameter call takes only strings, so page and size are converted first.
            String tp = "" + targetPage;
            String tpSize = "" + pageSize;
            String[] keys = new String[]{"mobile", "subject_id", "page", "size"};
            String[] values = new String[]{userMobile, subjectId, tp, tpSize};

        requester.postSignedParams("http://video-api.example:8090/video/1.2.1/queryHotSpotContent",
                keys, values, true, new HotSpotChangeSubjectCallback() {
                    @Override
                    public void onResponse(Object response) {
                        onSubjectParsed((HotSpotChangeSubjectData) response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        FragmentHotVideo.this.showLoadingDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        FragmentHotVideo.this.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.error(FragmentHotVideo.this.TAG, e.toString());
                    }

                    public void onSubjectParsed(HotSpotChangeSubjectData response) {
                        try{
                            if (response == null)
                                return;
                            if (!"0".equals(response.getStatus()))
                                return;
                            // position was captured at bind time, so it is checked against the
                            // current list before use. A null content list in the response leaves
                            // the subject unchanged.
                            if (subjectItems.size() > position) {
                                if (response.getContent() != null) {
                                    subjectItems.get(position).getContent().clear();
                                    subjectItems.get(position).setContent(response.getContent());
                                    // Rebinding the row gives the grid a new adapter over the
                                    // replaced content.
                                    subjectAdapter.notifyItemChanged(position);
                                }
                            }
                        }catch (Exception e){
                            CrashHandler.getInstance().recordException(FragmentHotVideo.this.TAG, e);
                        }

                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both arrows move the gallery by feeding it a DPAD key event, then stop inline playback.
        // The left arrow only moves while currentIndex is above 0.
        switch (v.getId()){
            case R.id.play_btn:
                //播放
                playSelectedVideo() ;
                break ;
            case R.id.left_arrow_btn:
                //左行
                if(currentIndex>0){
                    channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    sportPlayer.pause();
                    sportPlayer.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);
                }
                break ;
            case R.id.right_arrow_btn:
                //右行
                channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
                sportPlayer.pause();
                sportPlayer.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                break ;
        }
    }

    /**
     * An HTML address takes priority and opens in the web-view activity. Otherwise the item is
     * played through the page-jump helper, but only when it has a cid or a column id.
     */
    public void openSportItem(SportSubjectItem item){
        if (!TextUtils.isEmpty(item.getHtml())) {
            Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
            intent.putExtra("url", item.getHtml());
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(item.getCid()) || !TextUtils.isEmpty(item.getColumnid())) {
                TVMainActivity.getInstance().mPageJumpHelper.setSportsInfoAndPlay(item.getCid(),
                        item.getColumnid(), item.getNeedStatus(),
                        item.getPayStatus(), item.getServiceType(),
                        item.getColumnServiceId(), item.getColumnServiceType());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses inline playback when the fragment pauses. The player is kept, and released later
        // in onDestroy.
        if(sportPlayer !=null)
            sportPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player explicitly, since setReleaseOnDetachFromWindow(false) stops it from
        // being released on detach.
        if(sportPlayer != null)
            sportPlayer.release();
    }

    // 换肤的时候，切换相应的背景效果。
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Rebuilds the bars in the new colour set using the same size-2 count as applyHotSpotData.
        whiteSkin = skinManager.getSuffix().equals("white") ;
        buildIndicators(topVideos.size()-2);
    }

    /**
     * 专题内影片点击事件
     */
    private class SubjectItemClickListener implements AdapterView.OnItemClickListener {

        private int position ;

        public SubjectItemClickListener(int position){
            this.position = position ;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            try{
                HotSpotVideoSubjectItem item = subjectItems.get(position);
                HotSpotVideo content = item.getContent().get(pos);
                TVMainActivity.getInstance().mPageJumpHelper.openVideoDetail("大片", content);
            }catch (Exception e){
                CrashHandler.getInstance().recordException(TAG,e);
            }
        }
    }

    /**
     * Only the load_other view acts. It asks the subject for its next page number and loads that
     * page with pageSize, which is 6, items.
     */
    private class SubjectButtonClickListener implements View.OnClickListener {

        String subjectId;
        int position;

        public SubjectButtonClickListener(String subjectId,int position){
            this.subjectId = subjectId ;
            this.position = position ;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.load_other:
                    //换一批
                    //获取下一页
                    int targetPage = subjectItems.get(position).getNextPage() ;
                    loadSubjectPage(subjectId, position, targetPage, pageSize) ;
                    break ;
                default:
                    break ;
            }
        }
    }

}
