package obfuscated;

/**
 * What the current touch session has started: a gesture or touch feedback.
 */
public final class InputSessionState {
    private static InputSessionState instance;

    private InputSessionState() {
    }

    public static synchronized InputSessionState getInstance() {
        if (instance == null) {
            instance = new InputSessionState();
        }
        return instance;
    }

    public boolean isGestureActive() {
        throw new UnsupportedOperationException("J3: gesture");
    }

    public boolean isFeedbackActive() {
        throw new UnsupportedOperationException("J3: feedback");
    }
}
