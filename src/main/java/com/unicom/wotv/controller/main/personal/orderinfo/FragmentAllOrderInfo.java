/*
 * Shows every product the logged-in user can order in a pull-to-refresh list. When the activity is
 * created it builds the request client, the product list and an adapter over that same list, then
 * fetches once. A pull refresh fetches again and stops the refresh indicator when the request
 * finishes. Each response replaces the list contents in place, and notifyDataSetChanged makes the
 * adapter redraw them. Tapping a row opens an alert with that product's description, and on
 * destroy the client is cancelled and the list and adapter are released.
 */
package com.unicom.wotv.controller.main.personal.orderinfo;

import android.os.Bundle;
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
import com.unicom.wotv.adapter.OrderProductGridAdapter;
import com.unicom.wotv.http.callback.OrderProductTypeCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_order_info_all)
public class FragmentAllOrderInfo extends BaseScrollTabHolder
{
    @ViewInject(R.id.person_order_info_all_refresh_view)
    private MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.person_order_info_all_products_listview)
    private ListView listView;

    @ViewInject(R.id.person_info_all_product_tips_tv)
    private TextView emptyTipsView;

    private OrderProductGridAdapter adapter;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * reassigned; a new list here would leave the adapter drawing the old one.
     */
    private List<OrderProduct> products;


    private HttpRequester requestClient;

    /**
     * Kept as a field so the button callback can reach the dialog it belongs to; each tap replaces
     * it with a new dialog.
     */
    private AlertView dialog;

    private final String TAG = FragmentAllOrderInfo.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initData runs before initListeners, because the refresh and click callbacks use the
        // client and list that it creates.
        initData();
        initListeners();
    }

    private void initData()
    {
        requestClient = new HttpRequester(TAG);
        products = new ArrayList<>();
        adapter = new OrderProductGridAdapter(getActivity(), products);
        listView.setAdapter(adapter);
        // The first load passes false because no pull refresh is in progress, so there is no
        // indicator to stop.
        loadProducts(false);
    }

    private void initListeners()
    {
        // Only pull-to-refresh is used; the request sends just the mobile number and no page
        // argument, so there is nothing more to load.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener()
        {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
            {
                loadProducts(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // No header views are added to this list, so position indexes products directly.
                showDescriptionDialog(products.get(position).getProductDesc());
            }
        });
    }

    /**
     * 显示商品描述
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
                // Skips the dismiss when the dialog is already closed.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 加载产品列表
     */
    private void loadProducts(final boolean isRefresh)
    {
        // Any exception while building or sending the request, including one from reading the
        // login user, is recorded rather than thrown.
        try
        {
            String[] keys = { "mobile" };
            // The logged-in user's mobile number is the only request parameter.
            String[] values = { WOTVApplication.getInstance().getLoginUser().getMobile() };
            requestClient.request("http://tv.tvservice.example:8090/video/1.2.0/personalProductList",
                    keys, values, true, new OrderProductTypeCallback()
            {
                @Override
                public void onResponse(Object response)
                {
                    // The callback hands over an Object, so this cast relies on
                    // OrderProductTypeCallback having parsed the body into a list of OrderProduct.
                    handleResult((List<OrderProduct>) response);
                }


                @Override
                public void onAfter()
                {
                    super.onAfter();
                    // Only a pull refresh started the indicator, so only then is it stopped; doing
                    // it in onAfter keeps the stop off the onResponse path.
                    if (isRefresh)
                    {
                        refreshLayout.finishRefresh();
                    }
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

                public void handleResult(List<OrderProduct> result)
                {
                    try
                    {
                        // Errors while updating the views are recorded instead of escaping from
                        // the network callback.
                        showProducts(result);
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

    /**
     * 显示商品列表
     */
    private void showProducts(List<OrderProduct> result) throws Exception
    {
        // Old rows are cleared first, so a refresh replaces the list rather than appending; a
        // result with no items leaves it empty.
        if (products.size() > 0)
        {
            products.clear();
        }
        if (DeviceInfoUtils.isListNotEmpty(result))
        {
            if (emptyTipsView.getVisibility() != View.GONE)
            {
                emptyTipsView.setVisibility(View.GONE);
            }
            products.addAll(result);
            adapter.notifyDataSetChanged();

        } else
        {
            // With no items the tip is shown and the adapter is still notified, so rows cleared
            // above disappear from the screen.
            emptyTipsView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onScrollStateChanged(int scrollState)
    {

    }

    @Override
    public void onDestroy()
    {
        // Cancels requests made through this client, which was created with TAG, before the fields
        // its callbacks use are set to null.
        requestClient.cancel();
        requestClient = null;

        // The adapter is detached before the list is cleared, so the ListView never draws from an
        // emptied list.
        listView.setAdapter(null);
        products.clear();
        products = null;
        adapter = null;
        super.onDestroy();
    }
}
