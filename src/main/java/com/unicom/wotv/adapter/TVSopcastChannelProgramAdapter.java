/*
 * Shows one channel's program schedule, one row per TVChannelProgramItem with start time, event
 * name and end time. Position 0 is treated as the current program: it is drawn in blue with the
 * gap view visible, and each time that row is bound the optional OnCurProgramPlayListener is
 * called with index 0. Every other row is drawn white with the gap hidden. The listener can be set
 * at any time; binds that happen before it is set simply skip the callback.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.network.TVChannelProgramItem;

import java.util.List;

public class TVSopcastChannelProgramAdapter extends BaseAdapter {

    private Context mContext;
    private List<TVChannelProgramItem> mChannelProgramInfos;

    public TVSopcastChannelProgramAdapter(Context context, List<TVChannelProgramItem> mChannelProgramInfos) {
        mContext = context;
        this.mChannelProgramInfos = mChannelProgramInfos;
    }

    @Override
    public int getCount() {
        return mChannelProgramInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mChannelProgramInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not survive reordering of the schedule.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the list view gives the row its default layout params.
            view = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_channel_program_item, null);
            viewHolder.programStartTimeTv = view.findViewById(R.id.local_tv_channel_program_item_start_time);
            viewHolder.programNameTv = view.findViewById(R.id.local_tv_channel_program_item_program_name);
            viewHolder.programEndTimeTv = view.findViewById(R.id.local_tv_channel_program_item_end_time);
            viewHolder.gapView = view.findViewById(R.id.local_tv_channel_program_item_gap);
            view.setTag(viewHolder);

        } else {
            // A recycled row already holds its four child views in the tag, so no lookups are
            // repeated.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.programStartTimeTv.setText(mChannelProgramInfos.get(i).getStartTime());
        viewHolder.programNameTv.setText(mChannelProgramInfos.get(i).getEventName());
        viewHolder.programEndTimeTv.setText(mChannelProgramInfos.get(i).getEndTime());

        // Both branches set all three colors and the gap visibility, because a recycled view may
        // last have been bound as the other kind of row.
        if(i == 0){
            viewHolder.programNameTv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            viewHolder.programStartTimeTv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            viewHolder.programEndTimeTv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            viewHolder.gapView.setVisibility(View.VISIBLE);
            // The first item is the current program; notify the listener
            if(onCurProgramPlayListener != null){
                onCurProgramPlayListener.onPlay(i);
            }

        }else{
            viewHolder.programNameTv.setTextColor(mContext.getResources().getColor(R.color.common_white));
            viewHolder.programStartTimeTv.setTextColor(mContext.getResources().getColor(R.color.common_white));
            viewHolder.programEndTimeTv.setTextColor(mContext.getResources().getColor(R.color.common_white));
            viewHolder.gapView.setVisibility(View.GONE);

        }

        return view;

    }

    /**
     * Passing null turns the callback off, since getView checks for null before calling it.
     */
    public void setOnCurProgramPlayListener(OnCurProgramPlayListener onCurProgramPlayListener){
        this.onCurProgramPlayListener = onCurProgramPlayListener;
    }

    /**
     * Callback for the highlighted first row; the shown code only ever passes index 0.
     */
    public interface OnCurProgramPlayListener{
        public void onPlay(int index);
    }

    /**
     * Stays null until setOnCurProgramPlayListener is called.
     */
    private OnCurProgramPlayListener onCurProgramPlayListener;

    private static class ViewHolder{
        TextView programStartTimeTv;
        TextView programNameTv;
        TextView programEndTimeTv;
        View gapView;

    }
}
