/*
 * Logs the speed-dial contacts and passes the same JSON array, unchanged and unchecked, to the
 * PttEngine's dial.
 */
package obfuscated;

/**
 * Dials speed-dial contacts.
 */
public final class SpeedDialManager {
    private static SpeedDialManager instance;

    private SpeedDialManager() {
    }

    public static synchronized SpeedDialManager getInstance() {
        if (instance == null) {
            instance = new SpeedDialManager();
        }
        return instance;
    }

    /** Hands the contacts ([{channelIndex, teluri}]) to the engine, which calls them. */
    public void dial(org.json.JSONArray contacts) {
        Logger.debug("SpeedDialManager", "speed dial " + contacts);
        com.kn.jni.PttEngine.getInstance().dial(contacts);
    }
}
