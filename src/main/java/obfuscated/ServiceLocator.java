/*
 * Exposes two callbacks through a lazily created Companion singleton. Its Manager's shutdown stops
 * the AppStateManager services, and its SessionController's start binds to the service. Both
 * lambdas are created once per Companion, so callers get the same objects each time.
 */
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

        /**
         * Created under the class lock on the first call; the test base clears instance between
         * tests so the next call makes a new one.
         */
        public static synchronized Companion getInstance() {
            if (instance == null) {
                instance = new Companion();
            }
            return instance;
        }

        /** Stops the push-to-talk service and its heartbeat, the parts that outlive the activity. */
        private final Manager manager = context -> AppStateManager.getInstance().stopServices();

        /** The session runs in the push-to-talk service: starting it binds the app to that service. */
        private final SessionController sessionController = () -> AppStateManager.getInstance().bindService();

        public Manager getManager() {
            return manager;
        }

        public SessionController getSessionController() {
            return sessionController;
        }
    }
}
