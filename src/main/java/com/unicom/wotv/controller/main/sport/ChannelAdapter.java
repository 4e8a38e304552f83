/*
 * Binds SportChannelData items into the sport channel gallery and sizes each item. getView lets
 * the base adapter inflate and bind the row, then forces the fragment's itemWidth and itemHeight
 * onto it. convert fills in the title, brief, screenshot and pay mark.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.Logger;

import java.util.List;

/**
 * Channel gallery of SportSubjectFragment: picture, title, brief and pay mark of each channel, half
 * the gallery wide at 16:9.
 */
class ChannelAdapter extends CommonAdapter<SportChannelData> {

    private final SportSubjectFragment fragment;

    ChannelAdapter(SportSubjectFragment fragment, Context context, List<SportChannelData> channels, int layoutId) {
        super(context, channels, layoutId);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The sizes are computed lazily, on the first row built while itemHeight is still 0.
        if (fragment.itemHeight == 0) {
            fragment.updateGallerySize();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the height is still 0, or the row has no layout params, the row keeps its inflated
        // size rather than collapsing to zero.
        if (params != null && fragment.itemHeight > 0) {
            params.width = fragment.itemWidth;
            params.height = fragment.itemHeight;
            view.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void convert(BaseListViewHolder holder, SportChannelData channel, int position) {
        try {
            holder.setText(R.id.title, channel.getTitle());
            holder.setText(R.id.brief, channel.getBrief());
            ImageLoader.display(channel.getScreenshotURL(), (ImageView) holder.getView(R.id.channel_img));
            ImageView payStatus = holder.getView(R.id.pay_status);
            // The mark shows only for needStatus "1". Then payStatus "0" picks the need-to-pay
            // icon and any other value picks the already-paid icon; any other needStatus hides the
            // mark.
            if ("1".equals(channel.getNeedStatus())) {
                payStatus.setVisibility(View.VISIBLE);
                payStatus.setImageResource("0".equals(channel.getPayStatus()) ? R.drawable.icon_pay_type_need : R.drawable.icon_pay_type_has);
            } else {
                payStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(fragment.TAG, e.toString());
        }
    }
}
