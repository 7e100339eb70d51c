package com.ch999.jiujibase.model;

import java.util.List;

/** The coupons the user can use on an order, with the ones in use. */
public class CouponBean {
    private boolean display;
    private String memberPointExchangeStr;
    private List<ListBean> memberPointExchangeList;
    private List<ListBean> allList;

    public boolean isDisplay() {
        return display;
    }

    public String getMemberPointExchangeStr() {
        return memberPointExchangeStr;
    }

    /** The coupons that points can be exchanged for. */
    public List<ListBean> getMemberPointExchangeList() {
        return memberPointExchangeList;
    }

    /** The user's coupons (status 1) and the ones to exchange first (status 0). */
    public List<ListBean> getAllList() {
        return allList;
    }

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

        public void setCode(String code) {
            this.code = code;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
