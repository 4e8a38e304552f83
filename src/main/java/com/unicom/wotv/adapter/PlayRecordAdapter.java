/*
 * Binds PlayRecordItem rows for a play-history list: poster, name, description, an offline line
 * marker and a paid-content badge. In edit mode a check overlay is shown, and checking it stores
 * the state back into the item's choosed flag and tints the overlay. editMode is read during each
 * bind and each tap, so calling setEditMode changes the overlay's visibility only on rows bound
 * afterwards.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.ArrayList;

public class PlayRecordAdapter extends CommonAdapter {

    /**
     * Controls overlay visibility and whether tapping the overlay toggles the checkbox.
     */
    private boolean editMode = false;

    public PlayRecordAdapter(Context context, ArrayList<PlayRecordItem> mDatas, boolean editMode) {
        super(context, mDatas, R.layout.list_item_play_record);
        this.editMode = editMode;
    }

    @Override
    public void convert(BaseListViewHolder holder, Object item, int position) {
        // Items must be PlayRecordItem, or the cast throws ClassCastException when the row is
        // bound.
        bindItem(holder, (PlayRecordItem) item, position);
    }

    /**
     * 将播放记录数据内容对应到列表中
     * @param vh            列表view管理者
     * @param item          条目内容对应的数据
     * @param pos           Item位置信息
     */
    public void bindItem(BaseListViewHolder vh, PlayRecordItem item, final int pos) {

        // 获取图片区域
        final ImageView introImageIv = (ImageView) vh.getConvertView().findViewById(R.id.play_record_intro_iv);
        final RelativeLayout checkLayout = (RelativeLayout) vh.getView(R.id.check_view);
        final CheckBox checkBox = (CheckBox) vh.getView(R.id.check_box);

        View videoDownLine = vh.getView(R.id.video_down_line);

        // "0" shows the offline line, and any other value hides it; equals is called on the value,
        // so a null status throws NullPointerException.
        if(item.getVideoStatus().equals("0")){
            videoDownLine.setVisibility(View.VISIBLE);
        }else{
            videoDownLine.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind before setChecked runs below. A recycled checkbox
        // therefore writes into the item at this pos, and the initial setChecked also fires it,
        // which stores the same flag back and sets the matching background.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((PlayRecordItem) mDatas.get(pos)).setChoosed(isChecked);

                if (isChecked){
                    checkLayout.setBackgroundColor(mContext.getResources().getColor(R.color.delete_record_bg));
                }else{
                    checkLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_bg));
                }

            }
        });

        // 点击整个item，都表示选中或反选
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode, taps on the overlay are ignored. In edit mode the new state
                // comes from the item's flag, not the checkbox, and the change reaches the data
                // through the listener above.
                if (editMode){
                    checkBox.setChecked(!((PlayRecordItem) mDatas.get(pos)).isChoosed());
                }
            }
        });

        // Clears the previous poster from the recycled view before loading the new one, so a stale
        // image is not left showing.
        introImageIv.setImageBitmap(null);

        // 设置播放记录图片
        if (!TextUtils.isEmpty(item.getImgUrl())){
            ImageLoader.loadImage(item.getImgUrl(), introImageIv);
        }else{
            introImageIv.setImageResource(R.drawable.default_load_failure_71_100_white);
        }

        // 获取播放记录条目选中状态，设置Item视图的状态
        if (item.isChoosed()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        // 根据编辑状态，决定选择框是否显示
        if(editMode){
            checkLayout.setVisibility(View.VISIBLE);
        }else{
            checkLayout.setVisibility(View.GONE);
        }

        vh.setText(R.id.play_record_intro_name_tv, item.getName());
        vh.setText(R.id.play_record_intro_tips_tv, item.getDescription());

        // The constant is compared first, so a null need status is treated as free and the badge
        // is hidden.
        if ("1".equals(item.getNeedStatus())){
            // 表示回看内容为收费内容
            vh.setVisible(R.id.play_record_intro_pay_status_iv, true);
            if ("0".equals(item.getPayStatus())){
                // 未订购，显示锁图标
                vh.setImageResource(R.id.play_record_intro_pay_status_iv, R.drawable.icon_pay_type_need);

            } else {
                // 已订购，显示vip图标或不显示
                vh.setImageResource(R.id.play_record_intro_pay_status_iv, R.drawable.icon_pay_type_has);
            }

        }else{
            // 免费资源，不显示付费标签
            vh.setVisible(R.id.play_record_intro_pay_status_iv, false);
        }

    }

    public boolean getEditMode(){
        return editMode;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

}
