/*
 * A process-wide singleton that starts the IM service for the signed-in user and creates
 * conversations. initIM reads the user id from BaseInfo, stores it under "currentUid" and starts
 * IMService with it. Both conversation factories go through newConversation, which stamps the
 * current time and adds the record to ConversationDB. inChatPage is a flag that callers set and
 * read.
 */
package com.ch999.jiujibase.util;

import com.beetle.bauhinia.db.model.Conversation;
import com.beetle.bauhinia.db.model.ConversationDB;
import com.beetle.bauhinia.tools.IMTimeUtil;
import com.beetle.im.IMService;
import com.blankj.utilcode.util.Utils;
import com.ch999.jiujibase.data.BaseInfo;

import config.PrefsUtils;

/** Connects the signed-in user to IM and keeps the conversation list. */
public class IMManager {
    private static final IMManager INSTANCE = new IMManager();
    private boolean inChatPage;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public boolean isInChatPage() {
        return inChatPage;
    }

    public void setInChatPage(boolean inChatPage) {
        this.inChatPage = inChatPage;
    }

    public void initIM() {
        BaseInfo.Info info = BaseInfo.getInstance(Utils.getApp()).getInfo();
        // Without stored user info, nothing is stored or started.
        if (info == null) return;
        // parseLong throws NumberFormatException when the user id is not a decimal number.
        long uid = Long.parseLong(info.getUserId());
        PrefsUtils.putLong("currentUid", uid);
        IMService.getInstance().start(uid);
    }

    public Conversation newPeerConversation(long uid, int type) {
        return newConversation(uid, type);
    }

    public Conversation newGroupConversation(long groupId) {
        return newConversation(groupId, Conversation.CONVERSATION_GROUP);
    }

    private Conversation newConversation(long cid, int type) {
        Conversation conversation = new Conversation();
        conversation.cid = cid;
        conversation.type = type;
        conversation.timestamp = IMTimeUtil.now();
        ConversationDB.getInstance().addConversation(conversation);
        return conversation;
    }

    /** A conversation with news moves up: its time becomes now. */
    public void changeConversationState(Conversation conversation) {
        // Only the object in memory changes; ConversationDB is not written here.
        conversation.timestamp = IMTimeUtil.now();
    }
}
