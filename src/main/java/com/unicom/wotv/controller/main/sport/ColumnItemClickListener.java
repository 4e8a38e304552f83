/*
 * Plays the tapped subject of FamousColumnFragment by passing its column id and the first item of
 * its video list to playSubject.
 */
package com.unicom.wotv.controller.main.sport;

import android.view.View;
import android.widget.AdapterView;

import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.utils.Logger;

/**
 * A tap on a gallery item of FamousColumnFragment plays the first video of that subject.
 */
class ColumnItemClickListener implements AdapterView.OnItemClickListener {

    private final FamousColumnFragment fragment;

    ColumnItemClickListener(FamousColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position out of range, missing videos or an empty list throws here. The exception is
        // logged and nothing plays.
        try {
            SportSubject subject = fragment.sportSubjects.get(position);
            fragment.playSubject(subject.getColumnid(), subject.getVideos().getDatas().get(0));
        } catch (Exception e) {
            Logger.error(fragment.tag, e.toString());
        }
    }
}
