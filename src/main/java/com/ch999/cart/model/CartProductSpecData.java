package com.ch999.cart.model;

import java.util.List;

/** The specs a cart product can be given; its services are what the service dialog lists. */
public class CartProductSpecData {
    /** A group of services of a product (such as extended warranty), with the SKUs to choose from. */
    public static class JiujiServiceBean {
        private String name;
        private String icon;
        private String serviceTitle;
        private String serviceLink;
        private List<SkuBean> sku;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public String getServiceLink() {
            return serviceLink;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        /** One service the user can buy with the product. */
        public static class SkuBean {
            private int ppid;
            private String name;
            private String price;
            private String config;
            private String remark;
            private boolean isBought;

            public int getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getConfig() {
                return config;
            }

            public String getRemark() {
                return remark;
            }

            public boolean isIsBought() {
                return isBought;
            }
        }
    }
}
