/*
 * A full-screen dialog with five share targets and a close button. Calling initViews looks up the
 * buttons, wires each target to pass its SHARE_MEDIA constant to the ShareListener, wires the
 * close button to dismiss and then call the stored cancel listener, and shows the dialog if it is
 * not already showing. setOnCancelListener is overridden to only store the listener, so the
 * platform's own cancel handling never gets it. Share taps leave the dialog open.
 */
package com.unicom.wotv.controller.main.springfestival;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;

public class ShareRedPackageDialog extends Dialog {

    private View cancelIv;
    private View wxButton;
    private View wxCircleButton;
    private View sinaButton;
    private View qqButton;
    private View qzoneButton;

    /**
     * May be null; every share tap checks it before calling.
     */
    ShareListener shareListener;
    /**
     * Never set, so it holds no dialog. initViews looks views up on this dialog.
     */
    private static ShareRedPackageDialog instance = null;
    private Context context = null;

    /**
     * Called only from the close button, because the override below never passes it to the Dialog
     * superclass.
     */
    DialogInterface.OnCancelListener cancelListener;

    public ShareRedPackageDialog(Context cxt, int resId) {
        super(cxt, R.style.AnimProgressDialog);
        // Setting the content view here lets initViews find the buttons before the first show.
        setContentView(R.layout.dialog_share_red_package);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        context = cxt;

    }

    public ShareRedPackageDialog(Context cxt) {
        this(cxt, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null)
            return;
    }

    /**
     * Each call looks the views up again and replaces their click listeners, so repeated calls do
     * not stack handlers.
     */
    public void initViews() {

        cancelIv = findViewById(R.id.notice_info_cancel_iv);
        wxButton = findViewById(R.id.share_type_wx_btn);
        wxCircleButton = findViewById(R.id.share_type_wx_circle_btn);
        sinaButton = findViewById(R.id.share_type_sina_btn);
        qqButton = findViewById(R.id.share_type_qq_btn);
        qzoneButton = findViewById(R.id.share_type_qzone_btn);


        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (cancelListener != null) {
                    // Receives null instead of this dialog, so listeners must not rely on the
                    // argument.
                    cancelListener.onCancel(null);
                }
            }
        });

        wxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareSelected(SHARE_MEDIA.WEIXIN);
                }
            }
        });

        wxCircleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareSelected(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

        sinaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareSelected(SHARE_MEDIA.SINA);
                }
            }
        });

        qqButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareSelected(SHARE_MEDIA.QQ);
                }
            }
        });

        qzoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareSelected(SHARE_MEDIA.QZONE);
                }
            }
        });

    if (!isShowing()) {
        show();
    }
}

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener=listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public interface ShareListener {
        void onShareSelected(SHARE_MEDIA media) ;
    }

}
