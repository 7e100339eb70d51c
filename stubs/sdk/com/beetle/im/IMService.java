/*
 * Stand-in for the IM SDK's service (the GoBelieve-based client and its IM server can't be had
 * here). It keeps the observers and hands them what the IM server would push: deliver*() are the
 * entry points of that push, as the real client calls them when a packet arrives.
 */
package com.beetle.im;

import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.db.MessageDB;
import com.beetle.bauhinia.db.PeerMessageDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMService {
    public enum ConnectState { STATE_UNCONNECTED, STATE_CONNECTING, STATE_CONNECTED, STATE_CONNECTFAIL }

    public interface ImExceptionHandler {
        void onException(Throwable throwable, boolean fromUser);
    }

    private static final IMService INSTANCE = new IMService();
    private final List<IMServiceObserver> observers = new ArrayList<>();
    private final List<PeerMessageObserver> peerObservers = new ArrayList<>();
    private final List<GroupMessageObserver> groupObservers = new ArrayList<>();
    private final List<SystemMessageObserver> systemObservers = new ArrayList<>();
    private final List<RTMessageObserver> rtObservers = new ArrayList<>();
    private ImExceptionHandler exceptionHandler;
    private ConnectState connectState = ConnectState.STATE_UNCONNECTED;
    private boolean syncing;
    private long uid;

    public static IMService getInstance() {
        return INSTANCE;
    }

    public void addObserver(IMServiceObserver o) { observers.add(o); }
    public void removeObserver(IMServiceObserver o) { observers.remove(o); }
    public void addPeerObserver(PeerMessageObserver o) { peerObservers.add(o); }
    public void removePeerObserver(PeerMessageObserver o) { peerObservers.remove(o); }
    public void addGroupObserver(GroupMessageObserver o) { groupObservers.add(o); }
    public void removeGroupObserver(GroupMessageObserver o) { groupObservers.remove(o); }
    public void addSystemObserver(SystemMessageObserver o) { systemObservers.add(o); }
    public void removeSystemObserver(SystemMessageObserver o) { systemObservers.remove(o); }
    public void addRTObserver(RTMessageObserver o) { rtObservers.add(o); }
    public void removeRTObserver(RTMessageObserver o) { rtObservers.remove(o); }

    public void setImExceptionHandler(ImExceptionHandler handler) {
        this.exceptionHandler = handler;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public long getUID() {
        return uid;
    }

    /** Connects as the user; the stand-in has no server, so it is connected at once. */
    public void start(long uid) {
        this.uid = uid;
        setConnectState(ConnectState.STATE_CONNECTED);
    }

    public void stop() {
        setConnectState(ConnectState.STATE_UNCONNECTED);
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    private void setConnectState(ConnectState state) {
        connectState = state;
        for (IMServiceObserver o : new ArrayList<>(observers)) o.onConnectState(state);
    }

    /** Sets whether history is being synced; messages delivered meanwhile are marked forPage. */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /** Stores the message as the client does on arrival: peer messages under the sender. */
    private static void store(IMMessage msg, long cid, MessageDB db) {
        IMessage stored = new IMessage();
        stored.msgLocalID = msg.msgLocalID;
        stored.sender = msg.sender;
        stored.receiver = msg.receiver;
        stored.timestamp = msg.timestamp;
        stored.setContent(msg.content);
        db.insertMessage(stored, cid);
    }

    public void deliverPeerMessage(IMMessage msg) {
        store(msg, msg.sender, PeerMessageDB.getInstance());
        for (PeerMessageObserver o : new ArrayList<>(peerObservers)) o.onPeerMessage(msg, syncing);
    }

    public void deliverGroupMessage(IMMessage msg) {
        store(msg, msg.receiver, GroupMessageDB.getInstance());
        for (GroupMessageObserver o : new ArrayList<>(groupObservers)) o.onGroupMessages(Collections.singletonList(msg), syncing);
    }

    public void deliverRTMessage(RTMessage rt, boolean group) {
        for (RTMessageObserver o : new ArrayList<>(rtObservers)) {
            if (group) o.onGroupRTMessage(rt); else o.onRTMessage(rt);
        }
    }

    public void deliverSystemMessage(String content) {
        for (SystemMessageObserver o : new ArrayList<>(systemObservers)) o.onSystemMessage(content);
    }

    /** What the client does with an error it meets; fromUser: it came from the user's action. */
    public void reportException(Throwable throwable, boolean fromUser) {
        if (exceptionHandler != null) exceptionHandler.onException(throwable, fromUser);
    }

    /**
     * Sends as the client does: the message gets a local id and is stored under the receiver
     * (peer) or group; the server's answer comes through deliver*ACK / deliver*Failure. False
     * when not connected.
     */
    public boolean sendPeerMessage(IMMessage msg) {
        return send(msg, PeerMessageDB.getInstance());
    }

    public boolean sendGroupMessage(IMMessage msg) {
        return send(msg, GroupMessageDB.getInstance());
    }

    private boolean send(IMMessage msg, MessageDB db) {
        if (connectState != ConnectState.STATE_CONNECTED) return false;
        msg.sender = uid;
        msg.msgLocalID = MessageDB.newLocalID();
        store(msg, msg.receiver, db);
        return true;
    }

    public void deliverPeerMessageACK(IMMessage msg) {
        for (PeerMessageObserver o : new ArrayList<>(peerObservers)) o.onPeerMessageACK(msg);
    }

    /** The server refused the message: it is marked failed where it is stored. */
    public void deliverPeerMessageFailure(IMMessage msg) {
        PeerMessageDB.getInstance().markMessageFailure(msg.msgLocalID);
        for (PeerMessageObserver o : new ArrayList<>(peerObservers)) o.onPeerMessageFailure(msg);
    }

    public void deliverGroupMessageACK(IMMessage msg) {
        for (GroupMessageObserver o : new ArrayList<>(groupObservers)) o.onGroupMessageACK(msg);
    }
}
