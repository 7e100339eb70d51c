/*
 * Holds one response of the user's coupon list as plain fields, filled in from JSON and read
 * through getters. Each ListBean is one coupon and carries its display texts, its flags for owned,
 * received and recommended coupons, its colours in ColorBean, and, when a points exchange can
 * still be undone, an IntegralCoupon. Only the recommendation title has a setter, so it is the one
 * value a caller can change after parsing.
 */
package com.ch999.user.model;

import java.util.ArrayList;
import java.util.List;

/** The user's coupons: owned, recommended and exchangeable for points. */
public class MyCouponListBean {
    /**
     * Has no initial value, so it is null when the JSON has no list; callers must check before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One coupon; amounts and times are kept as the server's texts, not as numbers or dates.
     */
    public static class ListBean {
        /**
         * An int code from the server; the values it takes are not defined here.
         */
        private int myCouponType;
        private String code;
        /** The coupon's configuration, which receiving or a points exchange asks for. */
        private String confId;
        private boolean myExchangeCoupon;
        private boolean userReceive;
        private boolean myRecommend;
        private String largeCategoryName;
        private String price;
        private String limitPrice;
        private String categoryName;
        private String validTime;
        /**
         * Starts empty, so a coupon whose JSON lacks this key still gives a list, not null.
         */
        private List<String> limit = new ArrayList<>();
        private String labelV1;
        private String imageUrlV2;
        private String myRecommendTitle;
        /**
         * Stays 0 when the JSON has no point value, as with the other int fields.
         */
        private int point;
        private String limitUrl;
        private String couponDetailUrl;
        private String existCardText;
        /**
         * type and the colour bean start as empty objects, so their getters return objects whose
         * own fields may be null rather than returning null themselves.
         */
        private TypeBean type = new TypeBean();
        private ColorBean youHuiMaColorV1 = new ColorBean();
        /**
         * No initial value: null unless the server sent an exchange that can be cancelled, so
         * callers test it before reading ruleCode or integral.
         */
        private IntegralCoupon integralCoupon;

        public int getMyCouponType() {
            return myCouponType;
        }

        public String getCode() {
            return code;
        }

        public String getConfId() {
            return confId;
        }

        public boolean isMyExchangeCoupon() {
            return myExchangeCoupon;
        }

        public boolean isUserReceive() {
            return userReceive;
        }

        public boolean isMyRecommend() {
            return myRecommend;
        }

        public String getLargeCategoryName() {
            return largeCategoryName;
        }

        public String getPrice() {
            return price;
        }

        public String getLimitPrice() {
            return limitPrice;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getValidTime() {
            return validTime;
        }

        public List<String> getLimit() {
            return limit;
        }

        public String getLabelV1() {
            return labelV1;
        }

        public String getImageUrlV2() {
            return imageUrlV2;
        }

        public String getMyRecommendTitle() {
            return myRecommendTitle;
        }

        /**
         * Lets a caller change the title shown for a recommended coupon after parsing.
         */
        public void setMyRecommendTitle(String myRecommendTitle) {
            this.myRecommendTitle = myRecommendTitle;
        }

        public int getPoint() {
            return point;
        }

        public String getLimitUrl() {
            return limitUrl;
        }

        public String getCouponDetailUrl() {
            return couponDetailUrl;
        }

        public String getExistCardText() {
            return existCardText;
        }

        public TypeBean getType() {
            return type;
        }

        public ColorBean getYouHuiMaColorV1() {
            return youHuiMaColorV1;
        }

        public IntegralCoupon getIntegralCoupon() {
            return integralCoupon;
        }

        /**
         * Only the type's name is read from the JSON; any other keys it has are ignored.
         */
        public static class TypeBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** The card's colours as "#RRGGBB" texts; an empty one leaves the default colour. */
        public static class ColorBean {
            private String buttonTextColor;
            private String labelColor;
            private String subLabelColor;
            private String borderLineColor;
            private String cardUpColor;
            private String cardDownColor;

            public String getButtonTextColor() {
                return buttonTextColor;
            }

            public String getLabelColor() {
                return labelColor;
            }

            public String getSubLabelColor() {
                return subLabelColor;
            }

            public String getBorderLineColor() {
                return borderLineColor;
            }

            public String getCardUpColor() {
                return cardUpColor;
            }

            public String getCardDownColor() {
                return cardDownColor;
            }
        }

        /** A points exchange that can still be cancelled for its points back. */
        public static class IntegralCoupon {
            /**
             * The key of the exchange rule, sent back when the exchange is cancelled.
             */
            private String ruleCode;
            /**
             * The number of points the exchange cost, which cancelling returns.
             */
            private int integral;

            public String getRuleCode() {
                return ruleCode;
            }

            public int getIntegral() {
                return integral;
            }
        }
    }
}
