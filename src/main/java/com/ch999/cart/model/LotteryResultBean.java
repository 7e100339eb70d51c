package com.ch999.cart.model;

/** The prize a draw won. */
public class LotteryResultBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
