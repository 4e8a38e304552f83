/*
 * Binds column entries into a recycler list. Each row shows the column name, a title and brief
 * split from the recommend text, the recommend image, and an add or added status icon whose added
 * artwork follows the skin. Each status icon gets a click handler carrying its row position, which
 * is forwarded to the listener set through setColumnClickListener. The skin choice is read once in
 * the three-argument constructor, so a later skin change needs a new adapter before it shows.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

/**
 * 添加栏目
 */
public class ColumnAdapter extends SimpleRecyclerViewAdapter {

    private Context context;
    private List<Column> columns;
    /**
     * True only when the skin preference suffix is exactly "white"; it picks the white variant of
     * the added icon.
     */
    private boolean whiteSkin = false;
    private com.zhy.changeskin.utils.PrefUtils skinManager;
    private ColumnClickListener columnClickListener;

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int i) {
        bindItem(holder, (Column) o, i);
    }

    public ColumnAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Only this constructor stores the list and context and reads the skin suffix; after the
     * two-argument constructor whiteSkin stays false.
     */
    public ColumnAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.columns = data;
        this.context = context;

        skinManager = new com.zhy.changeskin.utils.PrefUtils(context);
        whiteSkin = skinManager.getSuffix().equals("white");
    }

    protected void bindItem(BaseRecyclerViewHolder holder, Column item, int position) {

        ImageView statusIv = (ImageView) holder.getView(R.id.menu_status);
        ImageView picIv = (ImageView) holder.getView(R.id.menu_poster);

        holder.setText(R.id.menu_name, item.getColumn_name());
        // Text before the first space becomes the title and the next piece becomes the brief; for
        // example, "A B C" shows A and B. With no space, the brief is left empty.
        String[] content = item.getRecommendText().split(" ");
        holder.setText(R.id.menu_title, content[0]);
        if (content.length > 1) {
            holder.setText(R.id.menu_brief, content[1]);
        } else {
            holder.setText(R.id.menu_brief, "");
        }
        ImageLoader.displayImage(item.getRecommendImg(), picIv);

        if(item.isLove()){
            if (whiteSkin) {
                statusIv.setImageResource(R.drawable.btn_added_bg_white);
            } else {
                statusIv.setImageResource(R.drawable.btn_added_bg);
            }
        }else {
                // The not-added icon uses one drawable for both skins.
                statusIv.setImageResource(R.drawable.btn_add_bg);
        }

        // A new handler is attached on every bind, so a recycled view reports the position of the
        // row last bound to it.
        statusIv.setOnClickListener(new ColumnItemClickListener(position));
    }

    public void setColumnClickListener(ColumnClickListener listener) {
        this.columnClickListener = listener;
    }

    private class ColumnItemClickListener implements View.OnClickListener {

        private int position;

        public ColumnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (columnClickListener != null) {
                columnClickListener.onColumnClick(position);
            }
        }
    }

    public interface ColumnClickListener {
        void onColumnClick(int position);
    }
}
