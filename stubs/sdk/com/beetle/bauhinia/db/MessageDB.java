/* Stand-in for the IM SDK's message tables (the GoBelieve-based client can't be had here). */
package com.beetle.bauhinia.db;

import java.util.ArrayList;
import java.util.List;

/** The messages of each conversation, kept in memory, found by conversation id or uuid. */
public class MessageDB {
    private final List<IMessage> messages = new ArrayList<>();
    private final List<Long> cids = new ArrayList<>();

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
}
