/*
 * Shows a full-screen share sheet with five share targets. create() builds and sizes the window,
 * and bindViews finds the views, attaches the click listeners and shows the dialog, so bindViews
 * must be called for anything to appear. A share target tap passes a SHARE_MEDIA value to the
 * TvShareListener without closing the dialog. The cancel icon dismisses it and notifies the stored
 * cancel listener.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;

public class TvShareDialog extends Dialog {
    /**
     * Refers to the dialog only while create() builds it; create() clears it before returning.
     * bindViews looks up views on this dialog.
     */
    private static TvShareDialog instance = null;
    private Context context = null;
    private View cancelView;
    private View wxButton, wxCircleButton, sinaButton, qqButton, qzoneButton;
    /**
     * The Cancel listener.
     */
    OnCancelListener cancelListener;
    /**
     * May be null, in which case share taps are ignored.
     */
    TvShareListener shareListener;


    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     */
    public TvShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public TvShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Create the dialog.
     *
     * @param context the context
     * @return the dialog
     */
    public static TvShareDialog create(Context context) {
        // The static instance is set only while the dialog is built and is cleared afterwards.
        instance = new TvShareDialog(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.dialog_tv_share_layout);
        Window window = instance.getWindow();
        // The padding is 30 raw pixels at top and bottom, not density-scaled.
        window.getDecorView().setPadding(0, 30, 0, 30);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        TvShareDialog dialog = instance;
        instance = null;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullscreen();
    }

    private void enableFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    /**
     * Calling it again replaces each listener rather than adding a second one, and shows the
     * dialog only if it is hidden.
     */
    public void bindViews() {
        cancelView = findViewById(R.id.notice_info_cancel_iv);
        wxButton = findViewById(R.id.share_type_wx_btn);
        wxCircleButton = findViewById(R.id.share_type_wx_circle_btn);
        sinaButton = findViewById(R.id.share_type_sina_btn);
        qqButton = findViewById(R.id.share_type_qq_btn);
        qzoneButton = findViewById(R.id.share_type_qzone_btn);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (cancelListener != null) {
                    // The dialog argument is null, so receivers must not depend on it.
                    cancelListener.onCancel(null);
                }
            }
        });
        // Share buttons leave the dialog open; only the cancel icon closes it here.
        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(SHARE_MEDIA.WEIXIN);
                }
            }
        });
        wxCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
        sinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(SHARE_MEDIA.SINA);
                }
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(SHARE_MEDIA.QQ);
                }
            }
        });
        qzoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(SHARE_MEDIA.QZONE);
                }
            }
        });
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Does not call the superclass, so Dialog's own cancel handling never invokes this listener;
     * only the cancel icon does.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setShareListener(TvShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface TvShareListener {
        void onShareTypeSelected(SHARE_MEDIA shareType);
        void onDismissRequested();
    }

}
