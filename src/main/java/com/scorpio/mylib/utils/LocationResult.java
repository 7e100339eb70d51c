/*
 * Adds an immutable error code to the inherited coordinates. toString puts the code first: new
 * LocationResult(-1, 0, 0) prints LocationResult{-1, 0.0, 0.0}.
 */
package com.scorpio.mylib.utils;

/** One location fix; error code -1 means none was found. */
public class LocationResult extends LocationInfo {
    private final int errorCode;

    public LocationResult(int errorCode, double latitude, double longitude) {
        super(latitude, longitude);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "LocationResult{" + errorCode + ", " + getLatitude() + ", " + getLongitude() + "}";
    }
}
