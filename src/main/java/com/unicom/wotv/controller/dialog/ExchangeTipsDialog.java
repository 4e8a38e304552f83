/*
 * Displays a title, a subtitle and an icon button in a dialog; tapping the button or outside the
 * dialog closes it. The views are bound in the constructor, so the text, colour and icon setters
 * work as soon as the object exists, before or after show().
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.utils.LogUtils;

public class ExchangeTipsDialog extends Dialog {

    private String TAG = "ExchangeTipsDialog";
    private Context context;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView nextStepBtn;
    private int iconRes;
    private String title;
    private String subTitle;

    public ExchangeTipsDialog(Context context,String title,String subTitle,int iconRes) {
        // Uses the same animated dialog style as AppVersionDialog.
        super(context, R.style.AnimProgressDialog);
        this.title = title;
        this.subTitle = subTitle;
        this.iconRes = iconRes;
        setContentView(R.layout.exchange_tips_dialog_layout);

        init();
    }

    private void init(){
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        nextStepBtn = (ImageView) findViewById(R.id.next_step_btn);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        nextStepBtn.setImageResource(iconRes);
        bindClickListener();
    }

    private void bindClickListener(){
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitleColor(int color){
        // Zero means no change, so fully transparent cannot be set here.
        if (color != 0) {
            try {
                titleView.setTextColor(color);
            } catch (Exception e) {
                LogUtils.log(TAG, e.toString());
            }
        }
    }

    public void setSubTitleColor(int color){
        if (color != 0) {
            try {
                subTitleView.setTextColor(color);
            } catch (Exception e) {
                LogUtils.log(TAG, e.toString());
            }
        }
    }
    /**
     * Overloads Dialog.setTitle with a String parameter. A String argument selects this version,
     * which changes the title text view rather than the window title.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle){
        subTitleView.setText(subTitle);
    }

    public void setIconRes(int resId){
        // Any failure while setting the image is caught and ignored, leaving the previous icon in
        // place.
        try {
            nextStepBtn.setImageResource(resId);
        } catch (Exception e) {

        }

    }
}
