/*
 * Supplies poster images for a Gallery, one per SopcastServiceListItem. Each getView call ignores
 * convertView and builds a fresh ImageView sized from the screen height, so no view is recycled
 * and no holder is kept.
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
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

public class TVSopcastChannelGalleryAdapter extends BaseAdapter {

    private Context mContext;
    private List<SopcastServiceListItem> mChannelInfos;

    public TVSopcastChannelGalleryAdapter(Context context, List<SopcastServiceListItem> mChannelInfos) {
        mContext = context;
        this.mChannelInfos = mChannelInfos;
    }

    @Override
    public int getCount() {
        return mChannelInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mChannelInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Poster size derived from the screen height
        imageView.setLayoutParams(new Gallery.LayoutParams(
                (int) (ScreenUtils.getScreenHeight(mContext) * 3.0f / 5) + 50,
                (int) (ScreenUtils.getScreenHeight(mContext) * 3.0f / 5)));

        // For a screen height of 1080 the params above give a cell 648 tall and 698 wide (648 +
        // 50); scaleY of 0.8 then draws it about 518 tall without changing the size used for
        // layout.
        imageView.setScaleX(1.0f);
        imageView.setScaleY(0.8f);

        // A null or empty poster link leaves the view blank; since every view is new, there is no
        // stale image to clear.
        if (!TextUtils.isEmpty(mChannelInfos.get(position).getPosterLink())) {
            ImageUtils.loadImageView(mChannelInfos.get(position).getPosterLink(), imageView);
        }
        return imageView;

    }
}
