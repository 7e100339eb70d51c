/*
 * Describes an order's payment state and the extra content the pay-result screen shows: hint
 * lines, recycle-order link, share parameters, group-buy info and recommendations. Apart from one
 * setter for the recycle link, fields are read-only. isRecycleOrderCreated derives its answer from
 * that link, so the setter and the check work together.
 */
package com.ch999.cart.model;

import android.text.TextUtils;

import java.util.List;

/** The pay state of an order, with what the pay-result screen shows around it. */
public class OrderPayStateEntity {
    /**
     * An int whose meaning is not defined here; compare it against the same constants the server
     * uses.
     */
    private int payState;
    private String hint;
    private List<String> orderInfo;
    private boolean recoveryRightsCard;
    private String myRecycleOrderUrl;
    private boolean shareActionOpen;
    private ShareActionParams shareActionParams;
    private RegimentalInfo regimentalInfo;
    private RecommendBean recommend;
    private String orderDetailUrl;

    public int getPayState() {
        return payState;
    }

    public String getHint() {
        return hint;
    }

    public List<String> getOrderInfo() {
        return orderInfo;
    }

    public boolean isRecoveryRightsCard() {
        return recoveryRightsCard;
    }

    /** The recycle order exists once its link is known. */
    public boolean isRecycleOrderCreated() {
        // TextUtils.isEmpty is true for both null and "", so either gives false here, and any
        // non-empty link gives true.
        return !TextUtils.isEmpty(myRecycleOrderUrl);
    }

    public String getMyRecycleOrderUrl() {
        return myRecycleOrderUrl;
    }

    /**
     * The only setter. Setting a non-empty link makes isRecycleOrderCreated return true, and
     * setting null or "" makes it false again.
     */
    public void setMyRecycleOrderUrl(String myRecycleOrderUrl) {
        this.myRecycleOrderUrl = myRecycleOrderUrl;
    }

    public boolean isShareActionOpen() {
        return shareActionOpen;
    }

    public ShareActionParams getShareActionParams() {
        return shareActionParams;
    }

    public RegimentalInfo getRegimentalInfo() {
        return regimentalInfo;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    /**
     * Every share parameter is a plain string passed through unchanged; this class neither checks
     * nor combines them.
     */
    public static class ShareActionParams {
        private String desc;
        private String title;
        private String path;
        private String link;
        private String imgUrl;
        private String subLabel;
        private String label;
        private String setupParams;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public String getLabel() {
            return label;
        }

        public String getSetupParams() {
            return setupParams;
        }
    }

    /** A group-buy order's own button and its hot list. */
    public static class RegimentalInfo {
        private boolean isRegimental;
        private ButtonBean button;
        private List<RecommendBean.ListBean> hotList;

        /**
         * The getter name doubles "Is" because the field itself starts with is.
         */
        public boolean isIsRegimental() {
            return isRegimental;
        }

        public ButtonBean getButton() {
            return button;
        }

        /**
         * Reuses RecommendBean.ListBean, so hot-list entries and recommendations have the same
         * shape and can share a renderer.
         */
        public List<RecommendBean.ListBean> getHotList() {
            return hotList;
        }

        public static class ButtonBean {
            private String link;
            private String text;

            public String getLink() {
                return link;
            }

            public String getText() {
                return text;
            }
        }
    }

    public static class RecommendBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** A recommended product, added to the cart by its sku id. */
        public static class ListBean {
            /**
             * skuId defaults to 0 when never filled, which has to be kept apart from a real sku id
             * when adding to the cart.
             */
            private int skuId;
            private String name;
            private String imagePath;
            private String price;

            public int getSkuId() {
                return skuId;
            }

            public String getName() {
                return name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
