/*
 * Models one group of cart products as an order shows it: group-level price strings and flags, a
 * GroupTypeBean header, and a list of ProductBean entries, each with its own prices, gifts,
 * packing, services and tags. State is kept in private fields behind getters and setters that do
 * no validation, so values stay exactly as a caller sets them. The only computed member is
 * ProductBean.getStockStateAssociatedId, which picks an identifier based on sourceType: a parsed
 * goodProductMckId for "3", a parsed bargainProductMckId for "4", and ppid otherwise, returning -1
 * when parsing fails.
 */
package com.ch999.cart.model;

import java.io.Serializable;
import java.util.List;

public class OrderProductBean {

    /**
     * 使用总价
     */
    private boolean isTotalPriceUse = false;

    /**
     * Header data for the whole group; it stays null until setGroupType is called, so readers must
     * handle a missing header.
     */
    private GroupTypeBean groupType;
    private int id;
    private boolean isGroup;
    private List<ProductBean> product;
    /**
     * Group prices are held as strings, exactly as set, so no rounding or arithmetic happens here
     * and callers must parse them before any calculation.
     */
    private String totalPrice;

    /**
     * 原始总价
     */
    private String originalTotalPrice;

    /**
     * 节省总价
     */
    private String economize;

    /**
     *参与预购的商品总价格
     **/
    private String depositReservationPrice;
    /**
     * 是否有关联关系的旧机
     */
    private boolean hasOldMachine;

    public GroupTypeBean getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupTypeBean groupType) {
        this.groupType = groupType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Boolean fields whose names already start with "is" get accessors named isIsX here, such as
     * isIsGroup; renaming a field or accessor changes the method names that every caller uses.
     */
    public boolean isIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it affect this
     * bean; the result is null if setProduct was never called.
     */
    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOriginalTotalPrice() {
        return originalTotalPrice;
    }

    public void setOriginalTotalPrice(String originalTotalPrice) {
        this.originalTotalPrice = originalTotalPrice;
    }

    public boolean isTotalPriceUse() {
        return isTotalPriceUse;
    }

    public void setTotalPriceUse(boolean totalPriceUse) {
        isTotalPriceUse = totalPriceUse;
    }

    public String getEconomize() {
        return economize;
    }

    public void setEconomize(String economize) {
        this.economize = economize;
    }

    public String getDepositReservationPrice() {
        return depositReservationPrice;
    }

    public void setDepositReservationPrice(String depositReservationPrice) {
        this.depositReservationPrice = depositReservationPrice;
    }

    public boolean isHasOldMachine() {
        return hasOldMachine;
    }

    public void setHasOldMachine(boolean hasOldMachine) {
        this.hasOldMachine = hasOldMachine;
    }

    /**
     * Header for a product group: a type code, a title and description, an optional link with its
     * own title, and rushResidueSeconds. The bean only stores rushResidueSeconds as a long and
     * never counts it down, so any countdown has to be measured from when the value was set.
     */
    public static class GroupTypeBean {

        private String cartGroupType;
        private String description;
        private String link;
        private String linkTitle;
        private String title;
        private long rushResidueSeconds;

        public String getCartGroupType() {
            return cartGroupType;
        }

        public void setCartGroupType(String cartGroupType) {
            this.cartGroupType = cartGroupType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public void setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
        }

        public long getRushResidueSeconds() {
            return rushResidueSeconds;
        }

        public void setRushResidueSeconds(long rushResidueSeconds) {
            this.rushResidueSeconds = rushResidueSeconds;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One product line within the group, holding its identifiers, quantity and limits, display
     * prices as strings, savings as doubles, and nested beans for packing, seven-day returns,
     * tags, gifts and services. The only logic in this class is getStockStateAssociatedId; every
     * other member simply stores or returns a field.
     */
    public static class ProductBean {

        private boolean available;
        /**
         * basketId, cateId, ppid and productId are separate int identifiers. Each defaults to 0
         * when unset, and 0 is then indistinguishable from a real 0.
         */
        private int basketId;
        private int cateId;
        /**
         * No code here ties count to limitCount, restrictedPurchase or canEditCount, and the
         * setters accept any int, including zero or a negative number.
         */
        private int count;
        // 手机端跳转链接
        private String detailLink;
        /**
         * Per-product savings are doubles, unlike the String economize on OrderProductBean, so
         * combining the two needs a conversion.
         */
        private double economize;
        private double groupEconomize;
        private String imagePath;
        private boolean isSale;
        private boolean isMobile;
        private int limitCount;
        private String name;
        private String originalPrice;
        private String originalPriceText;
        /**
         * Besides identifying the product, ppid is the fallback result of
         * getStockStateAssociatedId whenever sourceType is neither "3" nor "4".
         */
        private int ppid;
        private String price;
        private int productId;
        private boolean restrictedPurchase;
        private String restrictedPurchaseTip;
        private List<PackingBean> packing;
        private SevenDaysReturnBean sevenDaysReturn;

        private SaveMoneyTagBean saveMoneyTag;

        /**
         * Compared as text in getStockStateAssociatedId, so "3" and "4" must match exactly; a
         * value such as " 3" or null falls through to ppid.
         */
        private String sourceType;

        private boolean canEditCount;
        private String saleText;

        private SourceTypeTagBean sourceTypeTag;

        /**
         * Numeric IDs held as strings; getStockStateAssociatedId parses whichever one sourceType
         * selects and returns -1 if it is null, empty or not a valid int.
         */
        private String bargainProductMckId;
        private String goodProductMckId;
        private String groupItemPrice;

        /**
         * 赠品列表
         * */
        private List<GiftBean> gift;

        /**
         * Service options use CartProductSpecData.JiujiServiceBean, which is defined elsewhere, so
         * changes to that type affect what this list holds.
         */
        private List<CartProductSpecData.JiujiServiceBean> service;

        /**
         * 用户勾选服务数据
         * */
        private ServiceSelectedBean serviceSelected;

        private boolean isOldMachine;

        public String getGroupItemPrice() {
            return groupItemPrice;
        }

        public void setGroupItemPrice(String groupItemPrice) {
            this.groupItemPrice = groupItemPrice;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public void setGift(List<GiftBean> gift) {
            this.gift = gift;
        }

        public List<CartProductSpecData.JiujiServiceBean> getService() {
            return service;
        }

        public void setService(List<CartProductSpecData.JiujiServiceBean> service) {
            this.service = service;
        }

        public ServiceSelectedBean getServiceSelected() {
            return serviceSelected;
        }

        public void setServiceSelected(ServiceSelectedBean serviceSelected) {
            this.serviceSelected = serviceSelected;
        }

        public boolean isIsOldMachine() {
            return isOldMachine;
        }

        public void setIsOldMachine(boolean isOldMachine) {
            this.isOldMachine = isOldMachine;
        }

        /**
         * Chooses the identifier used for stock state. The string literal is the receiver of
         * equals, so a null sourceType does not throw and simply falls through to ppid. Example:
         * sourceType "3" with goodProductMckId "1024" gives 1024; with "abc" or null it gives -1;
         * sourceType "4" reads bargainProductMckId in the same way; sourceType "1" with ppid 88
         * gives 88.
         */
        public int getStockStateAssociatedId() {
            if ("3".equals(sourceType)) {
                try {
                    return Integer.parseInt(goodProductMckId);
                } catch (NumberFormatException ex) {
                    // -1 is returned on any parse failure, including a value outside the int
                    // range, so callers must treat -1 as "no usable ID" and must not fall back to
                    // ppid here.
                    return -1;
                }
            } else if ("4".equals(sourceType)) {
                try {
                    return Integer.parseInt(bargainProductMckId);
                } catch (NumberFormatException ex) {
                    return -1;
                }
            }
            // Reached for any other sourceType, including null; if ppid was never set, the result
            // is 0.
            return ppid;
        }

        public boolean isCanEditCount() {
            return canEditCount;
        }

        public void setCanEditCount(boolean canEditCount) {
            this.canEditCount = canEditCount;
        }

        public String getSaleText() {
            return saleText;
        }

        public void setSaleText(String saleText) {
            this.saleText = saleText;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public int getBasketId() {
            return basketId;
        }

        public void setBasketId(int basketId) {
            this.basketId = basketId;
        }

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDetailLink() {
            return detailLink;
        }

        public void setDetailLink(String detailLink) {
            this.detailLink = detailLink;
        }

        public double getEconomize() {
            return economize;
        }

        public void setEconomize(double economize) {
            this.economize = economize;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public boolean isIsSale() {
            return isSale;
        }

        public void setIsSale(boolean isSale) {
            this.isSale = isSale;
        }

        /**
         * Unlike isIsSale, the accessors for isMobile are named isMobile and setMobile, so the two
         * naming patterns coexist in this class and callers must use the exact names.
         */
        public boolean isMobile() {
            return isMobile;
        }

        public void setMobile(boolean mobile) {
            isMobile = mobile;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getOriginalPriceText() {
            return originalPriceText;
        }

        public void setOriginalPriceText(String originalPriceText) {
            this.originalPriceText = originalPriceText;
        }

        public int getPpid() {
            return ppid;
        }

        public void setPpid(int ppid) {
            this.ppid = ppid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public boolean isRestrictedPurchase() {
            return restrictedPurchase;
        }

        public void setRestrictedPurchase(boolean restrictedPurchase) {
            this.restrictedPurchase = restrictedPurchase;
        }

        public String getRestrictedPurchaseTip() {
            return restrictedPurchaseTip;
        }

        public void setRestrictedPurchaseTip(String restrictedPurchaseTip) {
            this.restrictedPurchaseTip = restrictedPurchaseTip;
        }

        public List<PackingBean> getPacking() {
            return packing;
        }

        public void setPacking(List<PackingBean> packing) {
            this.packing = packing;
        }

        public SevenDaysReturnBean getSevenDaysReturn() {
            return sevenDaysReturn;
        }

        public void setSevenDaysReturn(SevenDaysReturnBean sevenDaysReturn) {
            this.sevenDaysReturn = sevenDaysReturn;
        }

        public SaveMoneyTagBean getSaveMoneyTag() {
            return saveMoneyTag;
        }

        public void setSaveMoneyTag(SaveMoneyTagBean saveMoneyTag) {
            this.saveMoneyTag = saveMoneyTag;
        }
        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public SourceTypeTagBean getSourceTypeTag() {
            return sourceTypeTag;
        }

        public void setSourceTypeTag(SourceTypeTagBean sourceTypeTag) {
            this.sourceTypeTag = sourceTypeTag;
        }

        public double getGroupEconomize() {
            return groupEconomize;
        }

        public void setGroupEconomize(double groupEconomize) {
            this.groupEconomize = groupEconomize;
        }

        /**
         * Seven-day return info for one product: a support flag, plus text and an image path shown
         * with it.
         */
        public static class SevenDaysReturnBean {

            private boolean support;
            private String text;
            private String imagePath;

            public boolean isSupport() {
                return support;
            }

            public void setSupport(boolean support) {
                this.support = support;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }
        }

        /**
         * Savings tag shown on a product, with prefix, text and suffix parts and an int type. It
         * is Serializable so it can go wherever a Serializable value is required. With no
         * serialVersionUID declared, the JVM derives one from the class shape, so changing its
         * fields breaks reading previously serialized instances.
         */
        public static class SaveMoneyTagBean implements Serializable{

            private String prefix;
            private String suffix;
            private String text;
            private int type;

            public String getPrefix() {
                return prefix;
            }

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Source tag with gradient start and end colours and a text colour held as strings. The
         * bean neither parses nor checks these colours, so an invalid value only fails wherever it
         * is eventually converted. Like SaveMoneyTagBean, it is Serializable and has no declared
         * serialVersionUID.
         */
        public static class SourceTypeTagBean implements Serializable{

            private String bgEndColor;
            private String bgStartColor;
            private String prefix;
            private String suffix;
            private String text;
            private String textColor;
            private int type;

            public String getBgEndColor() {
                return bgEndColor;
            }

            public void setBgEndColor(String bgEndColor) {
                this.bgEndColor = bgEndColor;
            }

            public String getBgStartColor() {
                return bgStartColor;
            }

            public void setBgStartColor(String bgStartColor) {
                this.bgStartColor = bgStartColor;
            }

            public String getPrefix() {
                return prefix;
            }

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }


        }

        /**
         * An add-on packing option for the product, with its own ppid and price string; isBought
         * is a plain flag with no link to count or price.
         */
        public static class PackingBean {

            private boolean isBought;
            private String name;
            private int ppid;
            private String price;

            public boolean isIsBought() {
                return isBought;
            }

            public void setIsBought(boolean isBought) {
                this.isBought = isBought;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPpid() {
                return ppid;
            }

            public void setPpid(int ppid) {
                this.ppid = ppid;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * A gift attached to the product, identified by ppid, with a name and an int count; no
         * code here limits the count.
         */
        public static class GiftBean {

            private int count;
            private String name;
            private int ppid;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPpid() {
                return ppid;
            }

            public void setPpid(int ppid) {
                this.ppid = ppid;
            }
        }

        /**
         * A service offer, identified by productId, with a list of SKU choices; sku is null until
         * setSku is called.
         */
        public static class ServiceBean {

            private String name;
            private int productId;
            private List<SkuBean> sku;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public List<SkuBean> getSku() {
                return sku;
            }

            public void setSku(List<SkuBean> sku) {
                this.sku = sku;
            }

            /**
             * One selectable SKU of a service, with its own ppid, a price string and an isBought
             * flag, following the same isIsBought accessor naming as PackingBean.
             */
            public static class SkuBean {

                private String name;
                private int ppid;
                private String price;
                private boolean isBought;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getPpid() {
                    return ppid;
                }

                public void setPpid(int ppid) {
                    this.ppid = ppid;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public boolean isIsBought() {
                    return isBought;
                }

                public void setIsBought(boolean isBought) {
                    this.isBought = isBought;
                }
            }
        }

        /**
         * The user's service choices for this product; beyond the existing selectService flag, it
         * holds an accessory flag and two strings, accessoryTag and serviceRecommend, which are
         * stored without any check.
         */
        public static class ServiceSelectedBean {
            /**
             * 是否选择服务
             * */
            private boolean selectService;

            private boolean accessory;
            private String accessoryTag;
            private String serviceRecommend;

            public boolean isAccessory() {
                return accessory;
            }

            public void setAccessory(boolean accessory) {
                this.accessory = accessory;
            }

            public String getAccessoryTag() {
                return accessoryTag;
            }

            public void setAccessoryTag(String accessoryTag) {
                this.accessoryTag = accessoryTag;
            }

            public boolean isSelectService() {
                return selectService;
            }

            public void setSelectService(boolean selectService) {
                this.selectService = selectService;
            }

            public String getServiceRecommend() {
                return serviceRecommend;
            }

            public void setServiceRecommend(String serviceRecommend) {
                this.serviceRecommend = serviceRecommend;
            }
        }

    }

}
