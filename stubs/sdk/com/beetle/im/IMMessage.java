/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

/** A message as it comes over the IM connection. */
public class IMMessage {
    public long sender;
    public long receiver;
    public int msgLocalID;
    public int timestamp;
    public String content;
}
