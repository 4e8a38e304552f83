/*
 * Drives a three-step ordering panel inside an existing root view: pick a product, confirm with a
 * phone number and SMS code, then show a success screen. showProducts, showOrder and
 * showSuccessStep switch the visible step through showStep and record it in currentState, and the
 * two footer buttons act on whatever currentState holds. The code request starts a 60-second
 * countdown that runs on a Timer thread and updates the UI through CountdownHandler. A successful
 * order switches to the success step and saves a local order record; dismiss and release hide the
 * panel, stop the countdown and tell the DialogListener.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * An helper class for initialization and event handling of product ordering dialog.
 */
public class OrderDialog {
    //按钮
    private TextView okButton, cancelButton;
    //扩展视图
    private View footerView,protocolView;
    //提示文字
    private TextView tipsView, packageNameView, successTitleView, successContentView, verificationTipsView;
    //用户手机框
    private EditText mobileInput, authCodeInput;
    //产品列表
    private ListView productListView;
    //获取验证码
    private TextView getAuthCodeButton;
    //协议提示
    private View authBottomLine, protocolTipsView;

    /**
     * Told through onClosed every time dismiss runs, whether the user closed the panel or an order
     * finished.
     */
    private DialogListener listener;
    //根布局
    private View rootView = null;
    //上下文
    private Context context = null;
    //用户名
    private String userName;
    //产品包名称
    private String productName;
    //产品Id
    private String productId;
    //产品服务Id
    private String serviceId;
    //产品类型
    private String serviceType;
    //提示语类型 1：产品包，2：频道包
    private int tipsType;

    //弹出层待选产品
    private List<OrderProduct> products;

    //产品适配器
    private OrderProductAdapter productAdapter;

    private HttpRequester requester;

    /**
     * The step values are also the indexes into stepViews, so showStep can compare a step number
     * with each array index.
     */
    private static final int STATE_PACKAGE = 0;
    private static final int STATE_VERIFICATION = 1;
    private static final int STATE_SUCCESS = 2;
    /**
     * Static, so every OrderDialog instance reads and writes the same step value; the button
     * handlers in init act on it.
     */
    private static int currentState = STATE_PACKAGE;

    //倒数
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    /**
     * Seconds still left before a new code can be requested; each timer tick lowers it by one, and
     * stopCountdown puts it back to 60.
     */
    private int countdownSeconds = 60;                            //总共60秒
    /**
     * Created when the dialog is constructed, so its messages run on the Looper of the
     * constructing thread; the Timer thread posts to it so that view changes stay off that thread.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    private Timer countdownTimer;
    private TimerTask countdownTask;

    //确认提交中
    private boolean submitting = false;

    //三个状态对应的View
    private View[] stepViews;

    /**
     * Only stores its arguments; no view is looked up until init or one of the show methods runs.
     */
    public OrderDialog(Context context, View rootView, HttpRequester requester) {
        this.rootView = rootView;
        this.context = context;
        this.requester = requester;
    }

    /**
     * Must run before any show method, because show writes to both buttons and showStep writes to
     * tipsView, and neither method checks them for null.
     */
    public void init() {
        tipsView = (TextView) rootView.findViewById(R.id.order_info_dialog_tips_iv);
        cancelButton = (TextView) rootView.findViewById(R.id.order_info_cannel_btn);
        okButton = (TextView) rootView.findViewById(R.id.order_info_ok_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cancel paths before success only close the panel; after a successful order
                // the same button also opens the user's package list.
                switch (currentState) {
                    case STATE_PACKAGE:
                        dismiss();
                        break;
                    case STATE_VERIFICATION:
                        dismiss();
                        break;
                    case STATE_SUCCESS:
                        dismiss();
                        // Opens the personal-info screen on the package module at tab position 2,
                        // the same screen reached from the list footer.
                        Intent myPackage=new Intent(context, PersonInfoActivityV2.class);
                        myPackage.putExtra("module", "我的套餐");
                        myPackage.putExtra("position", 2);
                        context.startActivity(myPackage);
                        break;
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button moves the panel forward: product choice leads to verification,
                // verification submits, and success closes.
                switch (currentState) {
                    case STATE_PACKAGE:
                        showVerifyStep();
                        break;
                    case STATE_VERIFICATION:
                        // Both inputs are trimmed here, so spaces around the number or code do not
                        // reach submitOrder's empty checks.
                        submitOrder(mobileInput.getText().toString().trim(),
                                authCodeInput.getText().toString().trim(),
                                productId);
                        break;
                    case STATE_SUCCESS:
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 包：第一步 需要订购产品
     * 1.1 需要用户选择订购的产品包
     *  1.2 可观看某某频道包
     */
    public void showProducts(final List<OrderProduct> products) {
        // A null list does nothing at all; the panel is neither shown nor changed.
        if (products != null) {
            showStep(STATE_PACKAGE);
            if (currentState != STATE_PACKAGE)
                currentState = STATE_PACKAGE;
            // The requester can be null when passed to the constructor, so it is created on first
            // use.
            if (requester == null) {
                requester = new HttpRequester(context);
            }
            // The list view, its click listener and the footer are set up only once and reused
            // when later product lists arrive.
            if (productListView == null) {
                productListView = (ListView) rootView.findViewById(R.id.order_info_listview);
                productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows past the last product can only be the footer, so a click there
                        // closes the panel and opens the package screen instead of choosing a
                        // product.
                        if (OrderDialog.this.products.size() > position) {
                            view.setPressed(true);
                            productName = OrderDialog.this.products.get(position).getProductName();
                            productId = OrderDialog.this.products.get(position).getProductId();
                        } else {
                            dismiss();
                            Intent myPackage=new Intent(context, PersonInfoActivityV2.class);
                            myPackage.putExtra("module", "我的套餐");
                            myPackage.putExtra("position", 2);
                            context.startActivity(myPackage);
                        }
                    }
                });
                /**
                 * footer view 通过代码添加
                 */
                footerView = LayoutInflater.from(context).inflate(R.layout.list_item_order_product_footer, null);
                // The footer is attached here, before the adapter is first set further down.
                productListView.addFooterView(footerView);
            }
            if(protocolView==null){
                protocolView=rootView.findViewById(R.id.order_info_protocol_tv);

            }
            // After the first call the adapter keeps its own list, so new products are copied into
            // that list and the adapter is told to redraw.
            if (productAdapter != null && this.products != null) {
                this.products.clear();
                this.products.addAll(products);
                productAdapter.notifyDataSetChanged();
            } else {
                this.products=new ArrayList<OrderProduct>();
                this.products.addAll(products);
                productAdapter = new OrderProductAdapter(context,this.products);
                productListView.setAdapter(productAdapter);
            }
            // The first product starts out selected; for example, with two products and no row
            // clicked, the verify step shows and orders the first one.
            if (this.products.size() > 0) {
                productName = this.products.get(0).getProductName();
                productId = this.products.get(0).getProductId();
            }

            //如果当前不再可见就显示，否则刷新数据
            if (!isShowing()) {
                // Calling this again while the panel is visible only refreshes the data and does
                // not reset the inputs through show.
                show();
            }
        }
    }

    /**
     * Title:显示 订购页面
     * Description: 显示在包页面请求订购产品后，返回的结果用于展示订购相关的界面显示
     * @param userName 当前用户的号码
     * @param productId 待订购产品的ID
     * @param productName 待订购的产品名称
     * @param serviceId 服务商ID
     * @param serviceType 服务商类型
     * @param tipsType 1：产品包，2：频道包
     */
    public void showOrder(String userName, String productId, String productName, String serviceId, String serviceType, int tipsType) {
        this.userName = userName;
        this.productId = productId;
        this.productName = productName;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.tipsType = tipsType;
        showVerifyStep();
    }

    //显示 第二步 验证是否可以订购
    /**
     * 包：显示包第二步骤以及相应的UI和事件处理
     * 2.1 从前一个页面选择的产品包信息传递， 显示出来
     */

    private void showVerifyStep() {
        // Reached from the OK button after choosing a product or from showOrder; the title uses
        // whatever productName was set last.
        showStep(STATE_VERIFICATION);
        if (currentState != STATE_VERIFICATION)
            currentState = STATE_VERIFICATION;
        if (requester == null) {
            requester = new HttpRequester(context);
        }
        if (packageNameView == null) {
            packageNameView = (TextView) rootView.findViewById(R.id.order_info_package_name_tv);
        }
        //显示标题
        packageNameView.setText("需订购:" + productName + "方可观看");
        //输入手机框
        if (mobileInput == null) {
            mobileInput = (EditText) rootView.findViewById(R.id.order_mobile_phone_input_tv);
            // The phone number is filled in from the stored user info only the first time the
            // field is looked up, so later edits stay between showings.
            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
                mobileInput.setText(WOTVApplication.getInstance().getUserInfo().getMobile());
            }
        }
        if (authCodeInput == null) {
            authCodeInput = (EditText) rootView.findViewById(R.id.order_auth_input_tv);
        }
        //获取验证码
        if (getAuthCodeButton == null) {
            getAuthCodeButton = (TextView) rootView.findViewById(R.id.order_info_auth_tv);
            getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw text goes through untrimmed, so requestAuthCode treats a number with
                    // spaces as not eleven digits.
                    requestAuthCode(mobileInput.getText().toString());
                }
            });
        }
        if (authBottomLine == null) {
            authBottomLine = rootView.findViewById(R.id.order_info_auth_tv_bottom_view);
        }
        if (verificationTipsView == null) {
            verificationTipsView = (TextView) rootView.findViewById(R.id.order_info_vervification_tips_tv);
        }
        if (protocolTipsView == null) {
            protocolTipsView = rootView.findViewById(R.id.order_info_vervification_protocol_tips_tv);
            protocolTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent privateAgreement=new Intent(context,CommonHWebViewActivity.class);
                    // Opens the service agreement page in the app's web view activity.
                    privateAgreement.putExtra("url", com.unicom.wotv.http.ServerAddress.rewrite("http://203.0.113.10/wohut/resources/wotv/protocol.html"));
                    context.startActivity(privateAgreement);
                }
            });
        }

        if (!isShowing()) {
            show();
        }
    }
    /**
     *  订购成功后
     */
    public void showSuccessStep() {
        // Called from onOrderResult after the server accepts the order.
        showStep(STATE_SUCCESS);
        if (currentState != STATE_SUCCESS)
            currentState = STATE_SUCCESS;
        if (successTitleView == null) {
            successTitleView = (TextView) rootView.findViewById(R.id.order_info_success_title_tv);
        }
        // userName is set only by showOrder, so an order started from showProducts greets with
        // whatever value the field held before.
        successTitleView.setText("尊敬的" + userName + "用户:");
        if (successContentView == null) {
            successContentView = (TextView) rootView.findViewById(R.id.order_info_success_content_tv);
        }
        successContentView.setText(context.getString(R.string.order_success_tips_content));
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Description 显示用户选择的步骤
     * 第一步选择产品；第二步验证码；第三步订购成功。
     */
    private void showStep(int step) {
        // The three step views are looked up on the first call and kept for later calls.
        if (stepViews == null) {
            //每一步对应的View
            stepViews = new View[3];
            if (stepViews[0] == null)
                stepViews[0] = rootView.findViewById(
                        R.id.order_info_type_1_packageinfo);
            if (stepViews[1] == null)
                stepViews[1] = rootView.findViewById(
                        R.id.order_info_type_2_vervification);
            if (stepViews[2] == null)
                stepViews[2] = rootView.findViewById(
                        R.id.order_info_type_3_success);
        }
        //根据step 显示对应的状态
        for (int i = 0; i < 3; i++) {
            // Exactly one step view is visible at a time; for example, step 1 shows the
            // verification view and hides the other two.
            if (step == i)
                stepViews[i].setVisibility(View.VISIBLE);
            else
                stepViews[i].setVisibility(View.GONE);
        }
        //第一、二步显示提示，成功步骤不显示
        if (step == STATE_PACKAGE || step == STATE_VERIFICATION) {
            tipsView.setVisibility(View.VISIBLE);
                // A tipsType that matches neither constant, such as 0 before showOrder has run,
                // leaves the tip text as it was.
                if (tipsType == PayOrderController.TYPE_CHANNEL) {
                    tipsView.setText(context.getString(R.string.order_product_video_tips));
                } else if (tipsType == PayOrderController.TYPE_PRODUCT) {
                    tipsView.setText(context.getString(R.string.order_product_tips));
                }
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示View,初始化默认值
     */
    public void show() {
        // Resets the code field, button labels, error tip and agreement link every time the panel
        // becomes visible, which is why callers only call it when the panel is hidden.
        rootView.setVisibility(View.VISIBLE);
        //清空验证码输入框
        if (authCodeInput != null)
            authCodeInput.setText("");
        //重置左侧按钮文字
        cancelButton.setText(context.getString(R.string.cancel));
        //重置右侧按钮文字
        okButton.setText(context.getString(R.string.order_ok));
        if (verificationTipsView != null)
            verificationTipsView.setText("");
        //显示协议
        if (protocolTipsView != null)
            protocolTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 如果可见，返回true
     */
    public boolean isShowing() {
        // Visibility of the root view is the only showing state; there is no separate flag.
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops the countdown too, so the code button is enabled again when the panel reopens.
     */
    public void dismiss() {
        rootView.setVisibility(View.GONE);
        stopCountdown();
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Description 开始倒计时
     */
    private void startCountdown() {
        // Greys out the code button and locks the phone field so the number cannot change while a
        // code is pending.
        getAuthCodeButton.setClickable(false);
        setInputEnabled(mobileInput, false);
        authBottomLine.setBackgroundColor(context.getResources().getColor(R.color.login_btn_gray_color));
        getAuthCodeButton.setTextColor(context.getResources().getColor(R.color.login_btn_gray_color));
        // The timer and task are created only when null; stopCountdown sets both to null again, so
        // each countdown gets new ones.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread: it sends a tick while seconds remain and stops
                    // once they reach zero, so at one tick per second a 60-second start ends after
                    // about a minute.
                    if (countdownSeconds == 0) {
                        stopCountdown();
                    } else {
                        handler.sendEmptyMessage(handler.WHAT_TICK);
                        countdownSeconds--;
                    }
                }
            };
        }
        try {
            // Runs the first tick at once and then one every second; scheduling an already running
            // task throws, and that exception is caught here.
            countdownTimer.schedule(countdownTask, 0, COUNTDOWN_INTERVAL_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized because it is called both from the Timer thread when the count runs out and
     * from the UI thread through dismiss.
     */
    private synchronized void stopCountdown() {
        if (countdownTimer != null) {
            // The enable message is sent before cancelling, so the handler restores the button and
            // phone field on its own thread.
            handler.sendEmptyMessage(handler.WHAT_ENABLE);
            countdownTimer.cancel();
            countdownTimer = null;
            countdownTask.cancel();
            countdownTask = null;
            // Sets the count back to the full 60 seconds for the next request.
            countdownSeconds = 60;
        }
    }

    /**
     * Disables or enables text input by given status.
     */
    private static void setInputEnabled(EditText et, boolean enabled) {
        // All four flags are switched together so the field neither takes focus nor reacts to taps
        // when disabled.
        et.setFocusable(enabled);
        et.setClickable(enabled);
        et.setEnabled(enabled);
        et.setFocusableInTouchMode(enabled);
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode(String mobile) {
        // Clears any old error first; on bad input a message replaces the agreement link, which
        // show brings back.
        verificationTipsView.setText("");
        if ("".equals(mobile)) {
            verificationTipsView.setText(context.getString(R.string.login_account_tips));
            protocolTipsView.setVisibility(View.GONE);
        } else {
            // Only eleven-digit numbers are sent; anything else shows the phone-format error and
            // sends no request.
            if (!DeviceInfoUtils.isElevenDigits(mobile)) {
                verificationTipsView.setText(context.getString(R.string.login_mobile_phone_error_tips));
                protocolTipsView.setVisibility(View.GONE);
            } else {
                // The code request sends the phone number together with two fixed values for item
                // name and type.
                final String[] keys = {"mobile", "itemName", "type"};
                final String[] values = {mobile, "wotv", "03"};
                try {
                    requester.postSignedParams("http://tv.video.example:8090/wovideo/1.1.2/sendMessage", keys, values, true, new CheckCodeCallback() {
                        @Override
                        public void onResponse(Object response) {
                            CheckCodeData checkCodeData = (CheckCodeData) response;
                            this.handleData(checkCodeData);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            verificationTipsView.setText(context.getString(R.string.login_obtain_code_failure_tips));
                            protocolTipsView.setVisibility(View.GONE);
                        }

                        // Any exception from handling the result is caught here so it does not
                        // reach the HTTP callback.
                        public void handleData(CheckCodeData checkCodeData) {
                            try {
                                onAuthCodeResult(checkCodeData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 验证码请求结果处理
     */
    private void onAuthCodeResult(CheckCodeData checkCodeData) throws Exception {
        // Status "0" starts the countdown; any other status shows the server's message when it has
        // one, and a null result changes nothing.
        if (checkCodeData != null) {
            if ("0".equals(checkCodeData.getStatus())) {
                startCountdown();
            }
            if (!TextUtils.isEmpty(checkCodeData.getMessage()) && !"0".equals(checkCodeData.getStatus())) {
                verificationTipsView.setText(checkCodeData.getMessage());
                protocolTipsView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 确认提交
     */
    private void submitOrder(String mobile, String authCode, String productId) {
        // Checks run in order: phone, then code, then product; the first empty one shows its own
        // tip and stops before any request.
        verificationTipsView.setText("");
        //手机号码为空
        if (TextUtils.isEmpty(mobile)) {
            verificationTipsView.setText(context.getString(R.string.login_account_tips));
            protocolTipsView.setVisibility(View.GONE);
            return;
        } else {//验证码为空
            if (TextUtils.isEmpty(authCode)) {
                verificationTipsView.setText(context.getString(R.string.login_password_tips_auth));
                protocolTipsView.setVisibility(View.GONE);
                return;
            } else {//产品Id为空
                if (TextUtils.isEmpty(productId)) {
                    verificationTipsView.setText(context.getString(R.string.order_select_product_tips));
                    protocolTipsView.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // The OK button is greyed and made unclickable before sending, and onAfter or the catch
        // block below restores it.
        okButton.setClickable(false);
        okButton.setTextColor(context.getResources().getColor(R.color.order_vervification_hint_color));
        final String[] keys = {"mobile", "code", "productId", "serviceId", "serviceType"};
        final String[] values = {mobile, authCode, productId, serviceId, serviceType};
        try {
            // A second submit while one is still running sends nothing, so one order needs one
            // tap.
            if (!submitting) {
                submitting = true;
                requester.postSignedParams("http://tv.video.example:8090/wovideo/1.1.4/orderOperate", keys, values, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object response) {
                        BaseBean orderData = (BaseBean) response;
                        this.handleBean(orderData);
                    }

                    // Runs after either a response or an error, so the button and submitting flag
                    // are always reset once the request ends.
                    @Override
                    public void onAfter() {
                        //确认按钮
                        okButton.setTextColor(context.getResources().getColor(R.color.order_info_dialog_ok_color));
                        okButton.setClickable(true);
                        submitting = false;
                        super.onAfter();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        verificationTipsView.setText(context.getString(R.string.order_product_package_status_6));
                        protocolTipsView.setVisibility(View.GONE);
                    }

                    public void handleBean(BaseBean bean) {
                        try {
                            onOrderResult(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            //确认按钮
            okButton.setTextColor(context.getResources().getColor(R.color.order_info_dialog_ok_color));
            // If posting throws, no callback runs, so the button and flag are restored here
            // instead.
            okButton.setClickable(true);
            submitting = false;
            e.printStackTrace();
        }
    }

    /**
     * 订购成功回调
     */
    private void onOrderResult(BaseBean bean) throws Exception {
        // Status "0" means the order went through; any other status shows the server message, and
        // a null body shows the generic failure text.
        if (bean != null) {
            if ("0".equals(bean.getStatus())) {
                showSuccessStep();
                // The labels are set after showSuccessStep, because show, which that method may
                // call, resets both buttons to their default texts.
                cancelButton.setText(context.getString(R.string.order_examine));
                okButton.setText(context.getString(R.string.ok));
                //保存订购记录
                OrderRecordCache orderRecordCache=new OrderRecordCache();
                // Stores the ordered service ID and type with the current time as both order time
                // and action time.
                UserOrderRecord record=new UserOrderRecord();
                record.setServiceId(serviceId);
                record.setServiceType(serviceType);
                record.setOrderTime(DeviceInfoUtils.getCurrentDateTime());
                record.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                orderRecordCache.saveRecord(record);
            } else {
                verificationTipsView.setText(bean.getMessage());
                protocolTipsView.setVisibility(View.GONE);
            }
        } else {
            verificationTipsView.setText(context.getString(R.string.order_product_package_status_6));
            protocolTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Release resources that are occupied by this object.
     */
    public void release() {
        // Dismisses only when visible, then drops any pending countdown messages so none reach the
        // handler later.
        if (isShowing()) {
            dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner of the panel to learn when it has been hidden.
     */
    public interface DialogListener {
        public void onClosed();
    }

    /**
     * Keeps only a weak reference to the dialog, so pending messages do not stop it from being
     * garbage collected.
     */
    private static class CountdownHandler extends Handler {
        final int WHAT_TICK = 1;
        final int WHAT_ENABLE = 2;

        private WeakReference<OrderDialog> dialogRef;

        public CountdownHandler(OrderDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads countdownSeconds when the message is handled, after the Timer thread may have
            // lowered it again.
            final OrderDialog dialog = dialogRef.get();
            switch (msg.what) {
                case WHAT_TICK://正在倒计时
                    dialog.getAuthCodeButton.setText(dialog.countdownSeconds + "S");
                    break;
                case WHAT_ENABLE://倒计时完毕
                    // The enable message can come from dismiss before the verify step has looked
                    // up these views, so they are checked for null first.
                    if (dialog.authBottomLine != null && dialog.getAuthCodeButton != null && dialog.mobileInput != null) {
                        dialog.authBottomLine.setBackgroundColor(dialog.context.getResources().getColor(R.color.order_success_txt_color));
                        dialog.getAuthCodeButton.setTextColor(dialog.context.getResources().getColor(R.color.order_success_txt_color));
                        dialog.getAuthCodeButton.setClickable(true);
                        dialog.getAuthCodeButton.setText(dialog.context.getResources().getText(R.string.login_auth_code));
                        setInputEnabled(dialog.mobileInput, true);
                    }
                    break;
            }
        }
    }

}
