/*
 * Holds an IM user's fields as the server sends them; getUsername supplies the from and to values
 * that a chat message's extra carries.
 */
package com.ch999.imjiuji.realm.object;

/** An IM user as the server describes them. */
public class IMUserInfo {
    private String uid;
    private String name;
    private String avatar;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }
}
