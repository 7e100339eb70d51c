/*
 * A process-wide singleton that keeps fetched IM user info in memory by uid. Reads and writes are
 * synchronized, and no entry is ever removed.
 */
package cache;

import com.ch999.imjiuji.realm.object.IMUserInfo;

import java.util.HashMap;
import java.util.Map;

/** IM users already fetched, by uid. */
public class IMUserCache {
    private static final IMUserCache INSTANCE = new IMUserCache();
    private final Map<Long, IMUserInfo> users = new HashMap<>();

    public static IMUserCache getInstance() {
        return INSTANCE;
    }

    /**
     * The lookup uses uid alone; appKey takes no part in it.
     */
    public synchronized IMUserInfo getUserInfo(long uid, String appKey) {
        return users.get(uid);
    }

    public synchronized void save(long uid, IMUserInfo info) {
        users.put(uid, info);
    }
}
