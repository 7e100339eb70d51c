/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.entity;

/** A comment the user left on the service. */
public class IMUserComment {
    private String content;
    private int star;

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }
}
