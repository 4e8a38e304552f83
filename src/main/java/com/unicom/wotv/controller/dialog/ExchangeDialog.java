/*
 * Shows a confirmation dialog with a title, a subtitle, an icon and the signed-in user's phone
 * number from WOTVApplication. Tapping the icon button checks the number. A valid number is passed
 * to the OnPhoneNumberListener and the dialog closes. Otherwise a toast asks for an eleven-digit
 * number from the carrier. The views are bound in the constructor, so the colour setters and the
 * listener can be set any time after construction.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

public class ExchangeDialog extends Dialog {

    private String TAG = "ExchangeTipsDialog";
    private Context context;
    private TextView titleView;
    private TextView subTitleView;
    private TextView phoneNumView;
    private ImageView nextStepBtn;
    private int iconRes;
    private String title;
    private String subTitle;
    private ExchangeTipsDialog exchangeTipsDialog;

    public ExchangeDialog(Context context,String title,String subTitle,int iconRes) {
        super(context);
        this.context = context;
        this.title = title;
        this.subTitle = subTitle;
        this.iconRes = iconRes;
        setContentView(R.layout.exchange_dialog_layout);

        init();
    }

    private void init(){
        // Tapping outside the dialog dismisses it without calling the listener.
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        nextStepBtn = (ImageView) findViewById(R.id.next_step_btn);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        phoneNumView = (TextView) findViewById(R.id.phone_num);
        nextStepBtn.setImageResource(iconRes);
        // Read from the current user info, so that info must be available when the dialog is
        // built.
        phoneNumView.setText(WOTVApplication.getInstance().getUserInfo().getPhoneNumber());
        bindClickListener();
    }

    private void bindClickListener(){
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isPhoneLegal = DeviceInfoUtils.isElevenDigits(phoneNumView.getText().toString());
                // Both checks must pass. The carrier check runs only when the eleven-digit check
                // has already passed.
                boolean isChinaMobile = isPhoneLegal && DeviceInfoUtils.isChinaUnicomNumber(phoneNumView.getText().toString());
                if(isPhoneLegal && isChinaMobile){
                    // With no listener set, a valid number notifies no one and does not dismiss,
                    // so the dialog stays open.
                    if(phoneListener!=null){
                        phoneListener.onPhoneNumberConfirmed(phoneNumView.getText().toString());
                        dismiss();
                    }
                }else{
                    Toast.makeText(context,"亲~必须是11位的联通手机号码！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setTitleColor(int color){
        // Zero is treated as "no colour", so fully transparent (0x00000000) cannot be set through
        // this method.
        if (color != 0) {
            try {
                titleView.setTextColor(color);
            } catch (Exception e) {
                LogUtils.log(TAG, e.toString());
            }
        }
    }

    public void setSubTitleColor(int color){
        // Uses the same zero-means-unchanged rule as setTitleColor, applied to the subtitle view.
        if (color != 0) {
            try {
                subTitleView.setTextColor(color);
            } catch (Exception e) {
                LogUtils.log(TAG, e.toString());
            }
        }
    }

    private OnPhoneNumberListener phoneListener;

    public void setPhoneListener(OnPhoneNumberListener listener){
        this.phoneListener = listener;
    }

    public interface OnPhoneNumberListener{
        void onPhoneNumberConfirmed(String phone);
    }
}
