/*
 * Binds each OrderProduct's name and price into a list row, and shows the row at position 0 as
 * pressed, but only the first time that position is bound.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OrderProduct;

import java.util.List;

/**
 * 订购产品Adapter
 */
public class OrderProductAdapter extends CommonAdapter<OrderProduct> {
    private Context context;
    //首次绑定时将第一个条目设为按下状态
    private boolean firstItemPending = true;

    @Override
    public void convert(BaseListViewHolder holder, OrderProduct item, int position) {
        bindProduct(holder, item, position);
    }

    public OrderProductAdapter(Context context, List<OrderProduct> datas) {
        super(context, datas, R.layout.list_item_order_product);
        this.context = context;
    }

    /**
     * 根据数据绑定产品Item视图
     */
    public void bindProduct(BaseListViewHolder holder, OrderProduct item, int position) {

        // The flag is cleared on first use, so later rebinds of position 0, after scrolling or a
        // data refresh, do not press it again. setPressed is never reset here, so the pressed
        // state stays on whichever view received it.
        if (position == 0 && firstItemPending) {
            firstItemPending = false;
            holder.getConvertView().setPressed(true);
        }

        holder.setText(R.id.list_item_order_product_name_tv, item.getProductName());
        holder.setText(R.id.list_item_order_product_price_tv, item.getProductPrice());
    }
}
