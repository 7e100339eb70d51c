/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.tools;

public class IMTimeUtil {
    /** Now, in seconds. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
