/*
 * Shows a centred dialog with a version name, a version description and an OK control. create
 * builds the dialog, keeps it in a static field and sets centre gravity. showVersion then finds
 * its views through that static field, fills in the texts that are non-empty and shows the dialog.
 * Pressing OK dismisses it and calls the locally stored cancel listener with a null dialog
 * argument.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.unicom.wotv.R;

public class AppVersionDialog2 extends Dialog {

    private Context context = null;
    /**
     * Set by create to the dialog it last built; showVersion looks its views up through this field
     * rather than through this, so create must run before showVersion.
     */
    private static AppVersionDialog2 instance = null;
    private View okView;
    private TextView versionNameView, versionIntroView;
    DialogInterface.OnCancelListener cancelListener;

    public AppVersionDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public AppVersionDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static AppVersionDialog2 create(Context context) {
        instance = new AppVersionDialog2(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.dialog_app_version_info);
        WindowManager.LayoutParams attr = instance.getWindow().getAttributes();
        // Only gravity is changed here; width and height keep the values from the theme.
        attr.gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
    }

    private void enableFullScreen(){
        // The fullscreen flag is set only on KITKAT (API 19) and later, when the dialog is first
        // created.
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
     * Each call looks the views up again and adds a fresh OK listener; the dialog is shown only if
     * it is not already visible.
     */
    public void showVersion(String versionName, String versionIntro){
        okView = instance.findViewById(R.id.app_version_info_last_ok_tv);
        versionNameView = (TextView) instance.findViewById(R.id.app_version_name_tv);
        versionIntroView = (TextView) instance.findViewById(R.id.app_version_intro_tv);

        // A null or empty name or intro keeps whatever text the layout supplies for that view.
        if(!TextUtils.isEmpty(versionName)){
            versionNameView.setText(versionName);
        }

        if(!TextUtils.isEmpty(versionIntro)){
            versionIntroView.setText(versionIntro);
        }

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()) {
                    dismiss();
                }
                // The dialog argument is null, so listeners cannot tell which dialog fired.
                if(cancelListener != null)cancelListener.onCancel(null);
            }
        });
        if (!isShowing()) {
            show();
        }

    }

    /**
     * The listener is stored here and not passed to Dialog, so only the OK click path calls it,
     * never a back-key cancel.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }
}
