/*
 * Ranking variant of ColumnAdapter. It runs the parent's binding for a Column, then also sets the
 * menu_name text to the column's name.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.bean.network.Column;

import java.util.List;

/**
 * 排行
 */
public class RankingColumnAdapter extends ColumnAdapter {
    public RankingColumnAdapter(Context context, int mLayoutId, List<Column> datas) {
        super(context, mLayoutId, datas);
    }

    public RankingColumnAdapter(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
        // Items must be Column, or the cast throws ClassCastException when the cell is bound.
        bindItem(holder, (Column) item, position);
    }

    @Override
    protected void bindItem(BaseRecyclerViewHolder holder, Column column, final int position) {
        // The parent binding runs first, so the text set below is applied after anything the
        // parent sets.
        super.bindItem(holder, column, position);
        ImageView rankingView = (ImageView) holder.getView(R.id.ranking);
        TextView columnNameView = (TextView) holder.getView(R.id.column_name);

        holder.setText(R.id.menu_name, column.getColumn_name());
    }
}
