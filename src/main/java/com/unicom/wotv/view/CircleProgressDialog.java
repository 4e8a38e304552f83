/*
 * Dialog that shows a spinning image while work is in progress. The constructor inflates the
 * layout and centers the window. show starts an endless 700 ms linear rotation on the image before
 * the dialog appears, and dismiss clears it before closing. The dialog field points at this
 * instance. stopRotation cancels and drops the animation and clears that field, after which show
 * and dismiss leave the image alone.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;

public class CircleProgressDialog extends BaseLoadingDialog{

    /**
     * Self-reference set in the constructor; null after stopRotation, which turns off the image
     * handling in show and dismiss.
     */
    private CircleProgressDialog dialog = null;

    private Animation rotateAnimation;



    /**
     * @param context
     */
    public CircleProgressDialog(Context context) {
        this(context, 0);
    }

    /**Dialog的构造方法，主题固定为AnimProgressDialog
     * @param context
     * @param themeResId
     */
    public CircleProgressDialog(Context context, int themeResId){
        super(context, R.style.AnimProgressDialog);
        setContentView(R.layout.default_circle_progress_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog = this;
    }

    /**启动dialog的旋转动画
     *@param v 启动旋转的View对象
     */
    private void startRotation(View v){
        // Built once and reused across show calls until stopRotation discards it.
        if(rotateAnimation == null){
            // Pivot at half the view's own width and height, so the image spins about its center.
            rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(linearInterpolator);
            rotateAnimation.setRepeatCount(Integer.MAX_VALUE);//重复的次数
            rotateAnimation.setRepeatMode(Animation.RESTART);//重复的模式
            rotateAnimation.setDuration(700L);	//每次动画花费的时间 单位：ms
        }
        // Each show restarts the shared animation from its beginning.
        v.startAnimation(rotateAnimation);
    }

    @Override
    public void setLoadingTip(String tip) {
        TextView tv = (TextView) findViewById(R.id.loading_dialog_text);
        if(tv != null){
            tv.setText(tip);
        }
    }

    @Override
    public void setMessage(String message) {
    }

    @Override
    public void dismiss() {
        if(dialog != null){
            ImageView iv = (ImageView) dialog.findViewById(R.id.default_loading_image_iv);
            iv.clearAnimation();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if(dialog != null){
            ImageView iv = (ImageView) dialog.findViewById(R.id.default_loading_image_iv);
            startRotation(iv);
        }
        super.show();
    }

    public void stopRotation() {
        rotateAnimation.cancel();
        rotateAnimation = null;
        dialog = null;
    }
}
