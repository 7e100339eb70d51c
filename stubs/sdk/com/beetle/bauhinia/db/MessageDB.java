/* Stand-in for the IM SDK's message tables (the GoBelieve-based client can't be had here). */
package com.beetle.bauhinia.db;

import java.util.ArrayList;
import java.util.List;

/** The messages of each conversation, kept in memory, found by conversation id or uuid. */
public class MessageDB {
    private final List<IMessage> messages = new ArrayList<>();
    private final List<Long> cids = new ArrayList<>();
    private static int lastLocalID;

    public synchronized void insertMessage(IMessage message, long cid) {
        messages.add(message);
        cids.add(cid);
    }

    public synchronized IMessage getLastMessage(long cid) {
        for (int i = messages.size() - 1; i >= 0; i--) if (cids.get(i) == cid) return messages.get(i);
        return null;
    }

    private IMessage find(String uuid) {
        for (IMessage m : messages) if (uuid != null && uuid.equals(m.getUUID())) return m;
        return null;
    }

    public synchronized void setMessageReadStatsForUUID(String uuid, int readStatus) {
        IMessage m = find(uuid);
        if (m != null) m.readStatus = readStatus;
    }

    public synchronized int getMessageStatsForUUID(String uuid) {
        IMessage m = find(uuid);
        return m == null ? 0 : m.status;
    }

    public synchronized void setMessageStatsForUUID(String uuid, int status) {
        IMessage m = find(uuid);
        if (m != null) m.status = status;
    }

    private IMessage find(int msgLocalID) {
        for (IMessage m : messages) if (m.msgLocalID == msgLocalID) return m;
        return null;
    }

    public synchronized IMessage getMessage(int msgLocalID) {
        return find(msgLocalID);
    }

    public synchronized void removeMessage(int msgLocalID) {
        int i = messages.indexOf(find(msgLocalID));
        if (i < 0) return;
        messages.remove(i);
        cids.remove(i);
    }

    public synchronized void setMessageStats(int msgLocalID, int status) {
        IMessage m = find(msgLocalID);
        if (m != null) m.status = status;
    }

    public synchronized void markMessageFailure(int msgLocalID) {
        IMessage m = find(msgLocalID);
        if (m != null) m.setFailure(true);
    }

    /** A local id no stored message has, for a message about to be stored. */
    public static synchronized int newLocalID() {
        return ++lastLocalID;
    }
}
