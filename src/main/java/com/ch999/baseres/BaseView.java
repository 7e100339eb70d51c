package com.ch999.baseres;

/** What every screen a presenter drives can be told: a failure message or a loaded result. */
public interface BaseView {
    void onFail(String message);

    void onSucc(Object data);
}
