package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of each file message being sent, by the file's local id: 1 uploading, 2 uploaded,
 * 3 upload failed, 4 sent. Each gets a number when first seen (its progress record), which the
 * chat uses as the id of the message that stands for it.
 */
public class MessageStatusManager {
    private static final MessageStatusManager INSTANCE = new MessageStatusManager();
    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, Long> progress = new HashMap<>();
    private long next;

    public static MessageStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setStatus(String id, int status) {
        statuses.put(id, status);
        if (!progress.containsKey(id)) progress.put(id, --next);
    }

    public synchronized int getStatus(String id) {
        Integer status = statuses.get(id);
        return status == null ? 0 : status;
    }

    public synchronized long getProgress(String id) {
        Long value = progress.get(id);
        return value == null ? 0 : value;
    }

    public synchronized void removeByFid(String fid) {
        statuses.remove(fid);
        progress.remove(fid);
    }
}
