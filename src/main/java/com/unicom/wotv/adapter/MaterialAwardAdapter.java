/*
 * Shows MaterialAward items as images in recycler rows. convert casts each item, and bindAward
 * loads its URL into the material_award ImageView through ImageLoader.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.MaterialAward;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class MaterialAwardAdapter extends SimpleRecyclerViewAdapter {

    public MaterialAwardAdapter(Context context, int item) {
        super(context, item);
    }


    public MaterialAwardAdapter(Context context, int item, List items) {
        super(context, item, items);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // Items must be MaterialAward objects, or this cast throws ClassCastException.
        bindAward(viewHolder, (MaterialAward) item, position);
    }

    protected void bindAward(BaseRecyclerViewHolder viewHolder, MaterialAward award, int position) {
        ImageView iv = (ImageView) viewHolder.getView(R.id.material_award);
        // The URL goes to ImageLoader without an empty check, so ImageLoader decides what an empty
        // or null URL shows.
        ImageLoader.loadImage(award.getUrl(), iv);
    }

}
