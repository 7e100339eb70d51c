package com.ch999.imjiuji.model;

import java.util.List;

/** Orders sent as cards in the chat. */
public class IMOrderDataListBean {
    private List<Order> list;

    public List<Order> getList() {
        return list;
    }

    /** One of the user's orders: its id, its type (group), title and price. */
    public static class Order {
        private String id;
        private String group;
        private String title;
        private String price;

        public String getId() {
            return id;
        }

        public String getGroup() {
            return group;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
