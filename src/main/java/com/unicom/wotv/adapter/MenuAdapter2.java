/*
 * Binds Menu items to recycler rows. Each row shows the menu name in menu_name, and its logo URL
 * is loaded into menu_logo through ImageLoader.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.Menu;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class MenuAdapter2 extends SimpleRecyclerViewAdapter {

    public MenuAdapter2(Context context, int item) {
        super(context, item);
    }


    public MenuAdapter2(Context context, int item, List items) {
        super(context, item, items);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // Items must be Menu objects, or this cast throws ClassCastException.
        bindMenu(viewHolder, (Menu) item, position);
    }


    protected void bindMenu(BaseRecyclerViewHolder viewHolder, Menu menu, int position) {
        TextView mMenuName = (TextView) viewHolder.getView(R.id.menu_name);
        mMenuName.setText(menu.getMenu_name());
        String logoUrl = menu.getMenuLogo();
        // With an empty or null logo URL the logo view is cleared.
        ImageView mMenuLogo = (ImageView) viewHolder.getView(R.id.menu_logo);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.loadImage(logoUrl, mMenuLogo);
        } else {
            // Without this, a recycled row would keep the logo of the menu it showed before.
            mMenuLogo.setImageDrawable(null);
        }
    }

}
