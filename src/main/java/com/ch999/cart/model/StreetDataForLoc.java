package com.ch999.cart.model;

/** The province and city a place lies in. */
public class StreetDataForLoc {
    private String provinceName;
    private String cityName;
    private int cityId;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
