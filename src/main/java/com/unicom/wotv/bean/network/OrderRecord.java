/*
 * Describes one past order: its status, the product id, name and price, the service id, name and
 * type, the order time and a phone number, all as strings.
 */
package com.unicom.wotv.bean.network;

/**
 * One order of the user (orderRecords); status is the order's own state.
 */
public class OrderRecord {

    private String status;
    private String productId;
    private String productName;
    /**
     * A string, so totals across records need a parse for each price and a rule for null or
     * non-numeric text.
     */
    private String productPrice;
    private String serviceId;
    private String serviceName;
    private String serviceType;
    /**
     * Held as text; sorting records by it as strings only matches time order if every value has
     * the same fixed layout.
     */
    private String orderTime;
    /**
     * Personal data carried with each record; anything that logs or stores whole records carries
     * the number along.
     */
    private String phone;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
