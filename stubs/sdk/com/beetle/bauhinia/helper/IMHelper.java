/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.helper;

import com.beetle.bauhinia.db.IMessage;

import java.util.ArrayList;
import java.util.List;

public class IMHelper {
    public static final String IMOA_LOG_TAG = "imoa";
    /** Messages that came in while the service was syncing, waiting for their read state. */
    public static final List<IMessage> offlineMessage = new ArrayList<>();
}
