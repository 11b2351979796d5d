package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import com.zalvidor.wavegovcanada.PocApplication;
import java.util.Locale;

/**
 * Holds the running activity, so that code outside it can reach it, its context and its window.
 */
public final class ActivityHolder {
    private static ActivityHolder instance;
    private Activity activity;

    private ActivityHolder() {
    }

    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    /** The running activity, or the application before there is one. */
    public static Context getContext() {
        Activity current = getInstance().activity;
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

    public int getPttMode() {
        throw new UnsupportedOperationException("J3: PTT mode");
    }

    public void sendBroadcast(String action, boolean ordered, int flags) {
        throw new UnsupportedOperationException("J3: volume broadcast");
    }

    public void setHeadsetPressType(int pressType) {
        throw new UnsupportedOperationException("J3: headset press type");
    }

    public boolean isGpsEnabledSystem() {
        throw new UnsupportedOperationException("J8: system location setting");
    }

    public void showDialog(String title, String message, String positive, String negative, boolean cancelable) {
        throw new UnsupportedOperationException("J8: dialog");
    }

    public void dismissDialog() {
        throw new UnsupportedOperationException("J8: dialog");
    }

    public void initView() {
        throw new UnsupportedOperationException("J8: web view");
    }

    public void onNotificationClicked() {
        throw new UnsupportedOperationException("J8: notification");
    }
}
