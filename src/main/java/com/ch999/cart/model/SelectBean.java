package com.ch999.cart.model;

import com.ch999.jiujibase.data.StoreOpenState;

/** A store chosen on the store page, as it hands it back (bus event 10039, JSON). */
public class SelectBean {
    private int id;
    private String name;
    private String phone;
    private String address;
    private String openTime;
    private StoreOpenState businessStatus;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getAddress() { return address; }
    public String getOpenTime() { return openTime; }
    public StoreOpenState getBusinessStatus() { return businessStatus; }
}
