package com.ch999.jiujibase.RxTools.location;

import com.scorpio.mylib.utils.LocationInfo;
import com.scorpio.mylib.utils.LocationResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one location (onSuccess; a located result of LocationHelper.locate also onLocated) or
 * the reason there is none (onLocationError and onLocateFailed). A screen overrides the pair it uses.
 */
public abstract class LocationObserver implements Observer<LocationInfo> {
    public void onLocationError(Throwable throwable) {
    }

    public void onSuccess(LocationInfo locationInfo) {
    }

    public void onLocated(LocationResult result) {
    }

    public void onLocateFailed(Throwable throwable) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(LocationInfo locationInfo) {
        onSuccess(locationInfo);
        if (locationInfo instanceof LocationResult) {
            onLocated((LocationResult) locationInfo);
        }
    }

    @Override
    public void onError(Throwable e) {
        onLocationError(e);
        onLocateFailed(e);
    }

    @Override
    public void onComplete() {
    }
}
