/* Stand-in for the IM SDK's conversation table (the GoBelieve-based client can't be had here). */
package com.beetle.bauhinia.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations live only in this in-memory list and vanish with the process, unlike the SDK's
 * conversation table, which is stored in its database.
 */
public class ConversationDB {
    private static final ConversationDB INSTANCE = new ConversationDB();
    private final List<Conversation> conversations = new ArrayList<>();
    private long nextRowid = 1;

    public static ConversationDB getInstance() {
        return INSTANCE;
    }

    public synchronized Conversation getConversation(long cid, int type) {
        for (Conversation c : conversations) if (c.cid == cid && c.type == type) return c;
        return null;
    }

    public synchronized void addConversation(Conversation conversation) {
        conversation.rowid = nextRowid++;
        conversations.add(conversation);
    }

    public synchronized void setNewCount(long rowid, int count) {
        for (Conversation c : conversations) if (c.rowid == rowid) c.unreadCount = count;
    }

    public synchronized List<Conversation> getConversations() {
        return new ArrayList<>(conversations);
    }
}
