package com.ch999.jiujibase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.helper.IMHelper;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import java.util.ArrayList;
import java.util.List;

/** Works through the IM messages' read and unread state off the screens. */
public class IMChatService extends Service {
    public enum Action {
        /** Recount the unread messages, recalls included, for the badges. */
        DEAL_MSG_UNREAD_STATUS_AND_RECALL_STATS,
        /** Hand on the messages that came in while IM was syncing. */
        DEAL_NEW_MSG_READ_STATUS
    }

    public static void start(Context context, Action action) {
        context.startService(new Intent(context, IMChatService.class).setAction(action.name()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Action.DEAL_NEW_MSG_READ_STATUS.name().equals(intent.getAction())) {
            List<IMessage> messages = new ArrayList<>(IMHelper.offlineMessage);
            IMHelper.offlineMessage.clear();
            for (IMessage message : messages) {
                BusEvent event = new BusEvent(10071);
                event.setObject(message);
                event.setContent("true");
                BusProvider.getInstance().post(event);
            }
        } else {
            BusProvider.getInstance().post(new BusEvent(10031));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
