/* Stand-in for the swipe-back library (not served): it keeps each screen's swipe setting. */
package com.jude.swipbackhelper;

public class SwipeBackPage {
    private boolean enable = true;

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
