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

    public void cancel() {
        throw new UnsupportedOperationException("J3: gesture");
    }
}
