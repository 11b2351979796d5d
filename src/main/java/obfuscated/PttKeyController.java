/*
 * Maps ordinary key events and single-event PTT keys to floor requests and releases on the shared
 * PttEngine. Each key gets its own source string, so the engine can tell which key holds the
 * floor. pressPtt asks for the floor only when the caller says push-to-talk is allowed, while
 * releasePtt always passes the release on.
 */
package obfuscated;

import android.view.KeyEvent;
import com.kn.jni.PttEngine;

/**
 * Turns push-to-talk key presses into floor requests and releases. The engine keeps which key
 * source holds the floor.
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

    /**
     * Presses on the first key-down and releases on the key-up; the key names its own source.
     * The key is consumed while it holds the floor, and by the key-up that releases it.
     */
    public boolean handlePttKeyEvent(KeyEvent event, boolean allowed) {
        // Each key code is its own source: key code 27 gives KEY_27, so the engine can tell two
        // keys apart.
        String source = "KEY_" + event.getKeyCode();
        // Read before the event is handled, so a key-up still reports true for the key that held
        // the floor until this release.
        boolean holding = source.equals(PttEngine.getInstance().getTalkSource());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Auto-repeated downs send no new request; they only report whether this key holds the
            // floor.
            if (event.getRepeatCount() == 0) {
                pressPtt(allowed, source);
            }
            return source.equals(PttEngine.getInstance().getTalkSource());
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            releasePtt(source);
        }
        // For other actions nothing is sent, and the holder state read before handling is
        // returned.
        return holding;
    }

    public void pressPtt(boolean allowed, String source) {
        if (!allowed) {
            Logger.debug("PttKeyController", "PTT not allowed now, " + source + " ignored");
            return;
        }
        if (!PttEngine.getInstance().requestFloor(source)) {
            Logger.debug("PttKeyController", "floor refused for " + source);
        }
    }

    public void releasePtt(String source) {
        PttEngine.getInstance().releaseFloor(source);
    }

    /**
     * A PTT key that reports its press as one event: it takes the floor, or gives it back when
     * it holds it. On a locked device the screen is woken, so that the call shows.
     */
    public void onPttKeyDown(boolean deviceLocked, String source) {
        if (source.equals(PttEngine.getInstance().getTalkSource())) {
            releasePtt(source);
            return;
        }
        if (deviceLocked) {
            AppStateManager.getInstance().wakeUpScreen();
        }
        pressPtt(AppStateManager.getInstance().isPttAllowed(), source);
    }

    public void onPttKeyUp(String source) {
        releasePtt(source);
    }
}
