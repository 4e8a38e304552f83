/*
 * Fills a list in which each row shows one TVTeleplayList as a grid of seven entries, taken from
 * indices 0 to 6 of the row's getTeleplays() list: one large cell on the left, three cells on a
 * top line and three on a bottom line. The constructor derives a row height from the application's
 * base view height. getView inflates or reuses a row, resets every cell to a blank image and an
 * error title, then fills in images, pay badges, titles and click handlers from the data. Clicks
 * go through PageClickListener, which forwards the row and entry index to the OnItemClickListener
 * set with setListener.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.TVTeleplayList;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class TeleplayPageAdapter extends BaseAdapter {
    private Context context;

    /**
     * Optional; while it is null, taps on cells are ignored.
     */
    private OnItemClickListener listener;
    /**
     * Each row's getTeleplays() must hold at least seven entries, because getView reads indices 0
     * to 6 directly.
     */
    private List<TVTeleplayList> teleplays;

    /**
     * Static, so shared by every instance; each constructor call overwrites it with values
     * computed for the latest context.
     */
    private static int itemHeight;
    private static int coverHeight;

    public TeleplayPageAdapter(Context context, List<TVTeleplayList> teleplays) {
        super();
        this.context = context;
        this.teleplays = teleplays;
        int baseViewHeight = WOTVApplication.getInstance().getBaseViewHeight(context);
        // The row is twice the base height, and the cover takes a 16:9 share of it. A base of 150
        // gives itemHeight 300 and coverHeight 2700 / 16 = 168, since integer division drops the
        // remainder.
        itemHeight = baseViewHeight * 2;
        coverHeight = (itemHeight * 9) / 16;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One row per TVTeleplayList, not one per episode entry.
        return teleplays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole TVTeleplayList behind the row, not a single entry.
        return teleplays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    /**
     * Caches the views of one inflated row so that a reused row skips the findViewById lookups; it
     * is kept in the row view's tag.
     */
    private static class ViewHolder {

        View leftLayout;
        //left part
        ImageView leftImage;
        ImageView leftDefaultImage;
        //top part
        ImageView topImage1;
        ImageView topDefaultImage1;
        ImageView topImage2;
        ImageView topDefaultImage2;
        ImageView topImage3;
        ImageView topDefaultImage3;
        ImageView topImage4;
        ImageView topDefaultImage4;
        //bottom part
        ImageView bottomImage1;
        ImageView bottomDefaultImage1;
        ImageView bottomImage2;
        ImageView bottomDefaultImage2;
        ImageView bottomImage3;
        ImageView bottomDefaultImage3;
        ImageView bottomImage4;
        ImageView bottomDefaultImage4;
        //title part
        TextView leftTitle;
        TextView topTitle1;
        TextView topTitle2;
        TextView topTitle3;
        TextView topTitle4;
        TextView bottomTitle1;
        TextView bottomTitle2;
        TextView bottomTitle3;
        TextView bottomTitle4;
        ImageView leftStatus;
        ImageView topStatus1;
        ImageView topStatus2;
        ImageView topStatus3;
        ImageView bottomStatus1;
        ImageView bottomStatus2;
        ImageView bottomStatus3;

        ImageView recommendStatus1;
        ImageView recommendStatus2;
        ImageView recommendStatus3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater does not apply the root element's
            // layout attributes from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_peleplay_page_v2, null);
            holder.leftLayout = convertView.findViewById(R.id.peleplay_page_left_layout);

            holder.leftImage = (ImageView) convertView.findViewById(R.id.peleplay_page_left_iv_0);
            holder.leftDefaultImage = (ImageView) convertView.findViewById(R.id.peleplay_page_left_default_iv_0);
            holder.topImage1 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_1);
            holder.topDefaultImage1 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_1);
            holder.topImage2 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_2);
            holder.topDefaultImage2 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_2);
            holder.topImage3 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_3);
            holder.topDefaultImage3 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_3);
            holder.bottomImage1 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_1);
            holder.bottomDefaultImage1 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_1);
            holder.bottomImage2 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_2);
            holder.bottomDefaultImage2 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_2);
            holder.bottomImage3 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_3);
            holder.bottomDefaultImage3 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_3);

            holder.leftTitle = (TextView) convertView.findViewById(R.id.peleplay_page_left_title_tv_0);
            holder.topTitle1 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_1);
            holder.topTitle2 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_2);
            holder.topTitle3 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_3);
            holder.bottomTitle1 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_1);
            holder.bottomTitle2 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_2);
            holder.bottomTitle3 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_3);

            holder.leftStatus = (ImageView) convertView.findViewById(R.id.peleplay_page_left_status_iv_0);
            holder.topStatus1 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_status_iv_1);
            holder.topStatus2 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_status_iv_2);
            holder.topStatus3 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_status_iv_3);
            holder.bottomStatus1 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_status_iv_1);
            holder.bottomStatus2 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_status_iv_2);
            holder.bottomStatus3 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_status_iv_3);

            holder.recommendStatus1 = (ImageView) convertView.findViewById(R.id.recommend_status_iv_1);
            holder.recommendStatus2 = (ImageView) convertView.findViewById(R.id.recommend_status_iv_2);
            holder.recommendStatus3 = (ImageView) convertView.findViewById(R.id.recommend_status_iv_3);

            // The cast requires the left layout's parent in the XML to be a LinearLayout. The
            // height is set only here, at inflation, because a recycled row keeps it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.leftLayout.setLayoutParams(layoutParams);

            // The else branch reads the holder back from this tag, so the tag must be set before
            // the view is returned.
            convertView.setTag(holder);
        } else {
            // Reuses the holder created when this row view was first inflated; no lookups are
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows still show the previous row's pictures. Clearing them first means a cell
        // whose entry has no URL ends up blank instead of showing a stale image.
        holder.leftImage.setImageBitmap(null);
        holder.topImage1.setImageBitmap(null);
        holder.topImage2.setImageBitmap(null);
        holder.topImage3.setImageBitmap(null);
        holder.bottomImage1.setImageBitmap(null);
        holder.bottomImage2.setImageBitmap(null);
        holder.bottomImage3.setImageBitmap(null);

        // Only the first row shows the three recommend markers. Every other row hides them with
        // GONE, which also undoes a VISIBLE state left behind by a recycled first row.
        if (0 == position) {
            holder.recommendStatus1.setVisibility(View.VISIBLE);
            holder.recommendStatus2.setVisibility(View.VISIBLE);
            holder.recommendStatus3.setVisibility(View.VISIBLE);
        } else {
            holder.recommendStatus1.setVisibility(View.GONE);
            holder.recommendStatus2.setVisibility(View.GONE);
            holder.recommendStatus3.setVisibility(View.GONE);
        }

        // Each title starts as the request-error string and is replaced below only when its entry
        // has a non-empty video name.
        String content = context.getString(R.string.request_data_error);
        holder.leftTitle.setText(content);
        holder.topTitle1.setText(content);
        holder.topTitle2.setText(content);
        holder.topTitle3.setText(content);
        holder.bottomTitle1.setText(content);
        holder.bottomTitle2.setText(content);
        holder.bottomTitle3.setText(content);

        /*
         * 显示图片
         */
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(0).getImgUrl())) {
            // Entry 0 fills the large left cell. The image URL is tried first and the screenshot
            // URL second; either one hides the default placeholder image. With neither URL, the
            // placeholder shows over the cleared image.
            holder.leftDefaultImage.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(0).getImgUrl(), holder.leftImage);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(0).getScreenShotUrl())) {
            holder.leftDefaultImage.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(0).getScreenShotUrl(), holder.leftImage);
        } else {
            holder.leftDefaultImage.setVisibility(View.VISIBLE);
        }
        // The badge appears only when needStatus equals "1". A payStatus of "0" picks the need-pay
        // icon, and any other value, null included, picks the has-paid icon.
        if ("1".equals(teleplays.get(position).getTeleplays().get(0).getNeedStatus())) {
            holder.leftStatus.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(0).getPayStatus())) {
                // 未付费
                holder.leftStatus.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.leftStatus.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.leftStatus.setVisibility(View.GONE);
        }

        // Entry 1 goes to the first top cell, with the same URL fallback and placeholder rule as
        // the left cell.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(1).getImgUrl())) {
            holder.topDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(1).getImgUrl(), holder.topImage1);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(1).getScreenShotUrl())) {
            holder.topDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(1).getScreenShotUrl(), holder.topImage1);
        } else {
            holder.topDefaultImage1.setVisibility(View.VISIBLE);
        }
        // The same badge rule applies to entry 1. The icon is set on every bind, so a reused row
        // never keeps the icon of an earlier item.
        if ("1".equals(teleplays.get(position).getTeleplays().get(1).getNeedStatus())) {
            holder.topStatus1.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(1).getPayStatus())) {
                // 未付费
                holder.topStatus1.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus1.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus1.setVisibility(View.GONE);
        }
        // Entry 2 maps to the second top cell.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(2).getImgUrl())) {
            holder.topDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(2).getImgUrl(), holder.topImage2);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(2).getScreenShotUrl())) {
            holder.topDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(2).getScreenShotUrl(), holder.topImage2);
        } else {
            holder.topDefaultImage2.setVisibility(View.VISIBLE);
        }
        if ("1".equals(teleplays.get(position).getTeleplays().get(2).getNeedStatus())) {
            holder.topStatus2.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(2).getPayStatus())) {
                // 未付费
                holder.topStatus2.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus2.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus2.setVisibility(View.GONE);
        }

        // Entry 3 fills the third and last top cell that getView binds.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(3).getImgUrl())) {
            holder.topDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(3).getImgUrl(), holder.topImage3);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(3).getScreenShotUrl())) {
            holder.topDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(3).getScreenShotUrl(), holder.topImage3);
        } else {
            holder.topDefaultImage3.setVisibility(View.VISIBLE);
        }
        if ("1".equals(teleplays.get(position).getTeleplays().get(3).getNeedStatus())) {
            holder.topStatus3.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(3).getPayStatus())) {
                // 未付费
                holder.topStatus3.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus3.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus3.setVisibility(View.GONE);
        }

        // The bottom line starts at entry 4, so bottom cell n shows entry n + 3: entry 4 goes in
        // bottomImage1 and entry 6 in bottomImage3.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(4).getImgUrl())) {
            holder.bottomDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(4).getImgUrl(), holder.bottomImage1);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(4).getScreenShotUrl())) {
            holder.bottomDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(4).getScreenShotUrl(), holder.bottomImage1);
        } else {
            holder.bottomDefaultImage1.setVisibility(View.VISIBLE);
        }
        if ("1".equals(teleplays.get(position).getTeleplays().get(4).getNeedStatus())) {
            holder.bottomStatus1.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(4).getPayStatus())) {
                // 未付费
                holder.bottomStatus1.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus1.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus1.setVisibility(View.GONE);
        }

        // Entry 5 maps to the middle bottom cell.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(5).getImgUrl())) {
            holder.bottomDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(5).getImgUrl(), holder.bottomImage2);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(5).getScreenShotUrl())) {
            holder.bottomDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(5).getScreenShotUrl(), holder.bottomImage2);
        } else {
            holder.bottomDefaultImage2.setVisibility(View.VISIBLE);
        }
        if ("1".equals(teleplays.get(position).getTeleplays().get(5).getNeedStatus())) {
            holder.bottomStatus2.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(5).getPayStatus())) {
                // 未付费
                holder.bottomStatus2.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus2.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus2.setVisibility(View.GONE);
        }

        // Entry 6 is the last entry read. A getTeleplays() list with only six entries throws
        // IndexOutOfBoundsException here.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(6).getImgUrl())) {
            holder.bottomDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(6).getImgUrl(), holder.bottomImage3);
        } else if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(6).getScreenShotUrl())) {
            holder.bottomDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(teleplays.get(position).getTeleplays().get(6).getScreenShotUrl(), holder.bottomImage3);
        } else {
            holder.bottomDefaultImage3.setVisibility(View.VISIBLE);
        }
        // Visibility is set in both branches, so the badge state of a recycled row is always
        // overwritten.
        if ("1".equals(teleplays.get(position).getTeleplays().get(6).getNeedStatus())) {
            holder.bottomStatus3.setVisibility(View.VISIBLE);
            if ("0".equals(teleplays.get(position).getTeleplays().get(6).getPayStatus())) { // 未付费
                holder.bottomStatus3.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus3.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus3.setVisibility(View.GONE);
        }

        /*
         * 显示文字
         */
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(0).getVideoName())) {
            holder.leftTitle.setText(teleplays.get(position).getTeleplays().get(0).getVideoName());
        }
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(1).getVideoName())) {
            holder.topTitle1.setText(teleplays.get(position).getTeleplays().get(1).getVideoName());
        }
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(2).getVideoName())) {
            holder.topTitle2.setText(teleplays.get(position).getTeleplays().get(2).getVideoName());
        }
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(3).getVideoName())) {
            holder.topTitle3.setText(teleplays.get(position).getTeleplays().get(3).getVideoName());
        }
        // Bottom titles use entries 4 to 6, matching the bottom images.
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(4).getVideoName())) {
            holder.bottomTitle1.setText(teleplays.get(position).getTeleplays().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(5).getVideoName())) {
            holder.bottomTitle2.setText(teleplays.get(position).getTeleplays().get(5).getVideoName());
        }
        if (!TextUtils.isEmpty(teleplays.get(position).getTeleplays().get(6).getVideoName())) {
            holder.bottomTitle3.setText(teleplays.get(position).getTeleplays().get(6).getVideoName());
        }

        /*
         * 设置监听
         */
        holder.leftImage.setOnClickListener(new PageClickListener(position, 0));
        // Like the left image's listener just above, each cell gets a new listener that holds this
        // row's position and its entry index, from 0 for the left cell to 6 for the last bottom
        // cell. A recycled row's old handlers are therefore replaced on every bind.
        holder.topImage1.setOnClickListener(new PageClickListener(position, 1));
        holder.topImage2.setOnClickListener(new PageClickListener(position, 2));
        holder.topImage3.setOnClickListener(new PageClickListener(position, 3));
        holder.bottomImage1.setOnClickListener(new PageClickListener(position, 4));
        holder.bottomImage2.setOnClickListener(new PageClickListener(position, 5));
        holder.bottomImage3.setOnClickListener(new PageClickListener(position, 6));

        return convertView;
    }

    /**
     * Remembers which row and which entry a tapped image belongs to. The entry is looked up again
     * in teleplays at click time, not at bind time.
     */
    private class PageClickListener implements View.OnClickListener {

        int itemPosition = 0;
        int episodeIndex = 0;

        PageClickListener(int position, int index) {
            this.episodeIndex = index;
            this.itemPosition = position;
        }

        @Override
        public void onClick(View v) {
            // The tap is forwarded only when the entry has a non-empty cid and a listener has been
            // set; otherwise nothing happens.
            if (!TextUtils.isEmpty(teleplays.get(itemPosition).getTeleplays().get(episodeIndex).getCid())
                    && null != listener) {
                listener.onItemClick(itemPosition, episodeIndex);
            }
        }
    }

    /**
     * Receives the row position and the entry index, 0 to 6, of a tapped cell; the adapter calls
     * it only for entries that have a cid.
     */
    public interface OnItemClickListener {
        /**
         * 0,1,2,3 分别为左、上1、上2、上3
         */
        public void onItemClick(int pos, int index);
    }
}
