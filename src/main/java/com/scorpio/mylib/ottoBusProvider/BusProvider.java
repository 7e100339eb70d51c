/*
 * Every caller gets the one Otto bus built at class load; ANY drops Otto's main-thread check.
 */
package com.scorpio.mylib.ottoBusProvider;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app's one event bus. */
public class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
