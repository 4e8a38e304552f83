/*
 * Shows devices in a list, each with its name and a background image that switches to the lit
 * variant when the device state is the string "1". Rows arrive through convert, which casts each
 * item to DeviceInfo and passes it to bindItem.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.lantavel.DeviceInfo;

import java.util.List;

/**
 * 设备列表adapter
 */
public class DeviceListAdapter extends CommonAdapter {

    @Override
    public void convert(BaseListViewHolder holder, Object o, int i) {
        bindItem(holder, (DeviceInfo) o, i);
    }

    public DeviceListAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    public void bindItem(BaseListViewHolder holder, DeviceInfo item, int position) {
        ImageView mImg = (ImageView) holder.getView(R.id.device_bg);
        TextView mTV = (TextView) holder.getView(R.id.device_name);

        // The state is compared as text; any other value gets the plain background.
        if (item.getState().equals("1")) {
            mImg.setImageResource(item.getLitBackgroundRes());
        } else {
            mImg.setImageResource(item.getBackgroundRes());
        }
        mTV.setText(item.getName());
    }

}
