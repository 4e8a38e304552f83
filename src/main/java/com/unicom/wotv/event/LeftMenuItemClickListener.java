/*
 * Click listener whose onClick does nothing for any view.
 */
package com.unicom.wotv.event;

import android.view.View;

public class LeftMenuItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
