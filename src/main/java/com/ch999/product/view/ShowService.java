/*
 * Shows a red label with the demo product's ppid floating over other screens while the service
 * runs. Each start command builds a new TextView and shows it under the key "ShowPlayFloatView",
 * and onDestroy destroys the view under that same key. The service returns START_STICKY, so the
 * system restarts it after killing it, and it refuses binding.
 */
package com.ch999.product.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.TextView;

import com.ch999.jiujibase.util.floatUtil.FloatWindowManager;
import com.ch999.product.helper.DemoPhoneHelper;

/** On a store's demo phone, floats the product the phone shows over every screen. */
public class ShowService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TextView view = new TextView(getApplicationContext());
        view.setBackgroundColor(Color.parseColor("#F21C1C"));
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 12, 24, 12);
        view.setText("演示机 " + DemoPhoneHelper.INSTANCE.getPpid());
        FloatWindowManager.show("ShowPlayFloatView", view);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.destroy("ShowPlayFloatView");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
