package com.ch999.jiujibase.RxTools.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.scorpio.mylib.utils.LocationResult;

import rx.Observable;

/** Finds where the device is, from the last fix of its location providers. */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits the location, with error code -1 when no provider has a fix. */
    @SuppressWarnings("MissingPermission")
    public Observable<LocationResult> locate(Activity activity) {
        return Observable.fromCallable(() -> {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LocationResult(0, location.getLatitude(), location.getLongitude());
                }
            }
            return new LocationResult(-1, 0, 0);
        });
    }
}
