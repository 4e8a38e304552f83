/*
 * Scroll view that reports its vertical scroll offset to a listener on every computeScroll. It can
 * also be set to neither intercept nor handle touches.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VideoDetailScrollView extends InterceptMoveScrollview {


    public interface OnScrollDistanceListener {
        void onScrolled(int distance);
    }

    private OnScrollDistanceListener scrollListener;


    public VideoDetailScrollView(Context context) {
        super(context);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (null != scrollListener) {
            // computeScroll runs as part of drawing and flinging, so the listener sees the offset
            // as it changes.
            scrollListener.onScrolled(getScrollY());
        }

    }
    private boolean dispatch = false;
    public void setDispatch(boolean d){
        dispatch = d;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(dispatch){
            // While dispatch is true this returns false, so the gesture is not taken from the
            // children.
            return !dispatch;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(dispatch){
            // Returning false means this view does not consume the touch and does not scroll
            // itself.
            return !dispatch;
        }
        return super.onTouchEvent(ev);
    }
}
