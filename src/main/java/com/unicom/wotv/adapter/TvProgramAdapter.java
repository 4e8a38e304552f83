/*
 * Lists a channel's programme schedule, one row per item with start time, programme name and end
 * time, using a ViewHolder kept in the row's tag. Rows whose type is "1" and rows after the first
 * are drawn white without the gap view. The row at position 0 is drawn blue with the gap shown and
 * triggers onPlay(0). mPlayedItem makes sure that call happens once per distinct item object, not
 * on every rebind. Two private helpers turn "HH:mm" strings into minutes and test a time against a
 * half-open range.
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

/**
 * Sopcast频道节目单适配器
 */
public class TvProgramAdapter extends BaseAdapter {
    private Context mContext;
    private List<TVChannelProgramItem> mItems;
    private OnPlayListener mPlayListener;
    /**
     * Last item handed to onPlay; compared by reference so rebinding row 0 during scrolling or
     * relayout does not repeat the callback for the same object.
     */
    private TVChannelProgramItem mPlayedItem;
    /**
     * Skin preference reader whose suffix selects a text colour for the white skin.
     */
    private com.zhy.changeskin.utils.PrefUtils mSkinManager;

    public TvProgramAdapter(Context context, List<TVChannelProgramItem> items) {
        mContext = context;
        mItems = items;
        mSkinManager = new com.zhy.changeskin.utils.PrefUtils(mContext);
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_channel_program_item, null);
            holder.mStartTime = (TextView) convertView.findViewById(R.id.local_tv_channel_program_item_start_time);
            holder.mProgramName = (TextView) convertView.findViewById(R.id.local_tv_channel_program_item_program_name);
            holder.mEndTime = (TextView) convertView.findViewById(R.id.local_tv_channel_program_item_end_time);
            holder.mGap = convertView.findViewById(R.id.local_tv_channel_program_item_gap);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mStartTime.setText(mItems.get(position).getStartTime());
        holder.mProgramName.setText(mItems.get(position).getEventName());
        holder.mEndTime.setText(mItems.get(position).getEndTime());

        if (mSkinManager.getSuffix().equals("white")) {
            holder.mStartTime.setTextColor(mContext.getResources().getColor(R.color.skin_video_name_color_white));
            holder.mProgramName.setTextColor(mContext.getResources().getColor(R.color.skin_video_name_color_white));
            holder.mEndTime.setTextColor(mContext.getResources().getColor(R.color.skin_video_name_color_white));
        }

        // The type check runs before the position check, so a first row of type "1" is drawn
        // white, hides the gap and does not trigger onPlay.
        if ("1".equals(mItems.get(position).getType())) {
            holder.mProgramName.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mStartTime.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mEndTime.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mGap.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.mProgramName.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            holder.mStartTime.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            holder.mEndTime.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            holder.mGap.setVisibility(View.VISIBLE);
            // When no listener is set, mPlayedItem stays unchanged, so the first bind of row 0
            // after setPlayListener still fires onPlay.
            if (mPlayListener != null && mPlayedItem != mItems.get(position)) {
                mPlayedItem = mItems.get(position);
                // Runs inside getView, so the callback happens during list layout and always
                // receives position 0.
                mPlayListener.onPlay(position);
            }

        } else {
            holder.mProgramName.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mStartTime.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mEndTime.setTextColor(mContext.getResources().getColor(R.color.common_white));
            holder.mGap.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setPlayListener(OnPlayListener playListener) {
        mPlayListener = playListener;
    }

    public interface OnPlayListener {
        public void onPlay(int position);
    }

    private boolean isInRange(String current, String begin, String end) {
        // Half-open range: begin counts as inside and end does not; with begin "08:30" and end
        // "09:00", "08:59" is inside and "09:00" is not.
        return parseMinutes(current) >= parseMinutes(begin)
                && parseMinutes(current) < parseMinutes(end);
    }

    // Converts "HH:mm" into minutes of the day; malformed input counts as 0
    private int parseMinutes(String time) {
        int hours = 0;
        int minutes = 0;
        String[] split = time.split(":");
        // Anything other than exactly one colon, such as "08:30:00", skips parsing and yields 0.
        if (split.length == 2) {
            try {
                hours = new Integer(split[0]);
                minutes = new Integer(split[1]);
            } catch (Exception e) {
                hours = 0;
                minutes = 0;
            }
        }
        // For "08:30" this gives 30 + 8 * 60 = 510.
        return minutes + hours * 60;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView mStartTime;
        TextView mProgramName;
        TextView mEndTime;
        View mGap;
    }
}
