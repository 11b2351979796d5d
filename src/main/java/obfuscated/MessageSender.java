/*
 * Each message becomes one call of a fixed web UI callback. The script is built by concatenating
 * the object's JSON text into it and is run through CordovaJsBridge on the UI thread.
 */
package obfuscated;

import org.json.JSONObject;

/**
 * Sends video call events to the web UI: the JSON is handed to the UI's video call callback
 * through CordovaJsBridge.
 */
public final class MessageSender {
    private static MessageSender instance;

    private MessageSender() {
    }

    public static synchronized MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Alias for getInstance.
     */
    public static MessageSender get() {
        return getInstance();
    }

    public void send(JSONObject message) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: VideoCallCB.swipedVideoCallScreen(" + message + ")");
    }

    /**
     * Alias for send; both reach the same callback.
     */
    public void sendMessage(JSONObject message) {
        send(message);
    }
}
