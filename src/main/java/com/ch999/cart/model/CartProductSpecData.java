package com.ch999.cart.model;

import java.util.List;

/** A cart product's choices; here its services. */
public class CartProductSpecData {

    /** A service offered with a product, in its options (sku). */
    public static class JiujiServiceBean {
        private String name;
        private List<SkuBean> sku;

        public String getName() { return name; }
        public List<SkuBean> getSku() { return sku; }

        public static class SkuBean {
            private String name;
            private int ppid;
            private String price;
            private boolean isBought;

            public String getName() { return name; }
            public int getPpid() { return ppid; }
            public String getPrice() { return price; }
            public boolean isIsBought() { return isBought; }
        }
    }
}
