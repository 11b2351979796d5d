/*
 * Declares a service that can only be started: onBind returns null, so bindService callers get no
 * connection. AppHBReceiver starts it with startService.
 */
package com.zalvidor.wavegovcanada;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the heartbeat service that keeps the push-to-talk server session alive. The server
 * is not part of this project, so the service only runs and stops; it binds to nothing.
 */
public class AppHeartbeatService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
