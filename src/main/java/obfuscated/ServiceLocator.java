package obfuscated;

import android.content.Context;

/**
 * Finds the app's long-lived parts: the manager that runs the push-to-talk session and the
 * controller that starts it.
 */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    /** Stops everything the app runs. */
    public interface Manager {
        void shutdown(Context context);
    }

    /** Starts the user's session. */
    public interface SessionController {
        void start();
    }

    public static final class Companion {
        private static Companion instance;

        private Companion() {
        }

        public static synchronized Companion getInstance() {
            if (instance == null) {
                instance = new Companion();
            }
            return instance;
        }

        public Manager getManager() {
            throw new UnsupportedOperationException("J2: manager");
        }

        public SessionController getSessionController() {
            throw new UnsupportedOperationException("J1: session controller");
        }
    }
}
