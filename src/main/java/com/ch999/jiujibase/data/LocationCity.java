/*
 * Holds the server's answer to a location lookup as fields that only have getters, so values
 * arrive by some means outside these methods, and unset fields read as false, 0 or null. AreaBean
 * describes an area by county, city and province ids and names, its coordinates as text, and
 * whether it has a shop. StoreInfo holds the nearest store's name, city and distance as text.
 */
package com.ch999.jiujibase.data;

/** The server's answer to a location: the area found, the default area and the nearest store. */
public class LocationCity {
    private boolean popUp;
    private StoreInfo storeSimInfo;
    private AreaBean area;
    private AreaBean defaultArea;

    /**
     * Named getPopUp rather than isPopUp, so any code that looks this flag up by getter name must
     * use that name.
     */
    public boolean getPopUp() {
        return popUp;
    }

    public StoreInfo getStoreSimInfo() {
        return storeSimInfo;
    }

    public AreaBean getArea() {
        return area;
    }

    public AreaBean getDefaultArea() {
        return defaultArea;
    }

    public static class AreaBean {
        private int countyId;
        private int cityId;
        private int provinceId;
        private String countyName;
        private String cityName;
        private String provinceName;
        /**
         * Latitude and longitude stay strings, so callers must parse them before any arithmetic;
         * when unset they are null, not zero.
         */
        private String lat;
        private String lng;
        private boolean hasShop;

        public int getCountyId() {
            return countyId;
        }

        public int getCityId() {
            return cityId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public boolean isHasShop() {
            return hasShop;
        }
    }

    /**
     * Unlike the types above, this one can be changed: name and cityName have setters, while
     * distance stays as given.
     */
    public static class StoreInfo {
        private String name;
        private String cityName;
        private String distance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistance() {
            return distance;
        }
    }
}
