/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** A stored message; content is JSON, with a "uuid" when the sender gave one. */
public class IMessage {
    public int msgLocalID;
    public long sender;
    public long receiver;
    public int timestamp;
    /** 0 as stored, 1 deleted, 2 recalled. */
    public int status;
    public int readStatus;
    private String content;
    /** The id of the file a file message carries while it is uploaded. */
    public String fid;
    private boolean failure;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getUUID() {
        JSONObject json = content == null ? null : JSON.parseObject(content);
        return json == null ? null : json.getString("uuid");
    }

    /** Whether sending it failed (the IM server never acknowledged it). */
    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }
}
