/*
 * One page of recommendations with getters only: each entry gives a ppid, a name, an image path
 * and a price.
 */
package com.ch999.jiujibase.model;

import java.util.List;

/** One page of products recommended to the user. */
public class RecommendProductBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String ppid;
        private String name;
        /**
         * A double, unlike the text prices elsewhere in this package, so any formatting happens at
         * display time; it is 0 when unset.
         */
        private double price;
        private String imagePath;

        public String getPpid() {
            return ppid;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
