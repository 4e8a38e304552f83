/*
 * Shows the logged-in user's own order records in a pull-to-refresh list and mirrors them into a
 * local cache. Setup creates the cache, the client and a list shared with the adapter, loads once,
 * and loads again on each pull refresh. A non-empty response replaces the list in place. Its
 * records with status "successful" are then copied into UserOrderRecord entries, and that list is
 * passed to the cache's replaceAll. An empty response only shows the tip and leaves the cache as
 * it was. Tapping a row shows the product name, plus the service it applies to when one is given.
 */
package com.unicom.wotv.controller.main.personal.orderinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.adapter.OrderRecordAdapter2;
import com.unicom.wotv.http.callback.OrderRecordsCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.bean.db.UserOrderRecord;
import com.unicom.wotv.bean.network.OrderRecord;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户的订购记录
 */

@ContentView(R.layout.person_info_item_order_info_user)
public class FragmentUserOrderInfo extends BaseScrollTabHolder
{

    @ViewInject(R.id.person_order_info_user_refresh_view)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.person_order_info_user_products_listview)
    private ListView listView;

    @ViewInject(R.id.person_info_uer_record_tips_tv)
    private TextView emptyTipsView;

    private OrderRecordAdapter2 adapter;

    /**
     * Shared with the adapter and changed in place, so the adapter must be notified after every
     * change.
     */
    private List<OrderRecord> records;

    private HttpRequester requestClient;

    private AlertView dialog;

    private final String TAG = FragmentUserOrderInfo.class.getSimpleName();

    /**
     * Gets the whole list of local entries after each non-empty load; set to null on destroy.
     */
    private OrderRecordCache recordManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Created before initData, because the first load's response may write to it.
        recordManager  = new OrderRecordCache();
        initData();
        initListeners();
    }

    private void initData()
    {
        requestClient = new HttpRequester(TAG);

        records = new ArrayList<>();
        adapter = new OrderRecordAdapter2(getActivity(), records);
        listView.setAdapter(adapter);
        loadRecords(false);
    }

    private void initListeners()
    {
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener()
        {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
            {
                loadRecords(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A null or empty service name falls back to the product name alone; with product
                // "A" and service "B" the message is "A,该包作用于:B".
                if (!TextUtils.isEmpty(records.get(position).getServiceName()))
                {
                    showDescriptionDialog(records.get(position).getProductName()+",该包作用于:"+records.get(position).getServiceName());
                } else
                {
                    showDescriptionDialog(records.get(position).getProductName());
                }
            }
        });
    }

    /**
     * 显示描述信息
     */
    private void showDescriptionDialog(String message)
    {
        dialog = new AlertView("产品简介", message,
                getString(R.string.ok), null,
                null, getActivity(),
                AlertView.Style.Alert, new OnItemClickListener()
        {
            @Override
            public void onItemClick(Object caller, int which)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }


    /**
     * isRefresh is true only for a pull refresh, and tells onAfter whether there is an indicator
     * to stop.
     */
    private void loadRecords(final boolean isRefresh)
    {

        String[] keys = { "mobile" };
        // These parameters are built outside the try, so an exception while reading the login user
        // reaches the caller instead of being recorded.
        String[] values = { WOTVApplication.getInstance().getLoginUser().getMobile() };
        try
        {
            requestClient.request("http://tv.tvservice.example:8090/video/1.1.4/orderRecords",
                    keys, values, true,
                    new OrderRecordsCallback()
            {
                @Override
                public void onResponse(Object response)
                {
                    // The cast relies on OrderRecordsCallback having parsed the body into a list
                    // of OrderRecord.
                    handleResult((List<OrderRecord>)response);
                }


                @Override
                public void onAfter()
                {
                    super.onAfter();
                    // Only a pull refresh started the indicator, so only then is it finished.
                    if(isRefresh)
                        refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(String code, String message)
                {

                }

                @Override
                public void onError(Call call, Exception e)
                {
                    e.printStackTrace();
                }

                public void handleResult(List<OrderRecord> result)
                {
                    try
                    {
                        // View errors are recorded rather than thrown out of the network callback.
                        showRecords(result);
                    } catch (Exception e)
                    {
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }

            });
        } catch (Exception e)
        {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    private void showRecords(List<OrderRecord> result) throws Exception
    {
        // Clearing first makes each load a replacement, not an append.
        if (records.size() > 0)
        {
            records.clear();
        }
        if (DeviceInfoUtils.isListNotEmpty(result))
        {
            if (emptyTipsView.getVisibility() != View.GONE)
            {
                emptyTipsView.setVisibility(View.GONE);
            }
            records.addAll(result);
            adapter.notifyDataSetChanged();

            // Built only from the records just received, so replaceAll gets entries from this
            // response alone.
            List<UserOrderRecord> localRecords = new ArrayList<>();
            for(int i=0;i<result.size();i++){
                // Only a confirmed order is kept as a local record: the channel pages treat a record as paid.
                if (!"successful".equals(result.get(i).getStatus())) continue;
                UserOrderRecord localRecord = new UserOrderRecord();
                // Every entry from one load gets the same current time as its action time, while
                // the order time comes from the server record.
                localRecord.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                localRecord.setServiceType(result.get(i).getServiceType());
                localRecord.setServiceId(result.get(i).getServiceId());
                localRecord.setOrderTime(result.get(i).getOrderTime());
                localRecords.add(localRecord);
            }
            // Runs even when no record is successful, and then passes an empty list.
            recordManager.replaceAll(localRecords);

        } else
        {
            // On an empty response the cache is not touched, unlike in the non-empty branch.
            adapter.notifyDataSetChanged();
            emptyTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState)
    {

    }

    @Override
    public void onDestroy()
    {
        // Requests made through this client are cancelled before the fields their callbacks use
        // are set to null.
        requestClient.cancel();
        requestClient = null;

        listView.setAdapter(null);
        records.clear();
        records = null;
        adapter = null;

        recordManager = null;
        super.onDestroy();
    }
}
