/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.db.message;

/** The extra of a text message that asks the user to rate the service. */
public class EBEvaluate {
    public String sessionId;
}
