/*
 * Shows the expired-award tab. Once the activity exists, it binds an empty product list to the
 * list adapter and posts a signed request keyed on the logged-in user's mobile number. The reply
 * is poured into that same list. Pull-to-refresh reruns the request and stops the spinner in
 * onAfter, and load-more is turned off. showProducts empties and refills the shared list in place
 * and switches an empty-state tip on or off. onDestroy cancels pending requests and releases the
 * list and adapter.
 */
package com.unicom.wotv.controller.main.personal.myaward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.InvalidAwardAdapter;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.OrderProductTypeCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 过期奖励
 */
@ContentView(R.layout.person_info_item_invalid_award_layout)
public class FragmentInvalidAward extends BaseScrollAwardTabHolder {
    /**
     * 业务请求管理类
     */
    private HttpRequester requestManager;
    /**
     * 上拉刷新，下拉加载
     */
    @ViewInject(R.id.person_order_info_all_refresh_view)
    private MaterialRefreshLayout refreshLayout;
    /**
     * 产品列表控件
     */
    @ViewInject(R.id.person_order_info_all_products_listview)
    private ListView listView;
    /**
     * 过期产品列表适配器
     */
    private InvalidAwardAdapter adapter;
    /**
     * 过期产品列表数据
     */
    private List<OrderProduct> products;

    /**
     * 当手机号码查询产品包为空时的提示
     */
    @ViewInject(R.id.person_info_all_product_tips_tv)
    private View tipsView;
    /**
     * Its click listener is attached in initListeners.
     */
    @ViewInject(R.id.clear_award)
    private ImageView clearButton;
    /**
     * 日志标签
     */
    private final String logTag = FragmentInvalidAward.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first because it creates requestManager, which any refresh callback set in
        // initListeners needs when it calls loadData.
        initData();
        initListeners();
    }

    /**
     * 初始化方法
     */
    private void initData() {
        // 业务请求管理类
        requestManager = new HttpRequester<>(logTag);
        // 过期产品列表
        products = new ArrayList<>();
        // 过期产品列表适配器
        adapter = new InvalidAwardAdapter(getActivity(), products);
        // The adapter wraps this exact products list, so later updates must mutate it rather than
        // assign a new list.
        listView.setAdapter(adapter);
        // 刷新数据
        loadData(false);
    }

    private void initListeners() {
        // The request sends only the mobile number and no page value, so there is nothing further
        // to load on pull-up.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData(true);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 查询产品包列表
     *
     * @param refresh 是否是刷新
     */
    private void loadData(boolean refresh) {
        // Any exception while reading the user's number or posting the request is recorded through
        // CrashHandler instead of propagating.
        try {
            // 产品包查询参数字段
            String[] params = {"mobile"};
            // 产品包查询参数值，用户登录个人信息获得
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobileNumber()};
            requestManager.postSignedParams("http://tv.example:8090/video/1.2.0/personalProductList", params, values, true, new OrderProductTypeCallback() {
                @Override
                public void onKeyValue(String key, String value) {
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On failure only the stack trace is printed; the list keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response) {
                    handleProducts((List<OrderProduct>) response);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // refresh comes from loadData's argument. Only pull-to-refresh calls pass
                    // true, so the first load never tries to end a spinner it did not start.
                    if (refresh) {
                        refreshLayout.finishRefresh();
                    }
                }

                /**
                 * 处理产品包列表
                 * @param list 产品包列表
                 */
                public void handleProducts(List<OrderProduct> list) {
                    // Failures while updating the views are recorded rather than thrown back into
                    // the HTTP callback.
                    try {
                        showProducts(list);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(logTag, e);
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    /**
     * 展示产品包列表数据
     *
     * @param list 产品包列表
     */
    private void showProducts(List<OrderProduct> list) throws Exception {
        // Clearing first makes each reply replace the list instead of appending to it.
        if (products.size() > 0) {
            products.clear();
        }
        if (DeviceInfoUtils.isListNotEmpty(list)) {
            if (tipsView.getVisibility() != View.GONE) {
                tipsView.setVisibility(View.GONE);
            }
            products.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // The adapter is notified even when the list is empty, so the now-cleared rows
            // disappear before the tip appears.
            adapter.notifyDataSetChanged();
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the fields their callbacks use are nulled out.
        requestManager.cancelRequests();
        requestManager = null;
        listView.setAdapter(null);
        products.clear();
        products = null;
        adapter = null;
        super.onDestroy();
    }

}
