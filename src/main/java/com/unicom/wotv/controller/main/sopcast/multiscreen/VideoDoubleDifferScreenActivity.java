/*
 * Plays two channels at once in two video views inside one FrameLayout and lets the user swap
 * which one is large and has sound. onCreate reads the screen size and calls initPlayers.
 * initPlayers takes the channel list from the launching intent and hands each item to loadChannel,
 * using its list index as the player slot. loadChannel gets a play address in one of two ways:
 * from a live-source JSON reply, or, for type "2" items, from a downloaded source list plus an
 * optional dispatch request. setupVideo then attaches the address and listeners. The two click
 * handlers move sound to the chosen view and run mirrored scale and translate animations, while
 * switchHandler changes the stacking order halfway through.
 */
package com.unicom.wotv.controller.main.sopcast.multiscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.R;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.PPPoEData;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_double_differ_screen)
public class VideoDoubleDifferScreenActivity extends WOTVBaseActivity {
	/**
	 * The log and request tag is the simple name of VideoDoubleScreenActivity, not of this class.
	 */
	private final String TAG = VideoDoubleScreenActivity.class.getSimpleName();
	@ViewInject(R.id.em_video_view_1)
	private EMVideoView videoView1;
	@ViewInject(R.id.em_video_view_2)
	private EMVideoView videoView2;
	@ViewInject(R.id.player_container)
	private FrameLayout playerContainer;
	/**
	 * Layout size of videoView2, read once in initPlayers; the swap animations use it as the size
	 * of both views.
	 */
	private int videoWidth, videoHeight;
	private int screenWidth, screenHeight;
	/**
	 * How far videoView2 grows when enlarged; videoView1 shrinks by the reciprocal.
	 */
	private float widthScale;
	private float heightScale;
	/**
	 * Slot indexes into videoViews; they double as the message codes switchHandler uses to pick
	 * which view to raise.
	 */
	private final int LEFT = 0, RIGHT = 1;
	/**
	 * Slot that currently has sound; it starts on LEFT, so the first item1 click does nothing
	 * until item2 has been chosen.
	 */
	private int activeIndex = LEFT;
	private AudioManager audioManager;
	/**
	 * Starts at 0.15f but is overwritten with AudioManager's music-stream volume index before each
	 * use here.
	 */
	float volume = 0.15f;
	private Context context;

	private HttpRequester<String> httpClient;
	private PlayUrlLoader urlResolver;
	private String channelId1, channelId2;
	private String channelType1, channelType2;
	/**
	 * Player slots indexed by channel-list position; initPlayers fills only the LEFT and RIGHT
	 * entries.
	 */
	private EMVideoView[] videoViews = new EMVideoView[4];

	private ArrayList<SopcastServiceListItem> serviceItems = new ArrayList<>();
	private boolean autoPlay = true;
	/**
	 * Bound to the thread that builds the activity; message 0 raises videoView1 and message 1
	 * raises videoView2 to the top of playerContainer, timed by the swap animations.
	 */
	private Handler switchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					playerContainer.bringChildToFront(videoView1);
					break;
				case 1:
					playerContainer.bringChildToFront(videoView2);
					break;
			}
		}
	};
	private boolean ready = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		// Screen size must be known before initPlayers derives the scale ratios from it.
		screenWidth = ScreenUtils.getScreenWidth(context);
		screenHeight = ScreenUtils.getScreenHeight(context);
		initPlayers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The guards skip views that onDestroy has already cleared.
		if(videoView1 !=null) videoView1.start();
		if(videoView2 !=null) videoView2.start();
	}

	private void initPlayers() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		//网络请求相关
		httpClient = new HttpRequester<>(TAG);
		urlResolver = new PlayUrlLoader(httpClient, true);

		//读取频道数据
		Bundle bundle = getIntent().getBundleExtra("data");
		// The list travels in the "data" bundle under the key "data"; if the bundle is missing,
		// this line throws NullPointerException.
		serviceItems = (ArrayList) bundle.getSerializable("data");
		channelId1 = getIntent().getStringExtra("id1");
		channelId2 = getIntent().getStringExtra("id2");
		channelType1 = getIntent().getStringExtra("type1");
		channelType2 = getIntent().getStringExtra("type2");

		//初始化播放器对象数组
		videoViews[LEFT] = videoView1;
		videoViews[RIGHT] = videoView2;

		//计算垒屏参数
		ViewGroup.LayoutParams params = videoView2.getLayoutParams();
		videoHeight = params.height;
		videoWidth = params.width;
		// The integer division happens before conversion to float. A 1920x1080 screen with a
		// 640x360 view gives 3.0 and 3.0, while a 700-pixel-wide view gives 2.0. A zero width or
		// height throws ArithmeticException.
		widthScale = screenWidth / videoWidth;
		heightScale = screenHeight / videoHeight;

		//加载播放
		for (int i = 0; i < serviceItems.size(); i++) {
			// Only the first item plays unmuted, and each item's position selects its player slot
			// in videoViews.
			loadChannel(serviceItems.get(i).getId(), serviceItems.get(i).getType(), i != LEFT, i);
		}
	}

	@Event(R.id.item1)
	private void onItem1Clicek(View v) {
		// The guard stops repeated clicks from replaying the restore animation, whose start values
		// assume the enlarged state.
		if (activeIndex != LEFT) {
			// Reads the current music-stream volume, mutes the other view and gives that value to
			// the newly active one.
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			videoViews[RIGHT].setVolume(0);
			activeIndex = LEFT;
			videoViews[activeIndex].setVolume(volume);
			restoreSecondView();
		}
	}

	@Event(R.id.item2)
	private void onItem2Clicek(View v) {
		// Mirror of onItem1Clicek: sound moves to the right view and videoView2 is enlarged.
		if (activeIndex != RIGHT) {
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			videoViews[LEFT].setVolume(0);
			enlargeSecondView();
			activeIndex = RIGHT;
			videoViews[activeIndex].setVolume(volume);
		}
	}

	/**
	 * Does nothing for an empty id or a type other than "1" or "2". Type "1" fetches a live-source
	 * JSON reply and plays its address directly. Type "2" passes the list item's play link to
	 * setupVideo for source-list resolution.
	 */
	private void loadChannel(final String id, final String type, final boolean isMute, final int index) {
		if (!TextUtils.isEmpty(id)) {
			if ("1".equals(type)) {
				String url = "http://n.live.example/live/LiveSource.jsp?channelId=" + id;
				httpClient.get(url, new StringCallback() {
					// Request failures are ignored, which leaves that view without a source.
					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(Object response) {
						parseResponse((String)response);
					}

					public void parseResponse(String datas){
						// Drops anything before the first "{" so Gson receives plain JSON. A body
						// with no "{" is not played.
						if (!datas.startsWith("{")) {
							if (datas.indexOf("{") < 0) {
								return;
							}
							datas = datas.substring(datas.indexOf("{"));
						}
						LogUtils.debug("TOKEN", datas);
						Gson gson = new Gson();
						TVChannelInfoDemo demo;
						try {
							demo = gson.fromJson(datas, TVChannelInfoDemo.class);
						} catch (JsonSyntaxException e) {
							return;
						}
						if (demo != null) {
							// The C_resUrl address is preferred and H_resUrl is used only when it
							// is empty; either one is trimmed before playing.
							if(!TextUtils.isEmpty(demo.getC_resUrl())) {
								setupVideo(videoViews[index], demo.getC_resUrl().trim(), demo.getChannelName(), "" + demo.getChannelId(), isMute, false);
							}else{
								setupVideo(videoViews[index], demo.getH_resUrl().trim(), demo.getChannelName(), "" + demo.getChannelId(), isMute, false);
							}
							// Volume goes to whichever slot is active when the reply arrives,
							// which is not necessarily the slot at index.
							if (!isMute) {
								volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
								videoViews[activeIndex].setVolume(volume);
							}
						}
					}
				});
			} else if("2".equals(type)){
				// Name, id and play link are read from serviceItems at index, so index must match
				// the item's list position.
				setupVideo(videoViews[index], serviceItems.get(index).getPlayLink(), serviceItems.get(index).getName(), serviceItems.get(index).getId(), isMute, true);
				if (!isMute) {
					volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					videoViews[activeIndex].setVolume(volume);
				}
			}

		}
	}

	/**
	 * Grows videoView2 by the scale ratios and shrinks videoView1 by their reciprocals, moving
	 * each by half the size difference over 800 ms. With a 1920x1080 screen and 640x360 views,
	 * videoView2 goes to scale 3 with translation (-640, -360), and videoView1 to scale 1/3 with
	 * translation (640, 360). videoView1 fades out and back in, and the 400 ms message raises it
	 * to the front around its transparent midpoint.
	 */
	private void enlargeSecondView() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(videoView2, "scaleX", 1, widthScale);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(videoView2, "scaleY", 1, heightScale);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(videoView2, "translationX", 0, (videoWidth - screenWidth) / 2);
		ObjectAnimator anim4 = ObjectAnimator.ofFloat(videoView2, "translationY", 0, (videoHeight - screenHeight) / 2);

		ObjectAnimator anim5 = ObjectAnimator.ofFloat(videoView1, "scaleX", 1, 1 / widthScale);
		ObjectAnimator anim6 = ObjectAnimator.ofFloat(videoView1, "scaleY", 1, 1 / heightScale);
		ObjectAnimator anim7 = ObjectAnimator.ofFloat(videoView1, "translationX", 0, (screenWidth - videoWidth) / 2);
		ObjectAnimator anim8 = ObjectAnimator.ofFloat(videoView1, "translationY", 0, (screenHeight - videoHeight) / 2);

		ObjectAnimator anim9 = ObjectAnimator.ofFloat(videoView1, "alpha", 1, 0, 1);
		set.setDuration(800);
		set.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5).with(anim6).with(anim7).with(anim8).with(anim9);
		set.start();
		// LEFT is message code 0, which switchHandler maps to videoView1.
		switchHandler.sendEmptyMessageDelayed(LEFT, 400);
	}

	/**
	 * 恢复视图
	 */
	private void restoreSecondView() {
		// Runs enlargeSecondView in reverse from its end values, so it only lines up after an
		// enlarge; this time videoView2 fades and is raised at 400 ms by message RIGHT.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(videoView2, "scaleX", widthScale, 1);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(videoView2, "scaleY", heightScale, 1);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(videoView2, "translationX", (videoWidth - screenWidth) / 2, 0);
		ObjectAnimator anim4 = ObjectAnimator.ofFloat(videoView2, "translationY", (videoHeight - screenHeight) / 2, 0);

		ObjectAnimator anim5 = ObjectAnimator.ofFloat(videoView1, "scaleX", 1 / widthScale, 1);
		ObjectAnimator anim6 = ObjectAnimator.ofFloat(videoView1, "scaleY", 1 / heightScale, 1);
		ObjectAnimator anim7 = ObjectAnimator.ofFloat(videoView1, "translationX", (screenWidth - videoWidth) / 2, 0);
		ObjectAnimator anim8 = ObjectAnimator.ofFloat(videoView1, "translationY", (screenHeight - videoHeight) / 2, 0);

		ObjectAnimator anim9 = ObjectAnimator.ofFloat(videoView2, "alpha", 1, 0, 1);
		set.setDuration(800);
		set.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5).with(anim6).with(anim7).with(anim8).with(anim9);
		set.start();
		switchHandler.sendEmptyMessageDelayed(RIGHT, 400);
	}

	/**
	 * Source-list items (isXunLei) get their address later from loadVideoSources, whose exceptions
	 * are recorded and swallowed; other sources are set at once. In both cases the listeners and
	 * starting volume are attached before any later address arrives.
	 */
	private void setupVideo(EMVideoView em_video_view, final String video_source, final String channelName, final String channelId, final boolean isMute, final boolean isXunLei) {
		if (isXunLei) {
			try {
				loadVideoSources(video_source, em_video_view, channelName, channelId);
			} catch (Exception e) {
				CrashHandler.getInstance().recordException(TAG, e);
			}
		} else {
			em_video_view.setVideoURI(Uri.parse(video_source));
		}
		// Keeps the player from being released when the view leaves the window; onDestroy releases
		// it instead.
		em_video_view.setReleaseOnDetachFromWindow(false);
		em_video_view.setOnPreparedListener(new MutePreparedListener(em_video_view, isMute));
		// Every view starts at this level; for an unmuted load, loadChannel then sets the active
		// slot to the stream volume.
		em_video_view.setVolume(0.2f);

		setupErrorListener(em_video_view);
	}

	/**
	 * 解析视频源，取高清地址播放
	 */
	private void loadVideoSources(String url, EMVideoView em_video_view, final String channelName, final String channelId) throws Exception {
		// Downloads the source list at url into a new cache file. The callback plays only the
		// entry labelled 高清 (high definition) and ignores 标清 and 超清 entries.
		String cachePath = StorageUtils.getOrCreateDir("file");
		// A millisecond timestamp plus a random UUID gives each call its own cache file name.
		String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID();
		VideoSourceCallback callBack = new VideoSourceCallback(url, channelName, cachePath, fileName) {
			@Override
			public void onSourcesParsed(List<VideoSourceInfo> infos) {
				for (int i = 0; i < infos.size(); i++) {

					// Each matching entry is handled, so two high-definition entries lead to two
					// plays or requests; break leaves only the switch, not the loop.
					switch (infos.get(i).getVideoDefinition()) {
						case "标清":
							break;
						case "高清":
							// When EDS dispatch is not used, the source URL is played as is.
							if (!urlResolver.isEdsEligible()) {
								em_video_view.setVideoURI(Uri.parse(infos.get(i).getVideoUrl()));
								em_video_view.start();
								break;
							}
							// With EDS dispatch, the source URL is turned into a request URL whose
							// JSON reply carries the real address; an empty source URL is skipped.
							if (!TextUtils.isEmpty(infos.get(i).getVideoUrl())) {
								String playUrl = urlResolver.buildPlayUrl(infos.get(i).getVideoUrl(), channelName, channelId);
								httpClient.get(playUrl, new Callback() {
									@Override
									public void onError(Call call, Exception e) {
										// Failures are only logged, and the view keeps whatever
										// source it already had.
										LogUtils.debug(TAG, "cause:" + e.getCause() + ",message:" + e.getMessage());
									}

									@Override
									public void onResponse(Object response) {
										handleResult((PPPoEData) response);
									}

									@Override
									public Object parseNetworkResponse(Response response) throws Exception {
										return parseBody(response);
									}

									public PPPoEData parseBody(Response response) throws Exception {
										String body = response.body().string();
										LogUtils.debug("HTTP", body);
										Gson gson = new Gson();
										return gson.fromJson(body, PPPoEData.class);
									}

									public void handleResult(PPPoEData result) {
										if (result != null) {
											// Plays only when resultcode is "0", isvideo is "1"
											// and url is non-empty; anything else, including a
											// null result, shows the cannot-get-play-address
											// toast.
											if ("0".equals(result.getResultcode()) && !TextUtils.isEmpty(result.getUrl()) && "1".equals(result.getIsvideo())) {
												em_video_view.setVideoURI(Uri.parse((result.getUrl()).trim()));
												em_video_view.start();
											} else {
												Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
										}
									}
								});

							}
							break;
						case "超清":
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void inProgress(float progress, long total) {
			}
		};

		httpClient.download(url, callBack);
	}

	@Override
	protected void onDestroy() {
		// Releases each player explicitly because setupVideo turned off release on detach, then
		// drops the references the activity holds.
		videoView1.release();
		videoView1.destroyDrawingCache();
		videoView1 = null;
		videoView2.release();
		videoView2.destroyDrawingCache();
		videoView2 = null;
		audioManager = null;
		httpClient = null;
		urlResolver = null;
		serviceItems = null;
		context = null;

		super.onDestroy();
	}

	@Event(R.id.btn_back)
	private void onBackClick(View v){
		finish();
	}

	private void setupErrorListener(EMVideoView em_video_view) {
		// Returns false, so playback errors are not marked as handled here.
		em_video_view.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(Exception e, int what, int extra) {
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses both streams; onResume starts them again.
		videoView1.pause();
		videoView2.pause();
	}

	/**
	 * When a view loaded as muted is first prepared, this rewinds it to position 0 once and then
	 * starts playback; later preparations only start it. The flag belongs to each listener, and
	 * setupVideo creates one per load.
	 */
	private class MutePreparedListener implements OnPreparedListener {

		EMVideoView videoView;
		boolean mutePending;

		MutePreparedListener(EMVideoView em_video_view, boolean isMute) {
			videoView = em_video_view;
			mutePending = isMute;
		}

		@Override
		public void onPrepared() {
			if (mutePending) {
				videoView.seekTo(0);
				mutePending = false;
			}
			videoView.start();
		}
	}
}
