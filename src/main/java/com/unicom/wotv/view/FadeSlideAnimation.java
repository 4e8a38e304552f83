/*
 * Animation set that fades a view in or out while sliding it vertically, with both parts taking
 * the same duration. When appearing, the view starts below its place by its distance to the bottom
 * of the screen and rises into place while alpha goes from 0 to 1. When disappearing, it rises by
 * the same distance while fading out. A listener makes the view visible at the start. For
 * disappearing it sets the view to GONE at the end, so the view stays hidden after the fade.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * @Purpose: 滑动动画
 */
public class FadeSlideAnimation extends AnimationSet {

    private boolean appearing;

    private View target;



    public FadeSlideAnimation(View target, boolean appearing, long duration) {
        // false lets each child keep its own interpolator, so only the slide gets the easing set
        // below.
        super(false);

        this.appearing = appearing;
        this.target = target;

        float alphaFrom = appearing ? 0 : 1;
        float alphaTo = appearing ? 1 : 0;

        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        alphaAnimation.setDuration(duration);

        int translationYFrom = appearing ? getDistanceToBottom(target) : 0;
        // The distance is computed now from the view's current top, so it reflects the layout at
        // construction time.
        int translationYTo = appearing ? 0 : -getDistanceToBottom(target);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translationYFrom, translationYTo);
        translateAnimation.setInterpolator(appearing ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        translateAnimation.setDuration(duration);

        addAnimation(alphaAnimation);
        addAnimation(translateAnimation);
        setAnimationListener(new VisibilityAnimationListener());
    }



    private class VisibilityAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            target.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            target.setVisibility(appearing ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //do nothing
        }
    }

    private int getDistanceToBottom(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay()
            .getMetrics(metrics);

        // Example: a 1920-pixel display and a top of 400 give a 1520-pixel slide. getTop is
        // measured from the parent, not the screen.
        return metrics.heightPixels - view.getTop();
    }

}
