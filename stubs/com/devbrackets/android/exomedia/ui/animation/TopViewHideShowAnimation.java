// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in from (or out to) the top while fading it. The view is made visible when the
 * animation starts showing it and gone when a hiding animation ends.
 */
public class TopViewHideShowAnimation extends AnimationSet {
    private final View view;
    private final boolean toVisible;

    public TopViewHideShowAnimation(View view, boolean toVisible, long duration) {
        super(false);
        this.view = view;
        this.toVisible = toVisible;

        float startAlpha = toVisible ? 0 : 1;
        float endAlpha = toVisible ? 1 : 0;
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(duration);

        int height = view.getHeight();
        float startY = toVisible ? -height : 0;
        float endY = toVisible ? 0 : -height;
        TranslateAnimation translate = new TranslateAnimation(0, 0, startY, endY);
        translate.setDuration(duration);

        addAnimation(alpha);
        addAnimation(translate);
        setAnimationListener(new Listener());
    }

    private class Listener implements AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
