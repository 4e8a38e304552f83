/*
 * Shows a full-screen red-packet dialog that reveals a prize in two stages. showRedPackage stores
 * the prize and install flag, looks up and caches the views on first use, builds both animation
 * sets once, resets to the closed packet and shows the dialog. Tapping the open image plays
 * openAnimation; when it ends, the packet layout is hidden and resultAnimation grows the result
 * layout in, and its end fills in the win or loss view. The click handlers and animation listeners
 * read the prize and newInstall fields, so they see the values from the latest showRedPackage
 * call. Every dismiss reports newInstall to the listener.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;

public class OpenRedPackageDialog extends Dialog {

    private View rootLayout;
    private ImageView openLotteryIv;

    private View lotteryRootLayout;
    private View lotterySuccessIv;
    private View lotteryTextLayout;
    private TextView flowText;
    private TextView tipsText;
    private View lotteryFailIv;
    private ImageView lotteryFinishIv;

    /**
     * Told about open taps that have a positive prize and about every dismiss; it may stay null,
     * and each call checks it first.
     */
    private OpenResultListener listener;

    /**
     * Used by the finish tap to start the personal-page activity.
     */
    private Context context = null;
    /**
     * Self reference used by the finish click handler to check and dismiss this dialog.
     */
    private OpenRedPackageDialog dialog = null;

    /**
     * Chooses the packet background and is passed to onClosed.
     */
    private boolean newInstall = false;

    /**
     * Above zero means a win and zero or less a loss; handlers read it when they run, not when
     * they were attached.
     */
    private int prize = 0;

    /**
     * The content view is set here, so findViewById in showRedPackage works before the dialog is
     * first shown.
     */
    public OpenRedPackageDialog(Context cxt, int resId) {
        super(cxt, R.style.AnimProgressDialog);
        setContentView(R.layout.dialog_open_red_package);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        context = cxt;
        dialog = this;

        // Runs on every dismissal, including the finish tap, so onClosed fires once per dismiss
        // with the latest newInstall value.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClosed(newInstall);
                }
            }
        });
    }

    public OpenRedPackageDialog(Context cxt) {
        this(cxt, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        // FLAG_FULLSCREEN is applied only on API 19 and above; older versions keep the style's
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (dialog == null)
            return;
    }

    /**
     * Both sets are created lazily on the first showRedPackage call and reused afterwards; each
     * lasts 600 ms, so the whole reveal takes about 1.2 s.
     */
    AnimationSet resultAnimation;
    AnimationSet openAnimation;
    private final int animationDuration = 600;

    /**
     * Can be called again on a built dialog: each lookup and listener is guarded by a null check
     * so it is attached once, and show() runs only when the dialog is not already showing.
     */
    public void showRedPackage(final int prize, boolean newInstall) {

        this.newInstall = newInstall;
        this.prize = prize;

        if (openLotteryIv == null) {
            openLotteryIv = (ImageView) findViewById(R.id.red_package_open_lottery_iv);

            openLotteryIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reveal plays whatever the prize is, but a loss does not notify the
                    // listener.
                    startOpenAnimation();

                    if (listener != null && OpenRedPackageDialog.this.prize > 0) {
                        listener.onOpenClicked();
                    }
                }
            });
        }

        // 配置背景
        if (rootLayout == null) {
            rootLayout = findViewById(R.id.red_package_root_layout);
        }

        if (newInstall) {
            rootLayout.setBackgroundResource(R.drawable.icon_spring_festival_red_packet_new_install_bg);
        } else {
            rootLayout.setBackgroundResource(R.drawable.icon_spring_festival_red_packet_bg);
        }

        // 抽奖结果view
        if (lotteryRootLayout == null) {
            lotteryRootLayout = findViewById(R.id.red_package_lottery_root_layout);
        }
        if (lotterySuccessIv == null) {
            lotterySuccessIv = findViewById(R.id.red_package_lottery_success_iv);
        }
        if (lotteryTextLayout == null) {
            lotteryTextLayout = findViewById(R.id.red_package_lottery_txt_layout);
        }
        if (lotteryFinishIv == null) {
            lotteryFinishIv = (ImageView) findViewById(R.id.red_package_lottery_finish_iv);
            lotteryFinishIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() fires the dismiss listener, so onClosed runs before the activity
                    // below is started.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (OpenRedPackageDialog.this.prize > 0) {
                        Intent gotToPerson = new Intent(context, PersonInfoActivityV2.class);
                        // The "module" extra selects the prizes section of the personal page.
                        gotToPerson.putExtra("module", "我的奖品");

                        context.startActivity(gotToPerson);
                    }
                }
            });
        }
        if (flowText == null) {
            flowText = (TextView) findViewById(R.id.red_package_lottery_flow_tv);
        }
        if (tipsText == null) {
            tipsText = (TextView) findViewById(R.id.red_package_lottery_tips_tv);
        }
        if (lotteryFailIv == null) {
            lotteryFailIv = findViewById(R.id.red_package_lottery_fail_iv);
        }

        if (resultAnimation == null) {
            // With false, each child keeps its own interpolator: alpha 0.7 to 1 and scale 0.7 to 1
            // around the parent's centre.
            resultAnimation = new AnimationSet(false);

            LinearOutSlowInInterpolator interpolator = new LinearOutSlowInInterpolator();

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
            alphaAnimation.setDuration(animationDuration);
            alphaAnimation.setInterpolator(interpolator);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
            scaleAnimation.setDuration(animationDuration);
            scaleAnimation.setInterpolator(interpolator);

            resultAnimation.addAnimation(alphaAnimation);
            resultAnimation.addAnimation(scaleAnimation);

            resultAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The result content is filled in only once the grow animation has ended.
                    showLotteryResult(OpenRedPackageDialog.this.prize);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (openAnimation == null) {
            LinearOutSlowInInterpolator interpolator = new LinearOutSlowInInterpolator();

            // Mirrors resultAnimation: alpha 1 to 0.7 and scale 1 to 0.7 around the view's own
            // centre.
            openAnimation = new AnimationSet(false);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
            alphaAnimation.setDuration(animationDuration);
            alphaAnimation.setInterpolator(interpolator);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(animationDuration);
            scaleAnimation.setInterpolator(interpolator);

            openAnimation.addAnimation(alphaAnimation);
            openAnimation.addAnimation(scaleAnimation);

            openAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without fillAfter, the packet would snap back to full size when the
                    // animation ends; hiding it at the end swaps it for the result layout instead.
                    rootLayout.setVisibility(View.GONE);
                    lotteryRootLayout.setVisibility(View.VISIBLE);
                    lotteryRootLayout.startAnimation(resultAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Reset before showing, so a reused dialog starts from the closed packet and not from the
        // last result.
        resetLotteryViews(prize);

        if (!isShowing()) {
            show();
        }
    }

    /**
     * Shows the closed packet and picks the finish image by prize, e.g. prize 50 uses the "out"
     * image and prize 0 the "next" image.
     */
    private void resetLotteryViews(int prize) {
        rootLayout.setVisibility(View.VISIBLE);
        lotteryRootLayout.setVisibility(View.GONE);

        if (prize > 0) {
            lotteryFinishIv.setImageResource(R.drawable.icon_spring_festival_red_packet_out);
        } else {
            lotteryFinishIv.setImageResource(R.drawable.icon_spring_festival_red_packet_next);
        }
    }

    /**
     * For prize 50, shows the success image and text layout with flowText "50M" and hides the fail
     * image; for 0, it hides those and shows the fail image with the retry tip.
     */
    private void showLotteryResult(int prize) {
        rootLayout.setVisibility(View.GONE);
        lotteryRootLayout.setVisibility(View.VISIBLE);

        if (prize > 0) {
            lotterySuccessIv.setVisibility(View.VISIBLE);
            lotteryTextLayout.setVisibility(View.VISIBLE);
            tipsText.setText("已放入您的账户，可到个人中心查看");
            lotteryFailIv.setVisibility(View.GONE);

            flowText.setText(prize + "M");
        } else {
            lotterySuccessIv.setVisibility(View.GONE);
            lotteryTextLayout.setVisibility(View.GONE);
            tipsText.setText("别灰心，下一轮一定会中!");
            lotteryFailIv.setVisibility(View.VISIBLE);
        }
    }

    private void startOpenAnimation() {
        // Both layouts are set in showRedPackage, which is also where the open tap handler is
        // attached.
        if (rootLayout != null && lotteryRootLayout != null) {
            rootLayout.startAnimation(openAnimation);
        }
    }

    public void setListener(OpenResultListener listener) {
        this.listener = listener;
    }

    /**
     * onOpenClicked fires only for a positive prize; onClosed fires on every dismiss.
     */
    public interface OpenResultListener {

        void onOpenClicked();

        void onClosed(boolean newInstall);
    }
}
