/*
 * Holds polling helpers for Robolectric tests and the resource qualifiers for a TV and a phone
 * screen. await moves the main looper 25 ms at a time and sleeps 25 ms of real time between
 * checks, so network threads advance too. idle is await on a wall-clock deadline.
 */
package tordetra.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Lets the main looper and the app's network threads run until a condition holds. */
public final class Ui {
    public static final String TV = "w960dp-h540dp-land-television-xhdpi";
    public static final String PHONE = "w360dp-h640dp-port-xhdpi";

    private Ui() {
    }

    public static <T> T await(Supplier<T> value) {
        // 400 rounds, each with a real 25 ms sleep, allow at least about 10 s before the
        // AssertionError.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
            T v = value.get();
            // Null and Boolean.FALSE both mean not yet, so a Supplier<Boolean> ends the wait only
            // on true.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }
}
