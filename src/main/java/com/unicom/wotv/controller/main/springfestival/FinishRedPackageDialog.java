/*
 * Shows a centered, full-screen result dialog at the end of a red-packet round. showResult finds
 * its child views on the first call, wires the two buttons once, fills the layout as either a win
 * or a loss, and shows the dialog if it is hidden. A win (count above zero) sets the win
 * background, a count-and-flow line, and one image and wish-text pair picked by a single random
 * index. Any other count switches to the fail background and hides the wish views. Both buttons
 * dismiss the dialog; the share button then calls the ShareListener, if one is set.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.wotv.R;

import java.util.Random;

public class FinishRedPackageDialog extends Dialog {

	private Context context = null;
	/**
	 * Reference to this dialog used for view lookups and inside the anonymous click listeners; it
	 * is assigned at the end of the constructor.
	 */
	private FinishRedPackageDialog self = null;
	private RelativeLayout rootLayout;
	private ImageView wishImage;
	private TextView winInfoText;
	private TextView winTipsText;
	private TextView wishText;
	private View waitNextButton;
	private View shareButton;
	private View failText;
	private Random random = new Random();
	/**
	 * winTipImages and wishTexts are read with the same index, so they must keep the same length
	 * and order: entry i of one goes with entry i of the other.
	 */
	private int[] winTipImages = {
			R.drawable.icon_spring_festival_win_tips_1,
			R.drawable.icon_spring_festival_win_tips_2,
			R.drawable.icon_spring_festival_win_tips_3};
	private String[] wishTexts = {
			"新年好运眷顾你",
			"屏幕君都快爆了",
			"今年是个肥年哦"};

	private ShareListener shareListener;

	public interface ShareListener {
		void onShare();
	}

	public FinishRedPackageDialog(Context context) {
		this(context, 0);
	}

	public FinishRedPackageDialog(Context context, int defStyle) {
		// defStyle is not passed on; every instance uses the AnimProgressDialog theme.
		super(context, R.style.AnimProgressDialog);
		setContentView(R.layout.dialog_finish_red_package);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		this.context = context;
		this.self = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set only on API 19 and above; older releases keep the default
		// window flags.
		setFullScreen();
	}

	private void setFullScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (self == null) {
			return;
		}

	}

	/**
	 * count is the number of packets won and totalFlow the summed flow in M; for example count 3
	 * and totalFlow 50 build the text 3个红包，共50M流量. Repeated calls reuse the views and listeners
	 * bound on the first call and only refill the contents.
	 */
	public void showResult(int count, int totalFlow) {
		if (rootLayout == null) {
			rootLayout = (RelativeLayout) self.findViewById(R.id.red_package_finish_root_layout);
		}

		if (winInfoText == null) {
			winInfoText = (TextView) self.findViewById(R.id.red_package_finish_win_info_tv);
		}

		if (winTipsText == null) {
			winTipsText = (TextView) self.findViewById(R.id.red_package_finish_win_tips_tv);
		}

		if (wishText == null) {
			wishText = (TextView) self.findViewById(R.id.red_package_finish_wish_tips_tv);
		}

		if (wishImage == null) {
			wishImage = (ImageView) self.findViewById(R.id.red_package_finish_wish_tips_iv);
		}

		if (failText == null) {
			failText = self.findViewById(R.id.red_package_finish_win_fail_tv);
		}

		if (waitNextButton == null) {
			waitNextButton = self.findViewById(R.id.red_package_finish_wait_next_iv);
			// The listener is attached only inside the null check, so later calls do not rebind
			// it.
			waitNextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (self.isShowing()) {
						self.dismiss();
					}
				}
			});
		}

		if (shareButton == null) {
			shareButton = self.findViewById(R.id.red_package_finish_share_iv);
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before onShare runs, so the share flow starts with
					// the dialog already closed.
					if (self.isShowing()) {
						self.dismiss();
					}
					if (shareListener != null) {
						shareListener.onShare();
					}
				}
			});
		}

		if (count > 0) {
			rootLayout.setBackgroundResource(R.drawable.icon_spring_festival_win_bg);
			winInfoText.setText(count + "个红包，共" + totalFlow + "M流量");
			winTipsText.setText("已放入您的账户，可到个人中心查看");
			failText.setVisibility(View.GONE);
			wishImage.setVisibility(View.VISIBLE);
			wishText.setVisibility(View.VISIBLE);
			// One index in 0..2 picks both the image and the text, so they always come from the
			// same slot.
			int index = random.nextInt(winTipImages.length);
			wishImage.setImageResource(winTipImages[index]);
			wishText.setText(wishTexts[index]);
		} else {
			// A count of zero or below counts as a loss, and totalFlow is not shown.
			rootLayout.setBackgroundResource(R.drawable.icon_spring_festival_win_fail_bg);
			winInfoText.setText("");
			winTipsText.setText("下次能再快点？不要停");
			failText.setVisibility(View.VISIBLE);
			wishImage.setVisibility(View.GONE);
			wishText.setVisibility(View.GONE);
		}

		// show runs only when the dialog is hidden, so a call while it is visible just refreshes
		// what it displays.
		if (!isShowing()) {
			show();
		}
	}

	public void setShareListener(ShareListener listener) {
		this.shareListener = listener;
	}
}
