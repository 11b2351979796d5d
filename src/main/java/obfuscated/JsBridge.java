/*
 * Builds javascript: URLs that call fixed web UI callbacks and passes them to CordovaJsBridge,
 * which runs them on the UI thread or drops them when no web view is attached. JSON arguments are
 * inserted through their toString, so the script receives them as JavaScript object or array
 * literals.
 */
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

    /** Hands the web UI the tone the user picked on the device's tone picker. */
    public void sendToWeb(org.json.JSONArray data) {
        // For example, an array holding one tone name becomes that array literal as the call's
        // argument; a null array inserts the text null.
        CordovaJsBridge.getInstance().sendJavascript("javascript: AppSettingsCB.onDeviceToneSelectedCB(" + data + ")");
    }

    public void sendOrientationChange(org.json.JSONObject orientation) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.orientationChangeCB(" + orientation + ")");
    }

    public void onLocaleChanged() {
        // Sends no data; only the callback is invoked.
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.localeChangeCB()");
    }

    public void sendLocaleInfo(org.json.JSONObject locale) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.localeInfoCB(" + locale + ")");
    }
}
