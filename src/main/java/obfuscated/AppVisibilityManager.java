/*
 * Keeps one shared instance that records window focus, tells PttEngine when the app moves between
 * background and foreground, and cancels the heartbeat alarm. AppStateManager calls
 * onAppForeground from refreshView and onAppBackground from pauseServices.
 */
package obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.kn.jni.PttEngine;
import com.zalvidor.wavegovcanada.PocApplication;
import com.zalvidor.wavegovcanada.receivers.AppHBReceiver;

/**
 * Follows whether the app is in front and has the window focus, and owns the heartbeat alarm.
 */
public final class AppVisibilityManager {
    private static AppVisibilityManager instance;
    private boolean focused;

    private AppVisibilityManager() {
    }

    public static synchronized AppVisibilityManager getInstance() {
        if (instance == null) {
            instance = new AppVisibilityManager();
        }
        return instance;
    }

    /** Cancels the repeating alarm that wakes AppHBReceiver for the heartbeat. */
    public void cancelHeartbeatAlarm() {
        Context context = PocApplication.appContext;
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, matching only request
        // code 0 and an intent for AppHBReceiver, so nothing is created just to be cancelled.
        PendingIntent beat = PendingIntent.getBroadcast(context, 0, new Intent(context, AppHBReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        if (beat != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(beat);
            // Cancelling the PendingIntent too means a later lookup with FLAG_NO_CREATE finds
            // none.
            beat.cancel();
        }
    }

    public void onFocusGained() {
        focused = true;
    }

    public void onFocusLost() {
        focused = false;
    }

    /** The engine is told whether the app is in front, for example to show calls over other apps. */
    public void onAppBackground() {
        PttEngine.getInstance().setAppInForeground(false);
    }

    public void onAppForeground() {
        PttEngine.getInstance().setAppInForeground(true);
    }
}
