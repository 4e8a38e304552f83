/*
 * Base recycler adapter for rows that each hold a list of videos. Its own bindItem does nothing;
 * subclasses lay out the row and call bindVideo once per video slot. bindVideo fills one slot's
 * image, name, description and pay badge, falling back to error strings or a default image when
 * fields are empty, and wires the image to a click handler. Clicks look the video up in the
 * adapter's list by row and slot index and pass it to the ItemClickListener.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class VideoListAdapter extends SimpleRecyclerViewAdapter {

    protected Context context;
    protected List<TVVideoList> items;
    /**
     * Passed to each video when its pay status is read.
     */
    protected OrderRecordCache helper;
    protected ItemClickListener listener;
    /**
     * Twice the application's base view height; stays 0 after the two-argument constructor.
     */
    protected int itemHeight = 0;

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int i) {
        bindItem(holder, (TVVideoList) o, i);
    }

    public VideoListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Only this constructor keeps the context and list that bindVideo and the click handler read.
     */
    public VideoListAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.context = context;
        this.items = data;

        helper = new OrderRecordCache();

        int baseViewHeight = WOTVApplication.getInstance().getBaseViewHeight(context);

        // For example, a base height of 150 px gives rows 300 px tall.
        itemHeight = 2 * baseViewHeight;
    }

    protected void bindItem(BaseRecyclerViewHolder holder, TVVideoList item, int position) {

    }

    /**
     * Subclasses override this to pick the image per slot; bindVideo passes the slot index as pos.
     * Here every slot uses the screen URL.
     */
    protected String getImageUrl(int pos, TVVideo item) {
        return item.getScreenUrl();
    }

    protected void bindVideo(TVVideoList item, int pos, int idx, TextView name, TextView brief, ImageView logo,
            ImageView defaultLogo, ImageView status) {
        // Slots beyond the row's video count are left untouched, so their views keep whatever an
        // earlier bind set.
        if (idx < item.getVideos().size()) {

            String url = getImageUrl(idx, item.getVideos().get(idx));
            if (!TextUtils.isEmpty(url)) {
                defaultLogo.setVisibility(View.GONE);
                // If loading fails, the failure drawable is shown in the logo view.
                ImageLoader.displayImageWithFailureRes(url, logo,R.drawable.default_load_failure_71_100);
            } else {
                // Clearing the bitmap stops a recycled view from showing the previous video's
                // image.
                logo.setImageBitmap(null);
                defaultLogo.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(item.getVideos().get(idx).getVideoName())) {
                name.setText(item.getVideos().get(idx).getVideoName());
            } else {
                name.setText(context.getString(R.string.request_data_error));
            }

            if (!TextUtils.isEmpty(item.getVideos().get(idx).getDescription())) {
                brief.setText(item.getVideos().get(idx).getDescription());
            } else {
                brief.setText(context.getString(R.string.request_data_error_1));
            }

            // Layouts without a badge view pass null to skip this block.
            if (status != null) {

                if ("1".equals(item.getVideos().get(idx).getNeedStatus())) {
                    status.setVisibility(View.VISIBLE);
                    // 0 没有订购
                    if ("0".equals(item.getVideos().get(idx).getPayStatus(helper))) {
                        status.setImageResource(R.drawable.icon_pay_type_need);
                    } else {
                        status.setImageResource(R.drawable.icon_pay_type_has);
                    }
                } else {
                    status.setVisibility(View.GONE);
                }
            }

            // The handler stores indices rather than the video, so it reads the list as it is at
            // click time.
            logo.setOnClickListener(new VideoItemClickListener(pos, idx));
        }
    }

    private void recycleBitmap(ImageView iv) {
        if (iv != null) {
            BitmapDrawable d = (BitmapDrawable) iv.getDrawable();
            if (d != null) {
                Bitmap b = d.getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * 统一设置高度
     */
    protected void applyItemHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = this.itemHeight;
        view.setLayoutParams(params);
    }

    protected void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(TVVideo video, int pos);
    }

    public class VideoItemClickListener implements View.OnClickListener {
        int rowIndex;
        int videoIndex;

        VideoItemClickListener(int rowIndex, int videoIndex) {
            this.videoIndex = videoIndex;
            this.rowIndex = rowIndex;
        }

        @Override
        public void onClick(View v) {
            try {
                if (listener != null) {
                    // The slot index, not the row index, is passed as pos.
                    listener.onItemClick(items.get(rowIndex).getVideos().get(videoIndex), videoIndex);
                }
            } catch (Exception e) {
                // Lookup errors at click time are recorded instead of thrown, so such a click has
                // no effect.
                CrashHandler.getInstance().recordException(TAG, e);
            }
        }
    }
}
