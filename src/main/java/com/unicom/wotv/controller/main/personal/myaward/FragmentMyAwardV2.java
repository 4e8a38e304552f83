/*
 * Shows the user's prize summary: flow exchanged, total and remaining, each shown with an "M"
 * suffix, plus a list of material prizes. All of it is loaded by a signed request keyed on the
 * user's mobile number. The last successful reply is kept in awardData and gates the exchange
 * button. With no data or under 500 remaining, a tip dialog appears. Otherwise a confirm dialog
 * collects a phone number, and exchangeFlow posts the exchange with an amount read from cached
 * "springfestival" event JSON. A successful exchange reloads the summary. The rule button and
 * prizes that have a URL open in a web view activity. Both dialog fields are built once and reused
 * by resetting title, subtitle and icon.
 */
package com.unicom.wotv.controller.main.personal.myaward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.MaterialAwardAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.ExchangeFlowCallbackData;
import com.unicom.wotv.bean.network.MaterialAward;
import com.unicom.wotv.bean.network.MyAwardData;
import com.unicom.wotv.bean.network.SpringFestivalEvent;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.ExchangeDialog;
import com.unicom.wotv.controller.dialog.ExchangeTipsDialog;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.ExchangeFlowCallback;
import com.unicom.wotv.http.callback.MyAwardCallback;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fragment_my_award_v2)
public class FragmentMyAwardV2 extends WOTVBaseFragment implements View.OnClickListener {
    /**
     * 已兑换流量数
     */
    @ViewInject(R.id.exchanged_flow)
    private TextView exchangedFlowText;
    /**
     * 总流量数
     */
    @ViewInject(R.id.total_flow)
    private TextView totalFlowText;
    /**
     * 剩余流量数
     */
    @ViewInject(R.id.rest_flow)
    private TextView restFlowText;
    /**
     * 前往兑换按钮
     */
    @ViewInject(R.id.exchangeBtn)
    private ImageView exchangeButton;
    /**
     * 兑换规则
     */
    @ViewInject(R.id.rule_btn)
    private ImageView ruleButton;
    /**
     * 物品奖列表
     */
    @ViewInject(R.id.material_award_list)
    private WrapContentRecycleView awardList;
    /**
     * 物品奖列表适配器
     */
    private MaterialAwardAdapter awardAdapter;
    /**
     * 请求管理器
     */
    private HttpRequester requestManager;
    /**
     * 兑换结果提示
     */
    private ExchangeTipsDialog resultDialog;
    /**
     * 兑换确认弹窗
     */
    private ExchangeDialog confirmDialog;
    /**
     * 用户请求结果数据
     */
    private MyAwardData awardData;
    /**
     * 活动信息缓存接口
     */
    private JsonCacheDao eventCache;
    /**
     * webview浏览的奖励规则
     */
    private String ruleUrl = com.unicom.wotv.http.ServerAddress.rewrite("http://203.0.113.10/portal/resources/tv/description.html");

    /**
     * 物品奖列表
     */
    private ArrayList<MaterialAward> awards = new ArrayList<>();

    private String logTag = "FragmentMyAwardV2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout the class annotation names. attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_fragment_my_award_v2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadAwards, which posts through it straight away.
        requestManager = new HttpRequester<>(logTag);
        // Read only when the user confirms a phone number, to find the exchange amount.
        eventCache = new JsonCacheDao();
        bindClickListeners();
        initRecyclerView();
        loadAwards();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        exchangeButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
    }

    /**
     * 初始化奖品奖列表
     */
    private void initRecyclerView() {
        // The adapter holds the awards field itself; handleAwardData clears and refills it in
        // place, so the list reference must not be replaced.
        awardAdapter = new MaterialAwardAdapter(getActivity(), R.layout.material_award_item_layout, awards);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        awardList.setLayoutManager(layoutManager);
        awardList.setAdapter(awardAdapter);
        awardAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same awards list that the adapter draws.
                MaterialAward award = awards.get(position);
                // Taps on prizes without a URL do nothing.
                if (!TextUtils.isEmpty(award.getUrl())) {
                    openUrl(award.getUrl());
                }
            }
        });
    }

    /**
     * 查询奖励信息
     */
    private void loadAwards() {
        try {
            // 查询参数字段
            String[] params = {"mobile"};
            // 查询参数值，用户登录个人信息获得
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobileNumber()};
            requestManager.postSignedParams("http://tv.example:8090/video/promotion/queryMyPrizes", params, values, true, new MyAwardCallback() {

                @Override
                public void onBefore(okhttp3.Request request) {
                    super.onBefore(request);
                    // Paired with hideLoading in onAfter, which closes the loading view started
                    // here.
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(okhttp3.Call call, Exception e) {
                }

                @Override
                public void onResponse(Object response) {
                    handleAwardData((MyAwardData) response);
                }

                public void handleAwardData(MyAwardData data) {
                    // A null reply is ignored, leaving the previous numbers, list and awardData in
                    // place.
                    if (data == null) {
                        return;
                    }
                    // Only status "0" stores awardData; any other status leaves the exchange gate
                    // using the previous reply, or none.
                    if (data.getStatus().equals("0")) {
                        awardData = data;
                        //数据有效
                        exchangedFlowText.setText(data.getFlowPrize().getHasExchange() + "M");
                        totalFlowText.setText(data.getFlowPrize().getTotal() + "M");
                        restFlowText.setText(data.getFlowPrize().getRemain() + "M");
                        awards.clear();
                        // The full replacement means the list shows only the prizes from the
                        // latest reply.
                        awards.addAll(data.getOther());
                        awardAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logError(logTag, e.toString());
        }
    }

    /**
     * 执行兑换流量请求
     */
    private void exchangeFlow(String phoneNumber, String flow) {
        try {
            // 兑换请求参数字段
            String[] params = {"mobile", "usePhone", "flow"};
            // 兑换请求参数值，用户登录个人信息获得
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobileNumber(), phoneNumber, flow};
            requestManager.postSignedParams("http://tv.example:8090/video/promotion/exchangeFlow", params, values, true, new ExchangeFlowCallback() {

                @Override
                public void onError(okhttp3.Call call, Exception e) {
                    // A network error is routed into the failure dialog by passing null.
                    handleExchangeResult(null);
                }

                @Override
                public void onResponse(Object response) {
                    handleExchangeResult((ExchangeFlowCallbackData) response);
                }

                public void handleExchangeResult(ExchangeFlowCallbackData data) {
                    // Success needs all three conditions: a reply, status "0" and isVaild true.
                    // Anything else shows the failure text.
                    if (data != null && data.getStatus().equals("0") && data.isVaild()) {
                        //兑换成功提示
                        if (resultDialog == null) {
                            // The first result creates the shared dialog; later results reuse it
                            // and overwrite its title, subtitle and icon.
                            resultDialog = new ExchangeTipsDialog(getActivity(), getResources().getString(R.string.exchange_suc_title),
                                    getResources().getString(R.string.exchange_suc_sub_title), R.drawable.exchang_i_know);
                        } else {
                            resultDialog.setTitle(getResources().getString(R.string.exchange_suc_title));
                            resultDialog.setSubTitle(getResources().getString(R.string.exchange_suc_sub_title));
                            resultDialog.setIconRes(R.drawable.exchang_i_know);
                        }
                        //刷新流量信息
                        loadAwards();
                        resultDialog.show();
                    } else {
                        //兑换失败提示
                        if (resultDialog == null) {
                            resultDialog = new ExchangeTipsDialog(getActivity(), getResources().getString(R.string.exchange_fail_title),
                                    getResources().getString(R.string.exchange_fail_sub_title), R.drawable.exchange_try_again_bg);
                        } else {
                            resultDialog.setTitle(getResources().getString(R.string.exchange_fail_title));
                            resultDialog.setSubTitle(getResources().getString(R.string.exchange_fail_sub_title));
                            resultDialog.setIconRes(R.drawable.exchange_try_again_bg);
                        }
                        resultDialog.show();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logError(logTag, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rule_btn:
                if (!TextUtils.isEmpty(ruleUrl)) {
                    openUrl(ruleUrl);
                }
                break;
            case R.id.exchangeBtn:
                try {
                    // awardData is null until a status-"0" reply arrives, so an early tap also
                    // lands here. With remain 499 the tip shows; with 500 the confirm dialog
                    // shows.
                    if (awardData == null || awardData.getFlowPrize().getRemain() < 500) {
                        //不足500M，弹窗提示无法兑换
                        if (resultDialog == null) {
                            resultDialog = new ExchangeTipsDialog(getActivity(), getResources().getString(R.string.no_enough_one_g_title),
                                    getResources().getString(R.string.no_enough_one_g_subtitle), R.drawable.exchange_watting_for_next_time);
                        } else {
                            resultDialog.setTitle(getResources().getString(R.string.no_enough_one_g_title));
                            resultDialog.setSubTitle(getResources().getString(R.string.no_enough_one_g_subtitle));
                            resultDialog.setIconRes(R.drawable.exchange_watting_for_next_time);
                        }
                        resultDialog.show();
                    } else {
                        //开始兑换
                        if (confirmDialog == null) {
                            confirmDialog = new ExchangeDialog(getActivity(), getResources().getString(R.string.exchange_dialog_title),
                                    getResources().getString(R.string.exchange_dialog_sub_title), R.drawable.ensure_exchange);
                            confirmDialog.setPhoneListener(new ExchangeDialog.OnPhoneNumberListener() {
                                @Override
                                public void onPhoneNumberConfirmed(String number) {
                                    //开始执行流量兑换
                                    try {
                                        // The amount sent comes from the cached event JSON, not
                                        // from the remaining flow. If that cache is empty, no
                                        // request is sent and no dialog follows.
                                        String json = eventCache.getValue("springfestival");
                                        if (!TextUtils.isEmpty(json)) {
                                            Gson gson = new Gson();
                                            SpringFestivalEvent event = gson.fromJson(json, SpringFestivalEvent.class);
                                            exchangeFlow(number, event.getExchangeCount() + "");
                                        }
                                    } catch (Exception e) {
                                        // Parse or lookup failures end the confirmation silently,
                                        // without any dialog.
                                        return;
                                    }
                                }
                            });
                        }
                        confirmDialog.show();
                    }
                } catch (Exception e) {
                    LogUtils.logError(logTag, e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the given address in CommonHWebViewActivity, passed in the "url" extra.
     */
    private void openUrl(String urlStr) {
        Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
        intent.putExtra("url", urlStr);
        getActivity().startActivity(intent);
    }
}
