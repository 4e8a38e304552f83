/*
 * Shows the valid-award tab. It loads the user's order records with a signed request keyed on the
 * mobile number, shows them in a list, and mirrors each record into a local UserOrderRecord store.
 * Pull-to-refresh reruns the request and stops the spinner in onAfter, and load-more is off.
 * showRecords empties and refills the shared records list in place, toggles an empty-state tip,
 * and replaces the local store only when the reply has records. The exchange button opens a
 * phone-number dialog that is built once and reused. onDestroy cancels pending requests and
 * releases the list, adapter and store.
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
import com.unicom.wotv.adapter.OrderRecordAdapter;
import com.unicom.wotv.bean.db.UserOrderRecord;
import com.unicom.wotv.bean.network.OrderRecord;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.controller.dialog.ExchangeDialog;
import com.unicom.wotv.controller.dialog.ExchangeTipsDialog;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.OrderRecordsCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 有效奖励
 */
@ContentView(R.layout.person_info_item_valid_award_layout)
public class FragmentValidAward extends BaseScrollAwardTabHolder implements View.OnClickListener {
    /**
     * HTTP请求管理
     */
    private HttpRequester requestManager;
    /**
     * 上拉刷新下拉加载
     */
    @ViewInject(R.id.person_order_info_user_refresh_view)
    private MaterialRefreshLayout refreshLayout;
    /**
     * 产品包列表控件
     */
    @ViewInject(R.id.person_order_info_user_products_listview)
    private ListView listView;
    /**
     * 产品商品相关数据转换适配器
     */
    private OrderRecordAdapter adapter;
    /**
     * 产品包列表数据
     */
    private List<OrderRecord> records;

    /**
     * 产品包查询时的提示
     */
    @ViewInject(R.id.person_info_uer_record_tips_tv)
    private View tipsView;
    /**
     * This button and the rule button below both send clicks to onClick, which acts only on
     * exchange_btn.
     */
    @ViewInject(R.id.exchange_btn)
    private ImageView exchangeButton;
    @ViewInject(R.id.activity_rule)
    private ImageView ruleButton;
    /**
     * 缓存点播数据库管理类
     */
    private OrderRecordCache recordStore;
    /**
     * 兑换结果提示
     */
    private ExchangeTipsDialog noEnoughDialog;
    /**
     * 兑换弹窗
     */
    private ExchangeDialog exchangeDialog;

    /**
     * Log日志标签
     */
    private final String logTag = FragmentValidAward.class
            .getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The store is created before initData starts the first load, because showRecords writes
        // to it when the reply arrives.
        recordStore = new OrderRecordCache();
        initData();
        initListeners();
    }

    private void initData() {
        requestManager = new HttpRequester<>(logTag);
        records = new ArrayList<>();
        adapter = new OrderRecordAdapter(getActivity(), records);
        // The adapter wraps this records list, so updates must mutate it rather than assign a new
        // list.
        listView.setAdapter(adapter);
        loadData(false);
    }

    /**
     * 监听事件
     */
    private void initListeners() {
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData(true);
            }
        });
        exchangeButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
    }

    /**
     * 查询用户信息
     *
     * @param refresh 是否是刷新
     */
    private void loadData(boolean refresh) {
        // 产品包查询参数字段
        String[] params = {"mobile"};
        // 产品包查询参数值，用户登录个人信息获得
        String[] values = {WOTVApplication.getInstance().getUserInfo()
                .getMobileNumber()};
        try {
            // The reply is delivered to the OrderRecordsCallback below. A failure while posting is
            // recorded through CrashHandler.
            requestManager.postSignedParams("http://tv.example:8090/video/1.1.4/orderRecords", params,
                    values, true, new OrderRecordsCallback() {

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Only pull-to-refresh calls pass true, so the first load does not end
                            // a spinner.
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            }
                        }


                        @Override
                        public void onKeyValue(String key, String value) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On failure only the stack trace is printed; the list and the local
                            // store stay as they were.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object response) {
                            // The cast is unchecked: only the List type is verified at runtime,
                            // not the element type.
                            handleRecords((List<OrderRecord>) response);
                        }

                        public void handleRecords(List<OrderRecord> list) {
                            try {
                                showRecords(list);
                            } catch (Exception e) {
                                CrashHandler.getInstance().recordException(
                                        logTag, e);
                            }
                        }

                    });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    /**
     * 刷新信息
     */
    private void showRecords(List<OrderRecord> list) throws Exception {
        // Clearing first makes each reply replace the shown records rather than append to them.
        if (records.size() > 0) {
            records.clear();
        }
        if (DeviceInfoUtils.isListNotEmpty(list)) {
            if (tipsView.getVisibility() != View.GONE) {
                tipsView.setVisibility(View.GONE);
            }

            records.addAll(list);
            adapter.notifyDataSetChanged();
            // Each returned record becomes one local row. For example, 3 records give 3 rows, each
            // stamped with the current time by its own getCurrentDateTime call.
            List<UserOrderRecord> localRecords = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                UserOrderRecord record = new UserOrderRecord();
                record.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                record.setServiceType(list.get(i)
                        .getServiceType());
                record.setServiceId(list.get(i)
                        .getServiceId());
                record.setOrderTime(list.get(i)
                        .getOrderTime());
                localRecords.add(record);
            }
            // The store is replaced only in the non-empty branch, so an empty reply leaves the
            // cached rows untouched.
            recordStore.replaceAll(localRecords);
        } else {
            adapter.notifyDataSetChanged();
            // The adapter is notified first so the cleared rows vanish before the tip appears.
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断当前滑动状态
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the fields their callbacks touch are nulled out.
        requestManager.cancelRequests();
        requestManager = null;
        listView.setAdapter(null);
        records.clear();
        records = null;
        adapter = null;
        recordStore = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_btn:
                if (noEnoughDialog == null) {
                    noEnoughDialog = new ExchangeTipsDialog(getActivity(), getResources().getString(R.string.no_enough_one_g_title),
                            getResources().getString(R.string.no_enough_one_g_subtitle), R.drawable.exchange_watting_for_next_time);
                }
                // Built on the first click only, with literal title texts; later clicks show the
                // same dialog and listener.
                if (exchangeDialog == null) {
                    exchangeDialog = new ExchangeDialog(getActivity(), "合并兑换500M流量", "兑换的流量将生产500M月租包，当月有效！", R.drawable.ensure_exchange);
                    exchangeDialog.setPhoneListener(new ExchangeDialog.OnPhoneNumberListener() {
                        @Override
                        public void onPhoneNumberConfirmed(String number) {
                        }
                    });
                }
                // Shown on every click regardless of the user's flow balance.
                exchangeDialog.show();
                break;
            default:
                break;
        }
    }
}
