package ch999.app.UI;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds, for answers that come back over the network. */
public final class Idle {
    public static void until(BooleanSupplier condition) {
        run(condition, Duration.ZERO);
    }

    /** The same, with the looper's clock going on 50 ms a turn, for timers and delayed work. */
    public static void untilLater(BooleanSupplier condition) {
        run(condition, Duration.ofMillis(50));
    }

    /**
     * Not yet while the server stand-in is changing what the condition reads, or while the screen
     * has not yet shown a view that it reads.
     */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (ConcurrentModificationException | NullPointerException e) {
            return false;
        }
    }

    private static void run(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 30_000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
