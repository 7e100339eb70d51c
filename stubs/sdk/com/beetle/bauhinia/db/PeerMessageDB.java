/* Stand-in for the IM SDK's message tables (the GoBelieve-based client can't be had here). */
package com.beetle.bauhinia.db;

public class PeerMessageDB extends MessageDB {
    private static final PeerMessageDB INSTANCE = new PeerMessageDB();

    public static PeerMessageDB getInstance() {
        return INSTANCE;
    }
}
