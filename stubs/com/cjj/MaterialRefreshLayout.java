// Replacement for the unserved MaterialRefreshLayout library: only the members this app calls.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A container for one scrolling view. Pulling down while the content is at its top starts a
 * refresh, pulling up while it is at its bottom (with load-more on) starts loading more; a
 * progress bar shows at the top or bottom until finishRefresh / finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean canRefresh = true;
    private boolean loadMore;
    private boolean dispatch;
    private boolean overLay;
    private boolean refreshing;
    private boolean loadingMore;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up, 0 none

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = indicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Both indicators are plain platform spinners, where the library draws a wave with a Material
     * circular progress instead.
     */
    private ProgressBar indicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(View.GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Turns pull-up-to-load-more on or off. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Turns pull-down-to-refresh on or off. */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** While true, this layout leaves all touches to its children and parents. */
    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    /** True: the content stays in place while pulled (the indicator lies over it). */
    public void setIsOverLay(boolean overLay) {
        this.overLay = overLay;
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        footer.setVisibility(View.GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dispatch || refreshing || loadingMore) {
            return false;
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh && (content == null || !content.canScrollVertically(-1))) {
                    dragging = 1;
                } else if (dy < -touchSlop && loadMore && (content == null || !content.canScrollVertically(1))) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        if (dragging != 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true); // the pull is this layout's, not a scrolling parent's
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dispatch) {
            return false;
        }
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canRefresh || loadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !refreshing && !loadingMore) {
                    if (dy > touchSlop && canRefresh) {
                        dragging = 1;
                    } else if (dy < -touchSlop && loadMore) {
                        dragging = -1;
                    }
                }
                if (dragging != 0 && content != null && !overLay) {
                    float offset = dragging > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    content.setTranslationY(Math.max(-threshold, Math.min(threshold, offset / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && dragging == 1 && dy > threshold) {
                    startRefresh();
                } else if (release && dragging == -1 && -dy > threshold) {
                    startLoadMore();
                }
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        header.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footer.setVisibility(View.VISIBLE);
        footer.bringToFront();
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }
}
