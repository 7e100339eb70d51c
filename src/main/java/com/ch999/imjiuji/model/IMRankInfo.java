package com.ch999.imjiuji.model;

/** The user's place in the queue waiting for a staff member (0: not waiting). */
public class IMRankInfo {
    private int rank;
    private int total;

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }
}
