/* Stand-in for SwipeToLoadLayout's OnRefreshListener (see SwipeToLoadLayout). */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
