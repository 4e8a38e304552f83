/*
 * Shows a centered notice dialog holding an image loaded from a URL, with a close control.
 * createDialog builds the dialog with its style and layout, and showView must follow, because it
 * looks up views in that layout, loads the image and shows the dialog if it is hidden. The cancel
 * listener is kept so the close control can call it directly.
 */
package com.unicom.wotv.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.utils.ImageUtils;

/**
 * 公告图片对话框
 *
 */

public class NoticeImageDialog extends Dialog {
    public NoticeImageDialog(Context context) {
        super(context);

        this.context = context;
    }

    public NoticeImageDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
    }

    private Context context = null;
    private static NoticeImageDialog customProgressDialog = null;

    public static NoticeImageDialog createDialog(Context context) {
        // The style and content view are set here, before showView looks up views in them.
        NoticeImageDialog dialog = new NoticeImageDialog(context, R.style.AnimProgressDialog);
        dialog.setContentView(R.layout.dialog_app_notice_info);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

    }

    private View cancelView;
    private ImageView imageView;

    public void showView(String imgUrl){
        setCancelable(true);

        cancelView = findViewById(R.id.notice_info_cancel_iv);
        imageView = (ImageView) findViewById(R.id.notice_info_tips_iv);

        // With an empty URL, the image view keeps what the layout gives it.
        if(!TextUtils.isEmpty(imgUrl)) {
            ImageUtils.loadImageView(imgUrl, imageView);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so the listener is called here by
                // hand with a null dialog.
                if(isShowing()){
                    dismiss();
                }
                if (mListener != null) {
                    mListener.onCancel(null);
                }
            }
        });

        // Calling this again while the dialog is shown only rebinds the close control.
        if(!isShowing()) {
            this.show();
        }
    }

    DialogInterface.OnCancelListener mListener;
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        // Keeps a copy so the close control can notify the listener, while the back key still
        // cancels through super.
        mListener = l;
        super.setOnCancelListener(l);
    }
}
