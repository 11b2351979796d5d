/*
 * Translates between the configuration's orientation and requested-orientation constants, so a
 * caller can read the orientation once with getOrientation and later pin the activity to it with
 * setOrientation.
 */
package obfuscated;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Keeps the screen orientation while the record screen is shown.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /** The running activity's orientation, as a requested-orientation value. */
    public static int getOrientation() {
        // Any configuration other than landscape, including an undefined one, maps to portrait.
        return ActivityHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Holds the running activity in the given orientation. */
    public static void setOrientation(int orientation) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
