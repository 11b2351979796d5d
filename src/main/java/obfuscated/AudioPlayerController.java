/*
 * Keeps one shared instance that releases the app's media player and passes player-closed and
 * notification-click events to the web UI as JavaScript calls through CordovaJsBridge.
 */
package obfuscated;

/**
 * Plays the app's audio and hands notification data to the web UI.
 */
public final class AudioPlayerController {
    private static AudioPlayerController instance;

    private AudioPlayerController() {
    }

    public static synchronized AudioPlayerController getInstance() {
        if (instance == null) {
            instance = new AudioPlayerController();
        }
        return instance;
    }

    public static AudioPlayerController get() {
        return getInstance();
    }

    /** The app's player while it plays. */
    private android.media.MediaPlayer player;

    public void stopPlayback() {
        if (player != null) {
            // Released, then set to null, so a second call does nothing.
            player.release();
            player = null;
        }
    }

    /** The device's own player, which the web UI opened, has closed: the web UI is told. */
    public void onPlayerClosed() {
        CordovaJsBridge.getInstance().sendJavascript("javascript: PtxMediaCb.onNativePlayerClosed()");
    }

    public void handleNotificationData(org.json.JSONObject data) {
        // The JSONObject's text goes into the call as an object literal: for example, data
        // {"id":1} runs onNotificationClick({"id":1}).
        CordovaJsBridge.getInstance().sendJavascript("javascript: NotificationsPluginCB.onNotificationClick(" + data + ")");
    }
}
