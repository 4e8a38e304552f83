/*
 * Binds a list of strings into recycler rows by writing each string into the row's TextView with
 * id tag.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;

import java.util.List;

public class TagAdapter extends SimpleRecyclerViewAdapter<String> {

    public TagAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public TagAdapter(Context context, int layoutRes, List<String> items) {
        super(context, layoutRes, items);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, String item, int position) {
        bindTag(viewHolder, item, position);
    }

    /**
     * Protected so a subclass can change how a tag is drawn while convert keeps forwarding to it;
     * the layoutRes given to the constructor must contain a TextView with id tag.
     */
    protected void bindTag(BaseRecyclerViewHolder viewHolder, String item, int position) {
        ((TextView) viewHolder.getView(R.id.tag)).setText(item);
    }
}
