/*
 * A read-only title and coupon list for one promotion. In each coupon entry only the code and the
 * received flag have setters, so only those can change after the bean is created.
 */
package com.ch999.product.data;

import java.util.List;

/** A promotion's coupons. */
public class PromotionCouponBean {
    private String title;
    /**
     * Nothing here initialises the list, so it may be null.
     */
    private List<CouponListEntity> couponList;

    public String getTitle() {
        return title;
    }

    public List<CouponListEntity> getCouponList() {
        return couponList;
    }

    public static class CouponListEntity {
        private String confId;
        private String title;
        private String code;
        /**
         * Defaults to false until set.
         */
        private boolean isUserReceive;

        public String getConfId() {
            return confId;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        /**
         * Lets the code be filled in on an existing entry.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public boolean getIsUserReceive() {
            return isUserReceive;
        }

        /**
         * Flips the received flag on an existing entry.
         */
        public void setIsUserReceive(boolean isUserReceive) {
            this.isUserReceive = isUserReceive;
        }
    }
}
