/*
 * Decides whether the current video may play or needs an order first, based on the status values
 * given by the caller, and then checks for daily auto-charge. checkOrderStatus picks a video
 * check, a channel check or a free pass from needStatus, and skips the server when payStatus says
 * payment is under way or done. The two checks post to the server and either report onPayRequired,
 * with the details OrderDialog needs, or end through notifyResult. The auto-charge request runs
 * after every status check, only off Wi-Fi, and stores its result in the static todayCharge field
 * shared by all instances.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.AutoChargeData;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.AutoChargeCallback;
import com.unicom.wotv.http.callback.OrderCheckPayCallback;
import com.unicom.wotv.http.callback.OrderCheckPayStatusCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Title: 对用户是否存在可订购产品状态的判断
 * Description:主要用于频道包和视频包的判断
 *      调用时，请注意区分频道包和视频包的使用：
 *      频道： contentId :视频ID,serviceType : TYPE_CHANNEL
 *      视频包：columnServiceId,columnServiceType：栏目ID
 */
public class PayOrderController {

    private final String tag=PayOrderController.class.getSimpleName();
    //服务商类型：产品包
    public static final int TYPE_PRODUCT=1;
    //服务商类型：频道包
    public static final int TYPE_CHANNEL=2;
    private Context context;
    private HttpRequester requester;
    private String contentId,serviceType,columnServiceType,columnServiceId;
    private String payStatus,needStatus;

    /**
     * Static and public, so one value is shared by all controllers; "1" stops further auto-charge
     * requests, and it is updated from each successful auto-charge response.
     */
    public static String todayCharge ="0";
    private com.bigkoo.alertview.AlertView requestCallback;
    private OrderListener listener;
    /**
     * The order values stay null until setOrderInfo or the setters provide them.
     */
    public PayOrderController(HttpRequester requester, Context context) {
        this.requester = requester;
        this.context = context;
    }

    /**
     * 设置订购相关信息
     * @param contentId 视频ID
     * @param serviceType 产品类型（频道包 or 产品包）
     * @param columnServiceType 栏目种类（音乐、教育等等）
     * @param columnServiceId 栏目ID
     * @param payStatus 订购状态
     * @param needStatus 是否需要查看订购状态
     */
    public void setOrderInfo(String contentId,String serviceType,String columnServiceType,String columnServiceId,String payStatus,String needStatus){
        // Must be called before checkOrderStatus when this constructor was used, since that method
        // reads only these fields.
        this.contentId=contentId;
        this.serviceType=serviceType;
        this.columnServiceType=columnServiceType;
        this.columnServiceId=columnServiceId;
        this.payStatus=payStatus;
        this.needStatus=needStatus;
    }


    /**
     * 检查订购信息
     */
    public void checkOrderStatus(){
        // Logs all inputs, then picks one check; requestAutoCharge runs at the end whichever
        // branch was taken, even while a server check is still pending.
        LogUtils.log(tag, "contentId:" + contentId);
        LogUtils.log(tag, "serviceType:" + serviceType);
        LogUtils.log(tag, "columnServiceType:" + columnServiceType);
        LogUtils.log(tag, "columnServiceId:" + columnServiceId);
        LogUtils.log(tag, "payStatus:" + payStatus);
        LogUtils.log(tag, "needStatus:" + needStatus);
        // needStatus "1" checks a single video, "2" checks a column's channel package, and any
        // other value, including null, is treated as free.
        if("1".equals(needStatus)){
            // payStatus "1" or "2" counts as already paying or paid, so playback goes ahead
            // without asking the server.
            if("1".equals(payStatus) || "2".equals(payStatus)){
                LogUtils.log(tag, "正在支付或已经支付了");
                notifyResult(true);
            }else {
                if(!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(serviceType)){
                    checkVideoPay(contentId,serviceType);
                }else {
                    LogUtils.log(tag, "订购参数错误，请检查数据");
                    notifyResult(true);
                }
            }
        }else if("2".equals(needStatus)){
            if("1".equals(payStatus) || "2".equals(payStatus)){
                LogUtils.log(tag, "正在支付或已经支付了");
                notifyResult(true);
            }else {
                if(!TextUtils.isEmpty(columnServiceId) && !TextUtils.isEmpty(columnServiceType)){
                    checkChannelPay(columnServiceId,columnServiceType);
                }else {
                    LogUtils.log(tag, "订购参数错误，请检查数据");
                    notifyResult(true);
                }
            }
        }else {
            LogUtils.log(tag, "影片免费");
            notifyResult(true);
        }

        //判断是否需要自动订购
        requestAutoCharge();
    }

    /**
     * Description 查询视频是否支付
     *
     * @param contentId 视频ID
     * @param serviceType 产品类型（频道包 or 产品包）
     */
    private void checkVideoPay(final String contentId, final String serviceType) {

        try{
            // Keys and values are matched by position, so both arrays must keep the same order.
            final String []keys={"mobile","serviceId","serviceType"};

            final String values[]={WOTVApplication.getInstance().getUserInfo().getMobile(),contentId,serviceType};

            requester.postSignedParams("http://tv.video.example:8090/wovideo/1.1.4/checkVideoPayServlet", keys, values, true,new OrderCheckPayStatusCallback(){

                @Override
                public void onResponse(Object response) {
                    final OrderProduct orderProduct = (OrderProduct) response;
                    this.handleProduct(orderProduct);
                }

                // Shows the loading state before the request is sent.
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (listener != null) {
                        listener.showLoading();
                    }
                }

                @Override
                public void onFailure(String s, String errorCode) {
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (listener != null) {
                        listener.onRequestError();
                    }
                }

                /**
                 * 当needStatus 为1 ，并且payStatus为0的时候，调用接口订购产品
                 *
                 * @param orderProduct OrderProduct
                 */
                public void handleProduct(OrderProduct orderProduct) {
                    // Only needStatus "1" together with payStatus "0" in the reply asks for
                    // payment; a null reply or any other pair finishes without an order.
                    if (null != orderProduct) {
                        if ("1".equals(orderProduct.getNeedStatus()) && "0".equals(orderProduct.getPayStatus())) {
                            if (listener != null) {
                                // This passes the video's own content ID and service type, with
                                // TYPE_CHANNEL as the tips type OrderDialog uses to pick its text.
                                listener.onPayRequired(WOTVApplication.getInstance().getUserInfo().getMobile(), orderProduct.getProductId(), orderProduct.getProductName(), contentId, serviceType, TYPE_CHANNEL);
                            }
                            return;
                        }
                    }

                    // Passing false finishes without showing loading again.
                    notifyResult(false);
                }

            });
        }catch(Exception e){
            CrashHandler.getInstance().recordException(tag, e);
        }

    }

    /**
     * Description 查询频道包是否支付
     * @param columnServiceType 栏目种类（音乐、教育等等）
     * @param columnServiceId 栏目ID
     */
    private void checkChannelPay(final String columnServiceId, final String columnServiceType) {
        try {
            // Only the column type is sent, as the column name; columnServiceId is used just to
            // decide, in checkOrderStatus, that this check may run.
            final String []keys={"mobile","columnName"};

            final String values[]={WOTVApplication.getInstance().getUserInfo().getMobile(),columnServiceType};

            requester.postSignedParams("http://tv.video.example:8090/wovideo/1.1.4/checkChannelPay", keys, values, true, new OrderCheckPayCallback() {
                @Override
                public void onResponse(Object response) {
                    OrderProduct orderProduct = (OrderProduct) response;
                    this.handleProduct(orderProduct);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (listener != null) {
                        listener.showLoading();
                    }
                }

                @Override
                public void onFailure(String s, String errorCode) {

                }

                @Override
                public void onError(Call call, Exception e) {
                    if (listener != null) {
                        listener.onRequestError();
                    }
                }

                /**
                 * 当needStatus 为1 ，并且payStatus为0的时候，调用接口订购产品
                 * @param orderProduct OrderProduct
                 */
                public void handleProduct(OrderProduct orderProduct) {
                    if (null != orderProduct) {
                        if ("1".equals(orderProduct.getNeedStatus()) && "0".equals(orderProduct.getPayStatus())) {
                            if (listener != null) {
                                // Here the service ID and type come from the server reply, and
                                // TYPE_PRODUCT selects the product-package tip text.
                                listener.onPayRequired(WOTVApplication.getInstance().getUserInfo().getMobile(), orderProduct.getProductId(), orderProduct.getProductName(), orderProduct.getServiceId(), orderProduct.getServiceType(), TYPE_PRODUCT);
                            }
                            return;
                        }
                    }
                    notifyResult(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测是否需要自动订购
     */
    private void requestAutoCharge(){
        // Skips the request when the user's auto-charge flag is not "1" or when today's charge is
        // already recorded as "1".
        if(!"1".equals(WOTVApplication.getInstance().getUserInfo().getAutoChargeFlag())||"1".equals(todayCharge)){
            LogUtils.log(tag, "不需要自动订购！");
            return;
        }

        // Auto-charge is requested only over a non-Wi-Fi connection.
        if(isNotWifi()){
            try {
                final String []keys={"mobile"};
                final String values[]={WOTVApplication.getInstance().getUserInfo().getMobile()};

                requester.postSignedParams("http://tv.video.example:8090/wovideo/1.1.4/autoCharge", keys,values, true, new AutoChargeCallback(){
                    @Override
                    public void onResponse(Object response) {
                        AutoChargeData autoChargeData=(AutoChargeData)response;
                        handleCharge(autoChargeData);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    public void handleCharge(AutoChargeData autoChargeData){
                        try{
                            // Only status "0" updates the shared todayCharge and the user's charge
                            // flag; other replies are ignored.
                            if(autoChargeData!=null&&"0".equals(autoChargeData.getStatus())){
                                todayCharge = autoChargeData.getTodayCharge();
                                WOTVApplication.getInstance().getUserInfo().setIsCharge(autoChargeData.getIsCharge());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            LogUtils.log(tag, "不需要自动订购！");
        }
    }
    /**
     * 判断当前网络类型
     *
     * @return true：当前为非Wi-Fi网络 false：当前为Wi-Fi网络
     */
    private boolean isNotWifi() {
        // The two log lines only record network details; the result depends on the Wi-Fi check
        // alone.
        LogUtils.log(tag, "当前网络类型：" + DeviceInfoUtils.getOperatorCode(context));
        LogUtils.log(tag, "当前上网卡是否为联通卡：" + isUnicomSimCard());
        return  !DeviceInfoUtils.isWifiConnected(context);
    }
    /**
     * 判断是不是联通上网卡
     * @return true 联通上网卡 false 其他情况
     */
    private boolean isUnicomSimCard(){
        // True only when Wi-Fi is not connected and the active network's extra info is one of the
        // two listed names; any exception, such as no active network, leaves it false.
        boolean bool=false;
        if(!DeviceInfoUtils.isWifiConnected(context)){
            try{
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                String extype = info.getExtraInfo();
                if(extype!=null){
                    if(extype.equals("3gwap") || extype.equals("3gnet") ){
                        bool=true;
                    }
                }
            }catch (Exception e){
                LogUtils.log(tag, e.toString());
            }
        }

        return bool;
    }

    /**
     * 通知监听者订购检查结束
     */
    private void notifyResult(boolean bool){
        // With true it shows loading before onFinished, with false it calls only onFinished, and
        // the result is the same whether context is set or not.
        if(context==null){
            if(listener!=null){
                if(bool){
                    listener.showLoading();
                }
                listener.onFinished();
            }
        }else{
            if(listener!=null){
                if(bool){
                    listener.showLoading();
                }
                listener.onFinished();
            }
        }
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Events arrive in the order showLoading, then one of onPayRequired, onRequestError or
     * onFinished; the request callbacks call these methods directly.
     */
    public interface OrderListener{
        public void showLoading();
        public void onPayRequired(String mobile, String productId,String productName,String serviceId, String serviceType,int tipsType);
        public void onRequestError();
        public void onFinished();
    }

    /**
     * Sets all order values at once, so checkOrderStatus can run without calling setOrderInfo
     * first.
     */
    public PayOrderController(Context context, HttpRequester requester, String contentId, String serviceType, String columnServiceType, String columnServiceId, String payStatus, String needStatus) {
        this.context = context;
        this.requester = requester;
        this.contentId = contentId;
        this.serviceType = serviceType;
        this.columnServiceType = columnServiceType;
        this.columnServiceId = columnServiceId;
        this.payStatus = payStatus;
        this.needStatus = needStatus;
    }
}
