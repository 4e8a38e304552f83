/*
 * Shows search results in the play-record row layout. Each row gets the result's image and name,
 * and the layout's tips text view is hidden on every bind.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.SearchResultItem;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

/**
 * Search result list adapter
 */

public class SearchResultAdapter extends CommonAdapter<SearchResultItem> {


    public SearchResultAdapter(Context mContext, List<SearchResultItem> mDatas) {
        super(mContext, mDatas, R.layout.list_item_play_record);
    }

    @Override
    public void convert(BaseListViewHolder holder, SearchResultItem searchResultItem, int position) {
        ImageView introIv = (ImageView) holder.getConvertView().findViewById(R.id.play_record_intro_iv);

        // Cleared before loading so a recycled row keeps no earlier image when the result's URL is
        // null or empty.
        introIv.setImageBitmap(null);

        if (!TextUtils.isEmpty(searchResultItem.getImgUrl())) {
            ImageUtils.loadImageView(searchResultItem.getImgUrl(),introIv);
        }

        // The name is passed as is, with no empty check, unlike the image URL.
        holder.setText(R.id.play_record_intro_name_tv, searchResultItem.getName());
        holder.getConvertView().findViewById(R.id.play_record_intro_tips_tv).setVisibility(View.GONE);
    }

}
