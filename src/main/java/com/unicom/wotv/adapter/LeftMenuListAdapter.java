/*
 * Binds LeftMenuItem entries to rows that show an icon and a name, and reuses inflated rows
 * through a ViewHolder kept in the view tag. Every bind first draws the row unselected. The very
 * first bind of row 0 then switches it to the selected icon and blue text and clears isInit, so
 * only the initial screen shows that highlight. setCurPosition and getCurPosition just store a
 * value for callers; getView does not read it.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.LeftMenuItem;

import java.util.List;

/**
 * 左侧菜单列表adapter
 *
 */

public class LeftMenuListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeftMenuItem> mMenuDatas;
    /**
     * 当前所处的菜单位置
     */
    private int curPosition = 0;

    /**
     * True until row 0 has been bound once; after that getView never applies the selected look
     * again.
     */
    private boolean isInit = true;

    public LeftMenuListAdapter(Context mContext, List<LeftMenuItem> mMenuDatas) {
        this.mContext = mContext;
        this.mMenuDatas = mMenuDatas;
    }

    @Override
    public int getCount() {
        return mMenuDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_left_menu, null);
            viewHolder.menuLogo = (ImageView) convertView.findViewById(R.id.left_menu_item_logo_iv);
            viewHolder.menuName = (TextView) convertView.findViewById(R.id.left_menu_item_name_tv);
            // Captures the layout's original text colours once per inflated row, so each later
            // bind can restore them after the row was turned blue.
            viewHolder.defaultTextColor = viewHolder.menuName.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.menuLogo.setImageResource(mMenuDatas.get(position).getUnselectedLogo());
        viewHolder.menuName.setText(mMenuDatas.get(position).getMenuName());
        // Needed for recycled rows: without this reset, a reused view that was highlighted would
        // keep the blue colour.
        viewHolder.menuName.setTextColor(viewHolder.defaultTextColor);

        //第一次启动画面，第一项选中，设置改项为选中效果
        if (position == 0 && isInit) {
            viewHolder.menuLogo.setImageResource(mMenuDatas.get(position).getSelectedLogo());
            viewHolder.menuName.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            isInit = false;
        }

        return convertView;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public int getCurPosition() {
        return this.curPosition;
    }


    public class ViewHolder {

        public ImageView menuLogo; // 菜单左侧图标
        public TextView menuName; //菜单名称
        public ColorStateList defaultTextColor;

    }

}
