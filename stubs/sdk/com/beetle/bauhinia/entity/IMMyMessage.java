/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.entity;

/** A message of the chat history as the server keeps it. */
public class IMMyMessage {
    private String uuid;
    private String sender;
    private String text;
    private long time;
    private int status;

    public String getUuid() {
        return uuid;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
