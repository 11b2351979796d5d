/*
 * Dismissing only clears the feedback flag on the InputSessionState singleton; this class holds no
 * state besides its lazily created instance.
 */
package obfuscated;

/**
 * Shows feedback for touches on the web UI.
 */
public final class TouchFeedbackManager {
    private static TouchFeedbackManager instance;

    private TouchFeedbackManager() {
    }

    public static synchronized TouchFeedbackManager getInstance() {
        if (instance == null) {
            instance = new TouchFeedbackManager();
        }
        return instance;
    }

    /** Ends the feedback on show. */
    public void dismiss() {
        InputSessionState.getInstance().setFeedbackActive(false);
    }
}
