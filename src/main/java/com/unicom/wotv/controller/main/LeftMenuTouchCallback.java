/*
 * Reorders loveColumns in place while a row is dragged, and does so only when the adapter is in
 * edit mode. The id of the selected column is taken before the move, and selectedIndex is then
 * found again by that id. Moving rows also marks the menus as changed through menusDirty.
 */
package com.unicom.wotv.controller.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

/**
 * Drag to reorder the left menu of FragmentVideo, only in edit mode. The selection follows the
 * selected column.
 */
class LeftMenuTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final FragmentVideo fragment;

    LeftMenuTouchCallback(FragmentVideo fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!fragment.leftMenuAdapter.isEditMode()) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The selected column is tracked by id because its index can change in the move.
        String selectedId = fragment.loveColumns.get(fragment.selectedIndex).getColumn_id();
        // Adjacent swaps shift the rows between from and to by one. For example, moving from 1 to
        // 3 runs swap(1,2) and then swap(2,3): the item moves to 3, and the items that were at 2
        // and 3 move to 1 and 2.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(fragment.loveColumns, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(fragment.loveColumns, i, i - 1);
            }
        }
        // The loop does not stop at the first match, so with duplicate ids the last match becomes
        // selectedIndex.
        for (int i = 0; i < fragment.loveColumns.size(); i++) {
            if (fragment.loveColumns.get(i).getColumn_id().equals(selectedId)) {
                fragment.selectedIndex = i;
            }
        }
        // The adapter is told about the move only after the list has been changed, so the rows it
        // redraws already show the new order.
        fragment.leftMenuAdapter.notifyItemMoved(from, to);
        fragment.menusDirty = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
