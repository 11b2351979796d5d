/*
 * Reports whether the session is active by asking the PttEngine singleton for its login state on
 * each call, and keeps no state of its own.
 */
package obfuscated;

/**
 * The user's push-to-talk session: active while the user is logged in.
 */
public final class SessionState {
    private static SessionState instance;

    private SessionState() {
    }

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public boolean isActive() {
        return com.kn.jni.PttEngine.getInstance().isLoggedIn();
    }
}
