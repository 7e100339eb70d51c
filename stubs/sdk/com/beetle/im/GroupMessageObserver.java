/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.im;

import java.util.List;

public interface GroupMessageObserver {
    void onGroupMessages(List<IMMessage> msgs, boolean forPage);

    void onGroupMessageACK(IMMessage msg);

    void onGroupMessageFailure(IMMessage msg);

    void onGroupNotification(String notification);
}
