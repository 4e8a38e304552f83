package com.unicom.wotv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can shade out: setShadeImageDrawable shows a new picture and fades the view out
 * over SHADE_DURATION ms, then tells the OnShadeListener and makes the view opaque again for reuse.
 */
public class ShadeImageView extends ImageView {

    public static final long SHADE_DURATION = 600;

    public interface OnShadeListener {
        void onShadeEnd();
    }

    private OnShadeListener shadeListener;
    private ObjectAnimator shadeAnimator;

    public ShadeImageView(Context context) {
        super(context);
    }

    public ShadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShadeListener(OnShadeListener listener) {
        this.shadeListener = listener;
    }

    public boolean hasShadeListener() {
        return shadeListener != null;
    }

    /**
     * Starts the shade with drawable; a shade already running is cancelled without its callback.
     */
    public void setShadeImageDrawable(Drawable drawable) {
        if (shadeAnimator != null) {
            shadeAnimator.removeAllListeners();
            shadeAnimator.cancel();
        }
        setImageDrawable(drawable);
        setAlpha(1f);
        shadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        shadeAnimator.setDuration(SHADE_DURATION);
        shadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shadeAnimator = null;
                if (shadeListener != null) {
                    shadeListener.onShadeEnd();
                }
                setAlpha(1f);
            }
        });
        shadeAnimator.start();
    }
}
