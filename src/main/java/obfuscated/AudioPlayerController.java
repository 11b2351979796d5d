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
            player.release();
            player = null;
        }
    }

    public void onPlayerClosed() {
        throw new UnsupportedOperationException("J7: native player");
    }

    public void handleNotificationData(org.json.JSONObject data) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: NotificationsPluginCB.onNotificationClick(" + data + ")");
    }
}
