/*
 * Splits a video content name on the full-width colon and shows the part before it as the time and
 * the part after it as the brief.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;

import java.util.List;

/**
 * 视频内容Adapter，名称按全角冒号拆分为时间和简介
 */
public class VideoContentAdapter2 extends SimpleRecyclerViewAdapter<OneVideoContent> {

    @Override
    protected void convert(BaseRecyclerViewHolder holder, OneVideoContent item, int position) {
        bindVideoContent(holder, item, position);
    }

    public VideoContentAdapter2(Context context, int layoutId) {
        super(context, layoutId);
    }

    public VideoContentAdapter2(Context context, int layoutId, List<OneVideoContent> datas) {
        super(context, layoutId, datas);
    }

    /**
     * 根据数据绑定Item视图
     */
    protected void bindVideoContent(final BaseRecyclerViewHolder holder, OneVideoContent item, int position) {
        // split takes a regex and drops trailing empty strings. "A：B" gives time "A" and brief
        // "B". "A：B：C" gives brief "B" and drops "C". "A：" or a name with no colon gives only time
        // "A", so brief keeps its previous text on a recycled holder.
        String temp[] = item.getName().split("\uff1a");
        // The guard matters for a name made only of colons, such as "：", which splits to an empty
        // array and sets neither field.
        if (temp.length > 0) {
            holder.setText(R.id.time, temp[0]);
        }
        if (temp.length > 1) {
            holder.setText(R.id.brief, temp[1]);
        }

    }

}
