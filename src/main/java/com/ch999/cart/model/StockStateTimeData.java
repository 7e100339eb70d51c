/*
 * Holds the stock, delivery, fee, payment and recommendation details of an order being confirmed,
 * as read-only values grouped into nested bean types that mirror how the data nests. Nothing in
 * these classes assigns the private fields, so they keep Java defaults (null, 0, false) unless
 * they are filled from outside, as reflective deserialization does. Every list getter hands back
 * the held list itself, not a copy, so a caller that changes it changes this object for all later
 * readers. The only field with a setter is the local click flag of a recommended part.
 */
package com.ch999.cart.model;

import java.util.ArrayList;
import java.util.List;

/** Stock, delivery and payment options of the order being confirmed. */
public class StockStateTimeData {
    /**
     * Each payment option carries its own enable, selected and enableSelect flags, and nothing
     * here checks them against each other, so no rule in this class limits how many entries report
     * selected.
     */
    private List<PayBean> pay;
    private List<OrderProductBean> product;
    /**
     * Reuses the DistributionBean type of CartConfirmOrderEntity rather than a type of its own, so
     * a change to that class changes what this field can hold.
     */
    private CartConfirmOrderEntity.DistributionBean lockDistribution;
    private ExpressBean express;
    private String iphoneDepositMessage;
    private StreetPickUpInfo streetPickUpInfo;
    private AccessBean access;
    /**
     * The flag and the message list are separate fields with no link in this class: the flag can
     * be true while the list is null or empty, so readers must check both.
     */
    private boolean hour3RemindFlag;
    private List<Hour3RemindMsgsBean> hour3RemindMsgs;
    private WeatherWarningBean weatherWarning;
    private List<StockBean> stock;
    private String areaPriceTips;
    private String warmTips;
    private OrderRecommendPartsBean orderRecommendParts;
    private ExpressFeeBean expressFee;
    /**
     * A number, unlike the prices in the nested beans, which are text; totalEconomizeLabel is a
     * separate string, and nothing here formats one from the other.
     */
    private double totalEconomize;
    private String totalEconomizeLabel;
    private String stockPosition;
    private String comfirmStoreMessage;

    public List<PayBean> getPay() { return pay; }
    public List<OrderProductBean> getProduct() { return product; }
    public CartConfirmOrderEntity.DistributionBean getLockDistribution() { return lockDistribution; }
    public ExpressBean getExpress() { return express; }
    public String getIphoneDepositMessage() { return iphoneDepositMessage; }
    public StreetPickUpInfo getStreetPickUpInfo() { return streetPickUpInfo; }
    public AccessBean getAccess() { return access; }
    public boolean isHour3RemindFlag() { return hour3RemindFlag; }
    public List<Hour3RemindMsgsBean> getHour3RemindMsgs() { return hour3RemindMsgs; }
    public WeatherWarningBean getWeatherWarning() { return weatherWarning; }
    public List<StockBean> getStock() { return stock; }
    public String getAreaPriceTips() { return areaPriceTips; }
    public String getWarmTips() { return warmTips; }
    public OrderRecommendPartsBean getOrderRecommendParts() { return orderRecommendParts; }
    public ExpressFeeBean getExpressFee() { return expressFee; }
    public double getTotalEconomize() { return totalEconomize; }
    public String getTotalEconomizeLabel() { return totalEconomizeLabel; }
    public String getStockPosition() { return stockPosition; }
    public String getComfirmStoreMessage() { return comfirmStoreMessage; }

    public static class PayBean {
        private int id;
        private String name;
        private String help;
        private boolean enable;
        private boolean selected;
        private boolean enableSelect;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getHelp() { return help; }
        public boolean isEnable() { return enable; }
        public boolean isSelected() { return selected; }
        public boolean isEnableSelect() { return enableSelect; }
    }

    /**
     * The plain estimates and the immediate* fields sit side by side, and shipImmediately is a
     * stored value, not derived from which of them are filled.
     */
    public static class ExpressBean {
        private String sendStockName;
        private ExpressDeliveryTimeBean expressDeliveryTime;
        private JiujiExpressBean jiujiExpress;
        private boolean shipImmediately;
        private boolean display;
        private String estimateArriveTime;
        private String estimateSendTime;
        private String expectTimeTag;
        private String immediateExpectTimeTag;
        private String immediateExpectTimeTagIcon;
        private String immediateEstimateArriveTime;
        private ExpressTypeBean expressType;

        public String getSendStockName() { return sendStockName; }
        public ExpressDeliveryTimeBean getExpressDeliveryTime() { return expressDeliveryTime; }
        public JiujiExpressBean getJiujiExpress() { return jiujiExpress; }
        public boolean isShipImmediately() { return shipImmediately; }
        public boolean isDisplay() { return display; }
        public String getEstimateArriveTime() { return estimateArriveTime; }
        public String getEstimateSendTime() { return estimateSendTime; }
        public String getExpectTimeTag() { return expectTimeTag; }
        public String getImmediateExpectTimeTag() { return immediateExpectTimeTag; }
        public String getImmediateExpectTimeTagIcon() { return immediateExpectTimeTagIcon; }
        public String getImmediateEstimateArriveTime() { return immediateEstimateArriveTime; }
        public ExpressTypeBean getExpressType() { return expressType; }

        /**
         * type is an int, so a missing value reads as 0 and cannot be told apart from a real type
         * 0.
         */
        public static class ExpressTypeBean {
            private int type;
            private String icon2;
            private String label;

            public int getType() { return type; }
            public String getIcon2() { return icon2; }
            public String getLabel() { return label; }
        }

        public static class ExpressDeliveryTimeBean {
            /**
             * The flag is stored apart from the time strings, and nothing here clears the strings
             * when it is false.
             */
            private boolean haveExpressDeliveryTime;
            private String expressDeliveryTimeLabel;
            private String expressDeliveryTime;
            private String expressDeliveryTimeTip;

            public boolean isHaveExpressDeliveryTime() { return haveExpressDeliveryTime; }
            public String getExpressDeliveryTimeLabel() { return expressDeliveryTimeLabel; }
            public String getExpressDeliveryTime() { return expressDeliveryTime; }
            public String getExpressDeliveryTimeTip() { return expressDeliveryTimeTip; }
        }

        public static class JiujiExpressBean {
            private boolean support;
            /**
             * Declared as the concrete ArrayList rather than List, so whatever fills it must
             * supply that type; the getter returns that same instance.
             */
            private ArrayList<AppointToShopTimeBean> appointTime2;

            public boolean isSupport() { return support; }
            public ArrayList<AppointToShopTimeBean> getAppointTime2() { return appointTime2; }
        }
    }

    /** An hour of the arrival-time wheel with its time slots. */
    public static class AppointToShopTimeBean {
        private String label;
        /**
         * Null when no slots came with the hour; each ItemBeanX pairs a label with a value as two
         * independent strings.
         */
        private List<ItemBeanX> item;

        public String getLabel() { return label; }
        public List<ItemBeanX> getItem() { return item; }

        public static class ItemBeanX {
            private String label;
            private String value;

            public String getLabel() { return label; }
            public String getValue() { return value; }
        }
    }

    public static class StreetPickUpInfo {
        /**
         * A boxed Boolean that is null when never set, so unboxing getCanShow() in a condition
         * throws NullPointerException; Boolean.TRUE.equals(getCanShow()) treats null as false.
         */
        private Boolean canShow;
        private String icon;
        private String title;
        private String text;

        public Boolean getCanShow() { return canShow; }
        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public String getText() { return text; }
    }

    public static class AccessBean {
        private String icon2;
        private String rightText;
        /**
         * The price is text, so any arithmetic on it needs parsing first; this class does no
         * number handling.
         */
        private String rightPrice;
        private String bottomText;

        public String getIcon2() { return icon2; }
        public String getRightText() { return rightText; }
        public String getRightPrice() { return rightPrice; }
        public String getBottomText() { return bottomText; }
    }

    public static class Hour3RemindMsgsBean {
        private String msg;
        private String link;

        public String getMsg() { return msg; }
        public String getLink() { return link; }
    }

    public static class WeatherWarningBean {
        private boolean isBad;
        private String text;
        private String icon;

        /**
         * The bean-style getter for the field isBad is therefore named isIsBad.
         */
        public boolean isIsBad() { return isBad; }
        public String getText() { return text; }
        public String getIcon() { return icon; }
    }

    public static class StockBean {
        /**
         * Like every int field here, it reads 0 when the value is absent.
         */
        private int stockStateAssociatedId;
        private String stockStatus;
        private String stockText;
        private String stockTitle;

        public int getStockStateAssociatedId() { return stockStateAssociatedId; }
        public String getStockStatus() { return stockStatus; }
        public String getStockText() { return stockText; }
        public String getStockTitle() { return stockTitle; }
    }

    public static class OrderRecommendPartsBean {
        /**
         * The saving of the whole recommendation is kept as its own double; nothing here sums it
         * from the parts' price strings.
         */
        private double economize;
        private List<ListBean> list;
        private String descrip;
        private boolean goodProduct;

        public double getEconomize() { return economize; }
        public List<ListBean> getList() { return list; }
        public String getDescrip() { return descrip; }
        public boolean isGoodProduct() { return goodProduct; }

        /** A recommended part; a count above 0 means it is in the order, under the cart ids listed. */
        public static class ListBean {
            /**
             * transient keeps this flag out of Java serialization and out of serializers that
             * honour the modifier, so it starts false on each new object and changes only through
             * setCanClickLocal.
             */
            private transient boolean canClickLocal;
            private int count;
            private String ppid;
            private String productName;
            private String imagePath;
            private String price;
            private String originalPrice;
            private String reducePrice;
            private String totalPrice;
            private String productLink;
            private String compactBuyId;
            private String compactSourceType;
            private String productType;
            /**
             * The cart ids the part sits under; null if absent from the data, and returned as held
             * rather than copied.
             */
            private List<String> cartIdList;

            public boolean getCanClickLocal() { return canClickLocal; }
            public void setCanClickLocal(boolean canClickLocal) { this.canClickLocal = canClickLocal; }
            public int getCount() { return count; }
            public String getPpid() { return ppid; }
            public String getProductName() { return productName; }
            public String getImagePath() { return imagePath; }
            public String getPrice() { return price; }
            public String getOriginalPrice() { return originalPrice; }
            public String getReducePrice() { return reducePrice; }
            public String getTotalPrice() { return totalPrice; }
            public String getProductLink() { return productLink; }
            public String getCompactBuyId() { return compactBuyId; }
            public String getCompactSourceType() { return compactSourceType; }
            public String getProductType() { return productType; }
            public List<String> getCartIdList() { return cartIdList; }
        }
    }

    public static class ExpressFeeBean {
        /**
         * actualFee and fastFee are text, so a caller adding them to other amounts must parse them
         * first.
         */
        private String actualFee;
        private boolean canExpeditedDelivery;
        private boolean canFastSend;
        private String icon;
        private String tipIcon;
        private String title;
        private String fastFee;
        /**
         * Stored independently of canFastSend and canExpeditedDelivery; this class does not stop
         * it from being true when fast sending is not offered.
         */
        private boolean selectFastSend;
        private String expeditedText;
        private String expeditedTextColor;
        private String fastText;
        private String normalText;
        private String tipPic;

        public String getActualFee() { return actualFee; }
        public boolean isCanExpeditedDelivery() { return canExpeditedDelivery; }
        public boolean isCanFastSend() { return canFastSend; }
        public String getIcon() { return icon; }
        public String getTipIcon() { return tipIcon; }
        public String getTitle() { return title; }
        public String getFastFee() { return fastFee; }
        public boolean isSelectFastSend() { return selectFastSend; }
        public String getExpeditedText() { return expeditedText; }
        public String getExpeditedTextColor() { return expeditedTextColor; }
        public String getFastText() { return fastText; }
        public String getNormalText() { return normalText; }
        public String getTipPic() { return tipPic; }
    }
}
