/*
 * Feeds a list widget with rows that each show seven videos taken from one TVVideoList entry: one
 * tall tile on the left, and two rows of three tiles. getView inflates a row or reuses a recycled
 * one, keeping its child views in a ViewHolder stored as the row's tag. It then clears every image
 * and title before filling each of the seven slots with a cover image, a pay badge and a name.
 * Each slot's image gets an ItemClickListener that records the row position and slot index. On
 * click, the listener looks the video up again in the shared list, chooses a details screen from
 * its video type and starts it.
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
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.main.VideoDetailsHotPartActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV3;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

/**
 * Slot n in a row always reads getVideos().get(n) of that row's entry: slot 0 is the left tile,
 * slots 1 to 3 are the top row and slots 4 to 6 are the bottom row.
 */
public class VideoPageAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to compute sizes in the constructor, and as the source of
     * startActivity in the click listener.
     */
    private Context mContext;
    /**
     * Held by reference as passed in; getView and the click listeners both read it at the moment
     * they run, not at bind time.
     */
    private List<TVVideoList> items;
    /**
     * Static, so all adapter instances share the sizes computed by whichever constructor ran last.
     */
    private static int itemWidth;
    private static int itemHeight;

    public VideoPageAdapter(Context mContext, List<TVVideoList> items) {
        this.mContext = mContext;
        this.items = items;
        // The left tile is twice the application's base view height; for example, a base of 300 px
        // gives 600 px.
        itemHeight = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2;
        // Screen width minus 80 dp and three copies of (71 percent of the base height plus 1 dp),
        // using integer division. Example: width 1080, base 300, and dp2px giving 240 and 3 yields
        // 300*71/100 = 213, (213+3)*3 = 648, 648+240 = 888, and 1080-888 = 192.
        itemWidth = ScreenUtils.getScreenWidth(mContext) - (DimenUtils.dp2px(mContext, 80) + (WOTVApplication.getInstance().getBaseViewHeight(mContext) * 71 / 100 + DimenUtils.dp2px(mContext, 1)) * 3);
    }

    @Override
    public int getCount() {
        // There is one row per TVVideoList entry, not one per video; an empty list gives no rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; later binds of a recycled row
        // reuse the cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_page_v2, null);
            holder.leftLayout = convertView.findViewById(R.id.video_page_left_layout);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.video_page_left_iv_0);
            holder.leftDefaultImage = (ImageView) convertView.findViewById(R.id.video_page_left_default_iv_0);
            holder.topImage1 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_1);
            holder.topDefaultImage1 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_1);
            holder.topImage2 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_2);
            holder.topDefaultImage2 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_2);
            holder.topImage3 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_3);
            holder.topDefaultImage3 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_3);
            holder.bottomImage1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_1);
            holder.bottomDefaultImage1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_1);
            holder.bottomImage2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_2);
            holder.bottomDefaultImage2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_2);
            holder.bottomImage3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_3);
            holder.bottomDefaultImage3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_3);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.video_page_left_title_tv_0);
            holder.topTitle1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1);
            holder.topTitle2 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_2);
            holder.topTitle3 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_3);
            holder.bottomTitle1 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_1);
            holder.bottomTitle2 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_2);
            holder.bottomTitle3 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_3);
            holder.leftStatus = (ImageView) convertView.findViewById(R.id.video_page_left_status_iv_0);
            holder.topStatus1 = (ImageView) convertView.findViewById(R.id.video_page_top_status_iv_1);
            holder.topStatus2 = (ImageView) convertView.findViewById(R.id.video_page_top_status_iv_2);
            holder.topStatus3 = (ImageView) convertView.findViewById(R.id.video_page_top_status_iv_3);
            holder.bottomStatus1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_status_iv_1);
            holder.bottomStatus2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_status_iv_2);
            holder.bottomStatus3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_status_iv_3);

            // The cast requires the left layout's parent in list_item_video_page_v2 to be a
            // LinearLayout, or a ClassCastException follows. The height is set only when the row
            // is created, so recycled rows keep the itemHeight that was current then.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
            params.height = itemHeight;
            holder.leftLayout.setLayoutParams(params);
            // Storing the holder as the tag is what lets the else branch below skip the
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows still hold the previous entry's pictures; clearing them first means a slot
        // with an empty URL shows nothing underneath its default image, not a stale cover.
        holder.leftImage.setImageDrawable(null);
        holder.topImage1.setImageDrawable(null);
        holder.topImage2.setImageDrawable(null);
        holder.topImage3.setImageDrawable(null);
        holder.bottomImage1.setImageDrawable(null);
        holder.bottomImage2.setImageDrawable(null);
        holder.bottomImage3.setImageDrawable(null);

        // Placeholder titles are written first and replaced further down only when a video name is
        // non-empty, so a recycled row never keeps an old title.
        holder.leftTitle.setText("暂无数据");
        holder.topTitle1.setText("暂无数据");
        holder.topTitle2.setText("暂无数据");
        holder.topTitle3.setText("暂无数据");
        holder.bottomTitle1.setText("暂无数据");
        holder.bottomTitle2.setText("暂无数据");
        holder.bottomTitle3.setText("暂无数据");

        // Indexes 0 to 6 are read without checks, so every entry must have non-null videos with at
        // least seven elements, or List.get throws. A non-empty URL hides the default overlay and
        // loads the cover; an empty or null URL leaves the cleared image behind a visible default.
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(0).getScreenUrl())) {
            holder.leftDefaultImage.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(0).getScreenUrl(),
                    holder.leftImage);
        } else {
            holder.leftDefaultImage.setVisibility(View.VISIBLE);
        }
        // The badge shows only when needStatus is exactly "1". Within that case, payStatus "0"
        // picks icon_pay_type_need, and any other value, null included, picks icon_pay_type_has.
        // For example, needStatus "1" with payStatus "2" shows the has icon, while needStatus null
        // hides the badge.
        if ("1".equals(items.get(position).getVideos().get(0).getNeedStatus())) {
            holder.leftStatus.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(0).getPayStatus())) {
                holder.leftStatus.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.leftStatus.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.leftStatus.setVisibility(View.GONE);
        }
        // Slots 1 to 6 repeat the slot-0 image and badge logic, each with its own default image
        // and status views.
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(1).getScreenUrl())) {
            holder.topDefaultImage1.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(1).getScreenUrl(),
                    holder.topImage1);
        } else {
            holder.topDefaultImage1.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(1).getNeedStatus())) {
            holder.topStatus1.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(1).getPayStatus())) {
                holder.topStatus1.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus1.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(items.get(position).getVideos().get(2).getScreenUrl())) {
            holder.topDefaultImage2.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(2).getScreenUrl(),
                    holder.topImage2);
        } else {
            holder.topDefaultImage2.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(2).getNeedStatus())) {
            holder.topStatus2.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(2).getPayStatus())) {
                holder.topStatus2.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus2.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(3).getScreenUrl())) {
            holder.topDefaultImage3.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(3).getScreenUrl(),
                    holder.topImage3);
        } else {
            holder.topDefaultImage3.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(3).getNeedStatus())) {
            holder.topStatus3.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(3).getPayStatus())) {
                holder.topStatus3.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.topStatus3.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.topStatus3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(4).getScreenUrl())) {
            holder.bottomDefaultImage1.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(4).getScreenUrl(),
                    holder.bottomImage1);
        } else {
            holder.bottomDefaultImage1.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(4).getNeedStatus())) {
            holder.bottomStatus1.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(4).getPayStatus())) {
                holder.bottomStatus1.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus1.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(5).getScreenUrl())) {
            holder.bottomDefaultImage2.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(5).getScreenUrl(),
                    holder.bottomImage2);
        } else {
            holder.bottomDefaultImage2.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(5).getNeedStatus())) {
            holder.bottomStatus2.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(5).getPayStatus())) {
                holder.bottomStatus2.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus2.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(6).getScreenUrl())) {
            holder.bottomDefaultImage3.setVisibility(View.GONE);
            ImageLoader.display(items.get(position).getVideos().get(6).getScreenUrl(),
                    holder.bottomImage3);
        } else {
            holder.bottomDefaultImage3.setVisibility(View.VISIBLE);
        }
        if ("1".equals(items.get(position).getVideos().get(6).getNeedStatus())) {
            holder.bottomStatus3.setVisibility(View.VISIBLE);
            if ("0".equals(items.get(position).getVideos().get(6).getPayStatus())) {
                holder.bottomStatus3.setImageResource(R.drawable.icon_pay_type_need);
            } else {
                holder.bottomStatus3.setImageResource(R.drawable.icon_pay_type_has);
            }
        } else {
            holder.bottomStatus3.setVisibility(View.GONE);
        }

        // Names are applied after the placeholders above; TextUtils.isEmpty treats null and ""
        // alike, so either keeps the placeholder.
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(0).getVideoName())) {
            holder.leftTitle.setText(items.get(position).getVideos().get(0).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(1).getVideoName())) {
            holder.topTitle1.setText(items.get(position).getVideos().get(1).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(2).getVideoName())) {
            holder.topTitle2.setText(items.get(position).getVideos().get(2).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(3).getVideoName())) {
            holder.topTitle3.setText(items.get(position).getVideos().get(3).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(4).getVideoName())) {
            holder.bottomTitle1.setText(items.get(position).getVideos().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(5).getVideoName())) {
            holder.bottomTitle2.setText(items.get(position).getVideos().get(5).getVideoName());
        }
        if (!TextUtils.isEmpty(items.get(position).getVideos().get(6).getVideoName())) {
            holder.bottomTitle3.setText(items.get(position).getVideos().get(6).getVideoName());
        }

        // Listeners sit on the cover images only, not on titles or badges, and are replaced on
        // every bind so a recycled row never keeps the position of the row it showed before.
        holder.leftImage.setOnClickListener(new ItemClickListener(position, 0));
        holder.topImage1.setOnClickListener(new ItemClickListener(position, 1));
        holder.topImage2.setOnClickListener(new ItemClickListener(position, 2));
        holder.topImage3.setOnClickListener(new ItemClickListener(position, 3));
        holder.bottomImage1.setOnClickListener(new ItemClickListener(position, 4));
        holder.bottomImage2.setOnClickListener(new ItemClickListener(position, 5));
        holder.bottomImage3.setOnClickListener(new ItemClickListener(position, 6));
        return convertView;
    }

    /**
     * Captures a row position and a slot index (0 to 6), and resolves the video only when the
     * click arrives.
     */
    private class ItemClickListener implements View.OnClickListener {
        int column;
        int position;

        /**
         * The arguments come as position then column, the reverse of the field declarations.
         */
        ItemClickListener(int position, int column) {
            this.column = column;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A video with an empty or null cid ignores the click entirely.
            if (!TextUtils.isEmpty(items.get(position).getVideos().get(column).getCid())) {
                Intent intent = null;
                // Video type "5" opens the teleplay details screen, passing the video's ids and
                // pay fields bundled in one VideoDetailsParams extra under the key params.
                if ("5".equals(items.get(position).getVideos().get(column).getVideoType())) {
                    intent = new Intent(mContext, VideoDetailsTeleplayPartActivityV3.class);
                    VideoDetailsParams params = new VideoDetailsParams();
                    params.setPlayType("追剧");
                    params.setContentId(items.get(position).getVideos().get(column).getCid());
                    params.setColumnId(items.get(position).getVideos().get(column).getColumnid());
                    params.setPayStatus(items.get(position).getVideos().get(column).getPayStatus());
                    params.setNeedStatus(items.get(position).getVideos().get(column).getNeedStatus());
                    params.setServiceType(items.get(position).getVideos().get(column).getServiceType());
                    params.setColumnServiceId(items.get(position).getVideos().get(column).getColumnServiceId());
                    params.setColumnServiceType(items.get(position).getVideos().get(column).getColumnServiceType());
                    intent.putExtra("params", params);
                } else if ("6".equals(items.get(position).getVideos().get(column).getVideoType())) {
                    intent = new Intent(mContext, VideoDetailsMoviePartActivity.class);
                    VideoDetailsParams params = new VideoDetailsParams();
                    params.setPlayType("大片");
                    params.setContentId(items.get(position).getVideos().get(column).getCid());
                    params.setColumnId(items.get(position).getVideos().get(column).getColumnid());
                    params.setPayStatus(items.get(position).getVideos().get(column).getPayStatus());
                    params.setNeedStatus(items.get(position).getVideos().get(column).getNeedStatus());
                    params.setServiceType(items.get(position).getVideos().get(column).getServiceType());
                    params.setColumnServiceId(items.get(position).getVideos().get(column).getColumnServiceId());
                    params.setColumnServiceType(items.get(position).getVideos().get(column).getColumnServiceType());
                    intent.putExtra("params", params);
                } else if ("8".equals(items.get(position).getVideos().get(column).getVideoType())) {
                    intent = new Intent(mContext, VideoDetailsHotPartActivity.class);
                    intent.putExtra("title", "热映");
                    intent.putExtra("contentId", items.get(position).getVideos().get(column).getCid());
                    intent.putExtra("columnid", items.get(position).getVideos().get(column).getColumnid());
                    intent.putExtra("needStatus", items.get(position).getVideos().get(column).getNeedStatus());
                    intent.putExtra("payStatus", items.get(position).getVideos().get(column).getPayStatus());
                } else {
                    // Any other video type, including null, returns before an intent exists, so
                    // startActivity below never receives null.
                    return;
                }
                // Starts the screen from mContext, the same context that was passed to the
                // constructor.
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches the seven slots' image, default image, title and status views, plus the left
     * container, so a row is looked up only once.
     */
    private static class ViewHolder {
        View leftLayout;
        ImageView leftImage;
        ImageView leftDefaultImage;
        ImageView topImage1;
        ImageView topImage2;
        ImageView topImage3;
        ImageView topDefaultImage1;
        ImageView topDefaultImage2;
        ImageView topDefaultImage3;
        ImageView bottomImage1;
        ImageView bottomImage2;
        ImageView bottomImage3;
        ImageView bottomDefaultImage1;
        ImageView bottomDefaultImage2;
        ImageView bottomDefaultImage3;
        TextView leftTitle;
        TextView topTitle1;
        TextView topTitle2;
        TextView topTitle3;
        TextView bottomTitle1;
        TextView bottomTitle2;
        TextView bottomTitle3;
        ImageView leftStatus;
        ImageView topStatus1;
        ImageView topStatus2;
        ImageView topStatus3;
        ImageView bottomStatus1;
        ImageView bottomStatus2;
        ImageView bottomStatus3;
    }
}
