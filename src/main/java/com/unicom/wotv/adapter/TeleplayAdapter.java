package com.unicom.wotv.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of series (TVTeleplayList rows or a subclass) laid out as by TeleplayPageAdapter. A tile tap
 * with a cid is reported as (row, tile index) to the TeleplayItemListener.
 */
public class TeleplayAdapter extends TeleplayPageAdapter {

    public interface TeleplayItemListener extends OnItemClickListener {
    }

    public TeleplayAdapter(Context context, List teleplays) {
        super(context, teleplays);
    }

    public void setItemListener(TeleplayItemListener listener) {
        setListener(listener);
    }
}
