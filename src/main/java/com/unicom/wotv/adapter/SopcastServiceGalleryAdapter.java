/*
 * Supplies poster images to a Gallery, building one ImageView per position sized from the screen
 * height and loading the item's poster link when there is one.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

/**
 * Sopcast广播海报Gallery的图片适配器
 */
public class SopcastServiceGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SopcastServiceListItem> mItems;

    public SopcastServiceGalleryAdapter(Context context, List<SopcastServiceListItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is created on every call and convertView is not used, so no view is reused
        // between positions.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both sides start at three fifths of the screen height; for a height of 1080 that gives
        // 648, so the cell is 698 wide and 648 high after the extra 50 of width.
        int pictureWidth = (int) (ScreenUtils.getScreenHeight(mContext) * 3f / 5f);
        int pictureHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 3f / 5f);
        Gallery.LayoutParams params = new Gallery.LayoutParams(pictureWidth + 50, pictureHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleX(1.0f);
        // Vertical scale 0.8 draws the image at 80% of its height inside the same layout box,
        // while the horizontal scale stays 1.
        imageView.setScaleY(0.8f);
        // An empty or null poster link skips loading and leaves the view blank.
        if (!TextUtils.isEmpty(mItems.get(position).getPosterLink())) {
            ImageLoader.loadImage(mItems.get(position).getPosterLink(), imageView);
        }

        return imageView;
    }

}
