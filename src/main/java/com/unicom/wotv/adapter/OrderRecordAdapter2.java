/*
 * Renders the user's ordered products and styles each row by its order status. A status of "new"
 * or "successful" counts as active: a transparent status button with blue text, skin-dependent
 * name and intro colours, and a hidden status icon. Any other status, including null, gets a
 * rounded button with white text, grey text colours and a visible status icon whose image depends
 * on the status. The status button opens a reorder dialog only for records that are not active.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OrderRecord;
import com.unicom.wotv.controller.dialog.OrderDialog;

import java.util.List;

/**
 * 已订购产品Adapter
 */
public class OrderRecordAdapter2 extends CommonAdapter<OrderRecord> {

    private Context context;

    @Override
    public void convert(BaseListViewHolder holder, OrderRecord item, int position) {
        bindRecord(holder, item, position);
    }

    public OrderRecordAdapter2(Context context, List<OrderRecord> datas) {
        super(context, datas, R.layout.list_item_order_person_user_products);
        this.context = context;
    }

    /**
     * 根据数据绑定已订购产品Item视图
     */
    public void bindRecord(BaseListViewHolder holder, final OrderRecord record, int position) {
        // Hiding the icon first sets the default for active rows; the inactive branch below turns
        // it back on.
        holder.setVisible(R.id.list_item_product_status_iv, false);
        //根据订购状态设置样式
        if ("new".equals(record.getStatus()) || "successful"
                .equals(record.getStatus())) {
            // Each property set in this branch (button background, text and colour, name, intro
            // and price colours) is also set in the else branch, so a recycled view never keeps
            // styling from the other state.
            holder.setBackgroundColor(R.id.list_item_product_status_btn, context.getResources().getColor(R.color.transparent_bg));
            holder.setTextColor(R.id.list_item_product_status_btn, context.getResources().getColor(R.color.common_blue));
            // "successful" gets the status_1 text, and "new" gets the status_4 text.
            if ("successful".equals(record.getStatus())) {
                holder.setText(R.id.list_item_product_status_btn, context.getString(R.string.order_product_package_status_1));
            } else {
                holder.setText(R.id.list_item_product_status_btn, context.getString(R.string.order_product_package_status_4));
            }
            holder.setVisible(R.id.list_item_product_status_iv, false);

            // Text colours depend on whether SkinManager.getInstance().getSuffix() returns "white". Both name and intro are
            // set in each case so a recycled row never mixes the two colour sets.
            if ("white".equals(com.zhy.changeskin.SkinManager.getInstance().getSuffix())) {
                holder.setTextColor(R.id.list_item_product_intro_tv, context.getResources().getColor(R.color.skin_order_record_product_intro_color_white));
                holder.setTextColor(R.id.list_item_product_name_tv, context.getResources().getColor(R.color.skin_order_record_product_name_color_white));
            } else {
                holder.setTextColor(R.id.list_item_product_intro_tv, context.getResources().getColor(R.color.skin_order_record_product_intro_color));
                holder.setTextColor(R.id.list_item_product_name_tv, context.getResources().getColor(R.color.skin_order_record_product_name_color));
            }

            // In active rows the price sign, value and unit share one colour, whatever the skin.
            holder.setTextColor(R.id.list_item_order_right_price_sign_tv, context.getResources().getColor(R.color.order_user_protocol_txt_color));
            holder.setTextColor(R.id.list_item_order_right_price_tv, context.getResources().getColor(R.color.order_user_protocol_txt_color));
            holder.setTextColor(R.id.list_item_order_right_price_unit_tv, context.getResources().getColor(R.color.order_user_protocol_txt_color));

        } else {
            holder.setBackgroundRes(R.id.list_item_product_status_btn, R.drawable.rounded_rectangle_person_order_info_item_btn);

            holder.setText(R.id.list_item_product_status_btn, context.getString(R.string.order_product_package_status_3));
            holder.setTextColor(R.id.list_item_product_status_btn, context.getResources().getColor(R.color.common_white));

            holder.setTextColor(R.id.list_item_product_name_tv, context.getResources().getColor(R.color.order_product_list_gray_color));
            holder.setTextColor(R.id.list_item_product_intro_tv, context.getResources().getColor(R.color.order_product_list_gray_color));
            holder.setTextColor(R.id.list_item_order_right_price_sign_tv, context.getResources().getColor(R.color.order_product_list_gray_price_color));
            holder.setTextColor(R.id.list_item_order_right_price_tv, context.getResources().getColor(R.color.order_product_list_gray_price_color));
            holder.setTextColor(R.id.list_item_order_right_price_unit_tv, context.getResources().getColor(R.color.order_product_list_gray_price_color));

            // The icon is shown for every inactive status, but only "failed", "refund" and
            // "overtime" set an image. For any other status, for example null, the view keeps
            // whatever image it last held.
            holder.setVisible(R.id.list_item_product_status_iv, true);
            //订购失败
            if ("failed".equals(record.getStatus())) {
                holder.setImageResource(R.id.list_item_product_status_iv, R.drawable.order_icon_dinggoushibai);
            }
            //已退订
            if ("refund".equals(record.getStatus())) {
                holder.setImageResource(R.id.list_item_product_status_iv, R.drawable.order_icon_yituiding);
            }
            //已失效
            if ("overtime".equals(record.getStatus())) {
                holder.setImageResource(R.id.list_item_product_status_iv, R.drawable.order_icon_yishixiao);
            }
        }

        // Content fields are filled after styling and are the same for both branches. Because the
        // intro uses string concatenation, a null order time appears as the text "null".
        holder.setText(R.id.list_item_product_name_tv, record.getProductName());
        holder.setText(R.id.list_item_product_intro_tv, "订购时间:" + record.getOrderTime());
        holder.setText(R.id.list_item_order_right_price_tv, record.getProductPrice());
        // Status is checked again at click time against the captured record. For example, a
        // "refund" record opens the dialog, while a "new" record ignores the tap.
        holder.setOnClickListener(R.id.list_item_product_status_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //非生效状态的产品可重新订购
                if (!"new".equals(record.getStatus()) && !"successful"
                        .equals(record.getStatus())) {

                    OrderDialog orderDialog = new OrderDialog(context).init();
                    // The phone comes from the record itself, not from the signed-in user.
                    orderDialog.showOrder(record.getPhone(), record.getProductId(), record.getProductName(),
                            record.getServiceId(), record.getServiceType());
                }
            }
        });
    }
}
