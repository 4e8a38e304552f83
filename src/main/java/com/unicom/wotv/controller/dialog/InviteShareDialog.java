/*
 * Shows a share sheet with an invite code and five share targets, sized to fill the screen.
 * create() builds and sizes the window. showWithInviteCode then finds the views, sets the code,
 * attaches every click listener and shows the dialog. A share target tap passes a SHARE_MEDIA
 * value to the ShareListener and leaves the dialog open. The cancel icon dismisses the dialog and
 * notifies the cancel listener, and a long press on the top area is forwarded as well.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;

public class InviteShareDialog extends Dialog {
    /**
     * Refers to the dialog only while create() builds it; create() clears it before returning.
     * showWithInviteCode looks up views on this dialog.
     */
    private static InviteShareDialog instance = null;
    private Context context = null;
    private View cancelView;
    private TextView inviteCodeView;
    private View wxButton, wxCircleButton, sinaButton, qqButton, qzoneButton;
    private View topLayout;

    /**
     * The Cancel listener.
     */
    OnCancelListener cancelListener;
    /**
     * May be null, in which case share taps and the long press do nothing.
     */
    ShareListener shareListener;


    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     */
    public InviteShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public InviteShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Create the dialog.
     *
     * @param context the context
     * @return the dialog
     */
    public static InviteShareDialog create(Context context) {
        // The static instance is set only while the dialog is built and is cleared afterwards.
        instance = new InviteShareDialog(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.dialog_app_share_info);
        Window window = instance.getWindow();
        // The padding is 30 pixels at top and bottom, because View.setPadding takes raw pixels
        // rather than density-scaled units.
        window.getDecorView().setPadding(0, 30, 0, 30);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        InviteShareDialog dialog = instance;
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
     * Each call looks up the views again and replaces every listener, so calling it twice leaves
     * one set of handlers. An empty or null code leaves the text view as it was.
     */
    public void showWithInviteCode(String inviteCode) {
        cancelView = findViewById(R.id.notice_info_cancel_iv);
        wxButton = findViewById(R.id.share_type_wx_btn);
        wxCircleButton = findViewById(R.id.share_type_wx_circle_btn);
        sinaButton = findViewById(R.id.share_type_sina_btn);
        qqButton = findViewById(R.id.share_type_qq_btn);
        qzoneButton = findViewById(R.id.share_type_qzone_btn);
        topLayout = findViewById(R.id.notice_info_top_layout);
        inviteCodeView = (TextView) findViewById(R.id.notice_info_invite_code_iv);
        if (!TextUtils.isEmpty(inviteCode)) {
            inviteCodeView.setText(inviteCode);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (cancelListener != null) {
                    // Passes null instead of this dialog, so receivers must not rely on the
                    // argument.
                    cancelListener.onCancel(null);
                }
            }
        });
        // Share buttons do not dismiss the dialog; closing it after a share is left to the
        // listener or the cancel icon.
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

        topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (shareListener != null) {
                    shareListener.onTopLayoutLongClick();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        if (!isShowing()) {
            show();
        }
    }

    /**
     * Stores the listener without calling the superclass. Dialog's own cancel handling therefore
     * never reaches it, and only the cancel icon invokes it.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void onShareTypeSelected(SHARE_MEDIA shareType);
        void onTopLayoutLongClick();
    }

}
