/*
 * Runs a timed red-packet rain overlay. It reads a cached activity switch and the cached event
 * schedule, queries the server for the user's events, and then either plays an event now or
 * schedules a recheck for its start time. One Handler drives each round through message codes: a
 * 3-2-1 countdown, starting the falling packets in RedPackageController, settling after a fixed
 * duration, re-checking events, and raising the reminder panel early. Event and prize flags are
 * shared mutable state. They are set when an event is played or a prize is opened, merged with the
 * cached copy on each server refresh, written back to the per-mobile JSON cache, and reported to
 * the server as claimed prizes. The open, finish and share dialogs are built lazily and lead into
 * one another, ending in a platform share whose result reopens the open dialog.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.RedPacketsCallback;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.network.RedPacketEvent;
import com.unicom.wotv.bean.network.RedPacketPrize;
import com.unicom.wotv.bean.network.RedPacketUploadAward;
import com.unicom.wotv.bean.network.SpringFestivalEvent;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

/**
 * Function:红包雨
 */
public class RedPacket extends FrameLayout implements View.OnClickListener {
    /**
     * Used as the log tag, the crash-record tag and the tag passed to each HttpRequester
     * constructor.
     */
    private static final String TAG = "RedPacket";

    /**
     * Shows the 3, 2 and 1 digit images, swapped by successive stepZero ticks.
     */
    private ImageView countDownTips;//倒计时
    private RelativeLayout containerLayout;
    /**
     * remindDialog is the reminder panel animated by showRemindDialog and hideRemindDialog;
     * countDownView wraps the digits and is hidden when stepOne runs.
     */
    private View remindDialog, countDownView;//提醒弹框
    private RelativeLayout rootLayout, obtainAwardContainer;
    private GifImageView productGifView;
    private TextView startTimeView;
    private ImageView closeBtn, knowBtn, closeIv;
    /**
     * Draggable widget that shows the next start time; tapping it opens the reminder panel.
     */
    private Pendant pendant;
    /**
     * Handler message codes: stepZero ticks the countdown, stepOne starts the rain, stepTwo
     * settles the round, stepThree re-evaluates events and stepFour shows the reminder ahead of a
     * start.
     */
    private final int stepZero = 0;
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;//开场提示弹框

    private RedPackageController controller;
    private OpenRedPackageDialog openDialog;
    private ShareRedPackageDialog shareDialog;
    private FinishRedPackageDialog finishDialog;
    /**
     * Digit the next stepZero tick draws; startCountdown resets it to 3, and each tick decrements
     * it after drawing, so it ends at 0.
     */
    private int countdownValue = 3;
    /**
     * Packet images handed to the controller; release clears this list.
     */
    private ArrayList<Drawable> drawables;
    private Context context;
    /**
     * Gate read by showCurrentEvent, startCountdown and the stepFour message; while it is false,
     * showCurrentEvent only cancels pending stepThree and stepFour messages.
     */
    private boolean canPlay = true;
    /**
     * Raw screen coordinates of the pendant touch: the down values keep the press position for tap
     * detection, and the last values keep the previous move position for incremental dragging.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    /**
     * Created lazily by the first query or confirm call and then reused for both; release cancels
     * its requests and drops it.
     */
    private HttpRequester httpRequester;
    /**
     * The user's events. updateEvents, initData and the query error fallback each replace this
     * list as a whole and reset currentIndex to 0.
     */
    private List<RedPacketEvent> eventList = new ArrayList<>();

    private int currentIndex;//时间到后的默认index
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; the cap on how long after scheduling the reminder message
     * fires.
     */
    private static final int MAX_DELAY_MS = 30 * 60 * 1000;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the view; every timed step of a round passes through here, and release removes all
     * pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case stepZero:
                    // Each tick draws a digit and schedules the next one: 3 and 2 wait 1000 ms,
                    // and 1 waits 500 ms before posting stepOne, so the rain starts about 2500 ms
                    // after startCountdown.
                    switch (countdownValue) {
                        case 3:
                            countDownTips.setImageResource(R.drawable.three);
                            handler.sendEmptyMessageDelayed(stepZero, 1000);
                            break;
                        case 2:
                            countDownTips.setImageResource(R.drawable.two);
                            handler.sendEmptyMessageDelayed(stepZero, 1000);
                            break;
                        case 1:
                            countDownTips.setImageResource(R.drawable.one);
                            handler.sendEmptyMessageDelayed(stepOne, 500);
                            break;
                    }
                    // The decrement runs after the switch, so the digit drawn is the value before
                    // it. After the tick for 1 the value is 0, and no further stepZero is posted.
                    countdownValue--;
                    break;
                // Replaces the countdown with the packet container, then starts the controller
                // through onCountdownFinished.
                case stepOne:
                    countDownView.setVisibility(GONE);
                    containerLayout.setVisibility(VISIBLE);
                    onCountdownFinished();
                    break;
                // Settlement: stop the rain, save the flags, upload the claimed prizes, then sum
                // the claimed prizes for the finish dialog.
                case stepTwo:
                    if (controller!=null){
                        pauseController();
                        updateEvents(eventList, false);
                        // Passes the controller's activity title as the event id, with flag false,
                        // so every flagged prize except the last is uploaded.
                        confirmPrizes(controller.getActivityTitle(), controller.getPrizes(), false);
                        if(finishDialog == null){
                            initFinishDialog();
                        }
                        // Counts flagged prizes, the last one included. For example, prizes with
                        // flows 10 (flagged), 20 (not flagged) and 30 (flagged) give a count of 2
                        // and a flow of 40.
                        int totalCount = 0;//总数量
                        int totalFlow = 0;//总流量
                        if (DeviceInfoUtils.isListNotEmpty(controller.getPrizes())) {
                            for (int i = 0; i < controller.getPrizes().size(); i++) if (controller.getPrizes().get(i).isFlag()) {
                                totalCount += 1;
                                totalFlow += controller.getPrizes().get(i).getFlow();
                            }
                        }
                        if (!finishDialog.isShowing()) {
                            finishDialog.showResult(totalCount,totalFlow);
                        }
                    }
                    break;
                case stepThree:
                    showCurrentEvent();
                    break;
                // Posted ahead of a scheduled start; it does nothing while canPlay is false.
                case stepFour:
                    if(canPlay){
                        showRemindDialog();//提前显示提醒弹框
                    }
                    break;
            }
        }
    };
    /**
     * A successful share reopens the open dialog in non-initial mode with the last prize's flow,
     * which claims that prize if it is still unflagged. Errors and cancels only show a toast that
     * names the platform.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (openDialog == null) {
                initOpenDialog();
            }
            if (!openDialog.isShowing()) {
                openDialog.showRedPackage(getUserLastWinFlow(), false);//本次领取闪光
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * shareMedia is rebuilt by initShareConfig before each share, and shareText and shareTitle are
     * filled in by shareTo.
     */
    UMImage shareMedia;
    String shareUrl = "http://203.0.113.10:8090/video/promotion/uploadApp.html";
    String shareText = "";
    String shareTitle = "";

    /**
     * All three constructors end in setup, so the view behaves the same whether it is built in
     * code or inflated from XML.
     */
    public RedPacket(Context context) {
        super(context);
        setup(context);
    }

    public RedPacket(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public RedPacket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Order matters here. The layout must be inflated before initViews can find its children, and
     * initViews must run before initController, which takes containerLayout and
     * obtainAwardContainer. The cache DAO exists before any later call reads it.
     */
    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.red_packet_layout, this);
        this.context = context;
        cacheDao = new JsonCacheDao();
        initViews();
        initController(getContext());
        setListeners();
    }

    /**
     * Holds both the festival switch, under the key springfestival, and the event list stored per
     * mobile number.
     */
    private JsonCacheDao cacheDao;

    /**
     * 获取活动更新状态
     */
    public void refresh() {
        // A missing, unparsable or switched-off cache entry hides the activity. Only an enabled
        // red-packet switch shows the pendant and starts the server query, whose callbacks decide
        // the rest.
        try {
            String json = cacheDao.getValue("springfestival");
            if (!TextUtils.isEmpty(json)) {
                SpringFestivalEvent event = new Gson().fromJson(json, SpringFestivalEvent.class);
                if (event != null) {
                    if (event.isRedPack()) {
                        setActivityVisible(true);
                        //红包活动开启
                        queryEvents();
                    } else {
                        setActivityVisible(false);
                    }
                } else {
                    setActivityVisible(false);
                }
            } else {
                setActivityVisible(false);
            }
        } catch (Exception e) {
            setActivityVisible(false);
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存的活动
     */
    public void initData() {
        // Unlike refresh, this never uses the network and never hides anything. With the switch
        // on, it rebuilds eventList from the cached events and shows the current one; otherwise it
        // leaves the view as it is.
        try {
            String json = cacheDao.getValue("springfestival");
            if (!TextUtils.isEmpty(json)) {
                SpringFestivalEvent event = new Gson().fromJson(json, SpringFestivalEvent.class);
                if (event != null) {
                    if (!event.isRedPack()) return;
                    List<RedPacketEvent> cachedEvents = getRedPacketDataFromDB();
                    eventList = new ArrayList<>();
                    currentIndex = 0;
                    if (DeviceInfoUtils.isListNotEmpty(cachedEvents)) {
                        eventList.addAll(cachedEvents);
                        showCurrentEvent();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置活动是否可见
     */
    private void setActivityVisible(boolean visible) {
        // Showing only reveals the pendant, while hiding also clears the dimmed background and
        // removes the reminder panel at once.
        if (visible) {
            showPendant();
        } else {
            rootLayout.setBackgroundResource(R.color.wo_tv_transparent);
            remindDialog.setVisibility(GONE);
            hidePendant();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        remindDialog = (RelativeLayout) findViewById(R.id.remind_dialog_id);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        startTimeView = (TextView) findViewById(R.id.start_time);
        knowBtn = (ImageView) findViewById(R.id.i_know_btn);
        closeIv = (ImageView) findViewById(R.id.red_pacekage_close_iv);
        containerLayout = (RelativeLayout) findViewById(R.id.red_pacekage_container_rel);
        obtainAwardContainer = (RelativeLayout) findViewById(R.id.red_pacekage_obtain_award_container);
        productGifView = (GifImageView) findViewById(R.id.red_pacekage_obtain_product_gifv);
        countDownTips = (ImageView) findViewById(R.id.count_down_tips);
        countDownView = findViewById(R.id.count_down_view);
        pendant = (Pendant) findViewById(R.id.pendant);
        rootLayout = (RelativeLayout) findViewById(R.id.red_packet_root_layout);
    }

    /**
     * Non-cancelable dialog; choosing a platform dismisses it before the share starts.
     */
    private void initShareDialog() {
        shareDialog = new ShareRedPackageDialog(context);
        shareDialog.setCancelable(false);
        shareDialog.setShareListener(new ShareRedPackageDialog.ShareListener() {
            @Override
            public void onShareSelected(SHARE_MEDIA platform) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareTo(platform);/*分享*/
            }
        });
    }

    /**
     * 初始化开奖窗口
     */
    private void initOpenDialog() {
        // Tapping open claims the last prize on the server, because flag true uploads only that
        // prize. When the dialog closes after being opened, stepThree runs one second later to
        // move on to the next event.
        openDialog = new OpenRedPackageDialog(context);
        openDialog.setListener(new OpenRedPackageDialog.OpenResultListener() {
            @Override
            public void onOpenClicked() {
                if (controller != null) confirmPrizes(controller.getActivityTitle(), controller.getPrizes(), true);
            }

            @Override
            public void onClosed(boolean isOpened) {
                if (isOpened) {
                    handler.sendEmptyMessageDelayed(stepThree, 1000);//点击开启并关闭
                }
            }
        });

    }

    /**
     * 抽奖结束后提示弹窗
     */
    private void initFinishDialog() {
        // Non-cancelable result dialog. Its share action builds the share dialog on first use and
        // calls initViews on it when it is not already showing.
        finishDialog = new FinishRedPackageDialog(context);
        finishDialog.setCancelable(false);
        finishDialog.setShareListener(new FinishRedPackageDialog.ShareListener() {
            @Override
            public void onShare() {
                if(shareDialog == null){
                    initShareDialog();
                }
                if (!shareDialog.isShowing()) {
                    shareDialog.initViews();
                }
            }
        });
    }

    /**
     * 获取本次抽奖流量
     */
    public int getUserLastWinFlow() {
        // Side effect: marks the last prize as claimed. It returns that prize's flow only on the
        // first call; an empty list or an already flagged last prize gives 0, so a second call for
        // the same prize returns 0.
        int flow = 0;
        if (DeviceInfoUtils.isListNotEmpty(controller.getPrizes())) {
            if (!controller.getPrizes().get(controller.getPrizes().size() - 1).isFlag()) {//最后一条未被领取
                controller.getPrizes().get(controller.getPrizes().size() - 1).setFlag(true);
                flow = controller.getPrizes().get(controller.getPrizes().size() - 1).getFlow();
            }
        }
        return flow;
    }

    private void initController(Context context) {
        // Two entries of the same packet image; the controller receives this list together with
        // the rain container and the award container.
        drawables = new ArrayList<Drawable>();
        for (int i = 0; i < 2; i++) {
            drawables.add(getResources().getDrawable(R.drawable.icon_spring_festival_red_packet));
        }
        controller = new RedPackageController(context, containerLayout, drawables, obtainAwardContainer);
    }

    /**
     * Cancels pending stepThree and stepFour messages first, so only one schedule is ever pending.
     * An unflagged type "2" event is played at once through the open dialog. Otherwise, the first
     * unflagged type "1" event whose window contains now starts a 15 s rain, and the first future
     * one schedules a recheck at its start.
     */
    public void showCurrentEvent() {
        try {
            if (handler != null) {
                handler.removeMessages(stepThree);
                handler.removeMessages(stepFour);
            }
            if (canPlay) {
                if (DeviceInfoUtils.isListNotEmpty(eventList)) if (controller != null) {
                    // Resets the pendant and date texts first; they keep these defaults when no
                    // event qualifies.
                    setPendantTime("");
                    setActivityStartDate("敬请期待");
                    int i;
                    i = findPendingEventIndex();
                    if (i != -1){
                        currentIndex = i;//时间到获取默认值
                        // The event is flagged before its prizes are set and saved, so a later
                        // load from cache will not play it again.
                        eventList.get(currentIndex).setFlag(true);
                        controller.setPrizes(eventList.get(currentIndex).getMyPrizes(), eventList.get(currentIndex).getEventId());
                        if (openDialog == null) {
                            initOpenDialog();
                        }
                        if (!openDialog.isShowing()){
                            // true marks this as the initial show, and getUserLastWinFlow also
                            // flags the last prize here.
                            openDialog.showRedPackage(getUserLastWinFlow(), true);
                        }
                        // Writes the new flag to the per-mobile cache without replacing eventList.
                        updateEvents(eventList, false);//更新缓存
                    } else {
                        Date currentDate = new Date();//当前时间
                        for (int j = 0; j < eventList.size(); j++) {
                            RedPacketEvent event = eventList.get(j);
                            if (event != null && !event.isFlag()) {//未领取过的事件
                                if ("1".equals(event.getType())) {
                                    // parseDate returns null for an unparsable string; the
                                    // following getTime call then throws, and the outer catch ends
                                    // this pass.
                                    Date startTime = parseDate(event.getStartTime());//活动开始时间
                                    Date endTime = parseDate(event.getEndTime());//活动结束时间
                                    // Both bounds are inclusive: with a start of 10:00:00 and an
                                    // end of 10:05:00, a current time of 10:05:00 still counts as
                                    // inside.
                                    if (currentDate.getTime() >= startTime.getTime() && currentDate.getTime() <= endTime.getTime()) {
                                        //如果当前时间在某次活动时间之内 为本次活动  显示倒计时 以及剩余进度
                                        //1.获取到当前时间的index
                                        currentIndex = j;//时间到获取默认值
                                        setPendantTime(formatTime(startTime.getTime()));//设置红包开始时间
                                        setActivityStartDate(formatDate(startTime.getTime()));//设置活动开始时间
                                        eventList.get(currentIndex).setFlag(true);//将本次状态改为已领取
                                        // The rain lasts 15 s on top of the 3 s countdown
                                        // allowance, so stepTwo fires 18 s from now.
                                        startCountdown(15 * 1000);//直接进去抽奖 倒计时15s
                                        controller.setPrizes(event.getMyPrizes(), event.getEventId());
                                    } else if (currentDate.getTime() < startTime.getTime()) {//如果当前时间小于某次活动开始时间
                                        setPendantTime(formatTime(startTime.getTime()));//设置红包开始时间
                                        setActivityStartDate(formatDate(startTime.getTime()));//设置活动开始时间
                                        //设定开始时间定时器,定时结束后显示红包挂件
                                        long delayMs = startTime.getTime() - currentDate.getTime();
                                        if (delayMs > 0) {
                                            // When stepThree fires at the start time, it re-runs
                                            // this method, which then finds the event inside its
                                            // window.
                                            handler.sendEmptyMessageDelayed(stepThree, delayMs);
                                            if (delayMs > MAX_DELAY_MS) {
                                                handler.sendEmptyMessageDelayed(stepFour, MAX_DELAY_MS);
                                            } else {
                                                handler.sendEmptyMessageDelayed(stepFour, delayMs / 2);
                                            }
                                            break;//退出否则下一次事件定时器覆盖掉本次
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first type "2" event whose flag is unset, or -1; events of any
     * other type are skipped whatever their flag.
     */
    private int findPendingEventIndex() {
        for (int i = 0; i < eventList.size(); i++) {
            if ("2".equals(eventList.get(i).getType()) && !eventList.get(i).isFlag()) {
                    return i;
            }
        }
        return -1;
    }

    /**
     * Messages already queued are not removed; showCurrentEvent, startCountdown and stepFour read
     * the flag again when they run.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Reports the gate flag, not whether the rain is currently falling.
     */
    public boolean isPlaying() {
        return canPlay;
    }

    /**
     * Expects the yyyy-MM-dd HH:mm:ss pattern in the default time zone; a parse failure prints the
     * stack trace and returns null.
     */
    private Date parseDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Non-positive times give an empty string; otherwise the result is hour and minute for the
     * pendant, so a start at 10:00:00 shows 10:00.
     */
    private String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    /**
     * Month, day and full time for the reminder panel's start text; non-positive input gives an
     * empty string.
     */
    private String formatDate(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("MM月dd日 HH:mm:ss").format(new Date(time));
    }

    /**
     * reserveTime is the rain length in ms. stepTwo is posted at reserveTime + 3000, so the
     * roughly 2500 ms countdown finishes before settlement. Nothing happens while canPlay is
     * false.
     */
    public void startCountdown(int reserveTime) {
        if (canPlay) {
            countdownValue = 3;
            countDownView.setVisibility(VISIBLE);
            handler.sendEmptyMessageDelayed(stepZero, 0);//直接开始倒计时,当前dialog显示同时倒计时显示
            handler.sendEmptyMessageDelayed(stepTwo, reserveTime + 3 * 1000);//倒计时三秒加红包时长后结算
        }
    }

    /**
     * Removes the reminder immediately, with no exit animation, if it is still showing, then
     * starts the falling packets.
     */
    public void onCountdownFinished() {
        if (remindDialog.getVisibility() == VISIBLE) {
            rootLayout.setBackgroundResource(R.color.wo_tv_transparent);
            remindDialog.setVisibility(GONE);
        }
        controller.start();
    }

    /**
     * Stops the controller and hides the rain area; used by settlement and by both close buttons.
     */
    public void pauseController() {
        controller.pause();
        containerLayout.setVisibility(GONE);
    }

    private void setListeners() {
        closeBtn.setOnClickListener(this);
        knowBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // Drags the pendant horizontally only, since dy is fixed at 0, by laying it out again
        // shifted by the delta since the last event. Returning true consumes every event in the
        // gesture.
        pendant.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        downX = lastX;
                        lastY = (int) event.getRawY();
                        downY = lastY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = 0;
                        int left = pendant.getLeft() + dx;
                        int top = pendant.getTop() + dy;
                        int right = pendant.getRight() + dx;
                        int bottom = pendant.getBottom() + dy;

                        pendant.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int targetX = (int) event.getRawX();

                        // Only horizontal distance is compared: a press at x=100 released at x=101
                        // is a tap, even if y moved.
                        if (Math.abs(downX - targetX) < 2) {
                            showRemindDialog();//显示提示窗口
                        }
                        break;
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // close_btn hides the reminder and stops a running rain, and i_know_btn only hides the
        // reminder. The rain's close icon also stops the rain, then saves the current flags.
        switch (v.getId()) {
            case R.id.close_btn:
                hideRemindDialog();
                if (controller.isRunning()) {
                    //2.结束结算
                    pauseController();
                }
                break;
            case R.id.i_know_btn:
                hideRemindDialog();
                break;
            case R.id.red_pacekage_close_iv:
                if (controller.isRunning()) {
                    //2.结束结算
                    pauseController();
                }
                // Removing the pending stepTwo here means no prize upload and no finish dialog
                // follow for this round.
                handler.removeMessages(stepTwo);
                updateEvents(eventList, false);
                break;
        }
    }

    /**
     * 执行弹框进场动画
     */
    private void showRemindDialog() {
        // Dims the background, then drops the panel from 400 px above while fading it from 0.2 to
        // 1 and tilting it to 20 degrees over 1000 ms. The panel is made visible right after the
        // set starts.
        rootLayout.setBackgroundResource(R.color.wo_tv_half_transparent);
        ObjectAnimator animator = ObjectAnimator.ofFloat(remindDialog, "translationY", new float[] { -400f, 0f });
        animator.setInterpolator(new BounceInterpolator(getContext(), null));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(remindDialog, "alpha", new float[] { 0.2f, 1.0f });
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(remindDialog, "rotation", new float[] { 0, 20 });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the entry set ends: swings the panel back from 20 to 0 degrees with a
                // 700 ms bounce.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(remindDialog, "rotation", new float[] { 20, 0 });
                animator1.setInterpolator(new BounceInterpolator(getContext(), null));
                animator1.setDuration(700);
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.play(animator).with(objectAnimator).with(animator1);
        set.setDuration(1000);
        set.start();
        remindDialog.setVisibility(VISIBLE);
    }

    /**
     * 执行弹框出场动画
     */
    private void hideRemindDialog() {
        // Clears the dim at once, slides the panel up 400 px and fades it out over 800 ms, and
        // sets it GONE only when the animation ends.
        rootLayout.setBackgroundResource(R.color.wo_tv_transparent);
        ObjectAnimator animator = ObjectAnimator.ofFloat(remindDialog, "translationY", new float[] { 0f, -400f });
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(remindDialog, "alpha", new float[] { 1.0f, 0f });
        AnimatorSet set = new AnimatorSet();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                remindDialog.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.play(animator).with(objectAnimator);
        set.setDuration(800);
        set.start();
    }

    public void hidePendant() {
        if (pendant != null) {
            pendant.setVisibility(GONE);
        }
    }

    public void showPendant() {
        if (pendant != null) {
            pendant.setVisibility(VISIBLE);
        }
    }

    public void setActivityStartDate(String time) {
        startTimeView.setText(time);
    }

    /**
     * Text shown on the pendant; showCurrentEvent passes an empty string to clear it before
     * choosing an event.
     */
    public void setPendantTime(String time) {
        if (pendant != null) {
            pendant.setTime(time);
        }
    }

    public void setPendantActivityName(String name) {
        if (pendant != null) {
            pendant.setTime(name);
        }
    }

    /**
     * Stops and drops the controller, removes every handler message, cancels requests, empties the
     * event list, and drops the dialogs and the context. Afterwards, controller and context are
     * null.
     */
    public void release() {
        if (controller != null) {
            controller.release();
            drawables.clear();
            controller = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (httpRequester != null) {
            httpRequester.cancelRequests();
            httpRequester = null;
        }
        if (DeviceInfoUtils.isListNotEmpty(eventList)) {
            eventList.clear();
        }
        if (finishDialog != null) {
            finishDialog = null;
        }
        if (shareDialog != null) {
            shareDialog = null;
        }
        if (openDialog != null) {
            openDialog = null;
        }
        context = null;
    }

    /**
     * 查询红包活动
     */
    private void queryEvents() {
        // Runs only when the user info has a mobile number; without one nothing is sent and the
        // pendant keeps its state. The mobile number and device identifier are posted as signed
        // parameters.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            if (httpRequester == null) {
                httpRequester = new HttpRequester<List<RedPacketEvent>>(TAG);
            }

            String[] parameters = new String[] { "mobile", "uid" };
            String[] values = new String[] { WOTVApplication.getInstance().getUserInfo().getMobile(), DeviceInfoUtils.getDeviceIdentifier(context) };
            try {
                httpRequester.postSignedParams("http://tv.example:8090/video/promotion/queryEvent", parameters, values, true, new RedPacketsCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // The response object is cast to the event list type before it is merged.
                        handleEvents((List<RedPacketEvent>) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error falls back to the cached events; with none cached, the
                        // activity is hidden.
                        e.printStackTrace();
                        List<RedPacketEvent> cachedEvents = getRedPacketDataFromDB();
                        if (DeviceInfoUtils.isListNotEmpty(cachedEvents)) {
                            eventList = new ArrayList<>();
                            currentIndex = 0;
                            eventList.addAll(cachedEvents);
                            showCurrentEvent();
                        } else {
                            setActivityVisible(false);
                        }
                    }

                    // A non-empty list gets flags merged from the cache, becomes eventList and is
                    // shown; an empty or null list hides the activity.
                    public void handleEvents(List<RedPacketEvent> data) {
                        if (DeviceInfoUtils.isListNotEmpty(data)) {
                            setActivityVisible(true);
                            updateEvents(data, true);
                            showCurrentEvent();//更新活动
                        } else {
                            setActivityVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(String actionType, String msg) {
                        // Only logs the status; the pendant is left as refresh set it.
                        LogUtils.log(TAG, "status:" + actionType + "，message：");
                    }
                });
            } catch (Exception e) {
                setActivityVisible(false);
                CrashHandler.getInstance().recordException(TAG, e);
            }
        }
    }

    /**
     * 匹配数据
     */
    private void updateEvents(List<RedPacketEvent> events, boolean isFirsr) {
        // With isFirsr true, server events inherit claimed flags from the cached copy, then
        // replace eventList and reset currentIndex; with false only the save runs. Either way, the
        // given list is stored as JSON under the query endpoint string plus the mobile number, the
        // key that getRedPacketDataFromDB reads.
        if (isFirsr) {
            List<RedPacketEvent> data = getRedPacketDataFromDB();
            if (DeviceInfoUtils.isListNotEmpty(data)) {
                for (int j = 0; j < events.size(); j++) {
                    events.get(j).setFlag(matchEventFlag(events.get(j).getEventId(), events.get(j).getMyPrizes(), data));
                }
            }
        }

        if (isFirsr) {
            eventList = new ArrayList<>();
            currentIndex = 0;
            eventList.addAll(events);
        }
        String result = new Gson().toJson(events);
        cacheDao.save("http://tv.example:8090/video/promotion/queryEvent" + WOTVApplication.getInstance().getUserInfo().getMobile(), result);
    }

    /**
     * 匹配 是否领取过
     */
    private boolean matchEventFlag(String eventId, List<RedPacketPrize> myPrizes, List<RedPacketEvent> currentLocalEvents) {
        // For a matching id, copies each prize's cached flag onto myPrizes and returns the cached
        // event's flag. No cache or no match gives false, while an empty id with a non-empty cache
        // gives true.
        if (DeviceInfoUtils.isListNotEmpty(currentLocalEvents)) {
            if (!TextUtils.isEmpty(eventId)) {
                for (int i = 0; i < currentLocalEvents.size(); i++) {
                    RedPacketEvent localEvent = currentLocalEvents.get(i);
                    if (localEvent == null) {
                        continue;
                    }
                    if (eventId.equals(localEvent.getEventId())) {
                        for (int j = 0; j < myPrizes.size(); j++) {
                            myPrizes.get(j).setFlag(isPrizeFlagged(myPrizes.get(j).getPrizeId(), localEvent.getMyPrizes()));
                        }
                        return localEvent.isFlag();
                    }
                }

                return false;
            }

            return true;

        } else {
            return false;

        }

    }

    private boolean isPrizeFlagged(String prizeId, List<RedPacketPrize> prizeList) {
        // Same rules for one prize: the matched cached flag, false when there is no match or no
        // list, and true for an empty id when the list is non-empty. Null cache entries are
        // skipped.
        if (DeviceInfoUtils.isListNotEmpty(prizeList)) {
            if (!TextUtils.isEmpty(prizeId)) {
                for (int i = 0; i < prizeList.size(); i++) {
                    if (prizeList.get(i) == null) continue;
                    if (prizeId.equals(prizeList.get(i).getPrizeId())) {
                        return prizeList.get(i).isFlag();
                    }
                }

                return false;
            }

            return true;

        } else {
            return false;

        }

    }

    /**
     * Returns null, never an empty list, when the cache entry is missing, blank, unparsable or
     * decodes to no events; callers test the result with isListNotEmpty.
     */
    private List<RedPacketEvent> getRedPacketDataFromDB() {
        try {
            JsonCache cache = cacheDao.getCache("http://tv.example:8090/video/promotion/queryEvent" + WOTVApplication.getInstance().getUserInfo().getMobile());
            if (cache != null && !TextUtils.isEmpty(cache.getValue())) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // RedPacketEvent objects rather than maps.
                Type type = new TypeToken<ArrayList<RedPacketEvent>>() {
                }.getType();
                List<RedPacketEvent> cachedEvents = new Gson().fromJson(cache.getValue(), type);
                if (DeviceInfoUtils.isListNotEmpty(cachedEvents)) {
                    return cachedEvents;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 领取奖品
     */
    private void confirmPrizes(String eventId, List<RedPacketPrize> myPrizes, boolean flag) {
        // Skipped when there is no mobile number or no prizes. flag true uploads only the last
        // prize; false uploads each flagged prize before the last, so [A flagged, B unflagged, C
        // flagged] sends A only. An empty selection sends nothing.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            if (DeviceInfoUtils.isListNotEmpty(myPrizes)) {
                if (httpRequester == null) {
                    httpRequester = new HttpRequester<String>(TAG);
                }
                try {
                    String[] parameters = new String[] { "mobile", "event_id", "myPrizes" };
                    List<RedPacketUploadAward> uploadAwards = new ArrayList<>();
                    if (flag) {
                        uploadAwards.add(new RedPacketUploadAward(myPrizes.get(myPrizes.size() - 1).getDrawId(), myPrizes.get(myPrizes.size() - 1).getPrizeId()));//點一下
                    } else {
                        for (int i = 0; i < myPrizes.size() - 1; i++) {
                            if (myPrizes.get(i).isFlag()) {  //未领取的不查询
                                uploadAwards.add(new RedPacketUploadAward(myPrizes.get(i).getDrawId(), myPrizes.get(i).getPrizeId()));//全部领取
                            }
                        }
                    }
                    if (DeviceInfoUtils.isListNotEmpty(uploadAwards)) {
                        String result = new Gson().toJson(uploadAwards);
                        // The drawId and prizeId pairs travel as one JSON string in the myPrizes
                        // parameter.
                        String values[] = new String[] { WOTVApplication.getInstance().getUserInfo().getMobile(), eventId, result };
                        httpRequester.postSignedParams("http://tv.example:8090/video/promotion/confirmPrize", parameters, values, true, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                handleResponse(response);
                            }

                            public void handleResponse(String response) {
                                // The server reply is only logged; no flags or views change on
                                // success or error.
                                LogUtils.log(TAG, response.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 分享到平台
     */
    public void shareTo(SHARE_MEDIA share_media) {
        // Fills the title and text, builds the image and progress dialog settings, then dispatches
        // to the chosen platform.
        shareTitle = "100场“红包雨”正向您袭来";
        shareText = "示例应用千万个流量红包等您来瓜分，每天10:00准时开抢，“红包雨”连下19天！！";

        initShareConfig();
        doShare(share_media);
    }

    private void initShareConfig() {
        //图片资源引用方式
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_woshipin2);
        shareMedia = new UMImage(context, bitmap);

        // Config.OpenEditor and Config.dialog are static share settings, so they also apply to
        // shares started afterwards.
        Config.OpenEditor = true;
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在分享中...");
        progressDialog.setMessage("全力加载中，请耐心等待片刻");
        Config.dialog = progressDialog;
    }

    private void doShare(SHARE_MEDIA share_media) {
        // Every branch sets the same text, image, title and link. Only the WEIXIN_CIRCLE branch
        // joins title and text into the title, and any other platform value does nothing. The
        // context must be an Activity for the cast to succeed.
        if (share_media == SHARE_MEDIA.QQ) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(shareText).withMedia(shareMedia).withTitle(shareTitle).withTargetUrl(shareUrl).share();
        } else if (share_media == SHARE_MEDIA.QZONE) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(shareText).withMedia(shareMedia).withTargetUrl(shareUrl).withTitle(shareTitle).share();
        } else if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(shareText).withMedia(shareMedia).withTargetUrl(shareUrl).withTitle(shareTitle).share();
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(shareText).withMedia(shareMedia).withTargetUrl(shareUrl).withTitle(shareTitle).share();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(shareText).withMedia(shareMedia).withTargetUrl(shareUrl)
                    .withTitle(shareTitle + "，" + shareText).share();
        }
    }
}
