/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

public interface PeerMessageObserver {
    /** forPage: the message came in while the service was syncing history. */
    void onPeerMessage(IMMessage msg, boolean forPage);

    void onPeerSecretMessage(IMMessage msg);

    void onPeerMessageACK(IMMessage msg);

    void onPeerMessageFailure(IMMessage msg);
}
