/*
 * dispatchTouchEvent records every down in onDown and reports taps on up. onInterceptTouchEvent
 * and onTouchEvent both ask checkSlideStart whether a move becomes a row slide. Once sliding,
 * moves scroll touchRow directly, and up or cancel go to finishSlide. The flags moved, decided and
 * sliding are reset on each down, while openRow carries the open row from one gesture to the next.
 */
package com.unicom.wotv.view.DelSlideListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows (ScrollLinerLayout roots) slide left to show a delete button. A sideways
 * drag asks SlideDeleteCallback.onSlideStart first; when let go past half the button's width the
 * row stays open and onSlideDone is called, otherwise it slides back and onSlideCancel is called.
 * Only one row stays open: touching another row closes it. Plain taps are reported to the
 * SlideTapListener; vertical drags scroll the list as usual.
 */
public class DelSlideListView extends ListView {

    private final int touchSlop;

    private SlideDeleteCallback deleteCallback;
    private SlideTapListener tapListener;

    /**
     * touchRow is the row under the current down; openRow is the row left showing its button, or
     * null.
     */
    private ScrollLinerLayout touchRow;
    private ScrollLinerLayout openRow;
    private int touchIndex = -1;
    private float downX;
    private float downY;
    /**
     * The row's scroll offset at the down, so dragging a row that is already open continues from
     * its open offset.
     */
    private int startScrollX;
    private boolean moved;
    private boolean decided;
    private boolean sliding;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DelSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDeleteListioner(SlideDeleteCallback callback) {
        this.deleteCallback = callback;
    }

    public void setSingleTapUpListenner(SlideTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * Closes the open row, if any.
     */
    public void resetSlide() {
        if (openRow != null) {
            openRow.slideTo(0);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up with no slide and no movement past touchSlop; the up still
                // reaches the list afterwards.
                if (!sliding && !moved && tapListener != null) {
                    tapListener.onTapUp();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSlideStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the list itself handles the gesture, onInterceptTouchEvent is not asked about later
        // moves, so the slide can also start here.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !sliding && checkSlideStart(ev)) {
            // The list may already have pressed the row; that press is cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging 30 px left from a closed row gives x = 0 - (-30) = 30; the clamp keeps
                // the offset between 0 and the button width.
                int x = startScrollX - (int) (ev.getX() - downX);
                touchRow.scrollTo(Math.max(0, Math.min(touchRow.getSlideWidth(), x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishSlide();
                break;
            default:
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        moved = false;
        decided = false;
        sliding = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives the adapter position; subtracting the first visible position gives
        // the child index that getChildAt needs.
        touchIndex = position == INVALID_POSITION ? -1 : position - getFirstVisiblePosition();
        touchRow = touchIndex < 0 ? null : findSlideRow(getChildAt(touchIndex));
        // A down anywhere other than on the open row closes that row; a down on the open row keeps
        // it open so it can be dragged back.
        if (openRow != null && openRow != touchRow) {
            resetSlide();
        }
        startScrollX = touchRow == null ? 0 : touchRow.getScrollX();
    }

    /**
     * Decides, once per gesture, whether a move is a sideways slide of the touched row.
     */
    private boolean checkSlideStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            moved = true;
        }
        if (sliding) {
            return true;
        }
        // Only the first move past touchSlop decides; later moves of a gesture that was not a
        // slide are left to the list.
        if (decided || !moved) {
            return false;
        }
        decided = true;
        // A mostly vertical move, or one that started outside a row, is a list scroll and also
        // closes the open row.
        if (touchRow == null || Math.abs(dx) <= Math.abs(dy)) {
            resetSlide();
            return false;
        }
        if (deleteCallback != null && !deleteCallback.onSlideStart(touchIndex)) {
            return false;
        }
        sliding = true;
        // Asks the enclosing views not to take the rest of this gesture, so an outer scrolling
        // parent does not claim the sideways move.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void finishSlide() {
        sliding = false;
        int slideWidth = touchRow.getSlideWidth();
        // With a 160 px button, letting go at scroll 90 opens the row and letting go at 70 closes
        // it; a row with zero width always closes.
        if (slideWidth > 0 && touchRow.getScrollX() > slideWidth / 2) {
            touchRow.slideTo(slideWidth);
            openRow = touchRow;
            if (deleteCallback != null) {
                deleteCallback.onSlideDone(touchIndex);
            }
        } else {
            touchRow.slideTo(0);
            if (openRow == touchRow) {
                openRow = null;
            }
            if (deleteCallback != null) {
                deleteCallback.onSlideCancel();
            }
        }
    }

    /**
     * Depth-first search for the first ScrollLinerLayout in the row, which may be the row root
     * itself.
     */
    private static ScrollLinerLayout findSlideRow(View view) {
        if (view instanceof ScrollLinerLayout) {
            return (ScrollLinerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScrollLinerLayout row = findSlideRow(group.getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
