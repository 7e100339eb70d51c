/*
 * A store record that can be changed, with id, name, phone, address, opening time and open state
 * as fields. The open state is a StoreOpenState, which StoreOpenState.fill turns into status and
 * hours texts.
 */
package com.ch999.jiujibase.data;

/** A store the order can be picked up at. */
public class StoreBean {
    private int id;
    private String name;
    private String phone;
    private String address;
    private String distance;
    private String openTime;
    /**
     * Null when the server sends none; StoreOpenState.fill then empties both texts instead of
     * failing.
     */
    private StoreOpenState businessStatus;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    /**
     * Kept as text with no setter, so it holds only what was set on the object from outside these
     * methods.
     */
    public String getDistance() { return distance; }
    public String getOpenTime() { return openTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }
    public StoreOpenState getBusinessStatus() { return businessStatus; }
    public void setBusinessStatus(StoreOpenState businessStatus) { this.businessStatus = businessStatus; }
}
