/*
 * Sets up the popup's touch behaviour itself, then hands the rest of the setup to four subclass
 * hooks that run inside this constructor.
 */
package com.unicom.wotv.view.galleryloder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow that shows a list of datas in contentView. A touch outside it dismisses it. The
 * constructor calls initParams, initViews, initEvents and init, in that order.
 */
public abstract class BaseListPopupWindow<T> extends PopupWindow {

    protected Context context;
    protected View mContentView;
    protected List<T> datas;

    public BaseListPopupWindow(View contentView, int width, int height, boolean focusable, List<T> datas,
                               Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.datas = datas;
        // Colour 0 gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives because outsideTouchable is on; it closes the popup and
                // consumes the event, while other touches go on to the content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks run before the subclass's own field initializers, so a subclass field with
        // an initializer is reset after they return; mContentView, context and datas are already
        // set.
        initParams(params);
        initViews();
        initEvents();
        init();
    }

    protected abstract void initParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
