/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

/** A real-time command over the IM connection; content is JSON {cmd, args}. */
public class RTMessage {
    public long sender;
    public long receiver;
    public String content;
}
