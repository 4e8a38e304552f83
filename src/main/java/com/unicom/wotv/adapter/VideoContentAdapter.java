/*
 * RecyclerView adapter for video content cards. It sets the poster frame from a fixed 300 and a
 * 16:9 ratio, splits the name at a full-width colon into a prefix label and a title, loads the
 * poster from getPosterUrl or shows a fallback image, and shows a lock or owned badge for paid
 * content. getPosterUrl is a protected hook, so subclasses can pick a different image field
 * without changing the binding.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

/**
 * 视频内容列表适配器
 */

public class VideoContentAdapter extends SimpleRecyclerViewAdapter {

    public VideoContentAdapter(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    public VideoContentAdapter(Context context, int mLayoutId, List datas) {
        super(context, mLayoutId, datas);
    }

    @Override
    protected void convert(final BaseRecyclerViewHolder holder, Object item, int position) {
        bindItem(holder, (OneVideoContent) item, position);
    }

    /**
     * 视频内容展示
     * @param holder        视频内容View持有者
     * @param videoContent  视频内容数据
     * @param position      position
     */
    protected void bindItem(BaseRecyclerViewHolder holder, OneVideoContent videoContent, final int position) {
        View posterLayout = holder.getView(R.id.poster_layout);
        ViewSizeUtils.setViewHeightByRatio(posterLayout, 300, 16, 9);

        ImageView posterUrlIv = holder.getImageView(R.id.image_recycler_film_item);
        TextView imageNameTv = holder.getTextView(R.id.image_recycler_film_item_name);

        // The split uses the full-width colon, not the ASCII one. "A：B" shows label A and title B,
        // "A：B：C" shows only A and B, "：B" shows an empty label and title B, and "A：" gives one
        // segment because trailing empties are dropped, so the label is hidden and the title is A.
        // A null name throws NullPointerException.
        String[] nameSegment = videoContent.getName().split("：");
        TextView append = (TextView) holder.getView(R.id.append_text);

        if(nameSegment.length > 1){
            append.setVisibility(View.VISIBLE);
            append.setText(nameSegment[0]);
        }else{
            append.setVisibility(View.GONE);
        }

        if(nameSegment.length > 0 && nameSegment.length > 1){
            imageNameTv.setText(nameSegment[1]);
        }else{
            imageNameTv.setText(nameSegment[0]);
        }

        // Clears the previous poster from the recycled view before loading the new one.
        posterUrlIv.setImageBitmap(null);
        // 图片URL地址
        if(!TextUtils.isEmpty(getPosterUrl(videoContent))){
            ImageLoader.loadImage(getPosterUrl(videoContent), posterUrlIv);
        }else{
            posterUrlIv.setImageResource(R.drawable.default_load_failure_71_100_white);
        }

        // The constant is compared first, so a null need status counts as free and the badge is
        // hidden.
        if ("1".equals(videoContent.getNeedStatus())){
            // 表示回看内容为收费内容
            holder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("0".equals(videoContent.getPayStatus())){
                // 未订购，显示锁图标
                holder.setImageResource(R.id.image_recycler_pay_status_iv, R.drawable.icon_pay_type_need);

            } else {
                // 已订购，显示vip图标或不显示
                holder.setImageResource(R.id.image_recycler_pay_status_iv, R.drawable.icon_pay_type_has);
            }

        }else{
            // 免费资源，不显示付费标签
            holder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }

    }

    /**
     * Defaults to the content's picture field; subclasses override this to use a different poster
     * source.
     */
    protected String getPosterUrl(OneVideoContent content) {
        return content.getPicture();
    }

}
