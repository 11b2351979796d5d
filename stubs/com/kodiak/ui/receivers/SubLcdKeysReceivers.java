/*
 * Stand-in for the UI library's receiver of the keys on a flip phone's outer (sub-LCD) display.
 */
package com.kodiak.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SubLcdKeysReceivers extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("J3: sub-LCD keys");
    }
}
