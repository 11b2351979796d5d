/*
 * Each method is a single request to the activity: exitAppWithDialog takes an ExitReason to pick
 * the case, and showVideoView takes a VideoWindowType.
 */
package obfuscated;

/**
 * What the rest of the app asks of the activity while it runs: exit, permission information,
 * the soft keyboard and the video call window.
 */
public interface LifecycleCallbacks {
    void exitAppWithDialog(ExitReason reason);

    void showReadPhoneStateDialog();

    void hideSoftKeyboard();

    void startVideoTransmission();

    void showVideoView(VideoWindowType type);
}
