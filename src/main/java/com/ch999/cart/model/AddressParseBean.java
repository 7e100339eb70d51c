/*
 * Carries the fields that a server parse of pasted address text returned: flags, contact, region
 * names, street address, coordinates and city id. With no setters or constructor, values can only
 * arrive through field-level filling such as reflection-based JSON parsing, and callers only read
 * them. Coordinates are kept as text, and cityId stays 0 when it is never filled.
 */
package com.ch999.cart.model;

/** What the server read out of a pasted address text. */
public class AddressParseBean {
    private boolean dataEmpty;
    private boolean abnormal;
    private boolean inElectronicFence;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String cityName;
    private String address;
    private String pureAddress;
    private String roomNum;
    private String latitude;
    private String longitude;
    private int cityId;

    public boolean isDataEmpty() {
        return dataEmpty;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public boolean isInElectronicFence() {
        return inElectronicFence;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getPureAddress() {
        return pureAddress;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getCityId() {
        return cityId;
    }
}
