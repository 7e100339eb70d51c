/* Stand-in for the IM SDK's message tables (the GoBelieve-based client can't be had here). */
package com.beetle.bauhinia.db;

public class GroupMessageDB extends MessageDB {
    private static final GroupMessageDB INSTANCE = new GroupMessageDB();

    public static GroupMessageDB getInstance() {
        return INSTANCE;
    }
}
