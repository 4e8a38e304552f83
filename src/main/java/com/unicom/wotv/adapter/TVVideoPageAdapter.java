/*
 * Shows each TVVideoPage as one list row of six video tiles, three on top and three below, each
 * with a poster and a title. Tile sizes are set once when a row is inflated, from the base cell
 * width and height WOTVApplication returns. Each bind then fills posters and titles from videos 0
 * to 5 and attaches a new click listener to each poster. A click looks up the page and video in
 * the list at that moment and opens CommonWebViewActivity with the video's page URL. Every page
 * must hold at least six videos, because indices 0 to 5 are read with no size check.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.CommonWebViewActivity;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class TVVideoPageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself; the click listeners read it later, so it has to match what
     * is displayed.
     */
    private List<TVVideoPage> mVideoPages;

    public TVVideoPageAdapter(Context context, List<TVVideoPage> mVideoPages) {
        mContext = context;
        this.mVideoPages = mVideoPages;
    }

    @Override
    public int getCount() {
        // One row per page, not per video: 4 pages give 4 rows and 24 tiles.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int i) {
        return mVideoPages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the page position and changes if pages are reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the row root gets default list params; the tiles below
            // are sized in code instead.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_page, null);

            // The top-right fields map to the layout ids in reverse order: field 1 holds
            // item3_layout and field 3 holds item1_layout. The sizing below follows the fields,
            // not the ids.
            viewHolder.mTopRightItemLayout1 = view.findViewById(R.id.video_page_top_item3_layout);
            viewHolder.mTopRightItemLayout2 = view.findViewById(R.id.video_page_top_item2_layout);
            viewHolder.mTopRightItemLayout3 = view.findViewById(R.id.video_page_top_item1_layout);
            viewHolder.mBottomItemLayout1 = view.findViewById(R.id.video_page_bottom_item1_layout);
            viewHolder.mBottomItemLayout2 = view.findViewById(R.id.video_page_bottom_item2_layout);
            viewHolder.mBottomItemLayout3 = view.findViewById(R.id.video_page_bottom_item3_layout);

            // Poster views; these are the ones that get click listeners on every bind.
            viewHolder.mTopImageView1 = view.findViewById(R.id.video_page_top_iv_1);
            viewHolder.mTopImageView2 = view.findViewById(R.id.video_page_top_iv_2);
            viewHolder.mTopImageView3 = view.findViewById(R.id.video_page_top_iv_3);
            viewHolder.mBottomImageView1 = view.findViewById(R.id.video_page_bottom_iv_1);
            viewHolder.mBottomImageView2 = view.findViewById(R.id.video_page_bottom_iv_2);
            viewHolder.mBottomImageView3 = view.findViewById(R.id.video_page_bottom_iv_3);

            // mTopTitle1ItemTv1 is looked up here and kept in the holder alongside the six title
            // views.
            viewHolder.mTopTitleTv1 = view.findViewById(R.id.video_page_top_title_tv_1);
            viewHolder.mTopTitle1ItemTv1 = view.findViewById(R.id.video_page_top_title_tv_1_1);
            viewHolder.mTopTitleTv2 = view.findViewById(R.id.video_page_top_title_tv_2);
            viewHolder.mTopTitleTv3 = view.findViewById(R.id.video_page_top_title_tv_3);
            viewHolder.mBottomTitleTv1 = view.findViewById(R.id.video_page_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = view.findViewById(R.id.video_page_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = view.findViewById(R.id.video_page_bottom_title_tv_3);

            // Sizing runs only on inflation, and recycled rows keep these params. The cast
            // requires this tile's parent to be a RelativeLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mTopRightItemLayout1.getLayoutParams();
            // Square tile: with a base height of 300 this layout becomes 300 by 300.
            lp.width = lp.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopRightItemLayout1.setLayoutParams(lp);

            // Width comes from the base width and height from the base height, so a base of 450 by
            // 300 gives a 450 by 300 tile.
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.mTopRightItemLayout2.getLayoutParams();
            lp2.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            lp2.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopRightItemLayout2.setLayoutParams(lp2);

            // This tile takes its container's full width at the base height, so with a base height
            // of 300 it is as wide as its parent and 300 tall.
            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) viewHolder.mTopRightItemLayout3.getLayoutParams();
            lp3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp3.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);

            // The bottom tiles sit in a LinearLayout, so their params are cast to that type; they
            // follow the top row's pattern of a square tile, a base-width tile and a full-width
            // tile.
            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) viewHolder.mBottomItemLayout1.getLayoutParams();
            lp4.width = lp4.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout1.setLayoutParams(lp4);

            LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) viewHolder.mBottomItemLayout2.getLayoutParams();
            lp5.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            lp5.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout2.setLayoutParams(lp5);

            LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) viewHolder.mBottomItemLayout3.getLayoutParams();
            // MATCH_PARENT is inherited from ViewGroup.LayoutParams, so reading it through
            // RelativeLayout.LayoutParams gives the same value a LinearLayout expects.
            lp6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp6.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomItemLayout3.setLayoutParams(lp6);

            // The holder is attached only after sizing, so every reused row already has its tile
            // sizes set.
            view.setTag(viewHolder);

        }else{
            // Reused rows skip both the lookups and the sizing and go straight to binding.
            viewHolder = (ViewHolder) view.getTag();

        }

        // A null or empty URL skips the load and clears the view, so a reused row does not keep
        // the image it showed for its previous page.
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(0).getImgUrl())){
            // Video index maps to tile: 0 to 2 are top tiles 1 to 3, and 3 to 5 are bottom tiles 1
            // to 3. Titles and click listeners use the same mapping, so any change to it has to be
            // made in all three places.
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(0).getImgUrl(), viewHolder.mTopImageView1);
        } else {
            viewHolder.mTopImageView1.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(1).getImgUrl())){
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(1).getImgUrl(), viewHolder.mTopImageView2);
        } else {
            viewHolder.mTopImageView2.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(2).getImgUrl())){
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(2).getImgUrl(), viewHolder.mTopImageView3);
        } else {
            viewHolder.mTopImageView3.setImageDrawable(null);
        }
        // The bottom row starts at video index 3.
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(3).getImgUrl())){
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(3).getImgUrl(), viewHolder.mBottomImageView1);
        } else {
            viewHolder.mBottomImageView1.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(4).getImgUrl())){
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(4).getImgUrl(), viewHolder.mBottomImageView2);
        } else {
            viewHolder.mBottomImageView2.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(5).getImgUrl())){
            ImageUtils.loadImageView(mVideoPages.get(i).getVideos().get(5).getImgUrl(), viewHolder.mBottomImageView3);
        } else {
            viewHolder.mBottomImageView3.setImageDrawable(null);
        }

        // Titles follow the same rule as the images: an empty name clears the previous text.
        // mTopTitle1ItemTv1 is not written here.
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(0).getVideoName())){
            // Same mapping as the images: video 0's name goes under the first top poster.
            viewHolder.mTopTitleTv1.setText(mVideoPages.get(i).getVideos().get(0).getVideoName());
        } else {
            viewHolder.mTopTitleTv1.setText("");
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(1).getVideoName())){
            viewHolder.mTopTitleTv2.setText(mVideoPages.get(i).getVideos().get(1).getVideoName());
        } else {
            viewHolder.mTopTitleTv2.setText("");
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(2).getVideoName())){
            viewHolder.mTopTitleTv3.setText(mVideoPages.get(i).getVideos().get(2).getVideoName());
        } else {
            viewHolder.mTopTitleTv3.setText("");
        }
        // Index 3 is the first bottom tile, matching mBottomImageView1 above.
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(3).getVideoName())){
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(i).getVideos().get(3).getVideoName());
        } else {
            viewHolder.mBottomTitleTv1.setText("");
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(4).getVideoName())){
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(i).getVideos().get(4).getVideoName());
        } else {
            viewHolder.mBottomTitleTv2.setText("");
        }
        if(!TextUtils.isEmpty(mVideoPages.get(i).getVideos().get(5).getVideoName())){
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(i).getVideos().get(5).getVideoName());

        } else {
            viewHolder.mBottomTitleTv3.setText("");
        }

        // New listeners are attached on each bind and replace the ones a recycled row held, so a
        // click uses the page this row shows now, not the one it was first inflated for.
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(i, 0));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(i, 1));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(i, 2));
        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(i, 3));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(i, 4));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(i, 5));


        return view;
    }

    /**
     * Caches the row's nineteen child views so a reused row needs no lookups and no resizing.
     */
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
     * Opens the clicked video's page in a web view.
     */
    private class MyItemClickListener implements View.OnClickListener {

        /**
         * Page index into mVideoPages and tile index 0 to 5 into that page's videos, both fixed
         * when the row is bound.
         */
        int pagePosition;
        int itemPosition;

        /**
         * Arguments are page first, then tile, matching the calls in getView.
         */
        MyItemClickListener(int pagePosition, int itemPosition) {
            this.itemPosition = itemPosition;
            this.pagePosition = pagePosition;
        }

        @Override
        public void onClick(View v) {
            // The lookup runs at click time, so mVideoPages must still contain pagePosition then;
            // an empty or null page URL makes the click do nothing.
            if(!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getPageUrl())){
                // The URL goes under the key "url", which CommonWebViewActivity must read with
                // that same key.
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getPageUrl());
                mContext.startActivity(intent);
            }

        }
    }


}
