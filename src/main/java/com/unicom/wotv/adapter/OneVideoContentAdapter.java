/*
 * Binds each OneVideoContent into a recycled poster cell. convert casts the item and hands it to
 * bindVideoContent. That method sizes the poster area, resets the cell, then fills in the title,
 * the poster and the pay badge in that order. The poster URL is read only through getPosterUrl, so
 * a subclass can bind a different image field without copying the binding steps.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

/**
 * 功能描述 点播影片列表ADAPTER
 */
public class OneVideoContentAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // The cast means the adapter's list must hold only OneVideoContent objects; any other
        // element type throws ClassCastException here.
        bindVideoContent(viewHolder, (OneVideoContent) item, position);
    }

    public OneVideoContentAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public OneVideoContentAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    protected void bindVideoContent(BaseRecyclerViewHolder viewHolder, OneVideoContent videoContent,
            int position) {
        View layout = viewHolder.getView(R.id.poster_layout);
        // The poster container is sized on every bind from the value 300 and a 16:9 ratio, so
        // every recycled cell gets the same poster size whatever it showed before.
        ViewSizeUtils.setViewHeightByRatio(layout, 300, 16, 9);
        // 更多文本
        TextView appendTextView = viewHolder.getView(R.id.append_text);
        // film_item图片
        ImageView filmImageView = viewHolder.getImageView(R.id.image_recycler_film_item);
        // 影片name
        TextView textView = viewHolder.getTextView(R.id.image_recycler_film_item_name);
        //默认更多文本隐藏
        appendTextView.setVisibility(View.GONE);
        // The name is set with no emptiness check, so a null or empty name leaves the title blank.
        // The append text is hidden first on every bind because the holder may be reused from
        // another item.
        textView.setText(videoContent.getName());
        //默认图片填充
        filmImageView.setImageBitmap(null);
        // The bitmap is cleared before this check so a reused cell never briefly shows the
        // previous poster. A null or empty URL skips the network load and shows the bundled
        // failure drawable instead.
        if (!TextUtils.isEmpty(getPosterUrl(videoContent))) {
            ImageLoader.loadImage(getPosterUrl(videoContent), filmImageView);
        } else {
            filmImageView.setImageResource(R.drawable.default_load_failure_71_100_white);
        }
        // The badge appears only when needStatus is exactly "1"; null or any other value hides it.
        // Inside, only payStatus "0" picks the need icon, and every other value, null included,
        // picks the has icon.
        if ("1".equals(videoContent.getNeedStatus())) {//为加密  显示收费标志
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("0".equals(videoContent.getPayStatus())) { //收费标志
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,
                        R.drawable.icon_pay_type_need);
            } else { //免费
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,
                        R.drawable.icon_pay_type_has);
            }
        } else {
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }
    }

    /**
     * Override point for the image source; bindVideoContent calls it for both the emptiness check
     * and the load.
     */
    protected String getPosterUrl(OneVideoContent content) {
        return content.getPicture();
    }
}
