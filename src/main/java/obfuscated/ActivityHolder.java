/*
 * Keeps one lazily created holder with a reference to the current activity, which setActivity sets
 * and getContext, getActivity and the UI helpers read. getContext falls back to
 * PocApplication.appContext while no activity is held, so system-service lookups work before any
 * activity exists. showDialog and initView use the held activity directly, so one must be set
 * before they are called. The other methods answer device questions live (locale, clock format,
 * location switch, PTT mode) or forward to AppPreferences.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.text.format.DateFormat;
import com.zalvidor.wavegovcanada.PocApplication;
import java.util.Locale;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;

/**
 * Holds the running activity, so that code outside it can reach it, its context and its window.
 */
public final class ActivityHolder {
    private static ActivityHolder instance;
    private Activity activity;

    private ActivityHolder() {
    }

    /**
     * synchronized so that two threads making the first call still create only one holder.
     */
    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    /** The running activity, or the application before there is one. */
    public static Context getContext() {
        Activity current = getInstance().activity;
        // Example: before any setActivity call, or after setActivity(null), this returns the
        // application context instead of an activity.
        return current != null ? current : PocApplication.appContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity runningActivity) {
        activity = runningActivity;
    }

    public boolean isForeground() {
        return AppPreferences.getInstance().isForeground();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getContext());
    }

    /** The model whose PTT key has no key code sends it as the unknown key. */
    public int getPttMode() {
        PttMode mode = android.os.Build.MODEL.contains(AppConstants.getUnknownKeyPttModel())
                ? PttMode.ENUM_PTT_MODE_UNKNOWN_KEY : PttMode.ENUM_PTT_MODE_KEY_EVENT;
        // Returns the ordinal, so reordering PttMode's constants changes the number that callers
        // receive.
        return mode.ordinal();
    }

    /** Sends the action to the app's own receivers, in order when asked. */
    public void sendBroadcast(String action, boolean ordered, int flags) {
        // setPackage limits delivery to receivers in this app's own package; the given flags are
        // added on top.
        android.content.Intent intent = new android.content.Intent(action).setPackage(getContext().getPackageName()).addFlags(flags);
        if (ordered) {
            // A null receiver permission puts no permission check on delivery; in ordered delivery
            // one receiver can abort the broadcast for those after it.
            getContext().sendOrderedBroadcast(intent, null);
        } else {
            getContext().sendBroadcast(intent);
        }
    }

    /** 1 when the last headset press took the PTT key down, 2 when it let it up. */
    private int headsetPressType;

    public void setHeadsetPressType(int pressType) {
        headsetPressType = pressType;
    }

    public boolean isGpsEnabledSystem() {
        LocationManager location = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // isLocationEnabled reads the system-wide location switch and needs API 28; a missing
        // LocationManager reads as off.
        return location != null && location.isLocationEnabled();
    }

    /** The dialog that showDialog shows, until dismissDialog closes it. */
    private AlertDialog dialog;

    public void showDialog(String title, String message, String positive, String negative, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
        // positive and negative must not be null, because isEmpty is called on them; an empty
        // string leaves that button out. The buttons have no listener, so a tap only closes the
        // dialog.
        if (!positive.isEmpty()) {
            builder.setPositiveButton(positive, null);
        }
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, null);
        }
        // A second call replaces the field without closing the earlier dialog, so dismissDialog
        // then closes only the newest one.
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second dismissDialog call does nothing.
            dialog = null;
        }
    }

    /** Builds the activity's web view again and loads the web UI into it. */
    public void initView() {
        ConfigXmlParser config = new ConfigXmlParser();
        // Reads Cordova's config.xml through the activity; the cast on the next line needs the
        // held activity to be a CordovaActivity.
        config.parse(activity);
        ((CordovaActivity) activity).loadUrl(config.getLaunchUrl());
    }

    /** The user has opened a notification: it is taken off the notification shade. */
    public void onNotificationClicked() {
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
