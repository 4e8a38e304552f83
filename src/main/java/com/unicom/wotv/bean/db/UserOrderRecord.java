/*
 * Describes an xUtils database row for one locally kept order, keyed by an id column. serviceId
 * and serviceType name what was ordered, and two time strings record when.
 */
package com.unicom.wotv.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A locally kept order. OrderRecordCache matches serviceId/serviceType against a content or a
 * column, and orderTime ("yyyy-MM-dd HH:mm:ss") against the one-day limit of content orders.
 */
@Table(name = "user_order_record")
public class UserOrderRecord {
    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "serviceId")
    private String serviceId;

    @Column(name = "serviceType")
    private String serviceType;

    /**
     * Stored as text, so the one-day check relies on the string following the stated pattern. A
     * value in any other format is not rejected by this class.
     */
    @Column(name = "orderTime")
    private String orderTime;

    /**
     * A separate string; nothing in this class relates it to orderTime.
     */
    @Column(name = "actionTime")
    private String actionTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    @Override
    public String toString() {
        // Lists every field, id included, unlike the action record's shorter form.
        return "UserOrderRecord{" +
                "id=" + id +
                ", serviceId='" + serviceId + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", actionTime='" + actionTime + '\'' +
                '}';
    }
}
