/*
 * Models the order-confirmation response as plain fields read through getters. Delivery ways,
 * payment ways and addresses come as lists, and the chosen store, coupon and balances come as
 * single objects. Only coupon, product and the selected flags of delivery ways and member-interest
 * items have setters, so those are the parts the client changes locally between server responses.
 * The nested classes describe each section's shape, and several reuse types from the base data
 * package.
 */
package com.ch999.cart.model;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.IntegralBean;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.model.CouponBean;

import java.util.List;

/** The order being confirmed: its products, delivery, payment and discounts. */
public class CartConfirmOrderEntity {
    private boolean selectRecover;
    private String submitOrderText;
    private TradeInTheOldPops tradeInTheOldPops;
    /**
     * Each entry carries its own selected flag; nothing in this class keeps exactly one entry
     * selected.
     */
    private List<DistributionBean> distribution;
    private StoreBean store;
    private List<AddressBean> address;
    private AppointPersonBean appointPerson;
    private List<PayBean> pay;
    private CouponBean coupon;
    private MemberInterestBean memberInterest;
    /**
     * integral, jiujiCorn and balance share IntegralBean, so the three balances have one shape and
     * differ only in which field holds them.
     */
    private IntegralBean integral;
    private IntegralBean jiujiCorn;
    private IntegralBean balance;
    private boolean showGuide;
    private String ch999Id;
    private List<OrderProductBean> product;
    /**
     * Freight is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String freight;
    private boolean pointCouponSuperposition;
    private String pointCouponSuperpositionStr;
    private TradeInBean tradeIn;

    public boolean isSelectRecover() { return selectRecover; }
    public String getSubmitOrderText() { return submitOrderText; }
    public TradeInTheOldPops getTradeInTheOldPops() { return tradeInTheOldPops; }
    public List<DistributionBean> getDistribution() { return distribution; }
    public StoreBean getStore() { return store; }
    public List<AddressBean> getAddress() { return address; }
    public AppointPersonBean getAppointPerson() { return appointPerson; }
    public List<PayBean> getPay() { return pay; }
    public CouponBean getCoupon() { return coupon; }
    /**
     * Lets the client replace the chosen coupon locally without refetching the whole entity.
     */
    public void setCoupon(CouponBean coupon) { this.coupon = coupon; }
    public MemberInterestBean getMemberInterest() { return memberInterest; }
    public IntegralBean getIntegral() { return integral; }
    public IntegralBean getJiujiCorn() { return jiujiCorn; }
    public IntegralBean getBalance() { return balance; }
    public boolean isShowGuide() { return showGuide; }
    public String getCh999Id() { return ch999Id; }
    public List<OrderProductBean> getProduct() { return product; }
    /**
     * Replaces the list reference wholesale; the getter returns that same list, so changes to it
     * are seen by every holder.
     */
    public void setProduct(List<OrderProductBean> product) { this.product = product; }
    public String getFreight() { return freight; }
    public boolean isPointCouponSuperposition() { return pointCouponSuperposition; }
    public String getPointCouponSuperpositionStr() { return pointCouponSuperpositionStr; }
    public TradeInBean getTradeIn() { return tradeIn; }

    /** A delivery way: 1 to the store, 4 by express. */
    public static class DistributionBean {
        private int id;
        private String name;
        private boolean enable;
        private boolean selected;

        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isEnable() { return enable; }
        public boolean isSelected() { return selected; }
        /**
         * Setting one way as selected does not clear the others; callers must clear them to keep a
         * single choice.
         */
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /**
     * Unlike DistributionBean, selected has no setter here, so the payment choice stays as the
     * server sent it.
     */
    public static class PayBean {
        private int id;
        private String name;
        private boolean enable;
        private boolean selected;

        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isEnable() { return enable; }
        public boolean isSelected() { return selected; }
    }

    public static class AppointPersonBean {
        private String name;
        private String phone;

        public String getName() { return name; }
        public String getPhone() { return phone; }
    }

    public static class TradeInBean {
        private String title;
        private String content;
        /**
         * Held as a double, while TradeInTheOldPops holds its total as text; the two do not share
         * a format.
         */
        private double subsidyMoney;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public double getSubsidyMoney() { return subsidyMoney; }
    }

    public static class MemberInterestBean {
        private boolean display;
        private String title;
        private List<ItemBean> items;
        private MemberDiscountTagBean memberDiscountTag;

        public boolean isDisplay() { return display; }
        public String getTitle() { return title; }
        public List<ItemBean> getItems() { return items; }
        public MemberDiscountTagBean getMemberDiscountTag() { return memberDiscountTag; }

        /**
         * selected is mutable so the client can toggle an interest item before submitting.
         */
        public static class ItemBean {
            private boolean selected;
            private String title;
            private String savedMoney;
            private String savedMoneyText;

            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
            public String getTitle() { return title; }
            public String getSavedMoney() { return savedMoney; }
            public String getSavedMoneyText() { return savedMoneyText; }
        }

        public static class MemberDiscountTagBean {
            private boolean display;
            private String text;
            /**
             * The colors arrive as strings and are not parsed here, so a bad value only fails
             * where it is turned into a color.
             */
            private String textColor;
            private String startColor;
            private String endColor;

            public boolean isDisplay() { return display; }
            public String getText() { return text; }
            public String getTextColor() { return textColor; }
            public String getStartColor() { return startColor; }
            public String getEndColor() { return endColor; }
        }
    }

    public static class TradeInTheOldPops {
        private String totalSubsidyAmount;
        private List<ItemBean> items;

        public String getTotalSubsidyAmount() { return totalSubsidyAmount; }
        public List<ItemBean> getItems() { return items; }

        public static class ItemBean {
            /**
             * value is an int paired with display text.
             */
            private int value;
            private String text;

            public int getValue() { return value; }
            public String getText() { return text; }
        }
    }
}
