/*
 * Reads the device's position from the last fix a provider already holds; no fresh fix is
 * requested. getLocation reports a missing fix as an error, while locate reports it as a result
 * with code -1. Both do their work only when subscribed.
 */
package com.ch999.jiujibase.RxTools.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.scorpio.mylib.utils.LocationInfo;
import com.scorpio.mylib.utils.LocationResult;

import io.reactivex.Observable;

/** The device's location, from the last fix of the network or GPS provider. */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("MissingPermission")
    public Observable<LocationInfo> getLocation(Activity activity, boolean precise) {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // precise skips the network fix and uses GPS only; otherwise the network fix is tried
            // first, with GPS as the fallback.
            Location location = precise ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With no fix, only onError is sent and onComplete never follows.
            if (location == null) {
                emitter.onError(new IllegalStateException("定位失败"));
                return;
            }
            // Without location permission, getLastKnownLocation throws a SecurityException, which
            // reaches subscribers as an error, so check hasLocationPermission first.
            emitter.onNext(new LocationInfo(location.getLatitude(), location.getLongitude()));
            emitter.onComplete();
        });
    }

    /**
     * Only fine location is checked; a coarse-only grant returns false.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits the location from the last fix of GPS or the network, with error code -1 when neither has one. */
    @SuppressWarnings("MissingPermission")
    public Observable<LocationResult> locate(Activity activity) {
        return Observable.fromCallable(() -> {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // The order here is the reverse of getLocation's default: GPS first, then network.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LocationResult(0, location.getLatitude(), location.getLongitude());
                }
            }
            // Failure arrives as a value through onNext, not through onError, so observers must
            // check the code.
            return new LocationResult(-1, 0, 0);
        });
    }
}
