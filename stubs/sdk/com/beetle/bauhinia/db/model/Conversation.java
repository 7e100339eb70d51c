/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.db.model;

import com.beetle.bauhinia.db.IMessage;

/** A conversation: type 1 with a peer, type 2 in a group; cid is the peer's or group's id. */
public class Conversation {
    public static final int CONVERSATION_PEER = 1;
    public static final int CONVERSATION_GROUP = 2;
    public long rowid;
    public int type;
    public long cid;
    public int timestamp;
    int unreadCount;
    private IMessage message;

    public int getUnreadCount() {
        return unreadCount;
    }

    public IMessage getMessage() {
        return message;
    }

    public void setMessage(IMessage message) {
        this.message = message;
    }
}
