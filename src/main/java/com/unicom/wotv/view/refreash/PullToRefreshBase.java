package com.unicom.wotv.view.refreash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container for one scrolling view T. Pulling down while T is at its start, or up while it is at
 * its end, drags T along; let go past the threshold it calls onPullDownToRefresh or
 * onPullUpToRefresh and shows a progress indicator at that edge until onRefreshComplete. Either
 * way T then springs back into place.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Hears the two kinds of pull.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;
    private static final long BOUNCE_DURATION = 250;

    private final T refreshableView;
    private final ProgressBar headerIndicator;
    private final ProgressBar footerIndicator;
    private final int touchSlop;
    private final int threshold;

    private OnRefreshListener<T> refreshListener;
    private boolean refreshing = false;
    private int pullMode = PULL_NONE;
    private float downY;
    private int pullOffset = 0;
    private ValueAnimator bounceAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerIndicator = createIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerIndicator = createIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar createIndicator(Context context, int gravity) {
        ProgressBar indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its very start, so a pull down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the view shows its very end, so a pull up may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Called whenever the drag offset changes (positive: pulled down); bouncing is true while it
     * springs back after being let go.
     */
    protected void onPullOffsetChanged(int offset, boolean bouncing) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh started by a pull and hides its indicator.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerIndicator.setVisibility(GONE);
        footerIndicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        checkPullStart(ev);
        return pullMode != PULL_NONE;
    }

    /**
     * Records the down position, and on a move decides whether a pull begins.
     */
    private void checkPullStart(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bounceAnimator != null && bounceAnimator.isRunning()) {
                    bounceAnimator.cancel();
                    setPullOffset(0, true);
                }
                downY = ev.getY();
                pullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pullMode != PULL_NONE) {
                    break;
                }
                if (dy > touchSlop && isReadyForPullStart()) {
                    pullMode = PULL_DOWN;
                } else if (dy < -touchSlop && isReadyForPullEnd()) {
                    pullMode = PULL_UP;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches the content did not take (an empty list, for one) can start a pull here.
        if (!refreshing && pullMode == PULL_NONE) {
            checkPullStart(ev);
        }
        if (pullMode == PULL_NONE) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                int offset = (int) (pullMode == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy)) / 2;
                setPullOffset(offset, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = pullMode;
                pullMode = PULL_NONE;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pullOffset) >= threshold) {
                    startRefresh(mode);
                }
                bounceBack();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int mode) {
        refreshing = true;
        if (mode == PULL_DOWN) {
            headerIndicator.setVisibility(VISIBLE);
            if (refreshListener != null) {
                refreshListener.onPullDownToRefresh(this);
            }
        } else {
            footerIndicator.setVisibility(VISIBLE);
            if (refreshListener != null) {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setPullOffset(int offset, boolean bouncing) {
        pullOffset = offset;
        refreshableView.setTranslationY(offset);
        onPullOffsetChanged(offset, bouncing);
    }

    private void bounceBack() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        bounceAnimator = ValueAnimator.ofInt(pullOffset, 0);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullOffset((Integer) animation.getAnimatedValue(), true);
            }
        });
        bounceAnimator.start();
    }
}
