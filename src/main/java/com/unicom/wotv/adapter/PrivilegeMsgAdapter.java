/*
 * Adapts privilege message items to list rows built from the list_item_privilege_page layout, with
 * convert handing each row's holder, item and position to bindItem.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.PrivilegeMsgItem;

import java.util.List;

/**
 * 特权消息列表适配器
 */
public class PrivilegeMsgAdapter extends CommonAdapter<PrivilegeMsgItem> {

    /**
     * The row layout is fixed here, so callers supply only the context and the item list.
     */
    public PrivilegeMsgAdapter(Context context, List<PrivilegeMsgItem> list) {
        super(context, list, R.layout.list_item_privilege_page);
    }

    @Override
    public void convert(BaseListViewHolder viewHolder, PrivilegeMsgItem item, int position) {
        bindItem(viewHolder, item, position);
    }

    public void bindItem(BaseListViewHolder viewHolder, PrivilegeMsgItem item, int position) {

    }
}
