/*
 * Wraps each JSON object in a call to the web UI's message callback and hands it to
 * CordovaJsBridge. The object's toString becomes the argument literal, and nothing is sent when no
 * web view is attached.
 */
package obfuscated;

/**
 * Sends messages to the web UI: each message is a JSON object that the web UI's message handler
 * receives, and whose "id" tells it what the message is about.
 */
public final class MessageDispatcher {
    private static MessageDispatcher instance;

    private MessageDispatcher() {
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void send(org.json.JSONObject message) {
        CordovaJsBridge.getInstance().sendJavascript("javascript: NativeMessageCB.onMessage(" + message + ")");
    }
}
