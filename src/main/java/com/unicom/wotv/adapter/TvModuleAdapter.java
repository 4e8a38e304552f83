/*
 * Shows TV module entries in a recycler list and forwards row clicks to a single registered module
 * listener. The base adapter calls convert, which casts each element to LeftTvModuleItem and
 * passes it to bindItem. That method sets the logo from a drawable resource id and the name. It
 * also attaches a click listener holding that row's item.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.LeftTvModuleItem;

import java.util.List;

/**
 * 左侧电视模块列表适配器
 */
public class TvModuleAdapter extends SimpleRecyclerViewAdapter {
    private OnModuleClickListener mModuleClickListener;
    
    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int position) {
        bindItem(holder, (LeftTvModuleItem) o, position);
    }


    public TvModuleAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public TvModuleAdapter(Context context, int layoutId, List listVal) {
        super(context, layoutId, listVal);
    }
    
    protected void bindItem(BaseRecyclerViewHolder viewHolder, LeftTvModuleItem item, int position) {
        View moduleItem = viewHolder.getView(R.id.tv_module_item);
        ImageView moduleLogo = (ImageView) viewHolder.getView(R.id.tv_module_logo);
        TextView moduleName = (TextView) viewHolder.getView(R.id.tv_module_name);
        // The logo is a drawable resource id, set directly rather than loaded from a URL.
        moduleLogo.setImageResource(item.getTvModuleLogoId());
        moduleName.setText(item.getTvModuleName());
        // A new listener per bind makes a click report the item currently bound to that row.
        moduleItem.setOnClickListener(new ModuleItemClickListener(item));
    }
    
    private class ModuleItemClickListener implements View.OnClickListener {
        private LeftTvModuleItem mItem;
        
        public ModuleItemClickListener(LeftTvModuleItem item) {
            mItem = item;
        }
        
        @Override
        public void onClick(View v) {
            // Clicks that happen before a module listener is registered are ignored.
            if (mModuleClickListener!= null) {
                mModuleClickListener.onModuleClick(mItem);
            }
        }
        
    }

    /**
     * Can be set before or after rows are bound, because the click handler reads this field at
     * click time.
     */
    public void setModuleClickListener(OnModuleClickListener mModuleClickListener) {
        this.mModuleClickListener = mModuleClickListener;
    }

    public interface OnModuleClickListener {
        public void onModuleClick(LeftTvModuleItem item);
    }
    
}
