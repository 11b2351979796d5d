package obfuscated;

/**
 * Sends messages to the web UI.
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
        throw new UnsupportedOperationException("J2: message");
    }
}
