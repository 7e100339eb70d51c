/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

public interface RTMessageObserver {
    void onRTMessage(RTMessage rt);

    void onGroupRTMessage(RTMessage rt);
}
