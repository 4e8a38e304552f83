/*
 * Drives a falling red-packet rain inside a container layout. start plays looping background music
 * and schedules a Timer that posts a packet message every intervalMs. The Handler then takes a
 * pooled ShadeImageView from idleImages, moves it to activeImages, places it above the top edge at
 * a random x, and animates its fall and spin. Tapping an active packet vibrates, plays the open
 * sound, and swaps in an empty image. When that shade effect ends, the view returns to the idle
 * pool and, with odds of 49 in 100, the next prize from setPrizes floats out as text from the tap
 * point. A finished fall also returns the view to the pool, so no more than thirty packets are
 * ever in play. pause stops the timer and the audio, and release empties the pools and frees both
 * players.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.unicom.wotv.R;
import com.unicom.wotv.bean.network.RedPacketPrize;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.ShadeImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RedPackageController {
	private static final String TAG = "RedPackageController";
	private static final int MSG_SHOW_PACKET = 1;
	private static final int MSG_SHOW_TEXT = 2;
	/**
	 * Size of the container's display, or of the screen as a fallback; it sets the x range and
	 * fall distance of packets.
	 */
	private Rect screenRect = new Rect();
	private Rect containerRect = new Rect();
	private Context context;
	private RelativeLayout parentLayout;
	private RelativeLayout container;
	private Timer timer;
	private TimerTask timerTask;
	private ArrayList<Drawable> drawables = new ArrayList<Drawable>();
	/**
	 * Until release, each pooled view is in one of these two lists. The handler moves views from
	 * idle to active, and the end of a fall or of a shade effect moves them back.
	 */
	private ArrayList<ShadeImageView> idleImages = new ArrayList<ShadeImageView>();
	private ArrayList<ShadeImageView> activeImages = new ArrayList<ShadeImageView>();
	/**
	 * Position of the most recently tapped packet; the prize text starts there and animateOut
	 * measures its travel from it.
	 */
	private int clickX;
	private int clickY;
	private String activityTitle;
	/**
	 * Index of the next prize to show; setPrizes resets it to zero.
	 */
	private int prizeIndex = 0;
	private ArrayList<RedPacketPrize> prizes;
	private int intervalMs = 200; // 默认红包发放间隔
	private final int imageCount = 30; // 默认显示的图片个数
	private boolean running = false; // 默认是还未开始运行
	/**
	 * Base edge of a packet in pixels; initImages replaces this starting value with 80dp.
	 */
	private int itemSize = 256;
	private int prizeTextSize = 0;
	private Random random = new Random();
	/**
	 * nextInt(500) gives 0..499, so every fall of this controller lasts the same 2500..2999 ms.
	 */
	private int animDuration = random.nextInt(500) + 2500; // 默认动画时长
	private SensorManager sensorManager = null;
	private Vibrator vibrator = null;
	private int screenWidth;
	private int screenHeight;
	private MediaPlayer openSoundPlayer = new MediaPlayer(); // 拆包音效
	private MediaPlayer bgMusicPlayer = new MediaPlayer(); // 背景音乐

	public RedPackageController(Context context, RelativeLayout container,
			ArrayList<Drawable> drawables, RelativeLayout parentLayout) {
		this.context = context;
		this.container = container;
		this.drawables = drawables;
		this.parentLayout = parentLayout;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		screenWidth = ScreenUtils.getScreenWidth(this.context);
		screenHeight = ScreenUtils.getScreenHeight(this.context);
		// Runs last because it reads container, parentLayout and the screen size assigned above.
		initImages();
	}

	/**
	 * The Handler uses the looper of the thread that builds the controller, so Timer messages
	 * posted from the timer thread are handled there, where the views are changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages still queued after pause are dropped.
			if (!running) {
				return;
			}
			switch (msg.what) {
			case MSG_SHOW_PACKET:
				// nextInt throws when drawables is empty, so at least one drawable is required
				// while running.
				int index = random.nextInt(drawables.size());
				Drawable drawable = drawables.get(index);
				// When all thirty views are active the tick adds nothing.
				if (idleImages.size() > 0) {
					ShadeImageView iv = idleImages.get(0);
					ViewGroup parent = (ViewGroup) iv.getParent();
					// A view that is still attached to a parent stays in idleImages, and this tick
					// adds nothing.
					if (parent == null) {
						idleImages.remove(0);
						activeImages.add(iv);
						iv.setImageDrawable(drawable);

						iv.setClickable(true);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						// rate lies in 0.5..1.5; with itemSize 240 px the edge ranges from 120 to
						// 359 px.
						double rate = 0.5 + Math.random();
						params.width = (int) (itemSize * rate);
						params.height = (int) (itemSize * rate);

						// x lies in [w/8, 6w/8); for example w 1080 gives 135..809 px.
						int x = screenRect.width() / 8
								+ random.nextInt(screenRect.width() * 5 / 8);
						// The packet starts one full height above the top edge, out of sight.
						int y = -params.height;
						params.setMargins(x, y, 0, 0);
						container.addView(iv, params);
						animateFall(iv);
					}
				}
				break;

			case MSG_SHOW_TEXT:
				// Nothing is shown when there are no prizes, when prizeIndex is at the last entry,
				// or when the current prize is already flagged.
				if (!DeviceInfoUtils.isListNotEmpty(prizes) || prizeIndex == prizes.size()-1 || prizes.get(prizeIndex).isFlag()) {
					return;
				}
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Computed once: the text box is 200dp wide and a fifth of that (40dp) tall.
				if (prizeTextSize == 0) {
					prizeTextSize = DimenUtils.dp2px(context,200);
				}
				params.width = prizeTextSize;
				params.height = prizeTextSize/5;
				params.setMargins(clickX, clickY, 0, 0);
				view.setText(prizes.get(prizeIndex).getPrizeName());
				view.setTextSize(16);
				// The prize is flagged and the index advanced, so each prize is shown at most
				// once.
				prizes.get(prizeIndex).setFlag(true);
				prizeIndex++;
				view.setTextColor(context.getResources().getColor(R.color.common_white));
				container.addView(view, params);
				animateOut(view);

				break;

			default:
				break;
			}
		}
	};

	private void animateFall(final ShadeImageView view) {
		view.setPivotX(view.getWidth());
		view.setPivotY(view.getHeight());

		// The start delay is 0..intervalMs-1 ms; nextInt requires intervalMs to be positive.
		int delay = random.nextInt(intervalMs);
		final ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0f, 1f });
		animator.setDuration(animDuration);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setStartDelay((long) delay);
		animator.addUpdateListener(new RotateUpdateListener(view));
		animator.addListener(new PacketAnimatorListener(view, animator));
		// The tag holds the fall animator so that onShadeEnd can cancel it.
		view.setTag(animator);
		animator.start();
	}

	/**
	 * Each packet gets its own random spin of up to 89 degrees either way and a sideways drift of
	 * up to an eighth of the screen width either way.
	 */
	private class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		int rotationAngle;
		int offsetX;
		ImageView target;

		RotateUpdateListener(ImageView target) {
			this.target = target;
			offsetX = random.nextInt(screenRect.width() / 8);
			int rotationAngleAbs = random.nextInt(90);
			rotationAngle = random.nextBoolean() ? rotationAngleAbs
					: -rotationAngleAbs;

			// nextInt(10) % 2 == 0 holds for 0, 2, 4, 6 and 8, so the drift is flipped half the
			// time.
			if (random.nextInt(10) % 2 == 0) {
				offsetX = -offsetX;
			}
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float value = ((Float) animation.getAnimatedValue()).floatValue();
			target.setRotation(rotationAngle * value);
			// At value 1 the packet has moved down by the screen height plus three packet sizes,
			// for example 1920 + 3*240 = 2640 px, which carries it from above the top to below the
			// bottom.
			if (value > 0) {
				target.setTranslationX(offsetX * value);
				target.setTranslationY(value
						* (screenRect.height() + 3 * itemSize));
			}
		}
	}

	private class PacketAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

		ShadeImageView image;
		ValueAnimator animator;

		PacketAnimatorListener(ShadeImageView image, ValueAnimator animator) {
			this.image = image;
			this.animator = animator;
		}

		@Override
		public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
			// Pooled views are left INVISIBLE when returned, so they are made visible again here.
			image.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
			int index = indexOfActive(image);
			// An index of -1 means the shade end already returned this view to the pool, so it is
			// not added twice.
			if (index > -1) {
				ViewGroup parent = (ViewGroup) image.getParent();
				if (parent != null) {
					parent.removeView(image);
				}
				image.setVisibility(View.INVISIBLE);
				activeImages.remove(index);
				idleImages.add(image);
			}

			animator.cancel();
			animator = null;
		}

		@Override
		public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

		}

		@Override
		public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

		}

	}

	private void animateOut(final View view) {
		// delta is the distance from the tap to 100dp above the bottom. With screenHeight 1920,
		// clickY 400 and 100dp at 300 px, delta is 1220, and the integer keyframes become 0, -30,
		// -40, -30, 0, 61, 183, 366, 610, 915, 1220.
		int delta = screenHeight - clickY - DimenUtils.dp2px(context, 100);

		ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "translationY",
				new float[] { 0, -30f, -40f, -30f, 0,
						(delta) / 20, (delta) * 3 / 20, (delta) * 6 / 20,
						delta / 2, (delta) * 15 / 20, (delta) });
		a1.setInterpolator(new DecelerateInterpolator(context, null));
		ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "translationY",
				new float[] { (delta) , (delta/4) });

		ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "scaleX", new float[] {
				1.3f, 0.6f });

		ObjectAnimator a4 = ObjectAnimator.ofFloat(view, "scaleY", new float[] {
				1.3f, 0.6f });

		ObjectAnimator a5 = ObjectAnimator.ofFloat(view, "alpha", new float[] {
				1f, 0f });
		a5.setDuration(800);

		// lastX carries the text sideways until it ends 145dp from the right edge.
		int lastX = screenWidth - clickX - DimenUtils.dp2px(context, 145);
		
		ObjectAnimator a6 = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0, lastX });
		a6.setInterpolator(new DecelerateInterpolator(context, null));
		
		ObjectAnimator a7 = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 1f, 0.6f, 0.3f });
		AnimatorSet as = new AnimatorSet();
		// The set's 2000 ms duration is applied to every child animator, a5 included.
		as.setDuration(2000);
		as.addListener(new android.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(android.animation.Animator animator) {}
			@Override
			public void onAnimationRepeat(android.animation.Animator animator) {}
			@Override
			public void onAnimationEnd(android.animation.Animator animator) {
				// 动画完成销毁view
				view.clearAnimation();
				container.removeView(view);
			}
			@Override
			public void onAnimationCancel(
					android.animation.Animator animator) {}
		});
		// a6, a1 and a7 run together first, and a2, a5, a3 and a4 all start once a6 finishes.
		as.play(a6).with(a1).with(a7).before(a2).before(a5).before(a3)
				.before(a4);

		as.start();
	}

	private void animateTextRise(final int x, final TextView view) {
		view.setPivotX(view.getWidth());
		view.setPivotY(view.getHeight());

		final ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0f, 100f });
		animator.setDuration(2000L);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setStartDelay(100L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = ((Float) animation.getAnimatedValue()).floatValue() / 100.0f;
				view.setTranslationY((containerRect.height() + prizeTextSize) * value);
				view.setAlpha(1 - value);
			}
		});

		animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				animator.cancel();
				view.clearAnimation();
				container.removeView(view);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
			}
		});

		animator.start();

	}

	private void initImages() {
		itemSize = DimenUtils.dp2px(context, 80);
		Display display = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// getDisplay returns null while the view is not attached to a window, which leads to
			// the fallback rectangle.
			display = container.getDisplay();
		}

		if (display != null) {
			display.getRectSize(screenRect);
		} else {
			screenRect = new Rect(0, 0, screenWidth, screenHeight);
		}
		display = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display = parentLayout.getDisplay();
		}

		if (display != null) {
			display.getRectSize(containerRect);
		} else {
			containerRect = new Rect(0, 0, DimenUtils.dp2px(context, 100),
					DimenUtils.dp2px(context, 100));
		}

		// The thirty views are created once and reused; each one keeps its own click listener.
		for (int i = 0; i < imageCount; i++) {
			ShadeImageView image = new ShadeImageView(context);
			image.setOnClickListener(new PacketClickListener(image));
			idleImages.add(image);
		}
	}

	private void playOpenSound() {
		if (openSoundPlayer.isPlaying()) {
			openSoundPlayer.stop();
		}
		try {
			// reset returns the player to the idle state so that a new data source can be set on
			// each tap; any error is printed and swallowed, leaving the tap silent.
			openSoundPlayer.reset();
			AssetFileDescriptor fileDescriptor = context.getResources()
					.openRawResourceFd(R.raw.red_package_open_music1);

			openSoundPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			openSoundPlayer.prepare();
			openSoundPlayer.setOnPreparedListener(new MusicPreparedListener(0, false));
			openSoundPlayer.setLooping(false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playBgMusic() {
		if (bgMusicPlayer.isPlaying()) {
			bgMusicPlayer.stop();
		}
		try {
			bgMusicPlayer.reset();
			AssetFileDescriptor fileDescriptor = context.getResources()
					.openRawResourceFd(R.raw.red_package_bg_music);
			bgMusicPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			bgMusicPlayer.prepare();
			bgMusicPlayer.setOnPreparedListener(new MusicPreparedListener(0, true));
			// Background music loops until pause or release.
			bgMusicPlayer.setLooping(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音乐
	 * 
	 */

	private final class MusicPreparedListener
			implements
				MediaPlayer.OnPreparedListener {
		/**
		 * A seekPosition of 0 or below starts playback from the beginning; the background flag
		 * picks which of the two players to start.
		 */
		private int seekPosition;
		private boolean background;

		public MusicPreparedListener(int seekPosition, boolean background) {
			this.seekPosition = seekPosition;
			this.background = background;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (background) {
				bgMusicPlayer.start();
				if (seekPosition > 0) {
					bgMusicPlayer.seekTo(seekPosition);
				}
			} else {
				openSoundPlayer.start();
				if (seekPosition > 0) {
					openSoundPlayer.seekTo(seekPosition);
				}
			}
		}
	}

	class PacketClickListener implements View.OnClickListener {
		private ShadeImageView image;

		PacketClickListener(ShadeImageView image) {
			this.image = image;
		}

		@Override
		public void onClick(View v) {
			// Only packets that are still active get the shade treatment; vibration and the sound
			// below run for any tap.
			int index = indexOfActive(image);
			if (index > -1) {
				// Blocks further taps while the shade effect runs; onShadeEnd makes the view
				// clickable again.
				image.setClickable(false);

				image.setShadeImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_spring_festival_empty));
				// The view's current x and y, including its fall translation, become the start
				// point for the prize text.
				clickX = (int) image.getX();
				clickY = (int) image.getY();
				LogUtils.info(TAG, image.getX() + "\n" + image.getY());
				// Views are reused, so the shade listener is installed only once per view.
				if (!image.hasShadeListener()) {
					image.setOnShadeListener(new ShadeImageView.OnShadeListener() {
						@Override
						public void onShadeEnd() {
							int index = indexOfActive(image);
							// This rechecks whether the view is active, because its fall may have
							// ended first and returned it already.
							if (activeImages.size() > index && index > -1) {
								ViewGroup parent = (ViewGroup) image.getParent();
								if (parent != null) {
									parent.removeView(image);

									// Prize text is queued only when the view was still attached
									// at this point.
									if (randomChance() && DeviceInfoUtils.isListNotEmpty(prizes)) {
										handler.sendEmptyMessage(MSG_SHOW_TEXT);
									}
								}
								image.setVisibility(View.INVISIBLE);
								// The view leaves activeImages before its fall is cancelled, so
								// the fall listener's end callback, if it runs, leaves the pool
								// alone.
								activeImages.remove(index);
								idleImages.add(image);
								image.setClickable(true);
								Object fall = image.getTag();
								if (fall instanceof ValueAnimator) {
									((ValueAnimator) fall).cancel();
								}
							}
						}
					});
				}
			}
			
			vibrator.vibrate(50); // 震动50ms
			playOpenSound(); // 播放拆包音效
		}
	}

	/**
	 * Linear scan by identity; it returns the last match, or -1 when the view is not active.
	 */
	private int indexOfActive(ImageView image) {
		int index = -1;
		for (int i = 0; i < activeImages.size(); i++) {
			ImageView view = activeImages.get(i);
			if (image == view) {
				index = i;
			}
		}
		return index;
	}

	private class PacketTimerTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer thread, so it only posts a message and leaves the view
			// work to the handler.
			handler.sendEmptyMessage(MSG_SHOW_PACKET);
		}
	}

	public void start() {
		if (running) return;
		// Both conditions hold whenever this line is reached, since running is false here, so each
		// start builds a new Timer and task. A cancelled Timer or an already scheduled TimerTask
		// cannot be scheduled again.
		if (timer == null || !running) {
			timer = new Timer();
		}
		if (timerTask == null || !running) {
			timerTask = new PacketTimerTask();
		}
		playBgMusic(); // 播放背景音乐
		// The first packet is requested at once and then one every intervalMs; the period is read
		// only here.
		timer.schedule(timerTask, 0, intervalMs);
		running = true;
	}

	public void pause() {
		try {
			if (openSoundPlayer != null) {
				openSoundPlayer.pause();
			}
			if (bgMusicPlayer != null) {
				bgMusicPlayer.pause();
			}
		} catch (Exception e) {
			LogUtils.info(TAG, e.toString());
		}
		// running is cleared before the timer is cancelled, so messages already queued are ignored
		// by the handler.
		running = false;
		if (timer != null) {
			timer.cancel();
		}
	}

	public void release() {
		pause();
		// This clears the caller's list passed to the constructor, because the controller keeps
		// that reference rather than a copy.
		drawables.clear();
		idleImages.clear();
		for (int i = 0; i < activeImages.size(); i++) {
			activeImages.get(i).clearAnimation();
		}
		activeImages.clear();
		if (openSoundPlayer != null) {
			openSoundPlayer.release();
			openSoundPlayer = null;
		}
		if (bgMusicPlayer != null) {
			bgMusicPlayer.release();
			bgMusicPlayer = null;
		}
		context = null;
	}

	private boolean randomChance() {
		// nextInt(100) > 50 is true for 51..99, which is 49 chances in 100.
		return random.nextInt(100) > 50;
	}

	public void setPrizes(ArrayList<RedPacketPrize> _prizes,String title) {
		prizeIndex = 0;
		activityTitle = title;
		// Copies into a fresh list; a null or empty argument leaves an empty list.
		prizes = new ArrayList<RedPacketPrize>();
		if (DeviceInfoUtils.isListNotEmpty(_prizes)) {
			prizes.addAll(_prizes);
		}
	}
	
	public String getActivityTitle() {
		return activityTitle;
	}

	/**
	 * Returns the internal list itself; it is null until setPrizes is called.
	 */
	public List<RedPacketPrize> getPrizes() {
		return prizes;
	}

	public int getIntervalMs() {
		return intervalMs;
	}

	/**
	 * The timer period changes only at the next start; the random fall delay uses the new value
	 * right away and needs it to be positive.
	 */
	public void setIntervalMs(int intervalMs) {
		this.intervalMs = intervalMs;
	}

	public boolean isRunning() {
		return running;
	}
}
