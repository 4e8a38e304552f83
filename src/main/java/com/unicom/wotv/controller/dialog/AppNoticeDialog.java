/*
 * Shows a full-screen notice dialog that holds one image loaded from a URL and a close control.
 * Callers build it with create, which sets the layout and stretches the window to match its parent
 * with 30 pixels of padding at top and bottom. They then call showNotice, which looks up the
 * views, starts the image load and shows the dialog. Tapping the close view dismisses the dialog
 * and then calls the stored cancel listener with a null dialog argument.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.utils.ImageLoader;

public class AppNoticeDialog extends Dialog {

    private Context context = null;
    private static AppNoticeDialog instance = null;
    private ImageView noticeImage;
    private View cancelView;
    DialogInterface.OnCancelListener cancelListener;

    public AppNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AppNoticeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static AppNoticeDialog create(Context context) {
        AppNoticeDialog instance = new AppNoticeDialog(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.dialog_app_notice_info);
        //全屏展示
        Window w = instance.getWindow();
        // The decor padding of 30 applies only to top and bottom, so the content spans the full
        // width.
        w.getDecorView().setPadding(0, 30, 0, 30);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
    }

    private void enableFullScreen(){
        // FLAG_FULLSCREEN hides the status bar, and it is applied only on KITKAT (API 19) and
        // later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    /**
     * The views are looked up on every call, so create must have set the content view first. A
     * null or empty URL skips the load and leaves the image as the layout defines it.
     */
    public void showNotice(String noticeImgUrl){
        setCancelable(true);
        cancelView = findViewById(R.id.notice_info_cancel_iv);
        noticeImage = (ImageView)findViewById(R.id.notice_info_tips_iv);

        if(!TextUtils.isEmpty(noticeImgUrl)) {
            ImageLoader.loadImage(noticeImgUrl, noticeImage);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()) {
                    dismiss();
                }
                // The dialog argument is null, so listeners cannot use it to tell which dialog was
                // closed.
                if (cancelListener != null)cancelListener.onCancel(null);
            }
        });

        if (!isShowing()) {
            show();
        }

    }

    /**
     * The listener is stored for the close view and also handed to Dialog, so back-key cancels
     * allowed by setCancelable(true) reach it as well.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        super.setOnCancelListener(listener);
    }
}
