package com.ch999.imjiuji.realm.object;

/** A staff member who answers chats. */
public class IMStaffInfo {
    private String username;
    private String name;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
