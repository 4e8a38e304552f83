/*
 * Applies column edits broadcast from the edit page to this FragmentVideo's love columns. A
 * broadcast is matched on its menuName extra, then dispatched by action to removeLoveColumn or
 * insertLoveColumn.
 */
package com.unicom.wotv.controller.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.utils.BroadcastActions;

/**
 * Column added or removed on the edit page: only broadcasts for this FragmentVideo's menu are
 * handled. A missing or out-of-range position appends the column.
 */
class VideoReceiver extends BroadcastReceiver {

    private final FragmentVideo fragment;

    VideoReceiver(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Column column = (Column) intent.getSerializableExtra("column");
        // A fragment whose menuName is null handles no broadcast at all.
        if (fragment.menuName == null || !fragment.menuName.equals(intent.getStringExtra("menuName"))) {
            return;
        }
        // Actions other than remove and add are ignored.
        if (BroadcastActions.ACTION_REMOVE_COLUMN.equals(intent.getAction())) {
            fragment.removeLoveColumn(column);
        } else if (BroadcastActions.ACTION_ADD_COLUMN.equals(intent.getAction())) {
            int position = intent.getIntExtra("position", -1);
            // Example: with 4 columns, position 4 inserts at the end, and -1 (extra absent) or 9
            // both become 4.
            if (position < 0 || position > fragment.loveColumns.size()) {
                position = fragment.loveColumns.size();
            }
            fragment.insertLoveColumn(position, column);
        }
    }
}
