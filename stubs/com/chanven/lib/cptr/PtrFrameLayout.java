// Replacement for the unserved cptr pull-to-refresh library: only the members this app calls.
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * A container for one scrolling view. Pulling down while the handler allows it starts a refresh
 * (on release, or as soon as the pull is far enough when pull-to-refresh is set); scrolling a
 * RecyclerView content to its end starts loading more while load-more is on. A progress bar shows
 * at the top or bottom until refreshComplete / loadMoreComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean pullToRefresh;
    private boolean refreshing;
    private boolean loadingMore;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private boolean dragging;
    private RecyclerView watched;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = indicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The header and footer are plain platform spinners laid over the content, where the library
     * moves a header view down together with the content while it is pulled.
     */
    private ProgressBar indicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(View.GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        watchContent();
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        watchContent();
    }

    /** True: the refresh starts while pulling, as soon as the pull is far enough. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void refreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    /** Ends the load-more; with hasMore false no further load-more starts. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        footer.setVisibility(View.GONE);
        if (!hasMore) {
            loadMoreEnable = false;
        }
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

    private void watchContent() {
        View content = content();
        if (content instanceof RecyclerView && content != watched) {
            if (watched != null) {
                watched.removeOnScrollListener(scrollListener);
            }
            watched = (RecyclerView) content;
            watched.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
    }

    private boolean canRefresh() {
        return ptrHandler != null && !refreshing && !loadingMore && ptrHandler.checkCanDoRefresh(this, content());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && canRefresh()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return ptrHandler != null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > touchSlop && canRefresh()) {
                    dragging = true;
                }
                if (dragging && content != null) {
                    content.setTranslationY(Math.min(threshold, Math.max(0, dy) / 2));
                    if (pullToRefresh && dy > threshold && !refreshing) {
                        startRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // The content snaps back on every release, even when a refresh starts; the
                    // library by default keeps the content pulled down under the header until
                    // refreshComplete.
                    content.setTranslationY(0);
                }
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold && !refreshing) {
                    startRefresh();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        header.bringToFront();
        ptrHandler.onRefreshBegin(this);
    }

    private void startLoadMore() {
        if (!loadMoreEnable || loadingMore || refreshing || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(View.VISIBLE);
        footer.bringToFront();
        loadMoreListener.loadMore();
    }
}
