/*
 * Lists OrderProduct items in rows inflated from invalid_award_list_item_layout through
 * CommonAdapter. convert casts each item and passes it, with its position, to bindProduct.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OrderProduct;

import java.util.List;

public class InvalidAwardAdapter extends CommonAdapter {
    private Context context;

    public InvalidAwardAdapter(Context context, List<OrderProduct> items) {
        super(context, items, R.layout.invalid_award_list_item_layout);
        this.context = context;
    }

    @Override
    public void convert(BaseListViewHolder viewHolder, Object item, int position) {
        // Every item in the list must be an OrderProduct, or this cast throws ClassCastException.
        bindProduct(viewHolder, (OrderProduct) item, position);
    }

    public void bindProduct(BaseListViewHolder viewHolder,
                            OrderProduct orderProduct, final int position) {

    }

}
