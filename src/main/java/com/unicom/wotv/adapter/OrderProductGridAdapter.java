/*
 * Shows one OrderProduct list as a mix of category header rows and product rows. The isType flag
 * chooses view type 0 and the header layout, or type 1 and the product layout. bindProduct then
 * switches on the layout the holder was inflated from. Header rows show only the name. Product
 * rows show name and price, and their status button opens an order dialog for the signed-in user's
 * phone and that product.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.MultiItemCommonAdapter;
import com.unicom.wotv.adapter.listview.MultiItemTypeSupport;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.controller.dialog.OrderDialog;

import java.util.List;

/**
 * 全部订购产品Adapter，含分类标题项
 */
public class OrderProductGridAdapter extends MultiItemCommonAdapter<OrderProduct> {
    private Context context;

    @Override
    public void convert(BaseListViewHolder holder, OrderProduct item, int position) {
        bindProduct(holder, item, position);
    }

    public OrderProductGridAdapter(Context context, List<OrderProduct> datas) {
        super(context, datas, new MultiItemTypeSupport<OrderProduct>() {

            public int viewTypeForProduct(int position, OrderProduct product) {
                // Types 0 and 1 must stay within the count of 2 returned by getViewTypeCount;
                // adding a row kind means changing both.
                return product.isType ? 0 : 1;
            }

            public int layoutForProduct(int position, OrderProduct product) {
                return product.isType ? R.layout.list_item_order_person_all_products_type :
                        R.layout.list_item_order_person_all_products;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, OrderProduct item) {
                return layoutForProduct(position, item);
            }

            @Override
            public int getItemViewType(int position, OrderProduct item) {
                return viewTypeForProduct(position, item);
            }
        });
        this.context = context;
    }

    /**
     * 根据数据绑定产品Item视图
     */
    public void bindProduct(BaseListViewHolder holder, final OrderProduct item, int position) {
        // Switching on the inflated layout id, not on item.isType, keeps the fields that are
        // filled in line with the views the holder actually contains.
        switch (holder.getLayoutId()) {
            case R.layout.list_item_order_person_all_products_type: {
                holder.setText(R.id.list_item_product_type_tv, item.getProductName());

                break;
            }
            case R.layout.list_item_order_person_all_products: {
                holder.setText(R.id.list_item_product_name_tv, item.getProductName());
                holder.setText(R.id.list_item_order_right_price_tv, item.getProductPrice());
                // A fresh listener is set on every bind, so a recycled row's button always refers
                // to the item now shown; item is final so the listener can capture it.
                holder.setOnClickListener(R.id.list_item_product_status_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // init() returns the dialog itself, which allows the chained construction.
                        OrderDialog orderDialog = new OrderDialog(context).init();
                        // The user is read at click time, not bind time, so the phone reflects
                        // whoever is signed in when the button is pressed.
                        String phone = WOTVApplication.getInstance().getCurrentUser().getPhone();
                        orderDialog.showOrder(phone, item.getProductId(), item.getProductName(),
                                item.getServiceId(), item.getServiceType());
                    }
                });
                break;
            }

        }
    }
}
