/*
 * Binds a list of movie pages to list rows, six movies per row: three across the top and three
 * across the bottom, each with a local image resource and a name. getView inflates a row only when
 * no recycled view is given, sizes its slot containers once from the application's base view
 * dimensions, and caches the child views in a ViewHolder stored as the view's tag. Every bind then
 * refills images and titles from the page at that position and attaches fresh click listeners. A
 * click opens CommonWebViewActivity with the clicked movie's remote URL.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.TVMovie;
import com.unicom.wotv.bean.TVMoviePage;
import com.unicom.wotv.controller.CommonWebViewActivity;

import java.util.List;

/**
 * Keeps the caller's list as given, without copying, so later changes to that list show up in
 * getCount, getView and click handling.
 */
public class TVMoviePageAdapter extends BaseAdapter {
    private Context mContext;
    private List<TVMoviePage> mVideoPages;

    public TVMoviePageAdapter(Context mContext, List<TVMoviePage> pages) {
        this.mContext = mContext;
        this.mVideoPages = pages;
    }

    @Override
    public int getCount() {
        // One row per page, not per movie: three pages of six movies give three rows.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever pages are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation, view lookups and slot sizing happen only for a new row; a recycled row
        // already carries its holder and sizes from the first bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With no parent passed, the row root's own layout attributes from the XML are not
            // applied; the children keep theirs.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_page, null);
            viewHolder.mTopRightItemLayout1 = convertView.findViewById(R.id.video_page_top_item3_layout);
            viewHolder.mTopRightItemLayout2 = convertView.findViewById(R.id.video_page_top_item2_layout);
            viewHolder.mTopRightItemLayout3 = convertView.findViewById(R.id.video_page_top_item1_layout);

            viewHolder.mBottomItemLayout1 = convertView.findViewById(R.id.video_page_bottom_item1_layout);
            viewHolder.mBottomItemLayout2 = convertView.findViewById(R.id.video_page_bottom_item2_layout);
            viewHolder.mBottomItemLayout3 = convertView.findViewById(R.id.video_page_bottom_item3_layout);

            viewHolder.mTopImageView1 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_1);
            viewHolder.mTopImageView2 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_2);
            viewHolder.mTopImageView3 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_3);

            viewHolder.mBottomImageView1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_1);
            viewHolder.mBottomImageView2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_2);
            viewHolder.mBottomImageView3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_3);

            viewHolder.mTopTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1);
            viewHolder.mTopTitle1ItemTv1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1_1);
            viewHolder.mTopTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_2);
            viewHolder.mTopTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_3);

            viewHolder.mBottomTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_3);

            // The cast requires this slot's parent in the layout to be a RelativeLayout, or a
            // ClassCastException is thrown at inflate time. Both sides take the base height,
            // making the slot square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.mTopRightItemLayout1.getLayoutParams();
            layoutParams.width = layoutParams.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopRightItemLayout1.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)viewHolder.mTopRightItemLayout2.getLayoutParams();
            // This slot uses the base width by the base height, so unless the two match it is not
            // square like the one above.
            layoutParams2.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            layoutParams2.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopRightItemLayout2.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)viewHolder.mTopRightItemLayout3.getLayoutParams();
            // The third top slot stretches to the parent's width at the base height.
            layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams3.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);

            // The bottom slots sit in a LinearLayout and repeat the top pattern: square, base
            // width by base height, then full width.
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams)viewHolder.mBottomItemLayout1.getLayoutParams();
            layoutParams4.width = layoutParams4.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout1.setLayoutParams(layoutParams4);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams)viewHolder.mBottomItemLayout2.getLayoutParams();
            layoutParams5.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            layoutParams5.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout2.setLayoutParams(layoutParams5);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams)viewHolder.mBottomItemLayout3.getLayoutParams();
            layoutParams6.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams6.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout3.setLayoutParams(layoutParams6);
            // Storing the holder is what lets the else branch below find the views again on reuse.
            convertView.setTag(viewHolder);
        } else {
            // Reused rows skip all sizing, so a change in base dimensions after a row is first
            // built does not reach that row.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each page must hold at least six movies, or get throws IndexOutOfBoundsException.
        // Indices 0 to 2 fill the top slots and 3 to 5 the bottom slots.
        viewHolder.mTopImageView1.setImageResource(mVideoPages.get(position).getMovies().get(0).getMovieLocalRes());
        viewHolder.mTopImageView2.setImageResource(mVideoPages.get(position).getMovies().get(1).getMovieLocalRes());
        viewHolder.mTopImageView3.setImageResource(mVideoPages.get(position).getMovies().get(2).getMovieLocalRes());

        viewHolder.mBottomImageView1.setImageResource(mVideoPages.get(position).getMovies().get(3).getMovieLocalRes());
        viewHolder.mBottomImageView2.setImageResource(mVideoPages.get(position).getMovies().get(4).getMovieLocalRes());
        viewHolder.mBottomImageView3.setImageResource(mVideoPages.get(position).getMovies().get(5).getMovieLocalRes());

        viewHolder.mTopTitleTv1.setText(mVideoPages.get(position).getMovies().get(0).getMovieName());
        // Only the first top slot shows an intro line under its name.
        viewHolder.mTopTitle1ItemTv1.setText(mVideoPages.get(position).getMovies().get(0).getMovieIntro());
        viewHolder.mTopTitleTv2.setText(mVideoPages.get(position).getMovies().get(1).getMovieName());
        viewHolder.mTopTitleTv3.setText(mVideoPages.get(position).getMovies().get(2).getMovieName());

        viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getMovies().get(3).getMovieName());
        viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getMovies().get(4).getMovieName());
        viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getMovies().get(5).getMovieName());

        // New listeners are made on every bind, so a recycled row never keeps a listener for the
        // page it showed before. The second argument equals the data index used for that image.
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(position, 0));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(position, 1));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(position, 2));

        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(position, 3));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(position, 4));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(position, 5));
        return convertView;
    }

    private static class ViewHolder {
        View mTopRightItemLayout1;
        View mTopRightItemLayout2;
        View mTopRightItemLayout3;
        View mBottomItemLayout1;
        View mBottomItemLayout2;
        View mBottomItemLayout3;
        ImageView mTopImageView1;
        ImageView mTopImageView2;
        ImageView mTopImageView3;
        ImageView mBottomImageView1;
        ImageView mBottomImageView2;
        ImageView mBottomImageView3;
        TextView mTopTitleTv1;
        TextView mTopTitle1ItemTv1;
        TextView mTopTitleTv2;
        TextView mTopTitleTv3;
        TextView mBottomTitleTv1;
        TextView mBottomTitleTv2;
        TextView mBottomTitleTv3;
    }

    /**
     * Holds only the page and movie indices and resolves the movie when clicked, so the URL comes
     * from whatever the list holds at that moment.
     */
    private class MyItemClickListener implements View.OnClickListener {
        int pagePosition;
        int itemPosition;

        MyItemClickListener(int pagePosition, int itemPosition) {
            this.itemPosition = itemPosition;
            this.pagePosition = pagePosition;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            // The target activity receives the movie's remote URL under the extra key "url".
            intent.putExtra("url", mVideoPages.get(pagePosition).getMovies().get(itemPosition).getMovieRemoteUrl());
            mContext.startActivity(intent);
        }
    }

}
