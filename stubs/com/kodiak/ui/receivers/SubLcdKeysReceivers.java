/*
 * Stand-in for the UI library's receiver of the keys on a flip phone's outer (sub-LCD) display.
 * The outer display's key comes as the broadcast's key event (Intent.EXTRA_KEY_EVENT); it goes
 * to the running activity, as a key of the main keypad would.
 */
package com.kodiak.ui.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import obfuscated.ActivityHolder;

public class SubLcdKeysReceivers extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (event != null && activity != null) {
            activity.dispatchKeyEvent(event);
        }
    }
}
