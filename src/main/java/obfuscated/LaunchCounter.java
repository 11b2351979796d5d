/*
 * Reads, bumps and writes back the stored count inside the constructor. Because getInstance makes
 * only one instance, this process's launch number is fixed for its whole lifetime.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import com.zalvidor.wavegovcanada.PocApplication;

/**
 * Counts the app's launches. Each process is one launch: the stored count goes up once, when the
 * counter is first used in the process, and is kept in the "launch_counter" SharedPreferences.
 */
public final class LaunchCounter {
    private static final String PREFS = "launch_counter";
    private static final String COUNT = "count";

    private static LaunchCounter instance;

    private final int count;

    private LaunchCounter() {
        SharedPreferences prefs = PocApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first launch stores 1; a stored 4 becomes 5.
        count = prefs.getInt(COUNT, 0) + 1;
        // apply writes to disk asynchronously, but count already holds the new value, so getCount
        // never waits on storage.
        prefs.edit().putInt(COUNT, count).apply();
    }

    public static synchronized LaunchCounter getInstance() {
        if (instance == null) {
            instance = new LaunchCounter();
        }
        return instance;
    }

    /** The number of this launch: 1 on the first launch after install. */
    public int getCount() {
        return count;
    }
}
