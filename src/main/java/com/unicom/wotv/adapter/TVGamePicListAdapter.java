/*
 * Shows game programs as a list of images, each drawn from a local resource and sized to three
 * quarters of the screen width minus 50 pixels. Tapping an image opens CommonWebViewActivity with
 * the program's play URL under the "url" extra. Every bind attaches a new click listener that
 * captures the row position, so a recycled view always opens its current item.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.TVGameProgram;
import com.unicom.wotv.controller.CommonWebViewActivity;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

/**
 * Game Program List Adapter
 *
 */

public class TVGamePicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TVGameProgram> gamePrograms;

    public TVGamePicListAdapter(Context context, List<TVGameProgram> gamePrograms) {
        mContext = context;
        this.gamePrograms = gamePrograms;
    }

    @Override
    public int getCount() {
        return gamePrograms.size();
    }

    @Override
    public Object getItem(int position) {
        return gamePrograms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_game_info_list_item, null);
            viewHolder.gameIntroIv = (ImageView) convertView.findViewById(R.id.game_list_item_image_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The width is recomputed on every bind. For a 1080-pixel-wide screen it is (int)(1080 *
        // 0.75) - 50 = 760 pixels, and the height follows the image content.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams((int) ((float) ScreenUtils.getScreenWidth(mContext) * 0.75) - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.gameIntroIv.setLayoutParams(rParams);

        viewHolder.gameIntroIv.setImageResource(gamePrograms.get(position).getProgramLocalRes());
        viewHolder.gameIntroIv.setOnClickListener(new ItemOnClickListener(position));

        return convertView;
    }

    private static class ViewHolder {

        ImageView gameIntroIv;

    }

    private class ItemOnClickListener implements View.OnClickListener {

        /**
         * Fixed at construction, so the listener has to be replaced whenever the view is rebound
         * to another position, which getView does.
         */
        int position;

        ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            // The item is looked up at click time, not at bind time, so it reflects the list
            // contents when the user taps.
            intent.putExtra("url", gamePrograms.get(position).getProgramPlayUrl());

            mContext.startActivity(intent);
        }
    }
}
