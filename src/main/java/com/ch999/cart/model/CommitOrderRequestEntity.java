/*
 * Holds the result of a submitted order: the new order's id and type, its detail link and whether
 * online payment follows. The outer and nested classes are both Serializable so the whole object
 * can be put into an Intent or Bundle.
 */
package com.ch999.cart.model;

import java.io.Serializable;

/** The order a submit created, and where to go next. */
public class CommitOrderRequestEntity implements Serializable {
    private OrderBean order;
    private String orderDetailUrl;
    private boolean onlinePay;

    public OrderBean getOrder() {
        return order;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    /**
     * Must stay Serializable, because the outer class serializes this field along with itself.
     */
    public static class OrderBean implements Serializable {
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }
}
