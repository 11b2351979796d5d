/*
 * Starts AppHeartbeatService on every broadcast, whatever its action or extras. Android hands an
 * already running service another start request rather than creating a second one.
 */
package com.zalvidor.wavegovcanada.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.zalvidor.wavegovcanada.AppHeartbeatService;

/**
 * Receives the heartbeat alarm and starts the heartbeat service for the next beat.
 */
public class AppHBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AppHeartbeatService.class));
    }
}
