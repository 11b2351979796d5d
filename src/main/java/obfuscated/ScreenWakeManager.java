/*
 * A lazily created singleton that wakes the screen with a timed wake lock taken from the
 * application context.
 */
package obfuscated;

import android.content.Context;
import android.os.PowerManager;
import com.zalvidor.wavegovcanada.PocApplication;

/**
 * Turns the screen on when a call or alert needs it.
 */
public final class ScreenWakeManager {
    private static ScreenWakeManager instance;

    private ScreenWakeManager() {
    }

    public static synchronized ScreenWakeManager getInstance() {
        if (instance == null) {
            instance = new ScreenWakeManager();
        }
        return instance;
    }

    /** Wakes the screen; the wake lock releases itself after a second. */
    @SuppressWarnings("deprecation")
    public void turnScreenOn() {
        PowerManager power = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, where a plain lock
        // would only keep it on; the one-second timeout releases the lock without a release call.
        power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "pttApp:turnScreenOn").acquire(1000L);
    }
}
