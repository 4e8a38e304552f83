/*
 * RecyclerView adapter for stored PlayVideoRecord entries. It fills in title and brief, sizes the
 * poster frame from a per-item width and a 16:9 ratio, and loads the poster or a fallback image.
 * Clicks and long clicks on the poster frame are forwarded, with the record bound to that cell, to
 * optional listeners that the host sets through the setters.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

public class PlayVideoRecordAdapter extends SimpleRecyclerViewAdapter {

    /**
     * Stays 0 with the two-argument constructor, because only the three-argument constructor
     * computes it; setItemWidth can supply it instead.
     */
    private int itemWidth = 0;
    private boolean editMode = false;
    private Context context;
    private OnRecordLongClickListener longClickListener;
    private OnRecordClickListener clickListener;

    public PlayVideoRecordAdapter(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    public PlayVideoRecordAdapter(Context context, int mLayoutId, List datas) {
        super(context, mLayoutId, datas);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int imgSpace = DimenUtils.dp2px(context, 32.0F);
        // Fits three items across after 32dp of spacing. For example, a 1080px screen at 3x
        // density gives 32dp = 96px, and (1080 - 96) / 3 = 328px, with integer division dropping
        // any remainder.
        itemWidth = (screenWidth - imgSpace) / 3;
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
        bindItem(holder, (PlayVideoRecord) item, position);
    }

    /**
     * 更新数据 -> 将数据对应到视图
     * @param holder
     * @param record_item
     * @param position
     */
    protected void bindItem(BaseRecyclerViewHolder holder, PlayVideoRecord record_item, int position) {
        holder.setText(R.id.title, record_item.getVideoName());
        holder.setText(R.id.brief, record_item.getVideoDes());

        RelativeLayout imgLayout = (RelativeLayout) holder.getView(R.id.video_img_layout);
        ImageView image = (ImageView) holder.getView(R.id.video_img);
        // Passes itemWidth and the 16:9 ratio to size the poster frame before the image loads.
        ViewSizeUtils.setViewWidthByRatio(imgLayout, itemWidth, 16, 9);

        if(TextUtils.isEmpty(record_item.getVideoPoster())) {
            image.setImageResource(R.drawable.default_load_failure_4_3);
        } else {
            ImageLoader.loadImage(record_item.getVideoPoster(), image, R.drawable.default_load_failure_4_3);
        }

        // New handlers are built on every bind, so a recycled view reports the record currently
        // bound to it rather than an earlier one.
        imgLayout.setOnLongClickListener(new ItemLongClickHandler(record_item));
        imgLayout.setOnClickListener(new ItemClickHandler(record_item));

    }

    public OnRecordLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(OnRecordLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public boolean getEditMode(){
        return editMode;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public OnRecordClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the record whose poster was long-pressed.
     */
    public interface OnRecordLongClickListener{

        void onRecordLongClick(PlayVideoRecord play_item);

    }

    /**
     * Receives the record whose poster was tapped.
     */
    public interface OnRecordClickListener{

        void onRecordClick(PlayVideoRecord play_item);

    }

    private class ItemLongClickHandler implements View.OnLongClickListener {

        private PlayVideoRecord record;
        public ItemLongClickHandler(PlayVideoRecord record) {
            this.record = record;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press even when no listener is set, so a normal
            // click does not also fire.
            if(longClickListener != null){
                longClickListener.onRecordLongClick(record);
            }
            return true;
        }
    }

    private class ItemClickHandler implements View.OnClickListener {

        private PlayVideoRecord record;

        public ItemClickHandler(PlayVideoRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            // Both listeners are optional; with none set, a tap does nothing.
            if(clickListener != null){
                clickListener.onRecordClick(record);
            }
        }
    }

}
