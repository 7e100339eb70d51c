package com.ch999.jiujibase.RxTools.location;

import com.scorpio.mylib.utils.LocationResult;

import rx.Subscriber;

/** Receives one location: onLocated with it, or onLocateFailed when locating fails. */
public abstract class LocationObserver extends Subscriber<LocationResult> {
    public abstract void onLocated(LocationResult result);

    public abstract void onLocateFailed(Throwable throwable);

    @Override
    public void onNext(LocationResult result) {
        onLocated(result);
    }

    @Override
    public void onError(Throwable e) {
        onLocateFailed(e);
    }

    @Override
    public void onCompleted() {
    }
}
