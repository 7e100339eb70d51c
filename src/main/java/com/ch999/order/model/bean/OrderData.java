/*
 * A nested bean for a staff member who served an order: an id, a job code, a head image and a
 * name, read through getters.
 */
package com.ch999.order.model.bean;

import java.io.Serializable;

/** An order's people. */
public class OrderData {
    /** A staff member who served the order. */
    public static class SubCh999UserListBean implements Serializable {
        /**
         * The class is Serializable, so an instance can be put whole into an Intent or Bundle
         * extra.
         */
        private int ch999_id;
        private int job;
        private String headImg;
        private String ch999_name;

        public int getCh999_id() {
            return ch999_id;
        }

        public void setCh999_id(int ch999_id) {
            this.ch999_id = ch999_id;
        }

        public int getJob() {
            return job;
        }

        public void setJob(int job) {
            this.job = job;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getCh999_name() {
            return ch999_name;
        }
    }
}
