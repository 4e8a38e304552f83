/*
 * Binds each SportSubject to a row of SportSubjectFragment's subject list. On each bind it sets
 * the subject name and makes sure the fragment's subjectHeight is computed. It then gives the
 * row's grid a new adapter over that subject's videos and attaches click listeners built with the
 * row position. Any exception while binding is logged and leaves the row partly filled.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.Logger;
import com.unicom.wotv.view.CustomGridView;

import java.util.List;

/**
 * Subject rows of SportSubjectFragment: the name, a grid of its videos and the "more" and "other"
 * buttons.
 */
class SubjectAdapter extends SimpleRecyclerViewAdapter<SportSubject> {

    private final SportSubjectFragment fragment;

    SubjectAdapter(SportSubjectFragment fragment, Context context, int layoutId, List<SportSubject> subjects) {
        super(context, layoutId, subjects);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, SportSubject subject, int position) {
        try {
            holder.setText(R.id.subject_name_friend_tv, subject.getSubjectName());
            // subjectHeight is computed once, on the first row bound while it is 0, and is then
            // shared by every grid item.
            if (fragment.subjectHeight == 0) {
                fragment.updateSubjectHeight();
            }
            CustomGridView gridView = holder.getView(R.id.subject_gridview);
            // A new grid adapter is built on each bind, so a row rebound after notifyItemChanged
            // shows its video list as it is now.
            gridView.setAdapter(new CommonAdapter<SportSubjectItem>(fragment.getActivity(), subject.getVideos().getDatas(), R.layout.sport_subject__item) {
                @Override
                public void convert(BaseListViewHolder itemHolder, SportSubjectItem item, int itemPosition) {
                    itemHolder.setText(R.id.title, item.getTitle());
                    itemHolder.setText(R.id.brief, item.getBrief());
                    View imageLayout = itemHolder.getView(R.id.video_img_layout);
                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                    // Each picture area gets the shared height, so grid items line up whatever the
                    // size of their pictures.
                    params.height = fragment.subjectHeight;
                    imageLayout.setLayoutParams(params);
                    ImageLoader.display(item.getImgUrl(), (ImageView) itemHolder.getView(R.id.video_img), R.drawable.default_load_failure_4_3);
                    ImageView payStatus = itemHolder.getView(R.id.pay_status);
                    // The mark shows only for needStatus "1". Then payStatus "0" shows the
                    // need-to-pay icon and any other value shows the paid icon.
                    if ("1".equals(item.getNeedStatus())) {
                        payStatus.setVisibility(View.VISIBLE);
                        payStatus.setImageResource("0".equals(item.getPayStatus()) ? R.drawable.icon_pay_type_need : R.drawable.icon_pay_type_has);
                    } else {
                        payStatus.setVisibility(View.GONE);
                    }
                }
            });
            // The listeners get the row position as it was at bind time. If rows move, the row
            // must be rebound before its listeners see the new position.
            gridView.setOnItemClickListener(fragment.new ItemClickListener(position));
            // The more and load_other buttons each get their own ButtonClickListener with the same
            // position.
            holder.getView(R.id.more).setOnClickListener(fragment.new ButtonClickListener(position));
            holder.getView(R.id.load_other).setOnClickListener(fragment.new ButtonClickListener(position));
        } catch (Exception e) {
            Logger.e(fragment.TAG, e.toString());
        }
    }
}
