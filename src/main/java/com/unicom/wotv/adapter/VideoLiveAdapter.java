/*
 * Lists live sources by name and colors the row whose link equals curPlayLink blue, and every
 * other row white. Callers set the current link with setCurPlayLink.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.MultiSource;

import java.util.List;

public class VideoLiveAdapter extends CommonAdapter<MultiSource> {
    private Context mContext;
    /**
     * Compared by equals with each source's link; more than one row is blue if several sources
     * share that link.
     */
    private String curPlayLink;

    public VideoLiveAdapter(Context context, List<MultiSource> datas) {
        super(context, datas, R.layout.list_item_video_player_live);
        mContext = context;
    }

    @Override
    public void convert(BaseListViewHolder holder, MultiSource source, int position) {
        holder.setText(R.id.video_player_live_name_tv, source.getSourceName());

        // While no current link is set, every row is shown in white.
        if (curPlayLink != null && curPlayLink.equals(source.getSourceLink())) {
            holder.setTextColor(R.id.video_player_live_name_tv, mContext.getResources().getColor(R.color.common_blue));
        } else {
            holder.setTextColor(R.id.video_player_live_name_tv, mContext.getResources().getColor(R.color.common_white));

        }
    }

    public String getCurPlayLink() {
        return curPlayLink;
    }

    /**
     * Only stores the value; rows change color on their next bind, not at once.
     */
    public void setCurPlayLink(String curPlayLink) {
        this.curPlayLink = curPlayLink;
    }
}
