/*
 * Builds each row in code instead of inflating a layout: a horizontal LinearLayout whose cells
 * share the width equally, each a vertical LinearLayout holding a picture over a one-line name.
 * getView reuses a recycled row, trims or pads its cells to the group's video count, then rebinds
 * every cell and its click handler. The listener is read only when a tap happens, so it can be set
 * after rows are drawn.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

/**
 * One row per video group (TVVideoList rows or a subclass), its videos side by side as a picture
 * with the name under it. A tap on a video is reported as (row, video index) to the item listener.
 */
public class TheatreAdapter extends BaseAdapter {

    public interface TheatreItemListener {
        void onItemClick(int index, int childIndex);
    }

    protected Context context;
    /**
     * Kept by reference and read on every getCount and getView, so changes to it show after
     * notifyDataSetChanged.
     */
    protected List<? extends TVVideoList> groups;
    private TheatreItemListener itemListener;

    public TheatreAdapter(Context context, List<? extends TVVideoList> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setItemListener(TheatreItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        List<TVVideo> videos = groups.get(position).getVideos();
        // Rows come only from this method, so the casts below can rely on the cell structure that
        // createCell builds.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DimenUtils.dp2px(context, 4);
        row.setPadding(padding, padding, padding, padding);
        // Cells are removed and added only at the end, so the existing cells stay in place. For
        // example, a recycled row with 4 cells bound to 3 videos drops its last cell, and one
        // bound to 5 videos gets one weighted cell added.
        while (row.getChildCount() > videos.size()) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        while (row.getChildCount() < videos.size()) {
            // Width 0 with weight 1 splits the row equally: 3 videos each get a third of the width
            // inside the padding.
            row.addView(createCell(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = 0; i < videos.size(); i++) {
            // Copied to a final local so each handler captures its own index; position is captured
            // the same way as a final parameter.
            final int childIndex = i;
            LinearLayout cell = (LinearLayout) row.getChildAt(i);
            ImageView picture = (ImageView) cell.getChildAt(0);
            TextView name = (TextView) cell.getChildAt(1);
            TVVideo video = videos.get(i);
            // Cleared first so a reused cell never keeps the previous video's picture, even when
            // this video has no URL.
            picture.setImageBitmap(null);
            if (!TextUtils.isEmpty(video.getScreenUrl())) {
                ImageLoader.loadImage(video.getScreenUrl(), picture);
            }
            name.setText(video.getVideoName());
            // A new handler replaces the one from the cell's previous binding, so a tap reports
            // the current row and index.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap is dropped.
                    if (itemListener != null) {
                        itemListener.onItemClick(position, childIndex);
                    }
                }
            });
        }
        return row;
    }

    private View createCell() {
        int padding = DimenUtils.dp2px(context, 4);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(padding, 0, padding, 0);
        // The picture must be child 0 and the name child 1, because getView reads them back by
        // index.
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(context, 120)));
        TextView name = new TextView(context);
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
