package com.ch999.jiujibase.RxTools.location;

import com.scorpio.mylib.utils.LocationInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Receives one location (onSuccess) or the reason there is none (onLocationError). */
public abstract class LocationObserver implements Observer<LocationInfo> {
    public abstract void onLocationError(Throwable throwable);

    public abstract void onSuccess(LocationInfo locationInfo);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(LocationInfo locationInfo) {
        onSuccess(locationInfo);
    }

    @Override
    public void onError(Throwable e) {
        onLocationError(e);
    }

    @Override
    public void onComplete() {
    }
}
