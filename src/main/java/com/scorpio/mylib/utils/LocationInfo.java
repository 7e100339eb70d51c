/*
 * An immutable pair of coordinates fixed by the constructor; LocationResult adds an error code on
 * top.
 */
package com.scorpio.mylib.utils;

/** A place on the map. */
public class LocationInfo {
    private final double latitude;
    private final double longitude;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
