/* Stand-in for SwipeToLoadLayout's OnLoadMoreListener (see SwipeToLoadLayout). */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
