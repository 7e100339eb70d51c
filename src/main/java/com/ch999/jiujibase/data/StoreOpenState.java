package com.ch999.jiujibase.data;

/** Whether a store is open now (status 2: resting) and its opening hours. */
public class StoreOpenState {
    private int status;
    private String openTime2;

    public int getStatus() { return status; }
    public String getOpenTime2() { return openTime2; }
}
