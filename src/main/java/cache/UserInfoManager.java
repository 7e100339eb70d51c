/*
 * A singleton in-memory map of fetched IM users by username, with synchronized save and lookup and
 * no eviction.
 */
package cache;

import com.ch999.imjiuji.realm.object.IMUserInfo;

import java.util.HashMap;
import java.util.Map;

/** IM users already fetched, by username. */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();
    private final Map<String, IMUserInfo> users = new HashMap<>();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(IMUserInfo info) {
        // Entries are keyed by the user's username, so a second save for the same username
        // replaces the first.
        users.put(info.getUsername(), info);
    }

    public synchronized IMUserInfo get(String username) {
        return users.get(username);
    }
}
