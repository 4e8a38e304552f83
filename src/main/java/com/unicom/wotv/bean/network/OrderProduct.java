/*
 * Describes one orderable product with its id, name, price, description, service and status
 * fields, plus a public isType flag.
 */
package com.unicom.wotv.bean.network;

/**
 * A product that can be ordered. isType is local: it marks the header entries that
 * OrderProductTypeCallback puts before each product type (only productName is set on those).
 */
public class OrderProduct {

    private String productId;
    private String productName;
    /**
     * Held as text; any arithmetic on the price needs a parse and a check for null first.
     */
    private String productPrice;
    private String productDesc;
    private String serviceId;
    private String serviceType;
    private String needStatus;
    private String payStatus;
    /**
     * Public and false by default; it has a setter but no getter, so readers use the field
     * directly.
     */
    public boolean isType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Named setType, not setIsType, so a bean-name mapper sees a property called type here, and no
     * readable one since there is no getter.
     */
    public void setType(boolean isType) {
        this.isType = isType;
    }
}
