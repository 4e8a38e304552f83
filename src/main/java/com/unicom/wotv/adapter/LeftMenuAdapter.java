/*
 * Binds left-menu entries into a recycler list and turns row clicks into either delete or
 * selection callbacks, depending on an edit-mode flag. The base adapter calls convert for each
 * row, which casts the element and forwards it to bindMenuItem. That method sets the name and
 * shows the delete icon only in edit mode. It picks the selected or unselected image and text
 * colour, and attaches a click listener holding the item and its position. Outside edit mode a
 * click reports the previous and the new item, then records the new one as last selected.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class LeftMenuAdapter extends SimpleRecyclerViewAdapter {
    protected List<LeftMenuItem> mItems;
    protected Context mContext;
    private OnItemSelectedListener mItemSelectedListener;
    private OnItemDeleteListener mItemDeleteListener;
    /**
     * Last item clicked outside edit mode; null until the first such click and left unchanged by
     * edit-mode clicks.
     */
    private LeftMenuItem mLastSelectedItem;
    
    protected boolean mEditMode = false;
    /**
     * Only changes the flag; rows already bound keep their delete icon and colours until the
     * adapter binds them again.
     */
    public void setEditMode(boolean edit) {
        this.mEditMode = edit;
    }
    public boolean isEditMode() {
        return mEditMode;
    }
    
    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object menuItem, int position) {
        bindMenuItem(holder, (LeftMenuItem) menuItem, position);
    }
    
    public LeftMenuAdapter(Context context, int layoutId, List listVal) {
        super(context, layoutId, listVal);
        // Same list object given to the base constructor, kept so the click handler can read
        // element 0 as a fallback.
        this.mItems = listVal;
        this.mContext = context;
    }
    
    protected void bindMenuItem(BaseRecyclerViewHolder viewHolder, LeftMenuItem item, int position) {
        RelativeLayout layout = (RelativeLayout) viewHolder.getView(R.id.menu);
        ImageView leftImageview = (ImageView) viewHolder.getView(R.id.left_menu_item_logo_iv);
        ImageView deleteImageview = (ImageView) viewHolder.getView(R.id.delete_btn);
        TextView itemTv = (TextView) viewHolder.getView(R.id.left_menu_item_name_tv);
        itemTv.setText(item.getTypeName());
        // The "all" entry never gets a delete icon, even in edit mode.
        if (!isEditMode() || item.isAll()) {
            deleteImageview.setVisibility(View.GONE);
        } else {
            deleteImageview.setVisibility(View.VISIBLE);
        }
        
        if(!item.isSelected()){
        	ImageLoader.loadImage(item.getUnselectedUrl(), leftImageview);
        	itemTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
        	ImageLoader.loadImage(item.getSelectedUrl(), leftImageview);
        	itemTv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        }
        
        
        // A fresh listener per bind captures the item and the position as they were at bind time.
        layout.setOnClickListener(new MenuItemClickListener(item, position));
    }
    
    private class MenuItemClickListener implements View.OnClickListener {
        private LeftMenuItem mItem;
        private int mPosition;

        public MenuItemClickListener(LeftMenuItem item, int position) {
            mItem = item;
            mPosition = position;
        }
        
        @Override
        public void onClick(View v) {
            // In edit mode a click means delete, and the last-selected record is not touched.
            if (isEditMode()) {
                if (mItemDeleteListener != null) {
                    mItemDeleteListener.onItemDelete(mItem);
                }
            } else {
                if (mItemSelectedListener != null) {
                    // On the first selection no item has been clicked yet, so element 0 of the
                    // list is reported as the old item.
                    if (mLastSelectedItem == null) {
                        mLastSelectedItem = mItems.get(0);
                    }
                    mItemSelectedListener.onItemSelected(mLastSelectedItem, mItem, mPosition);
                }
                // Updated even when no selection listener is set, so a listener registered later
                // still receives the correct old item.
                mLastSelectedItem = mItem;
            }
            
        }
        
    }
    
    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }
    
    public interface OnItemSelectedListener {
        public void onItemSelected(LeftMenuItem oldItem, LeftMenuItem newItem, int position);
    }
    
    public interface OnItemDeleteListener {
        public void onItemDelete(LeftMenuItem deleteItem);
    }
    
    public void setItemDeleteListener(OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

}
