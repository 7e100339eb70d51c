/* Stand-in for the map library's settings (the map SDK can't be had here). */
package com.ch999.lib.map.core.data;

public class MapConfig {
    private boolean myLocationEnabled;

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }
}
