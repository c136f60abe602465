/*
 * await registers an observer with no lifecycle and polls it, calling idle between checks. idle
 * sleeps and then runs every task waiting on Robolectric's main looper, which is how posted
 * LiveData values get delivered.
 */
package app.dream.com;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Waits for a LiveData value, running the main looper while Room, Retrofit or a thread posts to it. */
public final class LiveDataWait {

    public static <T> T await(LiveData<T> live, Predicate<T> until) {
        AtomicReference<T> seen = new AtomicReference<>();
        Observer<T> observer = seen::set;
        live.observeForever(observer);
        try {
            // At most 500 rounds of about 10 ms each, roughly five seconds. If the predicate never
            // holds, the last value seen is returned, or null if none arrived.
            for (int i = 0; i < 500 && (seen.get() == null || !until.test(seen.get())); i++) {
                idle(10);
            }
            return seen.get();
        } finally {
            // The observer is removed even if the predicate throws, so it does not stay registered
            // into later tests.
            live.removeObserver(observer);
        }
    }

    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep is rethrown unchecked, because test callers do not declare
            // InterruptedException.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
