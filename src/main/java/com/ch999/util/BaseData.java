package com.ch999.util;

/**
 * The city, location and store part of the app's stored info, under the keys BaseInfo.update
 * writes (cityid, lat, lng, hasShop, lastloctionCityId, defaultCityname, locationStore...).
 */
public abstract class BaseData {
    private int cityid;
    private boolean hasShop;
    private int lastloctionCityId;
    private String defaultCityname;
    private String locationStoreName;
    private String locationStoreCityName;
    private int locationStoreCityId;

    public abstract String getUserId();

    public abstract String getCityName();

    public int getCityId() {
        return cityid;
    }

    public boolean isHasShop() {
        return hasShop;
    }

    public int getLastlocationCityId() {
        return lastloctionCityId;
    }

    public String getDefaultCityName() {
        return defaultCityname;
    }

    public String getLocationStoreName() {
        return locationStoreName;
    }

    public String getLocationStoreCityName() {
        return locationStoreCityName;
    }

    public int getLocationStoreCityId() {
        return locationStoreCityId;
    }
}
