/*
 * Binds each SportSubject of FamousColumnFragment to a gallery item, showing the title, brief and
 * picture of the first video in its list. getView lets the base adapter inflate and bind the item,
 * then overrides only its width from the fragment's itemWidth. convert fills the views.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.Logger;

import java.util.List;

/**
 * Gallery items of FamousColumnFragment: title, brief and picture of the first video of each
 * subject, three items to the gallery width.
 */
class FamousColumnAdapter extends CommonAdapter<SportSubject> {

    private final FamousColumnFragment fragment;

    FamousColumnAdapter(FamousColumnFragment fragment, Context context, List<SportSubject> subjects, int layoutId) {
        super(context, subjects, layoutId);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // The width is a third of itemWidth less 8 dp. With itemWidth 1080 and 8 dp as 24 px
            // this gives 360 - 24 = 336. Integer division drops the remainder, so itemWidth 1000
            // gives 333 before the margin.
            params.width = fragment.itemWidth / 3 - DensityUtils.dp2px(fragment.getActivity(), 8.0F);
            view.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void convert(BaseListViewHolder holder, SportSubject subject, int position) {
        // A subject with no videos, or an empty list, throws here. The error is logged and the
        // item is left partly bound.
        try {
            SportSubjectItem item = subject.getVideos().getDatas().get(0);
            holder.setText(R.id.title_text_of_column, item.getTitle());
            holder.setText(R.id.detail_text_of_column, item.getBrief());
            ImageLoader.displayImage(item.getImgUrl(), (ImageView) holder.getView(R.id.image_of_column));
        } catch (Exception e) {
            Logger.error(fragment.tag, e.toString());
        }
    }
}
