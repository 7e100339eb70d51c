package com.ch999.jiujibase.util;

/** Whether the service chat asked the user to rate it and the rating is still to be given. */
public class EvaluateState {
    private static boolean pending;

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean pending) {
        EvaluateState.pending = pending;
    }
}
