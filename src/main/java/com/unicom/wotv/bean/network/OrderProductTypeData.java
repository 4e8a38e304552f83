/*
 * A BaseBean holding an array of product groups, each pairing a type name with an array of
 * OrderProduct entries.
 */
package com.unicom.wotv.bean.network;

/**
 * Reply of the product list grouped by product type.
 */
public class OrderProductTypeData extends BaseBean {

    private ProductType[] data;

    public ProductType[] getData() {
        return data;
    }

    public void setData(ProductType[] data) {
        this.data = data;
    }

    /**
     * The products of one type.
     */
    public static class ProductType {
        /**
         * The class is static nested, so a group can be built without an enclosing
         * OrderProductTypeData and holds no link back to one.
         */
        private String productTypeName;
        private OrderProduct[] data;

        public String getProductTypeName() {
            return productTypeName;
        }

        public void setProductTypeName(String productTypeName) {
            this.productTypeName = productTypeName;
        }

        public OrderProduct[] getData() {
            return data;
        }

        public void setData(OrderProduct[] data) {
            this.data = data;
        }
    }
}
