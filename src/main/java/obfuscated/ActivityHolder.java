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

    /** The model whose PTT key has no key code sends it as the unknown key. */
    public int getPttMode() {
        PttMode mode = android.os.Build.MODEL.contains(AppConstants.getUnknownKeyPttModel())
                ? PttMode.ENUM_PTT_MODE_UNKNOWN_KEY : PttMode.ENUM_PTT_MODE_KEY_EVENT;
        return mode.ordinal();
    }

    /** Sends the action to the app's own receivers, in order when asked. */
    public void sendBroadcast(String action, boolean ordered, int flags) {
        android.content.Intent intent = new android.content.Intent(action).setPackage(getContext().getPackageName()).addFlags(flags);
        if (ordered) {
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
