/*
 * Initialises the shared helpers once per process and keeps a count of started activities so any
 * code can ask whether the app is visible.
 */
package com.ch999.jiujibase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import config.PrefsUtils;

/** Sets up what the context-free helpers need, and tracks whether the app is in the foreground. */
public class JiujiBaseApplication extends Application {
    /** Whether the main screen has made its first start-up requests in this process. */
    public static boolean mainInited = false;
    /**
     * Counts onActivityStarted minus onActivityStopped; the callbacks run on the main thread, so a
     * plain int is used.
     */
    private static int startedActivities = 0;

    public static boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.init(this);
        Utils.init(this);
        // Resets the count so that each process starts from zero.
        startedActivities = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Android starts the next activity before it stops the previous one, so switching
                // screens goes 1 → 2 → 1 and never drops to 0 in between.
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
