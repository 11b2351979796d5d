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

    public void dial(org.json.JSONArray contacts) {
        throw new UnsupportedOperationException("J3: speed dial");
    }
}
