package com.unicom.wotv.controller.main.sport;

import android.view.View;
import android.widget.AdapterView;

/**
 * The first and last gallery items of FamousColumnFragment are loop copies: selecting one jumps
 * to the real item it copies.
 */
class ColumnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final FamousColumnFragment fragment;

    ColumnItemSelectedListener(FamousColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int size = fragment.sportSubjects.size();
        if (size > 2 && position == size - 1) {
            fragment.columnGallery.setSelection(1);
        } else if (size > 2 && position == 0) {
            fragment.columnGallery.setSelection(size - 2);
        }
        fragment.currentIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
