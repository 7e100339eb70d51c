package com.scorpio.mylib.utils;

/** One location fix; error code -1 means none was found. */
public class LocationResult {
    private final int errorCode;
    private final double latitude;
    private final double longitude;

    public LocationResult(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LocationResult{" + errorCode + ", " + latitude + ", " + longitude + "}";
    }
}
