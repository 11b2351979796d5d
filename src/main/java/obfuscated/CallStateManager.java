package obfuscated;

/**
 * Tells the push-to-talk engine whether calls are taken in the foreground or the background.
 */
public final class CallStateManager {
    private static CallStateManager instance;

    private CallStateManager() {
    }

    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public void enterForeground() {
        throw new UnsupportedOperationException("J8: call state");
    }

    public void enterBackground() {
        throw new UnsupportedOperationException("J8: call state");
    }

    public void leaveForeground() {
        throw new UnsupportedOperationException("J8: call state");
    }

    public void leaveBackground() {
        throw new UnsupportedOperationException("J8: call state");
    }
}
