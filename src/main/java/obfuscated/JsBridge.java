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
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.orientationChangeCB(" + orientation + ")");
    }

    public void onLocaleChanged() {
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.localeChangeCB()");
    }

    public void sendLocaleInfo(org.json.JSONObject locale) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.localeInfoCB(" + locale + ")");
    }
}
