/*
 * Binds OrderRecord rows in a list view, always inflating valid_award_list_item_layout. convert
 * casts each item and forwards it to bindOrderRecord, the one place where row binding happens.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OrderRecord;

import java.util.List;

public class OrderRecordAdapter extends CommonAdapter {
    private Context context;

    @Override
    public void convert(BaseListViewHolder viewHolder, Object item, int position) {
        // Any element that is not an OrderRecord throws ClassCastException at this cast.
        bindOrderRecord(viewHolder,(OrderRecord) item,position);
    }

    public OrderRecordAdapter(Context context, List<OrderRecord> data) {
        super(context, data, R.layout.valid_award_list_item_layout);
        this.context = context;
    }

    public void bindOrderRecord(BaseListViewHolder viewHolder,OrderRecord orderRecord,int position){

    }
}
