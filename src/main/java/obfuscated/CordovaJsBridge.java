/*
 * Holds one Cordova web view for the whole process: attach sets it and destroy clears it. Scripts
 * go to it through sendJavascript, and the other four script methods are plain aliases of it.
 */
package obfuscated;

import android.os.Looper;
import org.apache.cordova.CordovaWebView;

/**
 * The way from native code to the web UI: JavaScript ("javascript:..." URLs) run in Cordova's
 * WebView. Every name below runs the script the same way, on the UI thread.
 */
public final class CordovaJsBridge {
    private static CordovaJsBridge instance;
    private CordovaWebView webView;

    private CordovaJsBridge() {
    }

    public static synchronized CordovaJsBridge getInstance() {
        if (instance == null) {
            instance = new CordovaJsBridge();
        }
        return instance;
    }

    public static CordovaJsBridge get() {
        return getInstance();
    }

    /**
     * Replaces any earlier view; only the latest attached view receives scripts.
     */
    public void attach(CordovaWebView cordovaWebView) {
        webView = cordovaWebView;
    }

    /**
     * After this, scripts are logged and dropped until attach runs again.
     */
    public void destroy() {
        webView = null;
    }

    /** Runs the script in the attached web view; without one there is nowhere to run it. */
    public void sendJavascript(final String script) {
        // Copied to a local so a destroy on another thread between the null check and the post
        // cannot cause a null dereference; the posted lambda keeps this same view.
        final CordovaWebView target = webView;
        if (target == null) {
            Logger.log("CordovaJsBridge", "no web view for: " + script);
            return;
        }
        // On the main thread the script loads at once. Otherwise it is queued on the view's
        // handler, so loadUrl always runs on the UI thread in the order the posts were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.loadUrl(script);
        } else {
            target.getView().post(() -> target.loadUrl(script));
        }
    }

    public void execJs(String script) {
        sendJavascript(script);
    }

    public void evaluate(String script) {
        sendJavascript(script);
    }

    public void sendScript(String script) {
        sendJavascript(script);
    }

    public void loadUrl(String script) {
        sendJavascript(script);
    }
}
