package com.unicom.wotv.controller.main.sport;

import android.view.View;

import com.unicom.wotv.adapter.recyclerview.BaseAdapter;

/**
 * A tap on another column of the left menu of LeftMenuBaseFragment selects it and shows its
 * content.
 */
class LeftMenuItemClickListener implements BaseAdapter.OnItemClickListener {

    private final LeftMenuBaseFragment fragment;

    LeftMenuItemClickListener(LeftMenuBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == fragment.selectedIndex) {
            return;
        }
        fragment.updateSelection(position, fragment.selectedIndex);
        fragment.selectedIndex = position;
        fragment.showColumn(position);
    }
}
