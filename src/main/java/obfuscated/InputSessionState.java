/*
 * One process-wide holder of two independent flags, both false until set. The setters overwrite
 * without checks, and GestureManager.cancel is what clears the gesture flag.
 */
package obfuscated;

/**
 * What the current touch session has started: a gesture or touch feedback.
 */
public final class InputSessionState {
    private static InputSessionState instance;
    private boolean gestureActive;
    private boolean feedbackActive;

    private InputSessionState() {
    }

    public static synchronized InputSessionState getInstance() {
        if (instance == null) {
            instance = new InputSessionState();
        }
        return instance;
    }

    public boolean isGestureActive() {
        return gestureActive;
    }

    public void setGestureActive(boolean active) {
        gestureActive = active;
    }

    public boolean isFeedbackActive() {
        return feedbackActive;
    }

    /**
     * Independent of the gesture flag: clearing a gesture leaves feedback as it was.
     */
    public void setFeedbackActive(boolean active) {
        feedbackActive = active;
    }
}
