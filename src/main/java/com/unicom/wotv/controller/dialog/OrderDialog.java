/*
 * Drives a three-step ordering flow inside one full-screen dialog: picking a product package,
 * entering a mobile number with an SMS code, and showing the success result. Each step is a child
 * view of the layout; switchStep makes one of the three visible, and currentState records which
 * step the shared cancel and OK buttons act on. init must run first to wire those buttons. After
 * that, showProducts opens the package list, or showOrder goes straight to verification. The
 * verification step requests a code, runs a 60-second countdown on a Timer that posts to a
 * Handler, and submits the order. A success response switches to the result step and saves an
 * order record.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.OrderProductAdapter;
import com.unicom.wotv.bean.db.UserOrderRecord;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.CheckCodeCallback;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class OrderDialog extends Dialog {

    private Context context = null;
    private static final int STATE_PACKAGE = 0;
    /**
     * These final fields hold the constants 1 and 2, so they can serve as switch case labels, and
     * they match the indices switchStep uses for the verification and success views.
     */
    private final int stateVerify = 1;
    private final int stateSuccess = 2;
    /**
     * This field is static, so every OrderDialog shares it; each show method sets it together with
     * the matching switchStep call.
     */
    private static int currentState = STATE_PACKAGE;

    /**
     * The timer period is in milliseconds, so countdown drops by one each second.
     */
    private final static int COUNTDOWN_PERIOD = 1000;
    /**
     * Seconds left before the code button is enabled again; stopCountdown resets it to 60.
     */
    private int countdown = 60;

    private ImageView statusImage;
    private TextView cancelButton , okButton;
    /*=============================套餐内容 start============================*/
    private List<OrderProduct> products;
    private ListView productList;
    private OrderProductAdapter productAdapter;
    private View footerView, protocolView;
    private String serviceId;
    private String serviceType;
    private String productName;//套餐名
    private String productId;//产品Id
    /*=============================套餐内容 end============================*/

    /*=============================短息验证 start============================*/
    private TextView packageNameView;
    private EditText mobileInput,authInput;
    private TextView authButton;
    private View authBottomView;
    private TextView tipsView;
    private View protocolTipsView;
    private String mobile;
    private boolean submitting;
    /*=============================短息验证 end============================*/

    /*=============================订购结果提示 start============================*/
    private TextView successTitleView;
    private TextView successContentView;
    /*=============================订购结果提示 end============================*/

    private View[] stepViews;
    /**
     * Refers to this dialog from construction until dismiss sets it to null. init, showProducts
     * and the step methods look views up through it, so they need a dialog that has not been
     * dismissed.
     */
    private OrderDialog selfDialog = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created lazily by the first show method, so a client exists before the code or submit
     * buttons can be pressed.
     */
    private HttpRequester httpClient;

    public OrderDialog(Context context) {
        this(context, STATE_PACKAGE);
    }

    public OrderDialog(Context context, int state) {
        super(context, R.style.AnimProgressDialog);
        this.context = context;
        // The content view is set in the constructor, so findViewById works before the dialog is
        // ever shown.
        setContentView(R.layout.dialog_order_info);
        selfDialog = this;
        //全屏展示
        Window w = selfDialog.getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
    }

    private void enableFullScreen(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The two listeners read currentState at click time, so one pair of buttons serves all three
     * steps. init returns this dialog so it can be chained after construction.
     */
    public OrderDialog init() {
        statusImage = (ImageView) selfDialog.findViewById(R.id.order_info_top_nav_iv);
        cancelButton = (TextView) selfDialog.findViewById(R.id.order_info_cannel_btn);
        okButton = (TextView) selfDialog.findViewById(R.id.order_info_ok_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (currentState) {
                    case STATE_PACKAGE:
                        /*套餐订购页面 取消按钮*/
                        dismiss();
                        break;
                    case stateVerify:
                        /*验证码输入页面 取消按钮*/
                        dismiss();
                        break;
                    case stateSuccess:
                        /*订购成功页面 取消按钮*/
                        dismiss();
                        // On the success step the cancel button, which handleOrderResponse
                        // relabels, dismisses the dialog and opens the personal info screen with a
                        // module name and position 2.
                        Intent intent = new Intent(context,PersonInfoActivityV2.class);
                        intent.putExtra("module","我的套餐");
                        intent.putExtra("position",2);
                        context.startActivity(intent);
                        break;
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (currentState) {
                    case STATE_PACKAGE:
                        /*套餐订购页面 确定按钮*/
                        showPackageStep();
                        break;
                    case stateVerify:
                        // Both inputs are trimmed, so input that is only spaces counts as empty in
                        // submitOrder's checks.
                        submitOrder(mobileInput.getText().toString().trim(),authInput.getText().toString().trim(),productId);
                        break;
                    case stateSuccess:
                        /*订购成功页面 确定按钮*/
                        dismiss();
                        break;
                }
            }
        });
        return selfDialog;
    }

    /**
     * A null list is ignored and the dialog is not shown. The list view, its item listener and its
     * footer are set up only on the first call. Later calls append the new products to those
     * already held, so passing the same two products twice lists four rows.
     */
    public void showProducts(final List<OrderProduct> newProducts) {
        if(newProducts != null) {
            switchStep(STATE_PACKAGE);
            if (currentState != STATE_PACKAGE) {
                currentState = STATE_PACKAGE;
            }
            if (httpClient == null) {
                httpClient = new HttpRequester(context);
            }
            if (productList == null) {
                productList = (ListView) selfDialog.findViewById(R.id.order_info_listview);
                productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Positions at or past the product count belong to the footer, which sits
                        // after the products. With 3 products, position 3 is the footer; it
                        // dismisses the dialog and opens the personal info screen.
                        if(products.size() > i){
                            view.setPressed(true);
                            productName = products.get(i).getProductName();
                            productId = products.get(i).getProductId();
                        }else{
                            dismiss();
                            Intent intent = new Intent(context,PersonInfoActivityV2.class);
                            intent.putExtra("module","我的套餐");
                            intent.putExtra("position",2);
                            context.startActivity(intent);
                        }
                    }
                });
                footerView = LayoutInflater.from(context).inflate(R.layout.list_item_order_product_footer,null);
                productList.addFooterView(footerView);
            }

            if(protocolView == null){
                protocolView = selfDialog.findViewById(R.id.order_info_protocol_tv);
            }

            // The adapter is created once over the products list, and later calls only append and
            // notify.
            if (productAdapter != null && products != null) {
                products.addAll(newProducts);
                productAdapter.notifyDataSetChanged();
            } else {
                products = new ArrayList<>();
                products.addAll(newProducts);

                productAdapter = new OrderProductAdapter(context, products);
                productList.setAdapter(productAdapter);
            }
            /*Make the first data selected by default*/
            if(products.size() > 0)
            {
                productName = products.get(0).getProductName();
                productId = products.get(0).getProductId();
            }

            if (!isShowing()) {
                show();
            }
        }
    }

    /**
     * For callers that already know the product and service: stores all five values and goes
     * straight to the verification step.
     */
    public void showOrder(String mobile,String productId,String productName,
                          String serviceId,String serviceType) {
        this.mobile = mobile;
        this.productId = productId;
        this.productName = productName;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        showPackageStep();
    }

    /**
     * Shows the verification step. Each view is looked up once and kept, while the product label
     * is refreshed and the tip text cleared on every entry.
     */
    private void showPackageStep() {
        switchStep(stateVerify);
        if (currentState != stateVerify) {
            currentState = stateVerify;
        }
        if (httpClient == null) {
            httpClient = new HttpRequester(context);
        }
        if(packageNameView == null){
            packageNameView = (TextView) selfDialog.findViewById(R.id.order_info_package_name_tv);
        }
        packageNameView.setText("您选择的是:"+productName);
        if(mobileInput == null){
            mobileInput = (EditText) selfDialog.findViewById(R.id.order_mobile_phone_input_tv);
            // The mobile field is prefilled from the current user only when the view is first
            // looked up, so later entries keep whatever the user typed.
            if(!TextUtils.isEmpty(WOTVApplication.getInstance().getCurrentUser().getMobile())){
                mobileInput.setText(WOTVApplication.getInstance().getCurrentUser().getMobile());
            }
        }
        if(authInput == null){
            authInput = (EditText) selfDialog.findViewById(R.id.order_auth_input_tv);
        }

        if(authButton == null){
            // The code button's listener is attached once and reads the mobile field at click
            // time.
            authButton = (TextView) selfDialog.findViewById(R.id.order_info_auth_tv);
            authButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    requestAuthCode(mobileInput.getText().toString());
                }
            });
        }
        if(authBottomView == null){
            authBottomView = selfDialog.findViewById(R.id.order_info_auth_tv_bottom_view);
        }

        if(tipsView == null){
            tipsView = (TextView) selfDialog.findViewById(R.id.order_info_vervification_tips_tv);
        }
        tipsView.setText("");

        if(protocolTipsView == null){
            protocolTipsView = selfDialog.findViewById(R.id.order_info_vervification_protocol_tips_tv);
            protocolTipsView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,CommonHWebViewActivity.class);
                    // Opens the protocol page in CommonHWebViewActivity, with the address passed
                    // through ServerAddress.rewrite.
                    intent.putExtra("url",com.unicom.wotv.http.ServerAddress.rewrite("http://203.0.113.10/resources/tv/protocol.html"));
                    context.startActivity(intent);
                }
            });
        }
        // Error paths hide the protocol tip, so each entry into this step shows it again.
        protocolTipsView.setVisibility(View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }


    /**
     * Greets the mobile number last stored by showOrder or by a valid requestAuthCode call.
     */
    public void showSuccessStep() {
        switchStep(stateSuccess);
        if (currentState != stateSuccess) {
            currentState = stateSuccess;
        }
        if(successTitleView == null){
            successTitleView = (TextView) selfDialog.findViewById(R.id.order_info_success_title_tv);
        }
        successTitleView.setText("尊敬的"+mobile+"用户:");

        if(successContentView == null){
            successContentView = (TextView) selfDialog.findViewById(R.id.order_info_success_content_tv);
        }
        successContentView.setText(context.getString(R.string.order_success_tips_content));
        if (!isShowing()) {
            show();
        }
    }

    /**
     * The array and its three lookups happen only once. Each call then shows index n and hides the
     * other two, so an n outside 0 to 2 hides all three.
     */
    private void switchStep(int n) {
        if(stepViews == null){
            stepViews = new View[3];
            if(stepViews[0] == null){
                stepViews[0] = selfDialog.findViewById(R.id.order_info_type_1_packageinfo);
            }

            if(stepViews[1] == null){
                stepViews[1] = selfDialog.findViewById(R.id.order_info_type_2_vervification);
            }

            if(stepViews[2] == null){
                stepViews[2] = selfDialog.findViewById(R.id.order_info_type_3_success);
            }
        }
        for(int i = 0 ; i < 3 ; i++){
            if(n == i){
                stepViews[i].setVisibility(View.VISIBLE);
            }else{
                stepViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stopping the countdown cancels the timer so no more ticks post after dismiss. Clearing
     * selfDialog means a fresh OrderDialog is needed to show the flow again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopCountdown();
        selfDialog = null;
    }

    /**
     * Greys out and disables the code button and mobile input, then runs timerTask at once and
     * every second. If a countdown is already running, scheduling the same task again throws
     * IllegalStateException; the catch prints it and the running countdown goes on.
     */
    private void startCountdown(){
        authButton.setClickable(false);
        setInputEnabled(mobileInput,false);
        authBottomView.setBackgroundColor(context.getResources().getColor(R.color.login_btn_gray_color));
        authButton.setTextColor(context.getResources().getColor(R.color.login_btn_gray_color));
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so UI changes go through the handler. Starting at
                    // 60, ticks at 0 to 59 seconds post 60 updates while counting down to 0. The
                    // tick at 60 seconds then calls stopCountdown.
                    if(countdown == 0){
                        stopCountdown();
                    }else{
                        handler.sendEmptyMessage(1);
                        countdown -- ;
                    }
                }
            };
        }
        try {
            timer.schedule(timerTask,0,COUNTDOWN_PERIOD);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it is called from the timer thread when the count ends and from the
     * main thread on dismiss. The null check on timer makes a second call do nothing.
     */
    private synchronized void stopCountdown(){
        if(timer != null) {
            // The restore is posted as message 2 because this can run on the timer thread, where
            // views must not be touched.
            handler.sendEmptyMessage(2);
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            countdown = 60;
        }
    }

    /**
     * This no-argument Handler binds to the looper of the thread that constructs the dialog, which
     * must be the UI thread for these view updates. Message 1 shows the seconds left, and message
     * 2 restores the code button and mobile input.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    authButton.setText(countdown+"S");
                    break;
                case 2:
                    // Message 2 can arrive from a dismiss before the verification views were ever
                    // looked up, so all three are checked first.
                    if(authBottomView != null && authButton != null && mobileInput != null) {
                        authBottomView.setBackgroundColor(context.getResources().getColor(R.color.order_success_txt_color));
                        authButton.setTextColor(context.getResources().getColor(R.color.order_success_txt_color));
                        authButton.setClickable(true);
                        authButton.setText(context.getResources().getText(R.string.login_auth_code));
                        setInputEnabled(mobileInput,true);
                    }
                    break;
            }
        }
    };

    /**
     * Sets all four flags together so the field can neither be typed into nor gain focus while a
     * code is pending.
     */
    private void setInputEnabled(EditText text ,boolean enabled){
        text.setFocusable(enabled);
        text.setClickable(enabled);
        text.setEnabled(enabled);
        text.setFocusableInTouchMode(enabled);
    }

    /*==============================================网络请求、响应数据处理 start ================================================*/

    /**
     * 网络请求 - 获取短信验证码
     */

    private void requestAuthCode(String phoneNumber){
        // An empty or invalid number shows a tip, hides the protocol tip and sends nothing. Only a
        // valid number is stored in mobile and posted as a signed request.
        tipsView.setText("");
        if("".equals(phoneNumber)){
            tipsView.setText(context.getString(R.string.login_account_tips));
            protocolTipsView.setVisibility(View.GONE);
        }else if(!DeviceInfoUtils.isMobileNumber(phoneNumber)){
            tipsView.setText(context.getString(R.string.login_mobile_phone_error_tips));
            protocolTipsView.setVisibility(View.GONE);
        }else {
            String[] keys = {"mobile","itemName","type"};
            String[] values = {phoneNumber,"wotv","03"};
            this.mobile = phoneNumber;
            try {
                httpClient.postSignedParams("http://tv.example:8090/video/1.1.2/sendMessage", keys, values, true,new CheckCodeCallback(){
                    @Override
                    public void onResponse(Object response) {
                        handleData((CheckCodeData)response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request shows the failure tip but does not start the countdown,
                        // so the user can retry at once.
                        tipsView.setText(context.getString(R.string.login_obtain_code_failure_tips));
                        protocolTipsView.setVisibility(View.GONE);
                    }

                    public void handleData(CheckCodeData bean) {
                        // Exceptions thrown while handling the response are caught and printed, so
                        // they do not leave the callback.
                        try {
                            handleCodeResponse(bean);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void handleCodeResponse(CheckCodeData bean) throws Exception {
        if(bean != null){
            // Only status "0" starts the countdown. Any other status shows the server message if
            // it is non-empty; with an empty message nothing changes.
            if("0".equals(bean.getStatus())){
                startCountdown();
            }
            if(!TextUtils.isEmpty(bean.getMessage()) && !"0".equals(bean.getStatus())){
                tipsView.setText(bean.getMessage());
                protocolTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 网络请求 - 提交订购验证码
     * @params
     * mobile(String):订购号码
     * code(String):验证码
     * productId(String):产品Id
     */

    private void submitOrder(String mobile,String code,String productId){
        // The checks run in the order mobile, code, product; the first empty value sets its tip,
        // hides the protocol tip and stops.
        tipsView.setText("");
        if(TextUtils.isEmpty(mobile)) {
            tipsView.setText(context.getString(R.string.login_account_tips));
            protocolTipsView.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(code)){
            tipsView.setText(context.getString(R.string.login_password_tips_auth));
            protocolTipsView.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(productId)){
            tipsView.setText(context.getString(R.string.order_select_product_tips));
            protocolTipsView.setVisibility(View.GONE);
        }else{
            String[] keys = {"mobile","code","productId","serviceId","serviceType"};
            String[] values = {mobile,code,productId,serviceId,serviceType};
            try {
                // The submitting flag blocks a second request while one is pending. The OK button
                // is also made unclickable and greyed until onAfter.
                if(!submitting) {
                    submitting = true;
                    okButton.setClickable(false);
                    okButton.setTextColor(context.getResources().getColor(R.color.order_vervification_hint_color));
                    httpClient.postSignedParams("http://tv.example:8090/video/1.1.4/orderOperate", keys, values, true,new BaseBeanCallback(){
                        @Override
                        public void onResponse(Object response) {
                            handleBean((BaseBean)response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // A failed request shows the generic failure tip, while the step and
                            // inputs stay as they are.
                            tipsView.setText(context.getString(R.string.order_product_package_status_6));
                            protocolTipsView.setVisibility(View.GONE);
                        }

                        public void handleBean(BaseBean bean) {
                            try {
                                handleOrderResponse(bean);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAfter() {
                            okButton.setTextColor(context.getResources().getColor(R.color.order_info_dialog_ok_color));
                            okButton.setClickable(true);
                            submitting = false;
                            super.onAfter();
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void handleOrderResponse(BaseBean bean) throws Exception {
        if(bean != null){
            // Status "0" switches to the success step, relabels the two buttons and swaps the top
            // image. It then saves a record of serviceId and serviceType, with the current time as
            // both order and action time, to the local cache.
            if("0".equals(bean.getStatus())){
                showSuccessStep();
                cancelButton.setText(context.getString(R.string.order_examine));
                okButton.setText(context.getString(R.string.ok));
                statusImage.setImageResource(R.drawable.order_top_nav_success_bg);
                OrderRecordCache cache = new OrderRecordCache();
                UserOrderRecord item = new UserOrderRecord();
                item.setServiceId(serviceId);
                item.setServiceType(serviceType);
                item.setOrderTime(DeviceInfoUtils.getCurrentDateTime());
                item.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                cache.saveRecord(item);
            }else {
                // Any other status shows the server message as is; a null response shows the
                // generic failure tip instead.
                tipsView.setText(bean.getMessage());
                protocolTipsView.setVisibility(View.GONE);
            }
        }else{
            tipsView.setText(context.getString(R.string.order_product_package_status_6));
            protocolTipsView.setVisibility(View.GONE);
        }
    }

    /*==============================================网络请求、响应数据处理 end ================================================*/
}
