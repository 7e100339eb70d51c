package com.ch999.cart.model;

import java.util.ArrayList;

/** The lottery an order's payment earned: its prizes and the draw it allows. */
public class LotteryGiftBean {
    private ArrayList<JiangPin> jiangPinList;
    private String payGiftId;
    private String lotteryNum;

    public ArrayList<JiangPin> getJiangPinList() {
        return jiangPinList;
    }

    public String getPayGiftId() {
        return payGiftId;
    }

    public String getLotteryNum() {
        return lotteryNum;
    }

    /** A prize, placed in a slot of the lottery pan. */
    public static class JiangPin {
        private int id;
        private String image;
        private String name;
        private int position;

        public JiangPin(int id, String image, String name, int position) {
            this.id = id;
            this.image = image;
            this.name = name;
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }
}
