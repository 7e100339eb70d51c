/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

public interface IMServiceObserver {
    void onConnectState(IMService.ConnectState state);
}
