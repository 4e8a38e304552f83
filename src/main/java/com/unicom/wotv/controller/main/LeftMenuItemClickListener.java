/*
 * Uses the position of the tapped row to pick a Column from loveColumns. In edit mode it removes
 * that column through removeLoveColumn. Otherwise it moves the selection, updates the two changed
 * rows, switches the content adapter, and loads the first page for the new column.
 */
package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.bean.network.Column;

/**
 * Left menu of FragmentVideo. In edit mode a tap hides the column (the "all" column stays);
 * otherwise it selects the column and loads its first page.
 */
class LeftMenuItemClickListener implements BaseAdapter.OnItemClickListener {

    private final FragmentVideo fragment;

    LeftMenuItemClickListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Column column = fragment.loveColumns.get(position);
        // A null entry at that position is ignored.
        if (column == null) {
            return;
        }
        if (fragment.leftMenuAdapter.isEditMode()) {
            if (!column.isAll()) {
                fragment.removeLoveColumn(column);
            }
        } else if (fragment.selectedIndex != position) {
            // The old index may be past the end after columns were removed; if it is, there is
            // nothing to deselect.
            if (fragment.selectedIndex < fragment.loveColumns.size()) {
                fragment.loveColumns.get(fragment.selectedIndex).setSelected(false);
                fragment.leftMenuAdapter.notifyItemChanged(fragment.selectedIndex);
            }
            column.setSelected(true);
            fragment.leftMenuAdapter.notifyItemChanged(position);
            fragment.selectedIndex = position;
            fragment.switchAdapter(position);
            // currentColumnId is set before loadContent, so ContentRequestCallback accepts the
            // reply for this column.
            fragment.currentColumnId = column.getColumn_id();
            fragment.page = 1;
            // The page size is rowsPerPage times rowSize. For example, 5 rows of 3 items send
            // "15".
            fragment.loadContent("1", fragment.rowsPerPage * fragment.rowSize + "", fragment.currentColumnId);
        }
    }
}
