/*
 * Binds Column items to recycler rows through SimpleRecyclerViewAdapter: the base calls convert
 * for each row, and convert hands the cast item to bindColumn. Each row shows the column name, a
 * delete button and a logo, with the text colour picked from two inputs: whether the column is
 * selected and whether the adapter is in white theme. Edit mode and theme are adapter-wide flags
 * set by callers. A setter only stores its flag, so rows already on screen keep their look until
 * they are bound again.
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
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.utils.ImageLoader;
import com.zhy.changeskin.utils.PrefUtils;

import java.util.List;

public class ColumnAdapter2 extends SimpleRecyclerViewAdapter {

    protected List<Column> columns;
    protected Context context;
    private int selectedPosition = 0;
    /**
     * Protected so subclasses can read it directly; bindColumn reads it through isEditMode().
     */
    protected boolean editMode = false;
    private boolean whiteTheme = false;

    private PrefUtils skinManager;

    public ColumnAdapter2(Context context, int item, List columns) {
        super(context, item, columns);
        this.columns = columns;
        this.context = context;
        skinManager = new PrefUtils(this.context);
        // The theme flag is whether skinManager.getSuffix() equals "white". It is read once here, and
        // later changes reach this adapter only through setWhiteTheme.
        whiteTheme = skinManager.getSuffix().equals("white");
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // The list passed to the constructor must hold only Column objects, or this cast throws
        // ClassCastException.
        bindColumn(viewHolder, (Column) item, position);
    }

    protected void bindColumn(BaseRecyclerViewHolder viewHolder,
                              Column column, int position) {
        RelativeLayout menuLayout =
                (RelativeLayout) viewHolder.getView(R.id.menu);

        ImageView logo =
                (ImageView) viewHolder.getView(R.id.left_menu_item_logo_iv);
        ImageView delete =
                (ImageView) viewHolder.getView(R.id.delete_btn);
        TextView name =
                (TextView) viewHolder.getView(R.id.left_menu_item_name_tv);
        name.setText(column.getColumn_name());

        // Columns whose isAll() is true never show the delete button, even in edit mode.
        if (isEditMode() && !column.isAll()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Four cases pick the logo URL and text colour: a selected column in white theme gets
        // getLogo4() and the selected-white colour, while an unselected one in the default theme
        // gets getLogo2() and white text.
        if (!column.isSelected()) {
            if (whiteTheme) {
                ImageLoader.loadImage(column.getLogo3(), logo);
                name.setTextColor(context.getResources().getColor(R.color.skin_left_column_txt_color_unselected_white));
            } else {
                ImageLoader.loadImage(column.getLogo2(), logo);
                name.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            if (whiteTheme) {
                ImageLoader.loadImage(column.getLogo4(), logo);
                name.setTextColor(context.getResources().getColor(R.color.skin_left_column_txt_color_selected_white));
            } else {
                ImageLoader.loadImage(column.getLogo1(), logo);
                name.setTextColor(context.getResources().getColor(R.color.common_blue));
            }
        }
    }

    public boolean isWhiteTheme() {
        return whiteTheme;
    }

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
    }

    public boolean isEditMode() {
        return editMode;
    }

}
