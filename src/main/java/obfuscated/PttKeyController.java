package obfuscated;

/**
 * Turns push-to-talk key presses into floor requests and releases.
 */
public final class PttKeyController {
    private static PttKeyController instance;

    private PttKeyController() {
    }

    public static synchronized PttKeyController getInstance() {
        if (instance == null) {
            instance = new PttKeyController();
        }
        return instance;
    }

    public boolean handlePttKeyEvent(android.view.KeyEvent event, boolean allowed) {
        throw new UnsupportedOperationException("J3: PTT key");
    }

    public void pressPtt(boolean allowed, String source) {
        throw new UnsupportedOperationException("J3: PTT key");
    }

    public void releasePtt(String source) {
        throw new UnsupportedOperationException("J3: PTT key");
    }

    public void onPttKeyDown(boolean deviceLocked, String source) {
        throw new UnsupportedOperationException("J3: PTT key");
    }

    public void onPttKeyUp(String source) {
        throw new UnsupportedOperationException("J3: PTT key");
    }
}
