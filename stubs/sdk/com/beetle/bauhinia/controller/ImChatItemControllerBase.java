/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.controller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Remembers, per chat, the messages whose sending failed, so the chat can offer to resend. */
public class ImChatItemControllerBase {
    private static final Map<String, Set<String>> sendFails = new HashMap<>();

    public static synchronized void addSendFail(String msgLocalId, String chatKey) {
        if (!sendFails.containsKey(chatKey)) sendFails.put(chatKey, new HashSet<>());
        sendFails.get(chatKey).add(msgLocalId);
    }

    /** Forgets the failed message; true when it was remembered. */
    public static synchronized boolean checkAndRemoveSendFail(String msgLocalId, String chatKey) {
        Set<String> fails = sendFails.get(chatKey);
        return fails != null && fails.remove(msgLocalId);
    }
}
