/*
 * Shares the touch session's gesture flag through InputSessionState. Cancelling only clears that
 * flag; nothing else is stopped here.
 */
package obfuscated;

/**
 * Recognises gestures on the web UI.
 */
public final class GestureManager {
    private static GestureManager instance;

    private GestureManager() {
    }

    public static synchronized GestureManager getInstance() {
        if (instance == null) {
            instance = new GestureManager();
        }
        return instance;
    }

    /** Ends the gesture in progress. */
    public void cancel() {
        InputSessionState.getInstance().setGestureActive(false);
    }
}
