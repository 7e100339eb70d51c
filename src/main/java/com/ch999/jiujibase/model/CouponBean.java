package com.ch999.jiujibase.model;

/** The coupons the user can use on an order, with the ones in use. */
public class CouponBean {
    /** A coupon of the user. */
    public static class ListBean {
        private String code;
        private String confId;
        private boolean enable;
        private int status;
        private boolean use;
        private String price;

        public String getCode() {
            return code;
        }

        public String getConfId() {
            return confId;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getStatus() {
            return status;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }

        public String getPrice() {
            return price;
        }
    }
}
