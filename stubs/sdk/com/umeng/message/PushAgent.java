/* Stand-in for the push SDK (its service can't be had here): it only notes that the app started. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private boolean started;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        started = true;
    }
}
