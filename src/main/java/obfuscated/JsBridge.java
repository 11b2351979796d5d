package obfuscated;

/**
 * Sends the app's events to the web UI as JavaScript calls.
 */
public final class JsBridge {
    private static JsBridge instance;

    private JsBridge() {
    }

    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    public static JsBridge get() {
        return getInstance();
    }

    public void sendToWeb(org.json.JSONArray data) {
        throw new UnsupportedOperationException("J7: tone reply");
    }

    public void sendOrientationChange(org.json.JSONObject orientation) {
        throw new UnsupportedOperationException("J8: orientation");
    }

    public void onLocaleChanged() {
        throw new UnsupportedOperationException("J8: locale");
    }

    public void sendLocaleInfo(org.json.JSONObject locale) {
        throw new UnsupportedOperationException("J8: locale");
    }
}
