/*
 * Declares a service that refuses binding by returning null from onBind, so it can only be started
 * and stopped by Intent.
 */
package com.zalvidor.wavegovcanada;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push-to-talk engine's service. The engine is not part of this project, so the
 * service only runs and stops; it binds to nothing.
 */
public class PTTApplicationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
