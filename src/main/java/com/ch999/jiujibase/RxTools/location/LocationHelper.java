package com.ch999.jiujibase.RxTools.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.scorpio.mylib.utils.LocationInfo;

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
            Location location = precise ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                emitter.onError(new IllegalStateException("定位失败"));
                return;
            }
            emitter.onNext(new LocationInfo(location.getLatitude(), location.getLongitude()));
            emitter.onComplete();
        });
    }
}
